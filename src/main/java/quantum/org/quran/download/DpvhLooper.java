/*
 * Drives a download progress panel. A background thread wakes every half second, asks the
 * DownloadProgressManager to recompute progress, and then posts a refresh to the main thread; the
 * refresh either fills the text views and the progress view or hides the panel. setViewHolder()
 * must bind the views before any refresh can work. start() builds a fresh thread each time, and
 * stop() only clears the flag, so the loop ends after its current pass.
 */
package quantum.org.quran.download;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.ornoma.gui.ProgressView;

import quantum.org.quran.R;

public class DpvhLooper {
    private LinearLayout holder;
    private final DownloadProgressManager dpm;
    /**
     * Bound to the main looper, so refreshes posted from the loop thread touch views on the UI
     * thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Runnable dpvhLooperRunnable;
    private Thread dpvhLooperThread;

    //Initialize all the view variables before setViewHolder()
    private TextView tvFiles = null;
    private TextView tvInfo = null;
    private TextView tvStatus = null;
    private ProgressView progressView = null;
    private ImageButton imageButtonCancel = null;

    /**
     * The loop checks this only at the top of each pass, after start() sets it and stop() clears
     * it.
     */
    private boolean isLooperActive = false;

    public DpvhLooper(DownloadProgressManager dpm) {
        this.dpm = dpm;
        dpvhLooperRunnable =
                () -> {
                    while (isLooperActive) {
                        try {
                            // Each pass sleeps first, so the first refresh comes about half a
                            // second after start(); an interrupted sleep is printed and the pass
                            // goes on.
                            Thread.sleep(500);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Progress is calculated on this thread before the refresh is posted, so
                        // the posted refresh reads the manager after this pass's calculation.
                        onBackgroundLoop();
                        uiHandler.post(() -> {
                            // Until setViewHolder() has run, holder is null and onUiUpdate() throws;
                            // the exception is only printed.
                            try {
                                onUiUpdate();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                    }
                };
        // The thread made here is never started; start() replaces it.
        acquireNewThread();
    }

    public void start() {
        isLooperActive = true;
        // A Java Thread can be started only once, so each start() builds a new one from the same
        // runnable.
        acquireNewThread();
        dpvhLooperThread.start();
    }
    private void acquireNewThread() {
        dpvhLooperThread = new Thread(dpvhLooperRunnable);
    }

    public void stop() {
        // If this is called mid-sleep, the thread still finishes that pass, calculating and
        // posting one more refresh, before it exits.
        isLooperActive = false;
    }

    public void setViewHolder(LinearLayout holder) {
        this.holder = holder;
        tvFiles = holder.findViewById(R.id.textView_download_files);
        tvInfo = holder.findViewById(R.id.textView_download_info);
        tvStatus = holder.findViewById(R.id.textView_download_status);
        progressView = holder.findViewById(R.id.progressBar_download_progress);
        imageButtonCancel = holder.findViewById(R.id.imageButton_cancel);

        // The cancel button is hidden on API level O (26) and below, and shown above it.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.O)
            imageButtonCancel.setVisibility(View.GONE);
        else
            imageButtonCancel.setVisibility(View.VISIBLE);
        // A click acts only while StandaloneDownloader reports a running download;
        // cancelDownload() only sets a flag that the download loop checks before each read.
        imageButtonCancel.setOnClickListener(v -> {
            if(StandaloneDownloader.getInstance().isDownloading()){
                Toast.makeText(v.getContext(), "Cancelling...", Toast.LENGTH_SHORT).show();
                StandaloneDownloader.getInstance().cancelDownload();
            }
        });
    }

    private void onUiUpdate() {
        // The panel shows only while progress is not exactly 100 and the total is positive; for
        // example, it shows text such as "42% ( 1.3 MB / 3.0 MB ) ".
        if(dpm.getDownloadProgress() != 100 && dpm.getBytesTotal() > 0){
            holder.setVisibility(View.VISIBLE);
            String progressText = "";
            progressText += dpm.getDownloadProgress() + "% ";
            progressText += "( ";
            progressText += humanReadableByteCount(dpm.getBytesDownloaded(),true);
            progressText += " / " + humanReadableByteCount(dpm.getBytesTotal(),true);
            progressText += " ) ";

            if(tvFiles != null) tvFiles.setText(dpm.getFilesDownloadingInfo());
            if(tvInfo != null) tvInfo.setText(progressText);
            if(progressView != null) progressView.setProgress(dpm.getDownloadProgress());
            if (tvStatus != null) tvStatus.setText(dpm.getDownloadStatusMessage());
        }else {
            holder.setVisibility(View.GONE);
        }
    }

    private void onBackgroundLoop() {
        dpm.calculateProgress();
    }

    /**
     * With si, 1536000 gives unit 1000 and exp = floor(6.19/3) = 2, so the prefix is 'M' and the
     * result is "1.5 MB"; without si, 2048 gives "2.0 KiB". Anything below the unit, zero or
     * negative included, prints as plain bytes, such as "999 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
