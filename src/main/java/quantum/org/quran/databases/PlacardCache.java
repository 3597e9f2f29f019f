/*
 * Stores notification placards in a SQLite table and keeps placards already loaded in an in-memory
 * LRU keyed by row id. initInstance must run once before getInstance returns a non-null object.
 * Callers then insert placards, list ids newest first, and fetch each placard by id; a fetch
 * checks the LRU before reading the row. Every public method is synchronized on the one instance
 * and opens and closes its own database handle. Marking a placard read updates its row and drops
 * the cached copy.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.LruCache;

import org.json.JSONException;
import org.json.JSONObject;

import quantum.org.quran.notifications.AyatPlacardHandler;
import quantum.org.quran.notifications.Placard;

public class PlacardCache extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "placards.sqlite";
    /**
     * The shared instance stays null until initInstance runs, and later initInstance calls keep
     * the first one.
     */
    private static PlacardCache instance;
    private final Cache cache;

    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new PlacardCache(context);
        }
    }

    public static PlacardCache getInstance() {
        return instance;
    }

    private PlacardCache(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // The limit is one eighth of the heap ceiling in KB. For example, a 256 MB ceiling gives
        // 262144 KB and a limit of 32768. Cache does not override sizeOf, so LruCache counts each
        // placard as 1 and the limit is a number of entries.
        int numOfKB = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = numOfKB / 8;
        cache = new Cache(cacheSize);
    }

    public synchronized int insert(Placard placard) {
        ContentValues contentValues = getValues(placard);
        // The id column is removed so that AUTOINCREMENT assigns the row id, whatever id the
        // placard holds.
        contentValues.remove(Key.ID);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(Key.TABLE_NAME, null, contentValues);
        // This reads the id on the same handle before it is closed, because last_insert_rowid is
        // kept per connection. It returns 0 when the query yields no row.
        int insertedId = getLastInsertedId(db);
        db.close();
        return insertedId;
    }

    public synchronized int[] getSortedIds() {
        // Highest id first; with AUTOINCREMENT ids this is also newest first.
        return getAllIdsFrom("select " + Key.ID + " from " + Key.TABLE_NAME + " order by " + Key.ID + " desc", null);
    }

    public synchronized Placard getPlacard(int id) {
        // A cache hit returns the stored object. On a miss the row is read and cached only if it
        // exists, so an absent id returns null and is queried again on every call.
        Placard placard = cache.get(id);
        if (placard == null) {
            placard = getFromDb(id);
            if (placard != null) {
                cache.put(id, placard);
            }
        }
        return placard;
    }


    /**
     * Builds a JSON payload of title, description and uid and stores it unread with the
     * AyatPlacardHandler class name and the current time. It then reads the row back through
     * getPlacard, so the returned placard carries its real id and is cached.
     */
    public synchronized Placard createRemoteMessage(String title, String des, String uid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(Key.DATA_TITLE, title);
            obj.put(Key.DATA_DES, des);
            obj.put(Key.DATA_UID, uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cls = AyatPlacardHandler.class.getName();
        long time = System.currentTimeMillis();
        int id = insert(new Placard(0, obj, false, cls, time));
        return getPlacard(id);
    }

    /**
     * Builds the same payload with the handler class the caller gives, but returns it with id 0
     * and does not store it.
     */
    public synchronized Placard createRemoteMessage(String title, String des, String uid, Class<?> cls) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(Key.DATA_TITLE, title);
            obj.put(Key.DATA_DES, des);
            obj.put(Key.DATA_UID, uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String clsName = cls.getName();
        long time = System.currentTimeMillis();
        return new Placard(0, obj, false, clsName, time);
    }

    public synchronized void clearDataSet() {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row but leaves the LRU as it is, so getPlacard can still return placards
        // cached before the delete.
        db.execSQL("delete from " + Key.TABLE_NAME);
        db.close();
    }

    public synchronized int getUnreadCount() {
        SQLiteDatabase db = getReadableDatabase();
        // Counts rows whose isRead is 0; rows written through getValues hold only 0 or 1.
        Cursor cursor = db.rawQuery("select count(*) from " + Key.TABLE_NAME + " where " + Key.IS_READ + " = 0", null);
        int unreadCount = 0;
        if (cursor.moveToFirst()) {
            unreadCount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return unreadCount;
    }

    public synchronized void markAsRead(int id) {
        ContentValues values = new ContentValues();
        values.put(Key.IS_READ, 1);
        SQLiteDatabase db = getWritableDatabase();
        db.update(Key.TABLE_NAME, values, Key.ID + " = ?", new String[]{String.valueOf(id)});
        db.close();
        // The next getPlacard reads the row again, so it is reported as read.
        cache.remove(id);
    }

    private synchronized Placard getFromDb(int id) {
        return getFrom("select * from " + Key.TABLE_NAME + " where id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The array is sized from the cursor's row count and filled from the id column in row order;
     * an empty result gives an empty array.
     */
    private synchronized int[] getAllIdsFrom(String query, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, args);
        int[] ids = new int[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(Key.ID);
            do {
                ids[i] = cursor.getInt(columnIndex);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ids;
    }

    /**
     * Takes a handle that is already open and leaves closing it to the caller.
     */
    public synchronized int getLastInsertedId(SQLiteDatabase db) {
        int id = 0;
        Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Returns the first matching row as converted by getFrom(Cursor), or null when no row matches
     * or the conversion fails.
     */
    private synchronized Placard getFrom(String query, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, args);
        Placard placard = null;

        if (cursor.moveToFirst()) {
            placard = getFrom(cursor);
        }

        cursor.close();
        db.close();

        return placard;
    }

    // create table placards(id integer not null primary key autoincrement,isRead integer,data text,cls text,time integer)
    private static class Key {

        static final String TABLE_NAME = "placards";
        static final String ID = "id";
        static final String IS_READ = "isRead";
        static final String DATA = "data";
        static final String CLS = "cls";
        static final String TIME = "time";
        /**
         * These name fields inside the JSON kept in the data column, not table columns.
         */
        static final String DATA_TITLE = "title";
        static final String DATA_DES = "des";
        static final String DATA_UID = "uid";
    }

    /**
     * Maps a placard to column values, storing the read flag as 1 or 0 and the JSON payload as
     * text.
     */
    public static ContentValues getValues(Placard placard) {
        ContentValues values = new ContentValues();
        values.put(Key.ID, placard.id);
        values.put(Key.IS_READ, placard.isPlacardRead() ? 1 : 0);
        values.put(Key.DATA, placard.data.toString());
        values.put(Key.CLS, placard.placardHandlerClassName);
        values.put(Key.TIME, placard.time);
        return values;
    }

    /**
     * Reads the cursor's current row. Any exception, such as data text that is not valid JSON, is
     * printed and gives null.
     */
    public static Placard getFrom(Cursor cursor) {
        Placard placard = null;
        try {
            placard = new Placard(
                    cursor.getInt(cursor.getColumnIndex(Key.ID)),
                    new JSONObject(cursor.getString(cursor.getColumnIndex(Key.DATA))),
                    cursor.getInt(cursor.getColumnIndex(Key.IS_READ)) == 1,
                    cursor.getString(cursor.getColumnIndex(Key.CLS)),
                    cursor.getLong(cursor.getColumnIndex(Key.TIME))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return placard;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing ids, so a later row always gets a larger id,
        // even after deletes.
        db.execSQL("create table " + Key.TABLE_NAME + "(" + Key.ID + " integer not null primary key autoincrement," + Key.IS_READ + " integer," + Key.DATA + " text," + Key.CLS + " text," + Key.TIME + " integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * A plain LruCache keyed by placard id, with the default size of one per entry.
     */
    private class Cache extends LruCache<Integer, Placard> {
        Cache(int maxSize) {
            super(maxSize);
        }
    }
}
