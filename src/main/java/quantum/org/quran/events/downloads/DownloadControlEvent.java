/*
 * Pairs a message with a Surah. The one named message, DOWNLOAD_CONTROL_MSG_CANCEL, is static but
 * not final, so other code can reassign it.
 */
package quantum.org.quran.events.downloads;

import quantum.org.quran.models.Surah;

public class DownloadControlEvent {
    public static String DOWNLOAD_CONTROL_MSG_CANCEL = "download_msg_cancel";


    public final String msg;
    public final Surah surah;

    public DownloadControlEvent(String msg, Surah surah) {
        this.msg = msg;
        this.surah = surah;
    }
}
