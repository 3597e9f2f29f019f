/*
 * Shows the system download manager's running downloads as a list, each row with a title, a
 * percent progress bar, a byte count and a cancel button. onCreate queries once and builds
 * DownloadInfo objects, keeping each in the adapter's list and in a map keyed by download id.
 * While the activity is resumed, a background thread posts onUiLoop to the main thread every
 * second. onUiLoop re-queries, writes new byte counts into the existing objects through the map,
 * and redraws every row. Rows are added only when the list is built, so downloads that start later
 * do not appear.
 */
package quantum.org.quran.ui.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import quantum.org.quran.R;
import quantum.org.quran.dynamics.QuranCommon;

public class DownloadsActivity extends BaseActivity {
    private static final String TAG = DownloadsActivity.class.getSimpleName();
    private boolean loopingEnabled = false;
    /**
     * Volatile so the polling thread sees when exitLooping clears this or a later enableLooping
     * replaces it; the loop compares it with its own thread to decide whether to keep running.
     */
    private volatile Thread thread;
    private Handler uiHandler;
    private RecyclerView recyclerView;
    private DownloadsAdapter adapter;
    /**
     * Holds the same instances as the adapter's list, so a change made through the map shows in
     * the row on the next redraw.
     */
    private HashMap<Integer, DownloadInfo> map;

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_downloads;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        map = new HashMap<>();
        // Posting through the main looper makes onUiLoop run on the UI thread, where the adapter
        // and views may be touched.
        uiHandler = new Handler(Looper.getMainLooper());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must come after map is created, because createInfoList fills it.
        resetAdapter();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds a new list from a fresh query and swaps in a new adapter; onCreate calls it once.
     */
    void resetAdapter() {
        adapter = new DownloadsAdapter(createInfoList());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableLooping();
    }

    @Override
    protected void onPause() {
        super.onPause();
        exitLooping();
    }

    // Polls the download progress once a second and refreshes the list on the UI thread
    protected void enableLooping() {
        // While a thread is still held, a repeated call does nothing.
        if (thread == null) {
            thread = new Thread(() -> {
                while (loopingEnabled && thread == Thread.currentThread()) {
                    try {
                        Thread.sleep(1000);
                        // The post comes after the sleep and before the loop rechecks, so the
                        // first refresh arrives about a second after onResume, and one more
                        // onUiLoop can still run after onPause.
                        uiHandler.post(this::onUiLoop);
                    } catch (InterruptedException e) {}
                }
            });
            // Set before start, so the new thread's first check of the flag passes.
            loopingEnabled = true;
            thread.start();
        }
    }

    /**
     * Clearing the reference lets the next enableLooping start a fresh thread. The old one leaves
     * its loop when it next checks the flag after its sleep, or finds itself no longer the held
     * thread if looping was enabled again meanwhile.
     */
    protected void exitLooping() {
        loopingEnabled = false;
        thread = null;
    }

