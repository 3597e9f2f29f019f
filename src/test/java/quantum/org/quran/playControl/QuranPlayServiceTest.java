/*
 * Opens surah 1 from its detail screen with audio already stored and checks playback through the
 * QuranPlayService that MainActivity asked to start: moving between ayat, pause and play from the
 * notification and from broadcasts, the wake lock after it lapsed, the media stop button, and a
 * missing file. setUp builds the service from MainActivity's start intent, stores a 2048-byte file
 * with 60 s of media info, opens the detail screen and taps play. Robolectric only records started
 * services, so each command is found with nextServiceIntent and passed to onStartCommand by hand.
 */
package quantum.org.quran.playControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.ui.activity.ActivitySurahDetail;
import quantum.org.quran.ui.activity.MainActivity;

/** A downloaded surah played from its screen through the QuranPlayService the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class QuranPlayServiceTest {
    private Application app;
    private ActivityController<MainActivity> main;
    private QuranPlayService service;
    private ActivitySurahDetail detail;
    private Playlist playlist;

    @Before
    public void playDownloadedSurah() throws Exception {
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // startCommand(0, 1) delivers the start intent MainActivity issued, before the detail
        // screen exists.
        service = Robolectric.buildService(QuranPlayService.class, nextServiceIntent()).create().startCommand(0, 1).get();

        // the surah's audio where a download puts it, and the media info for it (the host's part)
        File audio = new File(app.getCacheDir(), "001.mp3");
        Files.write(audio.toPath(), new byte[2048]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(audio)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // With the path stored, surah 1 counts as downloaded, so the play tap plays the file
        // instead of asking to download it.
        QuranCache.getInstance().getSurah(1).setOfflineAudioFilePathAndUpdateDb(audio.getAbsolutePath());

        main.pause().stop();
        detail = Robolectric.buildActivity(ActivitySurahDetail.class,
                new Intent(app, ActivitySurahDetail.class).putExtra(ActivitySurahDetail.KEY_SURAH_INDEX, 1)).setup().get();
        TestHost.waitFor(() -> detail.ayatListAdapter != null);
        detail.findViewById(R.id.item_surah_imageButton_play).performClick();
        // The default playlist, the one the tapped play button fills and tearDown stops.
        playlist = Playlist.getInstance(app);
    }

    @After
    public void stop() {
        // The playlist is stopped before the service is destroyed, the order TestHost.stop
        // expects.
        playlist.stop();
        TestHost.stop(service);
        detail.finish();
        main.destroy();
        // Clearing the path leaves surah 1 without offline audio for later tests, such as the
        // download test that fetches it.
        QuranCache.getInstance().getSurah(1).setOfflineAudioFilePathAndUpdateDb(null);
    }

    @Test
    public void playsTheSurahAndMovesToTheNextAyat() throws Exception {
        assertTrue(playlist.mediaPlayer.isPlaying());
        assertEquals(0, playlist.currentPlayPosition);
        Notification notification = notification();
        assertEquals(QuranCache.getInstance().getSurah(1).nameBn, notification.extras.getString(Notification.EXTRA_TITLE));
        // Three actions; the other tests use index 1 for play and pause and index 2 for next.
        assertEquals(3, notification.actions.length);

        // the first ayat's time frame ends at 10 s; playback started at 1 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The looper time passed above runs the timers; waitFor then gives background threads time
        // to move to position 1.
        TestHost.waitFor(() -> playlist.currentPlayPosition == 1);
        RoundCornerProgressBar bar = detail.findViewById(R.id.fragment_surah_progressbar);
        // Progress over 10000, the first frame's 10 s, and the passed-time text must equal
        // TimeHelper's format of that progress.
        TestHost.waitFor(() -> bar.getProgress() > 10000);
        assertTrue(playlist.mediaPlayer.isPlaying());
        assertEquals(TimeHelper.getTimeString((int) bar.getProgress()), ((TextView) detail.findViewById(R.id.fragment_ayat_time_passed)).getText().toString());
        assertNotEquals("00:00", ((TextView) detail.findViewById(R.id.fragment_ayat_time_full)).getText().toString());
    }

    @Test
    public void notificationPauseAndSetPlayStatePauseAndPlay() throws Exception {
        // Action 1 pauses while playing; its start intent is handed to the service with start id
        // 2.
        notification().actions[1].actionIntent.send();
        service.onStartCommand(nextServiceIntent(), 0, 2);
        assertFalse(playlist.mediaPlayer.isPlaying());
        assertFalse(playlist.isPlaying);

        // RemotePlayActionReceiver sends the wanted state: asking twice for play leaves it playing
        broadcastToService(new Intent(QuranPlayService.INTENT_ACTION_PLAY));
        broadcastToService(new Intent(QuranPlayService.INTENT_ACTION_PLAY));
        assertTrue(playlist.mediaPlayer.isPlaying());
        broadcastToService(new Intent(QuranPlayService.INTENT_ACTION_PAUSE));
        assertFalse(playlist.mediaPlayer.isPlaying());

        // Next restarts the paused player, and one pause pauses it again
        notification().actions[2].actionIntent.send();
        service.onStartCommand(nextServiceIntent(), 0, 4);
        broadcastToService(new Intent(QuranPlayService.INTENT_ACTION_PAUSE));
        assertFalse(playlist.mediaPlayer.isPlaying());
    }

    @Test
    public void aPauseAfterTheWakeLockLapsedThenPlayHoldsItAgain() {
        // Moves the clock 51 minutes forward so the wake lock taken when playback began has lapsed
        // before the pause.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(51));
        broadcastToService(new Intent(QuranPlayService.INTENT_ACTION_PAUSE));
        broadcastToService(new Intent(QuranPlayService.INTENT_ACTION_PLAY));
        assertTrue(playlist.mediaPlayer.isPlaying());
        // Play must take the lock again; the latest wake lock is the one checked.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void mediaStopButtonStopsPlayback() {
        // A key-down MEDIA_STOP event in a media-button broadcast, handled once the main looper
        // runs.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        app.sendBroadcast(button);
        shadowOf(Looper.getMainLooper()).idle();

        // Stop releases the player, clears the playing flag and removes notification 98.
        assertTrue(playlist.mediaPlayerReleased);
        assertFalse(playlist.isPlaying);
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(98));
    }

    @Test
    public void aFileGoneMissingStopsThisPlaylistsPlayer() {
        // Deleting both the stored file and the server copy leaves next() nothing to play, so the
        // playlist releases its player.
        new File(QuranCache.getInstance().getSurah(1).getOfflineAudioFilePath()).delete();
        // nor on the server, so the download this asks for ends at its size check
        new File("target/stub-audio/001.mp3").delete();
        playlist.next();

        assertTrue(playlist.mediaPlayerReleased);
    }

    private void broadcastToService(Intent intent) {
        // The broadcast reaches its receiver when the main looper idles, which starts the service;
        // that start intent is then delivered with start id 3.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        service.onStartCommand(nextServiceIntent(), 0, 3);
    }

    private Notification notification() {
        // Id 98 is this service's notification; 9809 is CompleteQuranPlayService's.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(98);
        assertNotNull(notification);
        return notification;
    }

    /** The next intent started for QuranPlayService, as Android would deliver it. */
    private Intent nextServiceIntent() {
        Intent intent;
        // Skips intents for other services; assertNotNull fails the test if the queue runs out
        // before a QuranPlayService intent.
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(intent);
        } while (!QuranPlayService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
