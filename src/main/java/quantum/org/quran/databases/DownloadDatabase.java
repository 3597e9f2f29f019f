/*
 * Tracks surah audio downloads that are in progress, in a one-table SQLite database.
 * onAudioDownloadStarted inserts a row and onAudioDownloadFinished deletes the surah's rows, so a
 * surah counts as ongoing exactly while a row for it exists. The other methods read the stored
 * size or destination back for a surah. The class is a singleton: initInstance must run before the
 * static getInstance generated by the Lombok getter returns anything but null. Each method is
 * synchronized, opens the database and closes it before returning.
 */
package quantum.org.quran.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lombok.Getter;
import quantum.org.quran.models.Surah;

public class DownloadDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "download-database.sqlite";
    private static final int DB_VERSION = 1;

    /**
     * Lombok generates a static getInstance() for this static field; it returns null until
     * initInstance has run.
     */
    @Getter
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static void initInstance(Context context) {
        // Only the first call creates the instance; contexts passed to later calls are ignored.
        if (instance == null) {
            instance = new DownloadDatabase(context);
        }
    }

    /**
     * Records the start time as the current clock and endTime as 0. Starting the same surah twice
     * inserts a second row, and onAudioDownloadFinished removes both.
     */
    public synchronized void onAudioDownloadStarted(Surah surah, String destination, long fileSize) {

        ContentValues values = new ContentValues();

        values.put("surahIndex", surah.getIndexNumber());
        values.put("destination", destination);
        values.put("fileSize", fileSize);
        values.put("audioUrl", surah.buildAudioDownloadURL());
        values.put("startTime", System.currentTimeMillis());
        values.put("endTime", 0);

        SQLiteDatabase database = getWritableDatabase();
        database.insert("downloads", null, values);
        database.close();
    }

    public synchronized void onAudioDownloadFinished(Surah surah) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete("downloads", "surahIndex = ?", new String[]{
                String.valueOf(surah.getIndexNumber())
        });
        database.close();
    }

    public synchronized boolean isAudioDownloadOngoing(Surah surah) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from downloads where surahIndex = ?", new String[]{
                String.valueOf(surah.getIndexNumber())
        });
        // A row for the surah is enough to count as ongoing; its contents are not checked.
        boolean ongoing = cursor.moveToFirst();
        cursor.close();
        database.close();
        return ongoing;
    }

    /**
     * Returns 0 when the surah has no row; with several rows, the first row the query returns is
     * used.
     */
    public synchronized long getFileSize(Surah surah) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select fileSize from downloads where surahIndex = ?", new String[]{
                String.valueOf(surah.getIndexNumber())
        });
        long fileSize = 0;
        if (cursor.moveToFirst()) {
            fileSize = cursor.getLong(0);
        }
        cursor.close();
        database.close();
        return fileSize;
    }

    /**
     * Returns null when the surah has no row, so callers must handle a missing destination.
     */
    public synchronized String getDestinationFile(Surah surah) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select destination from downloads where surahIndex = ?", new String[]{
                String.valueOf(surah.getIndexNumber())
        });
        String destination = null;
        if (cursor.moveToFirst()) {
            destination = cursor.getString(0);
        }
        cursor.close();
        database.close();
        return destination;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Rows are keyed by surahIndex only through queries; the table has no unique constraint on
        // it.
        String query = "create table if not exists downloads(" +
                "id integer not null primary key autoincrement," +
                "surahIndex int," +
                "destination text," +
                "fileSize int," +
                "audioUrl text," +
                "startTime int," +
                "endTime int)";

        db.execSQL(query);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
