/*
 * Stores one last-read position per surah index in a small SQLite table reached through a lazily
 * created singleton. onCreate seeds rows for indexes 0 through 119, each at position 0, and
 * setPosition only updates existing rows, so positions are kept only for seeded indexes. Every
 * method opens and closes the database itself and is synchronized, so calls on one instance run
 * one at a time.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReadingPositionDb extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "reading-positions.db";
    private static ReadingPositionDb instance;


    public static ReadingPositionDb getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls keep it, and getInstance returns null
     * until this has run.
     */
    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new ReadingPositionDb(context);
        }
    }


    public ReadingPositionDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public synchronized void setPosition(int surahIndex, int position) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("position", position);
        String whereClause = "surahIndex = ?";
        String[] whereArgs = {String.valueOf(surahIndex)};
        // Updates without inserting: an index with no seeded row, such as 120, matches nothing and
        // the position is not stored.
        db.update("positions", values, whereClause, whereArgs);
        db.close();
    }

    public synchronized int getPosition(int surahIndex) {
        String[] whereArgs = {String.valueOf(surahIndex)};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select position from positions where surahIndex = ?", whereArgs);
        // A surah with no row reads as position 0, the same as the seeded default.
        int position = 0;
        if (cursor.moveToFirst()) {
            position = cursor.getInt(cursor.getColumnIndex("position"));
        }
        cursor.close();
        db.close();
        return position;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        final String CREATE_POSITIONS = "create table if not exists positions(surahIndex int,position int)";
        db.execSQL(CREATE_POSITIONS);
        for (int i = 0; i < 120; i++) {
            ContentValues values = new ContentValues();
            values.put("surahIndex", i);
            values.put("position", 0);
            db.insert("positions", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
