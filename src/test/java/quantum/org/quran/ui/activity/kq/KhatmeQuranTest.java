/*
 * Each test seeds KhatmeQuranDB records with a position and a completion count, writes small audio
 * files whose paths are stored through audio(), and opens KhatmeQuranActivity through open(),
 * which also creates the service from the intent the screen started. Playback is then driven by
 * the screen's play button and by the notification's actions through press and send, each handing
 * the started command to the same service instance. The asserts read the shared Playlist and the
 * stored records. setUp resets QuranCommon, sets the language to "BOTH", prepares the databases
 * and gives every media source a known duration, and tearDown stops whatever open() created.
 */
package quantum.org.quran.ui.activity.kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.databases.KhatmeQuranDB;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.KhatmeQuran;
import quantum.org.quran.playControl.CompleteQuranPlayService;
import quantum.org.quran.playControl.Playlist;

/**
 * Khatme Quran through its screens and CompleteQuranPlayService. The host starts the service the
 * screen asks for and hands it the commands started on it, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class KhatmeQuranTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and torn down in tearDown; null when a test fails before opening the screen.
     */
    private ActivityController<KhatmeQuranActivity> controller;
    /**
     * The one service that both open() and send() hand commands to.
     */
    private CompleteQuranPlayService service;

    @Before
    public void setUp() {
        // Clears the QuranCommon instance so each test builds it again.
        QuranCommon.instance = null;
        QuantumPreference.update(app, "_lan_key", "BOTH");
        DbTransferHelper.checkForUpgrade(app); // as MainActivity does first
        // Every media source reports a duration of 600000 ms, which is 10 minutes, and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() {
        // Both checks are needed because a test may fail before open() sets these fields.
        if (controller != null) controller.pause().stop().destroy();
        if (service != null) TestHost.stop(service);
    }

    @Test
    public void readingInOneModeSavesItsPositionOnPause() throws Exception {
        audio(112);
        // Switching to "ARABIC" after setUp means record 3 is the one the screen reads and
        // updates, as the asserts show.
        QuantumPreference.update(app, "_lan_key", "ARABIC");
        seed(3, 112.21f, 0);
        KqLoaderActivity loader = Robolectric.buildActivity(KqLoaderActivity.class).setup().get();
        Intent opened = null;
        // Polls up to 100 times at 50 ms each for the loader to start the reading screen, idling
        // the main looper so the loader's posted work can run.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(loader).getNextStartedActivity();
        }
        assertTrue(loader.isFinishing());
        KhatmeQuranActivity activity = open(opened);

        activity.findViewById(R.id.imageButton_playControl).performClick();
        // The seeded 112.21 starts playback at ayat 2 of surah 112; one Next moves to ayat 3.
        assertTrue(playlist().mediaPlayer.isPlaying());
        assertEquals(2, current().identifier.startAyatNumber);
        press(2, "Next");
        assertEquals(3, current().identifier.startAyatNumber);
        activity.findViewById(R.id.imageButton_playControl).performClick();

        // Pausing stores the position: 112.21 plus one ayat is saved as 112.31 on record 3, while
        // records 1 and 2 stay at 0.
        assertFalse(playlist().mediaPlayer.isPlaying());
        KhatmeQuranDB db = new KhatmeQuranDB(app);
        assertEquals(112.31f, db.getObject(3).getCp(), 0);
        assertEquals(0f, db.getObject(1).getCp(), 0);
        assertEquals(0f, db.getObject(2).getCp(), 0);
    }

    @Test
    public void modeButtonSwitchesToTheOtherModesPosition() throws Exception {
        audio(113);
        seed(3, 113.41f, 0);
        KhatmeQuranActivity activity = open(new Intent(app, KhatmeQuranActivity.class));

        activity.findViewById(R.id.imageButton_change_mode).performClick();
        // idleFor advances the main looper clock by a second so that delayed work from the mode
        // change runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("ARABIC", QuantumPreference.get(app, "_lan_key"));
        assertTrue(((TextView) activity.findViewById(R.id.textView_info)).getText().toString()
                .contains(new ContentDB(app).getSurah(113).nameBn));
        // The asserts show record 1 reads 1.11 after the switch, while the info and present-mode
        // texts name surah 113.
        assertEquals(1.11f, new KhatmeQuranDB(app).getObject(1).getCp(), 0);
        assertTrue(((TextView) activity.findViewById(R.id.present_mode)).getText().toString()
                .contains(new ContentDB(app).getSurah(113).nameBn));
        activity.findViewById(R.id.imageButton_playControl).performClick();
        assertEquals(113, current().identifier.surahIndex);
        assertEquals(4, current().identifier.startAyatNumber);
        assertTrue(playlist().mediaPlayer.isPlaying());
    }

    @Test
    public void readingPastSurah114RaisesTheCount() throws Exception {
        audio(114);
        audio(1);
        // Record 1 starts at 114.61 with a count of 2; one Next past the end of surah 114 moves
        // playback to surah 1 and raises the count to 3.
        seed(1, 114.61f, 2);
        KhatmeQuranActivity activity = open(new Intent(app, KhatmeQuranActivity.class));

        activity.findViewById(R.id.imageButton_playControl).performClick();
        assertEquals(114, playlist().surah.getIndexNumber());
        press(2, "Next");

        assertEquals(1, playlist().surah.getIndexNumber());
        assertTrue(playlist().mediaPlayer.isPlaying());
        assertEquals(3, new KhatmeQuranDB(app).getObject(1).getTimes());
    }

    @Test
    public void aKhatmFinishedWhileTheScreenIsAwayCountsOnReturn() throws Exception {
        audio(113);
        audio(114);
        audio(1);
        seed(1, 113.51f, 2);
        KhatmeQuranActivity activity = open(new Intent(app, KhatmeQuranActivity.class));
        activity.findViewById(R.id.imageButton_playControl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // send leaves the main looper unidled, so the slider's alpha is read before any queued
        // animation could run.
        send(2, "Next");
        assertEquals(1f, activity.findViewById(R.id.slider_holder).getAlpha(), 0); // no blink on an ayat change
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(114, playlist().surah.getIndexNumber());

        // While the screen is paused, six Next presses carry playback from 114 into surah 1; the
        // count reads 3 once the screen resumes.
        controller.pause();
        for (int i = 0; i < 6; i++) press(2, "Next");
        assertEquals(1, playlist().surah.getIndexNumber());
        controller.resume();
        assertEquals(3, new KhatmeQuranDB(app).getObject(1).getTimes());
    }

    @Test
    public void missingAudioAsksForItsDownload() throws Exception {
        TestHost.server();
        // A 2048-byte file is written under target/stub-audio before the screen opens.
        try (FileOutputStream out = new FileOutputStream("target/stub-audio/001.mp3")) {
            out.write(new byte[2048]);
        }
        // The storage permission is granted so that the download check can go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KhatmeQuranActivity activity = open(new Intent(app, KhatmeQuranActivity.class));

        activity.findViewById(R.id.imageButton_playControl).performClick();
        // No media player is created, and a progress dialog shows instead.
        assertNull(playlist().mediaPlayer);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        // Polls up to 100 times at 50 ms each until the progress dialog gives way to another
        // dialog.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The first request the server saw for the surah 1 file is a HEAD request.
        assertEquals("HEAD", TestHost.server().hits("/download?filename=/audio/quran/001.mp3").get(0).split(" ")[0]);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Do you want to Download (" + new ContentDB(app).getSurah(1).nameBn + ") ?"));
    }

    private KhatmeQuranActivity open(Intent intent) {
        controller = Robolectric.buildActivity(KhatmeQuranActivity.class, intent).setup();
        // The screen starts the service during setup; its intent is taken from the shadow, and the
        // service is created and started with start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CompleteQuranPlayService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(CompleteQuranPlayService.class, start).create().startCommand(0, 1).get();
        return controller.get();
    }

    /** Sends the notification's action at index (0 previous, 1 play/pause, 2 next) and runs what it starts. */
    private void press(int index, String title) throws Exception {
        send(index, title);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As press, leaving what the main looper was handed to run. */
    private void send(int index, String title) throws Exception {
        // The playback notification is looked up by id 9809.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(9809);
        // Checking the action's title guards the index mapping given in the doc comment.
        assertEquals(title, notification.actions[index].title.toString());
        // Sending the action's PendingIntent records a service start on the shadow; that intent is
        // passed to the same service with start id 2, since the host does not deliver it.
        notification.actions[index].actionIntent.send();
        Intent command = shadowOf(app).getNextStartedService();
        assertNotNull(command);
        assertEquals(CompleteQuranPlayService.class.getName(), command.getComponent().getClassName());
        service.onStartCommand(command, 0, 2);
    }

    /** An audio file on the device with its path stored, as a finished download leaves it. */
    private void audio(int surah) throws Exception {
        // The file is named with three digits, so surah 1 gives "001.mp3"; 16 bytes are enough
        // because media durations come from setUp's provider.
        File file = new File(app.getFilesDir(), String.format("%03d.mp3", surah));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        new ContentDB(app).getSurah(surah).setOfflineAudioFilePathAndUpdateDb(file.getAbsolutePath());
    }

    /**
     * Reads the record by id, overwrites its position and count, and writes it back, so other
     * fields keep their stored values.
     */
    private void seed(int id, float cp, int times) {
        KhatmeQuranDB db = new KhatmeQuranDB(app);
        KhatmeQuran record = db.getObject(id);
        record.setCp(cp);
        record.setTimes(times);
        db.updateObject(record);
    }

    private Playlist playlist() {
        return Playlist.getInstance(1, app);
    }

    private Ayat current() {
        // The current ayat is the playlist entry at currentPlayPosition.
        return playlist().ayatPlayList.get(playlist().currentPlayPosition);
    }
}
