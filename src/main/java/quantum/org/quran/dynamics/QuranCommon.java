/*
 * Holds app-wide state and a set of static helpers. A lazily created shared instance keeps the
 * chosen display language, the last selected surah (mirrored to Pref so it survives restarts) and
 * a map of Playlist objects keyed by integer. The static helpers convert digits to Bengali, format
 * byte counts, ask a server for a file's length with a HEAD request, check connectivity, and walk
 * external storage into one shared list of file paths.
 */
package quantum.org.quran.dynamics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

import quantum.org.quran.databases.Pref;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.libs.QuantumCommon;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.playControl.Playlist;

public class QuranCommon {

    private static final String TAG = QuranCommon.class.getSimpleName();
    /**
     * Created on the first getInstance call. The constructor is public, so other instances can
     * also exist, and each one loads the surah from Pref.
     */
    public static QuranCommon instance = null;
    public Random random = null;
    public LANGUAGE language = LANGUAGE.BOTH;
    private int lastSelectedSurah = 0;
    public Playlist primaryPlayList;
    public Playlist khatmeQuranPlayList;
    public int lastAyatPlayed_startNumber = 0;
    public int surahToSave = 0;
    private HashMap<Integer, Playlist> playListInstanceList;

    /**
     * Indexed by digit value, so banglaNumber[n] is the Bengali form of ASCII digit n.
     */
    private static final String banglaNumber[] = new String[]{"০", "১", "২", "৩", "৪", "৫", "৬", "৭", "৮", "৯"};

    public static QuranCommon getInstance() {
        if (instance == null) {
            instance = new QuranCommon();
        }
        return instance;
    }

    public QuranCommon() {
        random = new Random();
        playListInstanceList = new HashMap<>();
        // Seeds the cached value from stored preferences, so getLastSelectedSurah works before any
        // setter is called.
        lastSelectedSurah = Pref.getLastSelectedSurah();
    }

    public int getLastSelectedSurah() {
        return lastSelectedSurah;
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not a whole number, and
     * nothing is stored in that case.
     */
    public void setLastSelectedSurah(String lastSelectedSurah) {
        setLastSelectedSurah(Integer.parseInt(lastSelectedSurah));
    }

    public void setLastSelectedSurah(int lastSelectedSurah) {
        Log.d(TAG, "Setting lastSelectedSurah :" + lastSelectedSurah);
        this.lastSelectedSurah = lastSelectedSurah;
        // Written to Pref as well as to the field, so the constructor restores the choice next
        // time.
        Pref.setLastSelectedSurah(lastSelectedSurah);
    }

    public HashMap<Integer, Playlist> getPlayListInstanceList() {
        return playListInstanceList;
    }

    public void initLanguage(Context context) {
        // A null stored key leaves language as it was. An empty key resets it to BOTH. Any other
        // value must exactly match a LANGUAGE constant name, or valueOf throws
        // IllegalArgumentException.
        String key = QuantumPreference.get(context, "_lan_key");
        if (key != null) {
            if (!key.equals("")) {
                language = LANGUAGE.valueOf(key);
            } else {
                language = LANGUAGE.BOTH;
            }
        }
    }

    public static boolean isEmpty(String key) {
        if (key == null) return true;
        if (key.equals("")) return true;
        if (key.equals("-1")) return true;
        return false;
    }

    public static String getBanglaNumber(int number) {
        return getBanglaNumber("" + number);
    }

    /**
     * Converts one character at a time. For example, 105 becomes the Bengali digits for 1, 0 and 5
     * in that order, and a minus sign is dropped. A null argument throws inside the outer try, is
     * logged, and yields an empty result.
     */
    public static String getBanglaNumber(String number) {
        String toreturn = "";
        try {
            for (int i = 0; i < number.length(); i++) {

                String digit = number.substring(i, i + 1);
                try {
                    int n = Integer.parseInt(digit);
                    toreturn = toreturn + banglaNumber[n];
                } catch (NumberFormatException e) {
                    // non-digit characters are skipped
                }
            }
        } catch (Exception e) {
            Log.d("ComBangla", "ErrMsg" + e.getMessage());
        }
        return toreturn;
    }

    /**
     * Picks the largest power of the unit that is not above bytes. For 1536 with si false, unit is
     * 1024, exp is 1, the prefix is "Ki", and the result is "1.5 KiB". With si true, 1500 gives
     * "1.5 kB". Values below the unit come back as plain bytes, such as "999 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Sums the char codes, so "ab" gives 97 + 98 = 195. The result is not a length, and for very
     * long strings the int sum wraps past Integer.MAX_VALUE.
     */
    static int getStringSize(String sstr) {
        int pt = 0; // returned value
        for (int i = 0; i < sstr.length(); i++) {
            pt = pt + (int) sstr.charAt(i);
        }
        return pt;
    }

    /**
     * Sends a HEAD request so only headers are fetched, and getInputStream is the call that
     * actually performs it. The result is the Content-Length header, which HttpURLConnection
     * reports as -1 when it is absent. Any IOException also yields -1, and the connection is
     * disconnected on every path.
     */
    public static int getFileSize(String fileUrl) {
        HttpURLConnection connection = null;
        try {
            Log.d(TAG, "Connecting to : " + fileUrl);
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.setRequestMethod("HEAD");
            connection.getInputStream();
            return connection.getContentLength();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return -1;
    }

    /**
     * Looks only at the active network; having no active network counts as offline.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * An interrupt ends the sleep early and is not passed on to the caller.
     */
    public static void tryToSleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Shared by getAllFiles and buildFileList. getAllFiles returns this same list object, so a
     * later call also clears and refills a list that a caller still holds.
     */
    private static List<String> file_list;

    public static List<String> getAllFiles() {
        if (file_list == null) {
            file_list = new ArrayList<>();
        }
        // Emptied on each call, so a second call does not add every path again.
        file_list.clear();

        // Primary external storage is scanned first and the SD card path second, so the paths
        // appear in that order.
        buildFileList(Environment.getExternalStorageDirectory().getAbsolutePath());
        buildFileList(QuantumCommon.getExternalSDCardDir());
        return file_list;
    }

    /**
     * Depth-first walk that adds the path of every entry that is not a directory and recurses into
     * directories. A null result from listFiles, for an unreadable entry or one that is not a
     * directory, is skipped.
     */
    private static void buildFileList(String start) {
        if (file_list == null) return;
        if (start == null || StringUtils.isEmpty(start)) return;
        File f = new File(start);

        if (!f.exists()) return;
        File[] flist = f.listFiles();
        if (flist != null) {
            for (File file : flist) {
                if (file.isDirectory()) {
                    buildFileList(file.getAbsolutePath());
                } else {
                    file_list.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns false only for 0, 115 and 116. Every other value, including negatives, counts as a
     * surah index.
     */
    public static boolean isSurahIndex(int surahNumber) {
        if (surahNumber == 0) return false;
        if (surahNumber == 115) return false;
        if (surahNumber == 116) return false;
        return true;
    }
}
