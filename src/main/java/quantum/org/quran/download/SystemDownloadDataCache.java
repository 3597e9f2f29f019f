/*
 * Keeps a small SQLite table that links an index string to an enqueue id and a file name, adding
 * one row per enqueue() call. Each method opens the database, runs one statement and closes it
 * again. All of them are synchronized, so calls on one instance run one at a time. Nothing stops
 * duplicate indexes: lookups take the first row returned, and remove() deletes every row for that
 * index.
 */
package quantum.org.quran.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SystemDownloadDataCache extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "_download_data_cache.db";
    private static final int DATABASE_VERSION = 1;
    private static final String MAIN_TABLE = "main_table";
    private static final String FILENAME = "filename";
    private static final String ENQUEUE = "enqueue";
    private static final String SURAH_INDEX = "surah_index";


    public SystemDownloadDataCache(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The index column has integer affinity, but indexes are written and queried as strings;
        // SQLite converts numeric text such as "5" to the integer 5, so the "= ?" comparisons
        // still match.
        String sql = "create table if not exists " + MAIN_TABLE + " ("
                + ENQUEUE + " integer, "
                + SURAH_INDEX + " integer, "
                + FILENAME + " text" + ")";
        sqLiteDatabase.execSQL(sql);
    }
    /**
     * This is empty: with the version at 1, there is no older schema to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public synchronized String[]getIndexList() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select "+ SURAH_INDEX +" from " + MAIN_TABLE;
        Cursor cursor = db.rawQuery(sql, null);
        // On an empty table, moveToFirst() leaves the cursor past the end, so the loop is skipped
        // and an empty array is returned.
        cursor.moveToFirst();
        String[] res = new String[cursor.getCount()];
        int k = 0;
        while (!cursor.isAfterLast()) {
            res[k] = cursor.getString(cursor.getColumnIndex(SURAH_INDEX));
            cursor.moveToNext();
            k++;
        }
        cursor.close();
        db.close();
        return res;
    }
    public synchronized void enqueue(String filename, long enqueue, String index) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FILENAME, filename);
        values.put(ENQUEUE, enqueue);
        values.put(SURAH_INDEX, index);
        // insertOrThrow raises an SQLException on failure instead of returning -1.
        db.insertOrThrow(MAIN_TABLE, null, values);
        db.close();
    }
    public synchronized long getEnqueue(String index) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select "+ ENQUEUE +" from " + MAIN_TABLE + " where " + SURAH_INDEX + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{index});
        // This stays -1 when no row matches. Otherwise the first row's value is read as text and
        // parsed; for example, a stored 1234 becomes 1234L.
        long result = -1;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = Long.parseLong(cursor.getString(cursor.getColumnIndex(ENQUEUE)));
        }
        cursor.close();
        db.close();
        return result;
    }
    public synchronized  String getFileName(String index) {
        // This stays an empty string, not null, when no row matches the index.
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select "+FILENAME + " from " + MAIN_TABLE + " where " + SURAH_INDEX + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{index});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex(FILENAME));
        }
        cursor.close();
        db.close();
        return result;
    }
    public synchronized void remove(String index) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "delete from " + MAIN_TABLE + " where " + SURAH_INDEX + " = ?";
        // The index is bound as an argument, and every row with that index is deleted; an unknown
        // index deletes nothing.
        db.execSQL(sql, new String[]{index});
        db.close();
    }

}