    /**
     * Only byte counts change here, never the number of rows, so the full redraw keeps the same
     * item count.
     */
    protected void onUiLoop() {
        updateInfoList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds one DownloadInfo per running download and records each one in the map too; an empty
     * cursor gives an empty list. The cursor is closed before returning.
     */
    List<DownloadInfo> createInfoList() {
        final List<DownloadInfo> infoList = new ArrayList<>();
        Cursor cursor = getRequiredCursor();
        if (cursor.moveToFirst()) {
            do {
                @SuppressLint("Range") String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                @SuppressLint("Range") int fileSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                @SuppressLint("Range") int downloadedSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int downloadId = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                DownloadInfo downloadInfo = new DownloadInfo(downloadId, title, downloadedSoFar, fileSize);
                // The same object goes into both map and list, so setDownloadedSoFar in
                // updateInfoList changes what this row shows.
                map.put(downloadId, downloadInfo);
                infoList.add(downloadInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e(TAG, "Got " + infoList.size() + " items when creating the list");
        return infoList;
    }

    /**
     * Rows whose id is not in the map are skipped. A download that leaves the running state drops
     * out of the query, so its object keeps the last count it got.
     */
    void updateInfoList() {
        Cursor cursor = getRequiredCursor();
        if (cursor.moveToFirst()) {
            do {
                @SuppressLint("Range") int downloadedSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int downloadId = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                DownloadInfo downloadInfo = map.get(downloadId);
                if (downloadInfo != null) {
                    downloadInfo.setDownloadedSoFar(downloadedSoFar);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Each call runs a new query for running downloads only; the caller must close the returned
     * cursor.
     */
    private Cursor getRequiredCursor() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING);// Change this for pause/waiting
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.query(query);
    }

    private void onActionCancel(final DownloadInfo downloadInfo) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Removes the download by id; the adapter's list is not changed here, since only
        // resetAdapter rebuilds it.
        downloadManager.remove(downloadInfo.id);
    }

    /**
     * Title and size are fixed at creation; only the downloaded byte count is updated afterwards.
     */
    private static class DownloadInfo {
        public final int id;
        protected final String title;
        protected int downloadedSoFar;
        protected final int fileSize;

        DownloadInfo(int id, String title, int downloadedSoFar, int fileSize) {
            this.id = id;
            this.title = title;
            this.downloadedSoFar = downloadedSoFar;
            this.fileSize = fileSize;
        }

        public void setDownloadedSoFar(int downloadedSoFar) {
            this.downloadedSoFar = downloadedSoFar;
        }

        protected String getTitle() {
            return title;
        }

        /**
         * Percentage from 0 to 100. The long multiply avoids int overflow, for example 30,000,000
         * × 100 = 3,000,000,000, which is above Integer.MAX_VALUE. A size not yet known (0) gives 0.
         */
        protected int getProgress() {
            return fileSize > 0 ? (int) (downloadedSoFar * 100L / fileSize) : 0;
        }

        protected String getInfo() {
            return QuranCommon.humanReadableByteCount(downloadedSoFar, false) + " / " + QuranCommon.humanReadableByteCount(fileSize, false);
        }

        /**
         * Fixed at 100 to match the percent scale of getProgress.
         */
        protected int getMax() {
            return 100;
        }
    }

    /**
     * Keeps the list it was given by reference, so in-place updates to its objects show after
     * notifyDataSetChanged.
     */
    private class DownloadsAdapter extends RecyclerView.Adapter<DownloadViewHolder> {
        private List<DownloadInfo> downloadInfoList;
        private LayoutInflater inflater;

        /**
         * Created on first use from the first parent's context and reused for every later row.
         */
        private LayoutInflater getInflater(Context context) {
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            return inflater;
        }

        DownloadsAdapter(List<DownloadInfo> downloadInfoList) {
            this.downloadInfoList = downloadInfoList;
        }

        @NonNull
        @Override
        public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent only
            // supplies layout params.
            return new DownloadViewHolder(getInflater(parent.getContext()).inflate(R.layout.item_download, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
            holder.bindView(downloadInfoList.get(position));
        }

        @Override
        public int getItemCount() {
            return downloadInfoList.size();
        }
    }

    private class DownloadViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ProgressBar progress;
        private final TextView info;
        private final ImageButton close;

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            progress = itemView.findViewById(R.id.progress);
            info = itemView.findViewById(R.id.info);
            close = itemView.findViewById(R.id.close);
        }

        void bindView(final DownloadInfo downloadInfo) {
            title.setText(downloadInfo.getTitle());
            progress.setMax(downloadInfo.getMax());
            progress.setProgress(downloadInfo.getProgress());
            info.setText(downloadInfo.getInfo());
            // Complete means the percent equals 100; for example 5,000 of 5,000 bytes gives 100
            // and hides the button. An unknown size of 0 gives 0, so the button stays visible.
            boolean isComplete = downloadInfo.getMax() == downloadInfo.getProgress();
            close.setVisibility(isComplete ? View.GONE : View.VISIBLE);
            // Set again on every bind, so a recycled holder cancels the download it shows now, not
            // an earlier one.
            close.setOnClickListener(view -> onActionCancel(downloadInfo));
        }
    }
}
