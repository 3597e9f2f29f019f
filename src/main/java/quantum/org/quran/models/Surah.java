/*
 * Represents one surah built from a database row, joined with its saved reading position from
 * ReadingPositionDb and its offline audio path from AudioDatabase, both keyed by the surah index
 * or its uid. The setters for reading position and audio path write to those databases as well as
 * to the field, so fromCursor also writes back the values it has just read. Whether offline audio
 * exists is cached after the first check and refreshed only by reCheckAudioStatus; setting a new
 * path does not refresh it. The audio file name is the first entry of a JSON array column and
 * feeds the download URL.
 */
package quantum.org.quran.models;

import android.database.Cursor;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.databases.AudioDatabase;
import quantum.org.quran.databases.ReadingPositionDb;

public class Surah
{
    private static final String TAG = Surah.class.getSimpleName();

    private String offlineAudioPath;
    private Boolean offlineAudioExists;

    public String getOfflineAudioFilePath() {
        return offlineAudioPath;
    }

    /**
     * A null path removes the record for this surah's uid; any other path inserts or updates that
     * record.
     */
    public void setOfflineAudioFilePathAndUpdateDb(String offlineAudioPath) {
        if(offlineAudioPath == null) {
            AudioDatabase.getInstance().remove(constructUid());
        }else{
            updateAudioPathInDb(offlineAudioPath);
        }
        this.offlineAudioPath = offlineAudioPath;
    }

    /**
     * Refreshes the cached flag from AudioDatabase, for use after audio has been added or removed
     * elsewhere.
     */
    public synchronized void reCheckAudioStatus() {
        offlineAudioExists = AudioDatabase.getInstance().hasAudio(constructUid());
    }

    public synchronized boolean isOfflineAudioExists()
    {
        if(offlineAudioExists == null) {
            offlineAudioExists = AudioDatabase.getInstance().hasAudio(constructUid());
        }
        return offlineAudioExists;
    }

    /**
     * Stores the file name taken from the absolute path together with the path itself, updating
     * when a record exists and inserting otherwise.
     */
    private void updateAudioPathInDb(String audioAbsPath){
        String audioName = new File(audioAbsPath).getName();
        if(AudioDatabase.getInstance().hasAudio(constructUid()))
            AudioDatabase.getInstance().update(constructUid(),audioName,audioAbsPath);
        else AudioDatabase.getInstance().insert(constructUid(),audioName,audioAbsPath);
    }

    public int getIndexNumber() {
        return indexNumber;
    }

    private final int indexNumber;
    public final String nameBn;

    public String constructUid() {
        return AlQuranApplication.constructSurahUid(indexNumber);
    }

    public String paraNumber;
    public String totalRuku;
    public String totalAyat;
    public String surahType;
    public String surahPdf;
    public String mixAudioNames;
    public int getLastReadingPosition() {
        return lastReadingPosition;
    }

    public void setLastReadingPosition(int lastReadingPosition) {
        ReadingPositionDb.getInstance().setPosition(this.indexNumber,lastReadingPosition);
        this.lastReadingPosition = lastReadingPosition;
    }


    private int lastReadingPosition = 0;

    public Surah(int indexNumber, String nameBn) {
        this.indexNumber = indexNumber;
        this.nameBn = nameBn;
    }

    public String getAudioFileName()
    {
        return getMixAudioFileName();
    }

    /**
     * Base address read from a system property, falling back to the built-in default when the
     * property is not set.
     */
    private static final String QM_REMOTE_URL = System.getProperty("quran.audio.url", "https://files.audio-host.example/download?filename=");

    /**
     * Returns the first element of the JSON array in mixAudioNames; for example, ["a.mp3","b.mp3"]
     * gives a.mp3. On a parse error it prints the trace and returns the empty string.
     */
    public String getMixAudioFileName() {
        String fileName = "";
        try
        {
            Log.d(TAG,"Mix Audio Data : " + mixAudioNames);
            JSONArray mixArray = new JSONArray(mixAudioNames);
            fileName = mixArray.getString(0);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Appends /audio/quran/ and the file name to the base, so a failed parse yields a URL that
     * ends in that bare path.
     */
    public String buildAudioDownloadURL() {
        return QM_REMOTE_URL + ("/audio/quran/") + getAudioFileName();
    }

    /**
     * All six columns are read in one try block, so the first failing column stops the reads and
     * the later fields stay null.
     */
    public void loadFieldsCursor(Cursor cursor) {
        try
        {
            paraNumber = cursor.getString(cursor.getColumnIndex("_surah_para_number"));
            totalRuku = cursor.getString(cursor.getColumnIndex("_surah_total_ruku"));
            totalAyat = cursor.getString(cursor.getColumnIndex("_surah_total_ayat"));
            surahType = cursor.getString(cursor.getColumnIndex("_surah_type"));
            surahPdf = cursor.getString(cursor.getColumnIndex("_surah_pdf"));
            mixAudioNames = cursor.getString(cursor.getColumnIndex("_surah_mix_audio"));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Name and index are read outside any try, so a missing column there throws. If AudioDatabase
     * returns a null path for this uid, setOfflineAudioFilePathAndUpdateDb calls remove for it.
     */
    public static Surah fromCursor(Cursor cursor) {
        String nameBn = cursor.getString(cursor.getColumnIndex("_surah_name_bn"));
        int indexNumber = cursor.getInt(cursor.getColumnIndex("_surah_index_number"));
        Surah surah = new Surah(indexNumber,nameBn);
        surah.loadFieldsCursor(cursor);
        surah.setLastReadingPosition(ReadingPositionDb.getInstance().getPosition(surah.indexNumber));
        String audioAbsPath = AudioDatabase.getInstance().getAudioAbsPath(surah.constructUid());
        surah.setOfflineAudioFilePathAndUpdateDb(audioAbsPath);
        return surah;
    }
}
