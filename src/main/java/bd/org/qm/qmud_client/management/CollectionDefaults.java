/*
 * Caches a single process-wide favorite collection, found by name in UserCollections and created
 * there when no collection has that name. clearFavoriteSingleton drops the cached object, so the
 * next getFavorite call repeats the name lookup.
 */
package bd.org.qm.qmud_client.management;

import android.util.Log;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.models.BoolCollection;

public class CollectionDefaults {
    public static final String COLLECTION_NAME_FAVORITE = "favorite";
    public static final String COLLECTION_DES_FAVORITE = "Favorites";
    private static final String TAG = CollectionDefaults.class.getSimpleName();
    private static BoolCollection favorite;

    public static void clearFavoriteSingleton() {
        favorite = null;
    }

    // Returns the cached favorite collection, creating and storing it if it doesn't exist yet
    public static BoolCollection getFavorite()
    {
        if(favorite==null) {
            favorite = UserCollections.getInstance().getFirstCollectionByName(COLLECTION_NAME_FAVORITE);

            if(favorite==null) {
                Log.d(TAG, "Default Collection "+COLLECTION_NAME_FAVORITE+" doesn't exist");
                favorite = MudApi.constructCollection(COLLECTION_NAME_FAVORITE,
                        COLLECTION_DES_FAVORITE);

                // addCollection returns the stored collection's local id, so setLocalId can only
                // run after the collection has been added.
                long localId =  UserCollections.getInstance().addCollection(favorite);
                Log.d(TAG, "LocalId : "+localId);
                favorite.setLocalId(localId);
            }
        }

        return favorite;

    }
}
