/*
 * Tests the running-downloads screen against Robolectric's DownloadManager, which is patched so
 * that the cursor answers getInt for number columns. running() enqueues a request and then sets
 * its status, size and bytes on the request's shadow. The screen's rows show each download's title
 * and percent, and the close button removes a download. A second test shows that the screen keeps
 * polling the manager after a pause and resume.
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;

/** The running downloads screen: rows with progress, the close button, and polling. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadsActivityTest.IntColumnsDownloadManager.class)
public class DownloadsActivityTest {

    /**
     * Robolectric's DownloadManager cursor answers getInt for the status column only; Android's
     * answers it for every number column, as DownloadsActivity reads ids and sizes.
     */
    @Implements(DownloadManager.class)
    public static class IntColumnsDownloadManager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Wraps the shadow's cursor so that only getInt changes; every other read goes
            // straight through.
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // The status column keeps its own int read; any other column is read as a long
                    // and cast to int, so a size of 2000 comes back as 2000.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    /**
     * Assigned by each test; close() relies on that to tear the screen down.
     */
    private ActivityController<DownloadsActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void listsRunningDownloadsAndCloseRemovesOne() {
        DownloadManager manager = manager();
        running("001.mp3", 2000, 500);
        // A total size of 0 must give 0 percent, and not a division by zero.
        running("002.mp3", 0, 0); // size not known yet
        controller = Robolectric.buildActivity(DownloadsActivity.class).setup();

        RecyclerView list = layout(controller.get());
        assertEquals(2, list.getChildCount());
        assertEquals("001.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // 500 of 2000 bytes is 500 * 100 / 2000 = 25 percent.
        assertEquals(25, ((ProgressBar) list.getChildAt(0).findViewById(R.id.progress)).getProgress());
        assertEquals(0, ((ProgressBar) list.getChildAt(1).findViewById(R.id.progress)).getProgress());

        list.getChildAt(0).findViewById(R.id.close).performClick();
        // Closing the first row removes that download from the manager, leaving one of the two.
        assertEquals(1, manager.query(new DownloadManager.Query()).getCount());
    }

    @Test
    public void keepsUpdatingAfterPauseAndResume() throws Exception {
        DownloadManager.Request request = running("001.mp3", 2000, 500);
        controller = Robolectric.buildActivity(DownloadsActivity.class).setup();
        controller.pause().resume();
        Thread.sleep(1200); // a poller stopped by the pause posts once more after its sleep
        shadowOf(Looper.getMainLooper()).idle();

        // Raising the bytes to 1000 of 2000 should show 50 percent once the poller runs again.
        shadowOf(request).setBytesSoFar(1000);
        // Polls for up to 150 rounds of 20 ms, about three seconds, idling the main looper each
        // time so that posted updates reach the row.
        for (int i = 0; i < 150 && progress(controller.get()) != 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(50, progress(controller.get()));
    }

    private static int progress(DownloadsActivity activity) {
        return ((ProgressBar) layout(activity).getChildAt(0).findViewById(R.id.progress)).getProgress();
    }

    private static RecyclerView layout(DownloadsActivity activity) {
        return TestHost.layout(activity.findViewById(R.id.recyclerView));
    }

    /**
     * The status and counts are set on the request's shadow after it is enqueued, and later
     * queries report them. Keeping the returned request lets a test change its progress
     * afterwards.
     */
    private static DownloadManager.Request running(String title, long size, long soFar) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://127.0.0.1/" + title)).setTitle(title);
        manager().enqueue(request);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(size);
        shadowOf(request).setBytesSoFar(soFar);
        return request;
    }

    private static DownloadManager manager() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
