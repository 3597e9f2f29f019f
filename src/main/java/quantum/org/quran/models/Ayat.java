/*
 * Represents one ayat row: its identifier, packed id number, Arabic and Bangla text, and the audio
 * time frame for each language. Favorite and bookmark state lives in UserCollections as turtles,
 * looked up by the uid from AlQuranApplication.constructAyatUid and cached on the instance.
 * Lookups run lazily the first time a status is read or changed, and synchronized methods
 * serialize that cache per instance. Unmarking never deletes a turtle; it only makes it inactive,
 * so marking again reactivates the same turtle.
 */
package quantum.org.quran.models;

import android.database.Cursor;
import android.text.Html;
import android.util.Log;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.management.CollectionDefaults;
import bd.org.qm.qmud_client.management.UserCollections;
import bd.org.qm.qmud_client.models.BoolCollection;
import bd.org.qm.qmud_client.models.MudNote;
import bd.org.qm.qmud_client.models.Turtle;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.web.AnoFavoriteApi;

public class Ayat
{

    private static final String TAG = Ayat.class.getSimpleName();
    private static final int NOT_INITIALIZED = -1;
    /**
     * NOT_INITIALIZED means the UserCollections lookup has not run yet. After a lookup the field
     * holds whatever getTurtleId returned, so a missing turtle is tracked by the null turtle
     * field, not by this id.
     */
    private long favoriteCcPairId = NOT_INITIALIZED, bookmarkCcPairId = NOT_INITIALIZED;
    private Turtle favoriteTurtle = null, bookmarkTurtle = null;
    private MudNote userNote = null;

    /**
     * Packed id from AyatIdNum.getIdNum, with the surah index in the upper bits and the start
     * number in the low 16 bits.
     */
    public final int idNum;

    public final AyatIdentifier identifier;
    public final AudioTimeFrame arabicAudioTimeFrame;
    public final AudioTimeFrame banglaAudioTimeFrame;
    public final String arabicDescription;
    public final String banglaDescription;
    public String ayatNotes;
    public String ayatNotesCreated;
    public String ayatNotesUpdated;
    public String ayatTags;
    public String sisderAyat;

    public String getPlainDescriptionBn() {
        // strip Html tags
        return Html.fromHtml(banglaDescription).toString();
    }

    public Ayat(int id, AyatIdentifier identifier, AudioTimeFrame frameAr, AudioTimeFrame frameBn, String descriptionAr, String descriptionBn) {
        this.idNum = id;
        this.identifier = identifier;
        this.arabicAudioTimeFrame = frameAr;
        this.banglaAudioTimeFrame = frameBn;
        this.arabicDescription = descriptionAr;
        this.banglaDescription = descriptionBn;
    }

    /**
     * Runs the lookup first if it has not happened yet. With no turtle, it adds one to the
     * favorite collection and reloads so the new turtle is cached; otherwise it reactivates the
     * existing turtle and saves it.
     */
    public synchronized void markAsFavorite() {
        if(favoriteCcPairId == NOT_INITIALIZED) loadFavoriteTurtle();
        if(favoriteTurtle == null) {
            String ayatUid = AlQuranApplication.constructAyatUid(identifier);
            UserCollections.getInstance().addTurtleToCollection(CollectionDefaults.getFavorite().getLocalId(),ayatUid);
            loadFavoriteTurtle();
        }else{
            favoriteTurtle.getProperties().makeActive();
            UserCollections.getInstance().updateTurtle(favoriteTurtle);
        }
        // only if remote-config value is set
        if(FirebaseRemoteConfig.getInstance().getBoolean("anonymous_favorite_log_enabled")) {
            AnoFavoriteApi.postFavoriteAsync(this.idNum);
        }

    }

