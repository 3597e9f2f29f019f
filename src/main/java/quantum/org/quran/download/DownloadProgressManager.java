/*
 * Sums the progress of every download in flight into one snapshot: the system DownloadManager
 * entries tracked in SystemDownloadDataCache plus the current StandaloneDownloader transfer.
 * calculateProgress rebuilds the byte counts, file list, status message and percentage, and the
 * synchronized getters read that snapshot. Nothing updates on its own, so the figures are only as
 * fresh as the last calculateProgress call.
 */
package quantum.org.quran.download;

import android.app.DownloadManager;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DownloadProgressManager {

    //==========================================================================================================================
    //=====================================================    BODY    =========================================================
    //==========================================================================================================================
    public static final String DOWNLOAD_MESSAGE_RUNNING = "Downloading";
    /**
     * Display texts, one for each DownloadManager status handled in calculateProgress.
     */
    public static final String DOWNLOAD_MESSAGE_PAUSED = "Paused";
    public static final String DOWNLOAD_MESSAGE_PENDING = "Pending";
    public static final String DOWNLOAD_MESSAGE_FAILED = "Failed";
    public static final String DOWNLOAD_MESSAGE_SUCCESSFUL = "Successful";

    //==========================================================================================================================
    //=================================================    VAR    ==============================================================
    //==========================================================================================================================
    private DownloadManager manager;
    private SystemDownloadDataCache dataCache;

    /**
     * Summed across all tracked downloads during a pass; all three are zero before the first pass.
     */
    private int bytesDownloaded = 0;
    private int bytesTotal = 0;
    private int downloadProgress = 0;
    /**
     * Stays null until a pass reads at least one row, and keeps its old value on passes that read
     * no rows.
     */
    private String downloadStatusMessage = null;
    /**
     * Null before the first pass, which getFilesDownloadingInfo turns into an empty string.
     */
    private List<String> currentDownloadingFiles = null;

    //==========================================================================================================================
    //========================================  FUN   ==========================================================================
    //==========================================================================================================================
    public DownloadProgressManager(DownloadManager manager, SystemDownloadDataCache dataCache) {
        this.manager = manager;
        this.dataCache = dataCache;
    }


    /**
     * Joins the file names with a comma and a space; for example, a.mp3 and b.mp3 give "a.mp3,
     * b.mp3".
     */
    public synchronized String getFilesDownloadingInfo() {
        if (currentDownloadingFiles != null)
            return StringUtils.join(currentDownloadingFiles, ", ");
        else
            return "";
    }

    public synchronized int getBytesDownloaded() {
        return bytesDownloaded;
    }

    public synchronized int getBytesTotal() {
        return bytesTotal;
    }

    public synchronized String getDownloadStatusMessage() {
        return downloadStatusMessage;
    }

    public synchronized int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Counters and the file list reset on each call. downloadStatusMessage is not reset and
     * reflects the last entry read. Failed entries are counted in this pass and then removed from
     * the cache; successful ones stay for DownloadBroadCastReceiver to store the path. The getters
     * share its lock, so a reader on another thread sees only the figures of a finished pass.
     */
    synchronized void calculateProgress() {
        downloadProgress = 0;
        bytesDownloaded = 0;
        bytesTotal = 0;
        currentDownloadingFiles = new ArrayList<>();

        for (String index : dataCache.getIndexList()) {
            long enqueue = dataCache.getEnqueue(index);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(enqueue);
            Cursor cursor = manager.query(query);

            // An id the system no longer reports adds nothing and, unlike in
            // DownloadBroadCastReceiver, stays in the cache.
            if (cursor.moveToFirst()) {
                bytesDownloaded += cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesTotal += cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                currentDownloadingFiles.add(dataCache.getFileName(index));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Statuses outside these five leave the message as it was.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        downloadStatusMessage = DOWNLOAD_MESSAGE_PAUSED;
                        break;
                    case DownloadManager.STATUS_PENDING:
                        downloadStatusMessage = DOWNLOAD_MESSAGE_PENDING;
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        downloadStatusMessage = DOWNLOAD_MESSAGE_RUNNING;
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        downloadStatusMessage = DOWNLOAD_MESSAGE_SUCCESSFUL;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        dataCache.remove(index);
                        downloadStatusMessage = DOWNLOAD_MESSAGE_FAILED;
                        break;
                }
            }
            cursor.close();
        } //==== DOWNLOAD MANAGER END ===========


        // The standalone transfer is added in every pass, whatever it is doing, so its sizes and
        // file name join those of the system downloads.
        bytesTotal += StandaloneDownloader.getInstance().getCurrentMax();
        bytesDownloaded += StandaloneDownloader.getInstance().getCurrentProgress();
        currentDownloadingFiles.add(StandaloneDownloader.getInstance().getCurrentFileName());


        //===== PROGRESS CALCULATION ===============================================================================================================
        if (bytesTotal != 0) {
            // The long cast keeps bytesDownloaded * 100 from overflowing an int. For example,
            // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. When bytesTotal
            // is zero, the reset value 0 stands.
            downloadProgress = (int) ((((long) bytesDownloaded) * 100) / bytesTotal);
        }

    }

}//=== end ===
