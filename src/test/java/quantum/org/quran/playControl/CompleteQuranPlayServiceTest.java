/*
 * Plays surah 114 from a local file through CompleteQuranPlayService and drives its notification:
 * the pause action stops playback and turns the action into play, and the delete intent releases
 * the player and removes the notification. setUp stores the file path, builds the service, then
 * fills the playlist at the service's slot and starts at position 0. Because Robolectric only
 * records started services, deliverStartedCommands hands each one to onStartCommand.
 */
package quantum.org.quran.playControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import quantum.org.quran.TestHost;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.dynamics.QuranCommon;

/**
 * CompleteQuranPlayService's notification and the commands that reach it. The host hands the
 * service every command started on it, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteQuranPlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CompleteQuranPlayService service;
    private Playlist playlist;

    @Before
    public void setUp() throws Exception {
        // Clears the QuranCommon singleton so it is rebuilt for this test's application.
        QuranCommon.instance = null;
        DbTransferHelper.checkForUpgrade(app); // as MainActivity does first
        // Every data source reports 600000 ms, ten minutes, with no preparation delay, so the
        // 16-byte file can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        File file = new File(app.getFilesDir(), "114.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        ContentDB contentDB = new ContentDB(app);
        contentDB.getSurah(114).setOfflineAudioFilePathAndUpdateDb(file.getAbsolutePath());

        service = Robolectric.buildService(CompleteQuranPlayService.class).create().get();
        // The playlist at slot PlayListInstancePosition, separate from the one
        // Playlist.getInstance(app) gives in the other tests.
        playlist = Playlist.getInstance(CompleteQuranPlayService.PlayListInstancePosition, app);
        playlist.setPlaylist(contentDB.getAyatList(114));
        playlist.playAtPosition(0);
    }

    @After
    public void tearDown() {
        if (service != null) TestHost.stop(service);
    }

    @Test
    public void notificationIsPostedAndItsPauseAndCloseReachThisService() throws Exception {
        Notification notification = notification();
        assertEquals("Ayat: 1", notification.extras.getString(Notification.EXTRA_TEXT));
        // Action 1 is pause while playing; once it is handled, the same slot holds a play intent.
        notification.actions[1].actionIntent.send();
        deliverStartedCommands();

        assertFalse(playlist.isPlaying);
        assertFalse(playlist.mediaPlayer.isPlaying());
        assertEquals(CompleteQuranPlayService.INTENT_ACTION_PLAY,
                shadowOf(notification().actions[1].actionIntent).getSavedIntent().getAction());

        // The delete intent, sent when the notification is dismissed, must end in a released
        // player and no notification with id 9809.
        notification().deleteIntent.send();
        deliverStartedCommands();

        assertTrue(playlist.mediaPlayerReleased);
        assertNull(notification());
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9809);
    }

    private void deliverStartedCommands() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent command;
        // Each started intent must target this service; an intent for another service fails the
        // test.
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(CompleteQuranPlayService.class.getName(), command.getComponent().getClassName());
            service.onStartCommand(command, 0, 1);
        }
    }
}
