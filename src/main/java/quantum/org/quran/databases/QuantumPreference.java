/*
 * Keeps string values by key in a two-column SQLite table through one shared instance, created on
 * first use from the application context. The static helpers forward to that instance. get adds a
 * row for an unknown key and returns an empty string, and update relies on this so that it has a
 * row to change. Each synchronized method opens the database and closes it before returning.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuantumPreference extends SQLiteOpenHelper {
    static QuantumPreference instance;
    /**
     * _key has no unique constraint: get adds a row only when none matches, while add inserts
     * every time it is called.
     */
    static String DB_NAME = "_control_center", TABLE_NAME = "_table", COL_KEY = "_key", COL_VALUE = "_value";
    static String STARTED = "STARTED", CLOSED = "CLOSED";

    enum EVENTS {
        MAIN_ACTIVITY_STARTED, MAIN_ACTIVITY_CLOSED
    }

    /**
     * Creates the shared instance on the first call; later calls return it whatever context they
     * pass.
     */
    static QuantumPreference getInstance(Context context) {
        if (instance == null) instance = new QuantumPreference(context);
        return instance;
    }

    public static String get(Context context, String key) {
        return getInstance(context).get(key);
    }
    public static void update(Context context, String key, String value) {
        getInstance(context).update(key, value);
    }
    public static void delete(Context context, String key) {
        getInstance(context).delete(key);
    }

    public QuantumPreference(Context context) {
        // Uses the application context, so the helper is tied to the app rather than to the
        // caller's context.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    public synchronized void update(String key, String value) {
        // makes sure a row exists for the key
        get(key);
        SQLiteDatabase db = getWritableDatabase();
        // Updates every row with this key; after the get above there is at least one.
        db.execSQL("UPDATE " + TABLE_NAME + " SET " + COL_VALUE + "=? WHERE " + COL_KEY + "=?", new String[]{value, key});
        db.close();
    }
    public synchronized void delete(String key) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, COL_KEY + "=?", new String[]{key});
        db.close();
    }

    public synchronized String get(String key) {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_KEY + "= ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{key});

        // For an unknown key, a row with no value is added and "" is returned. The handle is
        // closed first because add opens its own.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            add(key);
            return "";
        }

        // When several rows match, the first one returned is used.
        cursor.moveToNext();
        String result = cursor.getString(cursor.getColumnIndex(COL_VALUE));

        cursor.close();
        db.close();
        return result;
    }

    public synchronized void add(String name) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_KEY, name);

        SQLiteDatabase db = this.getWritableDatabase();
        // insertOrThrow throws SQLException on failure instead of returning -1.
        db.insertOrThrow(TABLE_NAME, null, contentValues);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + COL_KEY + " TEXT, " + COL_VALUE + " TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade discards all stored values and recreates an empty table.
        String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
        sqLiteDatabase.execSQL(DROP);
        onCreate(sqLiteDatabase);
    }
}
