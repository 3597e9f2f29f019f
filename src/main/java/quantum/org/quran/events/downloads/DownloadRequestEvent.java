/*
 * Pairs a Surah with a message whose named values are NEW_DOWNLOAD_MSG_DOWNLOAD and
 * NEW_DOWNLOAD_MSG_REQUEST. PermissionEvent keeps an instance of this class as its success object.
 */
package quantum.org.quran.events.downloads;

import quantum.org.quran.models.Surah;

public class DownloadRequestEvent {

    public static final String NEW_DOWNLOAD_MSG_DOWNLOAD = "download";
    public static final String NEW_DOWNLOAD_MSG_REQUEST = "request";

    public final String msg;
    public final Surah surah;

    public DownloadRequestEvent(String msg, Surah surah) {
        this.msg = msg;
        this.surah = surah;
    }
}