    /**
     * Acts only on a turtle cached by an earlier lookup in isFavorite or markAsFavorite; with none
     * cached, it changes nothing. The turtle is logged before and after the change, and a failing
     * toJSON only prints its trace.
     */
    public synchronized void unMarkFromFavorite() {
        if(favoriteTurtle != null) {
            try {
                Log.d(TAG,"Turtle : " + favoriteTurtle.toJSON());
            } catch (Exception e) {
                e.printStackTrace();
            }
            favoriteTurtle.getProperties().makeInActive();
            UserCollections.getInstance().updateTurtle(favoriteTurtle);
            try {
                Log.d(TAG,"Turtle : " + favoriteTurtle.toJSON());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as markAsFavorite, but against the collection from getBookmarkCollection and with
     * no remote logging.
     */
    public synchronized void markAsBookmark() {
        if(bookmarkCcPairId == NOT_INITIALIZED) loadBookmarkTurtle();
        if(bookmarkTurtle == null) {
            String ayatUid = AlQuranApplication.constructAyatUid(identifier);
            UserCollections.getInstance().addTurtleToCollection(getBookmarkCollection().getLocalId(),ayatUid);
            loadBookmarkTurtle();
        }else{
            bookmarkTurtle.getProperties().makeActive();
            UserCollections.getInstance().updateTurtle(bookmarkTurtle);
        }
    }

    /**
     * Like unMarkFromFavorite, it needs a cached bookmark turtle and otherwise does nothing.
     */
    public synchronized void unMarkFromBookmark() {
        if(bookmarkTurtle != null) {
            bookmarkTurtle.getProperties().makeInActive();
            UserCollections.getInstance().updateTurtle(bookmarkTurtle);
        }
    }

    public MudNote getUserNote() {
        return userNote;
    }

    public void setUserNote(MudNote userNote) {
        this.userNote = userNote;
    }

    /**
     * True only when a turtle exists and its properties are active; an inactive turtle left by
     * unmarking counts as not favorite.
     */
    public synchronized boolean isFavorite() {
        if(favoriteCcPairId == NOT_INITIALIZED) loadFavoriteTurtle();
        return favoriteTurtle != null && favoriteTurtle.getProperties().isActive();
    }

    /**
     * Resolves the turtle id within the favorite collection, then fetches the turtle by that id.
     * Both results replace the cached values, including a null turtle when none exists.
     */
    private synchronized void loadFavoriteTurtle() {
        String ayatUid = AlQuranApplication.constructAyatUid(identifier);
        favoriteCcPairId = UserCollections.getInstance().getTurtleId(CollectionDefaults.getFavorite().getLocalId(),ayatUid);
        favoriteTurtle = UserCollections.getInstance().getTurtleByLocalId(CollectionDefaults.getFavorite().getLocalId(),favoriteCcPairId);
        Log.d(TAG,"favoriteCcPairId : " + favoriteCcPairId);
    }

    public synchronized boolean isBookmarked() {
        if(bookmarkCcPairId == NOT_INITIALIZED) loadBookmarkTurtle();
        return bookmarkTurtle != null && bookmarkTurtle.getProperties().isActive();
    }

    /**
     * Same as loadFavoriteTurtle but against the bookmark collection, which getBookmarkCollection
     * may create on this call.
     */
    private synchronized void loadBookmarkTurtle() {
        String ayatUid = AlQuranApplication.constructAyatUid(identifier);
        bookmarkCcPairId = UserCollections.getInstance().getTurtleId(getBookmarkCollection().getLocalId(),ayatUid);
        bookmarkTurtle = UserCollections.getInstance().getTurtleByLocalId(getBookmarkCollection().getLocalId(),bookmarkCcPairId);
    }

    /**
     * Shared by all Ayat objects and filled once by getBookmarkCollection.
     */
    private static BoolCollection bookmarkCollection;
    /**
     * Finds the first collection named "bookmarks", creating and adding it when absent. The local
     * id returned by addCollection is set on the object so that later turtle calls can use
     * getLocalId.
     */
    public static BoolCollection getBookmarkCollection() {
        if(bookmarkCollection == null) {
            bookmarkCollection = UserCollections.getInstance().getFirstCollectionByName("bookmarks");
            if(bookmarkCollection == null) {
                Log.d(TAG, "Default Collection bookmark doesn't exist");
                bookmarkCollection = MudApi.constructCollection("bookmarks", "Bookmarks");
                long localId = UserCollections.getInstance().addCollection(bookmarkCollection);
                Log.d(TAG,"LocalId : " + localId);
                bookmarkCollection.setLocalId(localId);
            }
        }
        return bookmarkCollection;
    }

    public String constructUid() {
        return AlQuranApplication.constructAyatUid(identifier);
    }

    /**
     * Reads one row of the ayat query, which must contain these column names. The packed idNum
     * comes from the surah index and start number; for example, surah 2 starting at 255 gives (2
     * << 16) + 255 = 131327.
     */
    public static Ayat fromCursor(Cursor cursor) {
        int surahIndexNumber = cursor.getInt(cursor.getColumnIndex("_ayat_surah_index_number"));
        int ayatStart = cursor.getInt(cursor.getColumnIndex("_ayat_number_start"));
        int ayatEnd = cursor.getInt(cursor.getColumnIndex("_ayat_number_end"));

        AyatIdentifier identifier = new AyatIdentifier(surahIndexNumber, ayatStart, ayatEnd);
        int idNum = AyatIdNum.getIdNum(surahIndexNumber,ayatStart);
        AudioTimeFrame frameAr = AudioTimeFrame.fromString(
                cursor.getString(cursor.getColumnIndex("_ayat_arabic_start_time")),
                cursor.getString(cursor.getColumnIndex("_ayat_arabic_end_time")));
        AudioTimeFrame frameBn = AudioTimeFrame.fromString(
                cursor.getString(cursor.getColumnIndex("_ayat_bangla_start_time")),
                cursor.getString(cursor.getColumnIndex("_ayat_bangla_end_time")));
        String descriptionAr = cursor.getString(cursor.getColumnIndex("_ayat_arabic_description"));
        String descriptionBn = cursor.getString(cursor.getColumnIndex("_ayat_bangla_description"));

        Ayat ayat = new Ayat(idNum, identifier, frameAr, frameBn, descriptionAr, descriptionBn);
        cursor.getString(cursor.getColumnIndex("ayat_surah_name"));
        cursor.getString(cursor.getColumnIndex("_sisder_ayat"));
        cursor.getString(cursor.getColumnIndex("_ayat_tags"));
        return ayat;
    }
}
