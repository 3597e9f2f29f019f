/*
 * Reports download status for a Surah, with msg expected to be one of the two status strings. It
 * also carries size and done as longs, stored unchecked. A reader deriving a fraction such as 512
 * of 2048 giving 0.25 must guard against a size of 0.
 */
package quantum.org.quran.events.downloads;

import quantum.org.quran.models.Surah;

public class DownloadStatusEvent {

    private static final String TAG = "DownloadStatusEvent";

    public static final String DOWNLOAD_STATUS_MSG_DOWNLOADING = "downloading";
    public static final String DOWNLOAD_STATUS_MSG_DOWNLOAD_FINISHED = "download_finished";

    public final String msg;
    public final Surah surah;
    public final long size;
    public final long done;

    public DownloadStatusEvent(String msg, Surah surah, long size, long done) {
        this.msg = msg;
        this.surah = surah;
        this.size = size;
        this.done = done;
    }
}
