/*
 * Shows the bookmarked ayat by replacing only the data step of ActivityFavorite. onInitData fills
 * the inherited ayatList from the bookmark collection, while the toolbar, tap handling and list
 * display come from ActivityFavorite and its base.
 */
package quantum.org.quran.ui.activity;

import android.util.Log;

import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.models.BoolCollection;
import bd.org.qm.qmud_client.models.Turtle;

import java.util.ArrayList;
import java.util.List;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.models.Ayat;

public class ActivityBookmarks extends ActivityFavorite
{
    private static final String TAG = "ActivityBookmarks";

    @Override
    public void onInitData()
    {
        constructBookmarkedAyatList();
    }

    private void constructBookmarkedAyatList()
    {
        ayatList = new ArrayList<>();
        BoolCollection boolCollection = Ayat.getBookmarkCollection();
        Log.e(TAG, "bookmark collection local ID: " + boolCollection.getLocalId());

        List<Turtle> turtles = UserCollections.getInstance().getTurtlesByCollectionLocalId(boolCollection.getLocalId());

        for (Turtle turtle : turtles)
        {
            // Entries whose properties are inactive are skipped, so a removed bookmark does not
            // appear; each active entry's content uid is turned back into an Ayat.
            if (turtle.getProperties().isActive())
            {
                ayatList.add(AlQuranApplication.getAyatFromUid(turtle.contentUid));
            }
        }

        Log.e(TAG, "Bookmarks found: " + ayatList.size());
    }
}
