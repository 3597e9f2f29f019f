/*
 * Keeps ayat ids received with remote notifications in a local SQLite table and hands back the
 * ayat for the newest one. insert appends a row holding the ayat's idNum and the remote document
 * id; pullOne reads the row with the highest id, rebuilds the ayat from its own ContentDB and
 * pairs it with that remote id. pullOne does not delete the row, so it keeps returning the same
 * ayat until a newer one is inserted, and an empty table or an unusable row yields a random ayat
 * with no remote id.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.AyatIdNum;
import quantum.org.quran.notifications.RemoteAyat;

/**
 * This class is responsible for fetching saved Ayats from database
 */

public class RemoteAyatNotificationCache extends SQLiteOpenHelper {


    static final String DB_NAME = "remote-ayat-notifications.sqlite";
    static final int VERSION = 1;
    static RemoteAyatNotificationCache instance;
    private static final String TAG = RemoteAyatNotificationCache.class.getSimpleName();
    private ContentDB contentDB;

    public static RemoteAyatNotificationCache getInstance() {
        return instance;
    }

    /**
     * Each call replaces the singleton with a new helper and its own ContentDB.
     */
    public static void init(Context context) {
        instance = new RemoteAyatNotificationCache(context);
    }

    private RemoteAyatNotificationCache(Context context) {
        super(context, DB_NAME, null, VERSION);
        contentDB = new ContentDB(context);
    }

    public void insert(String remoteCollectionDocId, String idNum) {
        ContentValues values = new ContentValues();
        values.put("idNum", idNum);
        values.put("remoteId", remoteCollectionDocId);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("ayats", null, values);
        db.close();
        Log.e(TAG, "idNum " + idNum + " saved");
    }


    public RemoteAyat pullOne() {
        RemoteAyat remoteAyat = null;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // The autoincrement id grows with each insert, so descending order with limit 1 picks the
        // latest saved entry.
        Cursor cursor = readableDatabase.rawQuery("select * from ayats order by id desc limit 1", null);
        if (cursor.moveToFirst()) {
            try {
                String idNum = cursor.getString(cursor.getColumnIndex("idNum"));
                String remoteId = cursor.getString(cursor.getColumnIndex("remoteId"));
                // idNum is stored as text and must parse as an integer; a parse failure or an
                // exception from the lookup is caught, leaving remoteAyat null so the random
                // fallback below runs.
                AyatIdNum idDetails = AyatIdNum.fromNum(Integer.parseInt(idNum));
                Ayat ayat = contentDB.getAyat(idDetails.surahIndexNum, idDetails.startNum);
                remoteAyat = new RemoteAyat(ayat, remoteId);
                Log.e(TAG, "Returning saved ayat: " + idDetails.idNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        readableDatabase.close();
        // Reached both when the table is empty and when the saved row threw while being turned
        // into an ayat.
        if (remoteAyat == null) {
            remoteAyat = new RemoteAyat(contentDB.getRandomAyat(), null);
            Log.e(TAG, "Returning Random Ayat... ");
        }
        return remoteAyat;
    }



    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        final String CREATE_TABLE = "create table if not exists ayats(id integer primary key autoincrement,idNum text,remoteId text)";
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void optimize() {
    }
}
