/*
 * Shows the user's favorite ayat on the shared collection screen. onInitData reads the favorite
 * collection from the user collections store and keeps the ayat of its active entries in ayatList.
 * That list reaches the base through getAyatList, and a tap opens the surah at the ayat's start
 * number.
 */
package quantum.org.quran.ui.activity;

import android.util.Log;


import bd.org.qm.qmud_client.management.CollectionDefaults;
import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.models.BoolCollection;
import bd.org.qm.qmud_client.models.Turtle;

import java.util.ArrayList;
import java.util.List;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.models.Ayat;

public class ActivityFavorite extends AbsActivityAyatCollection
{
    private static final String TAG = "ActivityFavorite";
    /**
     * Protected so subclasses can fill it from another collection; it must be set before the
     * base's processData reads it.
     */
    protected List<Ayat> ayatList;

    @Override
    public void onInitData()
    {
        constructFavoriteAyatList();
    }

    @Override
    public void onAyatSelected(Ayat ayat)
    {
        // Opens the reader at the tapped ayat's surah and starting ayat.
        AlQuranApplication.launchSurah(this, ayat.identifier.surahIndex, ayat.identifier.startAyatNumber);
    }

    @Override
    public void onInitUi()
    {
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public List<Ayat> getAyatList()
    {
        return ayatList;
    }

    private void constructFavoriteAyatList()
    {
        ayatList = new ArrayList<>();
        BoolCollection boolCollection = CollectionDefaults.getFavorite();
        Log.e(TAG, "favorite collection local ID: " + boolCollection.getLocalId());

        List<Turtle> turtles = UserCollections.getInstance().getTurtlesByCollectionLocalId(boolCollection.getLocalId());

        for (Turtle turtle : turtles)
        {
            // Inactive entries are skipped; active ones are looked up by content uid.
            if (turtle.getProperties().isActive())
            {
                ayatList.add(AlQuranApplication.getAyatFromUid(turtle.contentUid));
            }
        }

        Log.e(TAG, "Favorites found: " + ayatList.size());
    }
}
