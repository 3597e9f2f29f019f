/*
 * Wraps a Room database of hadith rows and bookmark rows behind a process-wide singleton.
 * initInstance must create it before getInstance returns non-null. Bookmark identifiers are loaded
 * once into a list in memory, and toggleBookmark keeps that list in step with the table.
 * toggleBookmark takes the full Hadith from workingIdentifierMap, so setWorkingIdentifierMap must
 * first have received a list holding that identifier. Each toggle writes or deletes the hadith row
 * and its bookmark row together.
 */
package bd.org.qm.libhadith;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import bd.org.qm.libhadith.models.BookmarkedHadith;
import bd.org.qm.libhadith.models.Hadith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HadithDb {

    private static final String DB_NAME = "hadith-db.sqlite";
    private static HadithDb instance;
    private final Db db;
    private final HadithDao dao;
    private List<String> bookmarks;
    private HashMap<String, Hadith> workingIdentifierMap;

    public static void initInstance(Context context) {
        if (instance != null) return;
        instance = new HadithDb(context);
    }

    public static HadithDb getInstance() {
        return instance;
    }

    public HadithDb(Context context) {
        // Allowing main-thread queries lets the chapter screen read bookmarks directly on the UI
        // thread.
        db = Room.databaseBuilder(context, Db.class, DB_NAME)
                .allowMainThreadQueries()
                .build();
        dao = db.getHadithDao();
    }

    public Db getDb() {
        return db;
    }

    /**
     * Loaded once on first use. Only toggleBookmark changes the list after that, so bookmark rows
     * written through the DAO directly are not reflected.
     */
    private void initBookmarksIfRequired() {
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
            List<BookmarkedHadith> bookmarkedHadith = dao.getAllBookmarks();
            for (BookmarkedHadith bookmark : bookmarkedHadith) bookmarks.add(bookmark.identifier);
        }
    }

    public boolean isBookmarked(String identifier) {
        initBookmarksIfRequired();
        // contains is a linear search over the identifiers.
        return bookmarks.contains(identifier);
    }

    public void toggleBookmark(String identifier) {
        if (isBookmarked(identifier)) {
            // The hadith row is removed along with its bookmark, so getAllHadith, which returns
            // only bookmarked rows, drops it.
            dao.remove(workingIdentifierMap.get(identifier));
            dao.remove(new BookmarkedHadith(identifier));
            bookmarks.remove(identifier);
        } else {
            // @Insert uses Room's default ABORT conflict rule, so inserting a row whose key
            // already exists throws.
            dao.insert(workingIdentifierMap.get(identifier));
            dao.insert(new BookmarkedHadith(identifier));
            bookmarks.add(identifier);
        }
    }

    public void setWorkingIdentifierMap(List<Hadith> hadithList) {
        // Earlier lists stay in the map: a list screen shown again after another one still finds
        // its own rows.
        HashMap<String, Hadith> identifierMap = workingIdentifierMap != null ? workingIdentifierMap : new HashMap<>();
        for (Hadith hadith : hadithList)
            identifierMap.put(hadith.identifier, hadith);
        // The same map object is kept and grows with each list passed in.
        setWorkingIdentifierMap(identifierMap);
    }

    public void setWorkingIdentifierMap(HashMap<String, Hadith> workingIdentifierMap) {
        this.workingIdentifierMap = workingIdentifierMap;
    }

    /**
     * insertBookmark and deleteBookmark write bookmarked_hadith directly and leave the list in
     * memory untouched.
     */
    @androidx.room.Dao
    public interface HadithDao {

        @Insert
        void insert(Hadith hadith);

        @Insert
        void insert(BookmarkedHadith bookmarkedHadith);

        @Query("INSERT INTO bookmarked_hadith (identifier) VALUES (:identifier)")
        void insertBookmark(@NonNull String identifier);

        @Query("SELECT * FROM bookmarked_hadith")
        List<BookmarkedHadith> getAllBookmarks();

        /**
         * Returns only hadith that have a matching bookmark row.
         */
        @Query("SELECT * FROM hadith WHERE identifier IN " +
                "(SELECT identifier FROM bookmarked_hadith)")
        List<Hadith> getAllHadith();

        @Query("SELECT * FROM hadith WHERE identifier = :identifier")
        Hadith getHadith(String identifier);

        @Update
        void update(Hadith hadith);

        @Delete
        void remove(Hadith hadith);

        @Delete
        void remove(BookmarkedHadith bookmarkedHadith);

        @Query("DELETE FROM bookmarked_hadith WHERE identifier = :identifier")
        void deleteBookmark(@NonNull String identifier);
    }

    /**
     * Both entity tables live in one database file named by DB_NAME, at schema version 1.
     */
    @Database(entities = {Hadith.class, BookmarkedHadith.class}, version = 1)
    public static abstract class Db extends RoomDatabase {
        public abstract HadithDao getHadithDao();
    }

}
