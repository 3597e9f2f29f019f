/*
 * Drives three ways a surah's audio path gets recorded in AudioDatabase (a download from the stub
 * server, a file already where downloads go, and a finished system DownloadManager download), plus
 * a failed standalone download. Each test starts from a MainActivity set up with write permission
 * and the stub server running. close() stops the play service if a test built one, finishes the
 * detail screen, destroys the main screen and clears the stored paths of surahs 1 and 2, which
 * live in the shared cache and database, so later tests in the same JVM see them without offline
 * audio.
 */
package quantum.org.quran.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.AudioDatabase;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.models.Surah;
import quantum.org.quran.playControl.Playlist;
import quantum.org.quran.playControl.QuranPlayService;
import quantum.org.quran.ui.activity.ActivitySurahDetail;
import quantum.org.quran.ui.activity.MainActivity;
import quantum.org.quran.ui.adapters.OfflineAdapter;

/** Surah audio downloads: from the stub server, an existing file, and the system DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class AudioDownloadTest {
    private Application app;
    private ActivityController<MainActivity> main;
    private QuranPlayService service;
    private ActivitySurahDetail detail;

    @Before
    public void launch() {
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() {
        // Only the server test builds a play service; the playlist is stopped before TestHost.stop
        // destroys it, as that method expects.
        if (service != null) {
            Playlist.getInstance(app).stop();
            TestHost.stop(service);
        }
        if (detail != null) detail.finish();
        main.destroy();
        for (int surah = 1; surah <= 2; surah++)
            QuranCache.getInstance().getSurah(surah).setOfflineAudioFilePathAndUpdateDb(null);
    }

    @Test
    public void downloadFromTheServerStoresThePathAndPlays() throws Exception {
        // 5000 bytes from a seeded Random give the served file fixed content that the
        // byte-for-byte check below compares with the stored copy.
        byte[] bytes = new byte[5000];
        new Random(1).nextBytes(bytes);
        // The stub server serves files from target/stub-audio, the audio directory TestHost hands
        // it when starting.
        Files.write(new File("target/stub-audio/001.mp3").toPath(), bytes);
        // Skips any other started service intents until the QuranPlayService one that
        // MainActivity's setup started.
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(QuranPlayService.class.getName()))
            started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(QuranPlayService.class, started).create().get();
        File target = new File(app.getCacheDir(), "001.mp3");
        // ShadowMediaPlayer needs media info registered for this exact data source, the file the
        // download writes; here 60000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(target)), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Pausing and stopping the main screen leaves the detail screen in front, as opening a
        // surah from the list would.
        main.pause().stop();
        detail = Robolectric.buildActivity(ActivitySurahDetail.class,
                new Intent(app, ActivitySurahDetail.class).putExtra(ActivitySurahDetail.KEY_SURAH_INDEX, 1)).setup().get();
        // The adapter is not ready right after setup, so the main looper runs until it exists
        // before the play button is tapped.
        TestHost.waitFor(() -> detail.ayatListAdapter != null);
        detail.findViewById(R.id.item_surah_imageButton_play).performClick();

        // With no audio stored for surah 1, the play tap shows a download confirmation; it is
        // awaited and then accepted.
        TestHost.waitFor(() -> confirmation(detail) != null);
        confirmation(detail).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Playlist playlist = Playlist.getInstance(app);
        // Waiting for playback also waits for the download and path storage that must come before
        // it.
        TestHost.waitFor(() -> playlist.isPlaying);

        assertEquals(target.getAbsolutePath(), AudioDatabase.getInstance().getAudioAbsPath("surah:1"));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        assertTrue(playlist.mediaPlayer.isPlaying());
        assertTrue(TestHost.server().hits("/download?filename=/audio/quran/001.mp3").stream().anyMatch(hit -> hit.startsWith("GET ")));
        // one size check: the main screen behind does not handle the request too
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof ProgressDialog).count());
        // A newly built OfflineAdapter reads the stored path, so the offline list shows the
        // download without any refresh.
        assertEquals(target.getAbsolutePath(), new OfflineAdapter(app).getItem(1).getOfflineAudioFilePath());
    }

    @Test
    public void existingFileWhereDownloadsGoIsTakenFromTheSurahList() throws Exception {
        // 100 zero bytes already in the cache directory; the button is expected to record this
        // file's path.
        Files.write(new File(app.getCacheDir(), "002.mp3").toPath(), new byte[100]);

        // the surah list's download button for surah 2 (row 3: header, article 0, surah 1, surah 2)
        RecyclerView list = main.get().findViewById(R.id.recyclerView);
        downloadButton(list).performClick();
        // Runs queued main-thread work so the click's result is stored before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new File(app.getCacheDir(), "002.mp3").getAbsolutePath(), AudioDatabase.getInstance().getAudioAbsPath("surah:2"));
        // The row is looked up again after a fresh layout, so the check sees the button as the
        // list now draws it.
        assertEquals(View.GONE, downloadButton((RecyclerView) main.get().findViewById(R.id.recyclerView)).getVisibility());
    }

    @Test
    public void systemDownloadStoresItsPathAfterTheProgressStripSawItFinish() throws Exception {
        Surah surah = QuranCache.getInstance().getSurah(2);
        // The file exists with 300 bytes, matching the sizes set on the shadow request below.
        File file = new File(Environment.getExternalStorageDirectory() + "/.QuantumMethod/quran_audio/", "002.mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[300]);
        // what a finished download through the system DownloadManager left behind
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(surah.buildAudioDownloadURL()))
                .setDestinationUri(Uri.fromFile(file));
        // Robolectric's download manager records the request; the status and sizes set on its
        // shadow are what queries for this id report.
        long id = manager.enqueue(request);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(request).setTotalSize(300);
        shadowOf(request).setBytesSoFar(300);
        // Registers the download id under the surah's mix audio file name with surah index "2", as
        // the app's list of pending system downloads.
        new SystemDownloadDataCache(app).enqueue(surah.getMixAudioFileName(), id, "2");

        // 1500 ms of real time covers three 500 ms polls, so the strip sees the successful status
        // before the completion broadcast.
        Thread.sleep(1500); // the download strip polls every 500 ms
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(file.getAbsolutePath(), AudioDatabase.getInstance().getAudioAbsPath("surah:2"));
        // Once the path is stored, the entry leaves the cache and no pending index remains.
        assertEquals(0, new SystemDownloadDataCache(app).getIndexList().length);
    }

    @Test
    public void failedStandaloneDownloadIsReportedAndCleared() throws Exception {
        // A one-element array lets the lambda store the payload, since locals a lambda captures
        // must be effectively final.
        StandaloneDownloader.Payload[] finished = new StandaloneDownloader.Payload[1];
        StandaloneDownloader downloader = StandaloneDownloader.getInstance();
        downloader.setOnDownloadFinishedListener(payload -> finished[0] = payload);
        // no such file on the server
        downloader.enqueue(System.getProperty("quran.audio.url") + "/audio/quran/missing.mp3",
                app.getCacheDir().getAbsolutePath(), "missing.mp3", null);

        // Both the callback and an idle downloader are needed before the checks on status and
        // current file name.
        TestHost.waitFor(() -> finished[0] != null && !downloader.isDownloading());
        assertEquals(StandaloneDownloader.Payload.Status.FAILED, finished[0].status);
        assertEquals("missing.mp3", finished[0].filename);
        // After a failure the current file name is reset to empty instead of keeping missing.mp3.
        assertEquals("", downloader.getCurrentFileName());
        // The downloader is a singleton shared by all tests, so its listener is removed to keep it
        // from writing into this test's array later.
        downloader.setOnDownloadFinishedListener(null);
    }

    /** The download confirmation shown over the given screen, if any. */
    private static AlertDialog confirmation(Activity owner) {
        // A dialog counts only if it is a showing AlertDialog, not a ProgressDialog, whose context
        // wraps the given activity; dialogs of the main screen behind are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == owner)
                return (AlertDialog) dialog;
        return null;
    }

    private static View downloadButton(RecyclerView list) {
        // Layout must come first so that the view holder at adapter position 3 exists; its
        // download button belongs to that surah row.
        return TestHost.layout(list).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_surah_imageButton_download);
    }
}
