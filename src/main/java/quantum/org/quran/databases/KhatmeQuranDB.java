/*
 * Keeps per-language progress records (KhatmeQuran objects with language, cp and times) in a
 * single SQLite table. On first creation onCreate seeds one row each for LANGUAGE.BOTH, BANGLA and
 * ARABIC. Because the id column is autoincrement, a fresh table assigns them ids 1, 2 and 3 in
 * that order. Reads open the database, map rows to objects by column name and close it again.
 * addObject and updateObject take the writable database and leave it open.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import quantum.org.quran.models.KhatmeQuran;
import quantum.org.quran.models.LANGUAGE;

public class KhatmeQuranDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "khatme_quran.db";
    private static final int DB_VERSION = 1;

    public KhatmeQuranDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public KhatmeQuran getObject(int id) {
        String query = "select * from KhatmeQuran where id = ?";
        String[] selectionArgs = {String.valueOf(id)};

        return getObject(query, selectionArgs);
    }

    /**
     * Runs any query against this database and maps only its first row; returns null when there is
     * none.
     */
    public KhatmeQuran getObject(String query, String[] selectionArgs) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, selectionArgs);
        KhatmeQuran khatmeQuran = null;
        if (cursor.moveToFirst()) {
            khatmeQuran = getObject(cursor);
        }
        cursor.close();
        database.close();
        return khatmeQuran;
    }

    /**
     * The cursor must contain all four columns id, cp, times and language, because each is looked
     * up by name.
     */
    public KhatmeQuran getObject(Cursor cursor) {
        KhatmeQuran khatmeQuran = new KhatmeQuran();
        khatmeQuran.setId(cursor.getInt(cursor.getColumnIndex("id")));
        khatmeQuran.setCp(cursor.getFloat(cursor.getColumnIndex("cp")));
        khatmeQuran.setTimes(cursor.getInt(cursor.getColumnIndex("times")));
        khatmeQuran.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        return khatmeQuran;
    }


    /**
     * Returns every id in the table, in the order the query returns them.
     */
    public int[] getIdArray() {
        String query = "select id from KhatmeQuran";
        return getIdArray(query, null);
    }

    private int[] getIdArray(String query, String[] selectionArgs) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, selectionArgs);
        int[] ids = getIdArray(cursor);
        cursor.close();
        database.close();
        return ids;
    }

    /**
     * insertOrThrow raises a SQLException on failure instead of returning -1. The id is left out
     * of the values, so SQLite assigns it.
     */
    public void addObject(SQLiteDatabase db, KhatmeQuran khatmeQuran) {
        db.insertOrThrow("KhatmeQuran", null, getContentValues(khatmeQuran));
    }

    public void addObject(KhatmeQuran khatmeQuran) {
        SQLiteDatabase db = getWritableDatabase();
        addObject(db, khatmeQuran);
    }

    /**
     * id is deliberately not put, so inserts get a fresh id and updates never change an existing
     * one.
     */
    private ContentValues getContentValues(KhatmeQuran khatmeQuran) {
        ContentValues cv = new ContentValues();
        cv.put("language", khatmeQuran.getLanguage());
        cv.put("cp", khatmeQuran.getCp());
        cv.put("times", khatmeQuran.getTimes());
        return cv;
    }

    /**
     * Matches the row by the object's id; if no row has that id, nothing changes and no error is
     * raised.
     */
    public void updateObject(KhatmeQuran khatmeQuran) {
        SQLiteDatabase database = getWritableDatabase();

        String where = " id = ? ";
        String whereArgs[] = {String.valueOf(khatmeQuran.getId())};
        database.update("KhatmeQuran", getContentValues(khatmeQuran), where, whereArgs);
    }

    private int[] getIdArray(Cursor cursor) {
        // The array is sized from getCount, so every row gets one slot.
        int[] ids = new int[cursor.getCount()];
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                ids[i] = cursor.getInt(cursor.getColumnIndex("id"));
                i++;
            } while (cursor.moveToNext());
        }
        return ids;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "create table if not exists KhatmeQuran(" +
                "id integer not null primary key autoincrement, " +
                "language text, " +
                "cp real, " +
                "times integer)";
        db.execSQL(query);

        // Uses the db passed into onCreate, because calling getWritableDatabase here would
        // re-enter the helper while it is still opening. One object is reused for all three rows,
        // and only its language changes between inserts.
        KhatmeQuran khatmeQuran = new KhatmeQuran();
        khatmeQuran.setLanguage(LANGUAGE.BOTH.toString());
        addObject(db, khatmeQuran);

        khatmeQuran.setLanguage(LANGUAGE.BANGLA.toString());
        addObject(db, khatmeQuran);

        khatmeQuran.setLanguage(LANGUAGE.ARABIC.toString());
        addObject(db, khatmeQuran);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
