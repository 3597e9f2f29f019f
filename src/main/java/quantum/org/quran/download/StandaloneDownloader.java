/*
 * Downloads one file at a time from a URL into a folder on a new thread, through one shared
 * instance. enqueue() packs the request into a Payload and starts the thread. download() streams
 * the body to disk in 1 KB chunks, stores progress in fields and passes it to an optional progress
 * listener. It then hands the Payload, marked SUCCESSFUL, CANCELLED or FAILED, to an optional
 * finish listener. Both listeners are called on the download thread.
 */
package quantum.org.quran.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class StandaloneDownloader {
    private final static String TAG = "StandaloneDownloader";

    private volatile boolean isDownloading = false;
    /**
     * The download thread clears this when it starts, so a cancel that comes before a download
     * begins is dropped.
     */
    private volatile boolean downloadCancelRequested = false;
    private int currentProgress = 0;
    private int currentMax = 0;
    private String currentFileName = "";

    private  OnDownloadFinishedListener onDownloadFinishedListener;
    private OnDownloadProgressChangedListener onDownloadProgressChangedListener;

    private static StandaloneDownloader instance;
    /**
     * Created lazily without locking; the first call makes the instance that later calls share.
     */
    public static StandaloneDownloader getInstance() {
        if(instance == null) instance = new StandaloneDownloader();
        return instance;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }
    public int getCurrentMax() {
        return currentMax;
    }
    public String getCurrentFileName() {return currentFileName;}
    public boolean isDownloading() {
        return isDownloading;
    }

    public void setOnDownloadFinishedListener(OnDownloadFinishedListener listener) {
        this.onDownloadFinishedListener = listener;
    }
    public void setOnDownloadProgressChangedListener(OnDownloadProgressChangedListener listener) {
        this.onDownloadProgressChangedListener = listener;
    }
    public void cancelDownload() {
        this.downloadCancelRequested = true;
    }

    public void enqueue(String url, String destinationFolder, String fileName, Object reference) {
        // A call made while a download runs is dropped, not queued. The flag is set here, before
        // the thread starts, so a second call right after this one is dropped too.
        if(isDownloading) {
            return;
        }
        isDownloading = true;

        Payload payload = new Payload();
        payload.url = url;
        payload.destination = destinationFolder;
        payload.filename = fileName;
        payload.reference = reference;

        Thread downloadThread = new Thread(() -> {
            downloadCancelRequested = false;
            download(payload);
            // This clears only after download() returns, and download() has already run the finish
            // listener by then, so an enqueue() called from inside that listener is dropped.
            isDownloading = false;
        });
        downloadThread.start();
    }

    /**
     * Stores the last values so the getters can be polled, then notifies the listener if one is
     * set.
     */
    private void publishProgress(int progress, int max) {
        currentProgress = progress;
        currentMax = max;
        if(onDownloadProgressChangedListener != null) {
            onDownloadProgressChangedListener.onDownloadProgressChanged(progress, max);
        }
    }

    private void download(Payload payload) {
        File file = new File(payload.destination, payload.filename);
        String filePath = file.getAbsolutePath();
        try {
            currentFileName = payload.filename;
            URL url = new URL(payload.url);

            URLConnection connection = url.openConnection();
            connection.setReadTimeout(10000);
            connection.connect();

            // The length is -1 when the server gives none, so reports may carry max = -1.
            int lengthOfFile = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(filePath);

            byte[] data = new byte[1024];

            // This is a running byte count; after three full reads it is 3072.
            int total = 0;
            int count;
            // The flag is checked before each read, so a cancel stops the loop after at most one
            // more 1 KB chunk. Progress is published before that chunk is written.
            while (!downloadCancelRequested && (count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress(total, lengthOfFile);

                //writing data to file
                output.write(data, 0, count);
            }

            //flushing output
            output.flush();

            //closing streams
            output.close();
            input.close();
            // The status is first set to SUCCESSFUL and is overwritten if a cancel was seen, even
            // one that came after the last read. A cancelled file is deleted and progress resets
            // to 0/0.
            payload.status = Payload.Status.SUCCESSFUL;
            currentFileName = "";

            if (downloadCancelRequested){
                payload.status = Payload.Status.CANCELLED;
                file.delete();
                publishProgress(0, 0);
            }

            if(onDownloadFinishedListener != null) {
                Log.e(TAG, "Calling onDownloadFinished(<payload>)");
                onDownloadFinishedListener.onDownloadFinished(payload);
            }
        } catch (Exception e) {
            // Any exception lands here, whether from a malformed URL or from a failed connect,
            // read or write, and the partial file is deleted.
            Log.e(TAG, "Error: " + e.getMessage());
            file.delete();
            // A failure clears the name and progress, as a cancel does, and is reported as FAILED.
            currentFileName = "";
            publishProgress(0, 0);
            payload.status = Payload.Status.FAILED;
            if(onDownloadFinishedListener != null) {
                onDownloadFinishedListener.onDownloadFinished(payload);
            }
        }
    }

    public interface OnDownloadProgressChangedListener {
        void onDownloadProgressChanged(int progress, int max);
    }
    public interface OnDownloadFinishedListener {
        void onDownloadFinished(Payload payload);
    }
    /**
     * The fields are package-private. reference is a caller object that is never read here and
     * comes back with the Payload in the finish callback.
     */
    public static class Payload {
        String url;
        String destination;
        String filename;
        Status status = Status.INITIATED;
        Object reference;

        enum Status {
            SUCCESSFUL,
            CANCELLED,
            FAILED,
            INITIATED
        }
    }
}
