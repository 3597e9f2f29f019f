/*
 * Holds static constants for storage file names, download folder fragments, an audio download
 * prefix and a debug flag; nothing here computes.
 */
package quantum.org.quran.data;

public class Constants {

    public static final String STATUS_DOWNLOADING = "_status_downloading";
    public static final String AYAT_STORAGE_SAVE_FILE_NAME = "surah_backup.json";
    public static final String SURAH_STORAGE_SAVE_FILE_NAME = "surah_surah_backup.json";
    /**
     * BASE_DOWNLOAD_PATH starts and ends with a slash and AUDIO_DOWNLOAD_PATH ends with one, so
     * joining them gives "/.QuranApp/quran_audio/".
     */
    public static final String BASE_DOWNLOAD_PATH = "/.QuranApp/";
    public static final String AUDIO_DOWNLOAD_PATH = "quran_audio/";
    public static final String DOWNLOAD_SERVER_LINK = "https://files.quran-app.example/download?filename=/audio/quran/";
    public static final boolean APP_DEBUG_MODE = false;
}
