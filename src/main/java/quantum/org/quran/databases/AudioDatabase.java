/*
 * Maps an audio uid to a name and an absolute file path in one SQLite table, "audios".
 * initInstance builds the single shared instance, and getInstance returns null before that call.
 * Every public method is synchronized and opens the database, runs one statement and closes it
 * again. hasAudio is just a null check on getAudioAbsPath.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioDatabase extends SQLiteOpenHelper {

    private final static int DB_VERSION = 1;
    private final static String DB_NAME = "audio-offline.db";

    private static final String TAG = "AudioDatabase";

    //variables
    private static AudioDatabase instance;

    public static AudioDatabase getInstance() {
        return instance;
    }

    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new AudioDatabase(context);
        }
    }

    public AudioDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * uid is not unique and insert does not check for an existing row, so when duplicates exist
     * the first row returned by the query supplies the path; no row gives null.
     */
    public synchronized String getAudioAbsPath(String uid) {

        String[] whereArgs = {uid};

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from audios where uid = ?", whereArgs);

        String absPath = null;
        if (cursor.moveToFirst()) {
            absPath = cursor.getString(cursor.getColumnIndex("audioAbsPath"));
        }

        cursor.close();
        db.close();

        return absPath;
    }

    /**
     * Deletes every row with this uid, including duplicates.
     */
    public synchronized void remove(String uid) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("audios", "uid = ?", new String[]{uid});
        db.close();
    }

    /**
     * Changes nothing when no row has this uid; it never inserts one.
     */
    public synchronized void update(String uid, String audioName, String audioAbsPath) {

        ContentValues values = new ContentValues();
        values.put("audioName", audioName);
        values.put("audioAbsPath", audioAbsPath);

        SQLiteDatabase db = this.getWritableDatabase();

        db.update("audios", values, "uid=?", new String[]{uid});
        db.close();
    }

    /**
     * Returns one entry per row, so a uid inserted twice appears twice.
     */
    public synchronized List<String> getExistingUids() {

        List<String> uids = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from audios", null);

        if (cursor.moveToFirst()) {
            do {
                uids.add(cursor.getString(cursor.getColumnIndex("uid")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return uids;
    }

    public synchronized void insert(String uid, String audioName, String audioAbsPath) {

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("audioName", audioName);
        values.put("audioAbsPath", audioAbsPath);

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("audios", null, values);
        db.close();
    }

    /**
     * Also returns false for a row whose stored path is null. Calling the synchronized
     * getAudioAbsPath here is allowed because Java monitors are reentrant.
     */
    public synchronized boolean hasAudio(String uid) {
        return getAudioAbsPath(uid) != null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String audioTableCreator = "create table if not exists audios(id integer not null primary key autoincrement,"
                + "uid text,"
                + "audioName text,"
                + "audioAbsPath text)";
        db.execSQL(audioTableCreator);
    }

    /**
     * Left empty; DB_VERSION is 1, so no upgrade path runs yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
