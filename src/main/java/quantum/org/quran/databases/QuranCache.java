/*
 * Serves surahs and ayats through a process-wide singleton that puts a least-recently-used memory
 * cache in front of ContentDB, and also holds the SearchHistoryDb. Each lookup tries the memory
 * cache first and only on a miss reads the database and stores the result, so repeat calls get the
 * same object. Ayats get any user note from UserNotes attached before they are cached, and
 * dropAyat evicts one entry so the next lookup rebuilds it with the current note. getInstance
 * returns null until create has run.
 */
package quantum.org.quran.databases;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import bd.org.qm.qmud_client.management.UserNotes;
import bd.org.qm.qmud_client.models.MudNote;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.AyatIdNum;
import quantum.org.quran.models.Surah;

public class QuranCache {

    private static final String TAG = "QuranCache";
    /**
     * Set by create; each call to create replaces it with a new instance and new database helpers.
     */
    public static QuranCache instance;
    private MemCache memCache;
    private ContentDB contentDB;
    private SearchHistoryDb searchHistoryDb;

    public static void create(Context context) {
        instance = new QuranCache(context);
    }

    public static QuranCache getInstance() {
        return instance;
    }


    private QuranCache(Context context) {
        searchHistoryDb = new SearchHistoryDb(context);
        contentDB = new ContentDB(context);
        // maxMemory is in bytes, so this is kilobytes, and an eighth of it becomes the cache
        // limit; a 256 MB heap gives 262144 and a limit of 32768.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        Log.d(TAG, "Max Memory : " + maxMemory + ", Cache Size : " + cacheSize);
        memCache = new MemCache(cacheSize);
    }

    public Surah getSurah(String uid) {
        Surah surah = (Surah) memCache.get(uid);
        if (surah == null) {
            surah = contentDB.getSurah(AlQuranApplication.getSurahIndexFromUid(uid));
            // A null surah is not cached, so a failed lookup is tried again on the next call.
            if (surah != null)
                memCache.put(uid, surah);
        }
        return surah;
    }

    public Surah getSurah(int surahIndex) {
        return getSurah(AlQuranApplication.constructSurahUid(surahIndex));
    }

    public Ayat getAyat(String surahIndex, String ayatStartNumber) {
        String memKey = constructMemKey(surahIndex, ayatStartNumber);
        Ayat ayat = (Ayat) memCache.get(memKey);
        String ayatUid = AlQuranApplication.constructAyatUid(surahIndex, ayatStartNumber);
        if (ayat == null) {
            ayat = contentDB.getAyat(surahIndex, ayatStartNumber);
            // The note is read only on a cache miss; a note changed later is seen only after
            // dropAyat evicts this entry.
            MudNote userNote = UserNotes.getInstance().getBy(ayatUid);
            if (userNote != null) {
                ayat.setUserNote(userNote);
            }
            memCache.put(memKey, ayat);
        }
        return ayat;
    }

    public Ayat getAyat(int surahIndex, int ayatStartNumber) {
        return getAyat(String.valueOf(surahIndex), String.valueOf(ayatStartNumber));
    }

    public Ayat getAyat(int idNum) {
        AyatIdNum num = AyatIdNum.fromNum(idNum);
        return getAyat(num.surahIndexNum, num.startNum);
    }

    public Ayat getAyat(String uid) {
        return getAyat(AlQuranApplication.constructIdNum(uid).idNum);
    }

    public Ayat getExactAyat(int surahIndexNum, int startNum) {
        Ayat exactAyat = contentDB.getExactAyat(String.valueOf(surahIndexNum), String.valueOf(startNum));
        // The database row supplies only the idNum; passing it through getAyat(int) returns the
        // cached instance with its user note.
        return getAyat(exactAyat.idNum);
    }

    public void dropAyat(String ayatUid) {
        // Expects the surah index before the first colon and the ayat number after it; these
        // rebuild the key getAyat used.
        String[] indexes = ayatUid.split(":");
        String memKey = constructMemKey(indexes[0], indexes[1]);
        memCache.remove(memKey);
    }

    private String constructMemKey(String surahIndex, String ayatIndex) {
        // For example surah "2" and ayat "255" give the key "2_255".
        return surahIndex + "_" + ayatIndex;
    }

    private class MemCache extends LruCache<String, Object> {

        MemCache(int maxSize) {
            super(maxSize);
        }
    }

    public SearchHistoryDb getSearchHistoryDb() {
        return searchHistoryDb;
    }

}
