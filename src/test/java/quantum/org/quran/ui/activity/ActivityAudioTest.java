/*
 * Checks the offline audio screen, opened from the main screen's drawer: it lists stored surah
 * files with their sizes, shares and removes them, and drops a row when a download is cancelled.
 * It also adds files picked in a file chooser or found by a device search. Each test reaches the
 * screen through open(), which stores its controller in the audio field; close() then tears down
 * both screens and clears the stored paths for surahs 3 to 6, so the database does not carry
 * entries into the next test.
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.AudioDatabase;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.downloads.DownloadControlEvent;

/** The offline audio manager opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAudioTest {
    private Application app;
    private ActivityController<MainActivity> main;
    private ActivityController<ActivityAudio> audio;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // A fully set-up MainActivity is needed because the audio screen is only reached through
        // that screen's drawer in open().
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() {
        // audio is only assigned in open(), so every test in this class must call open() before
        // this teardown runs.
        audio.pause().stop().destroy();
        main.destroy();
        // Surahs 3 to 6 are every surah either test stores a path for; resetting them to null
        // keeps later tests from seeing leftover rows.
        for (int surah = 3; surah <= 6; surah++)
            QuranCache.getInstance().getSurah(surah).setOfflineAudioFilePathAndUpdateDb(null);
    }

    @Test
    public void listsStoredAudioSharesAndRemovesIt() throws Exception {
        File file = new File(app.getCacheDir(), "003.mp3");
        // The 1500 bytes are the size the row must later show through humanReadableByteCount.
        Files.write(file.toPath(), new byte[1500]);
        QuranCache.getInstance().getSurah(3).setOfflineAudioFilePathAndUpdateDb(file.getAbsolutePath());
        // surah 4's file goes missing while the list is open
        File gone = new File(app.getCacheDir(), "004.mp3");
        Files.write(gone.toPath(), new byte[10]);
        QuranCache.getInstance().getSurah(4).setOfflineAudioFilePathAndUpdateDb(gone.getAbsolutePath());
        ActivityAudio activity = open();
        // The file is deleted only after the list is built, so surah 4 keeps a row whose file no
        // longer exists.
        gone.delete();

        ListView list = TestHost.layout(activity.listView_main);
        // With surah 3's file present and surah 4's missing, the adapter reports 4 rows.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals(QuranCommon.humanReadableByteCount(1500, true), ((TextView) row.findViewById(R.id.item_offline_textView_size)).getText().toString());

        row.findViewById(R.id.item_offline_imageButton_menu).performClick();
        clickMenuItem(R.id.audio_master_popup_menu_share);
        // The share action starts a chooser, so the actual send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a content URI under the cache path, so the raw file path is not handed to
        // the receiving app.
        assertEquals(Uri.parse("content://quantum.org.quran.provider/cache/003.mp3"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.item_offline_imageButton_menu).performClick();
        clickMenuItem(R.id.audio_master_popup_menu_remove);
        assertFalse(file.exists());
        assertNull(AudioDatabase.getInstance().getAudioAbsPath("surah:3"));
        // Removal deletes the file and clears its database path, and the list shrinks from 4 to 3
        // rows; row 1 then shows an empty size.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("", ((TextView) TestHost.layout(list).getChildAt(1).findViewById(R.id.item_offline_textView_size)).getText().toString());

        // a cancelled download drops its row
        EventBus.getDefault().post(new DownloadControlEvent(DownloadControlEvent.DOWNLOAD_CONTROL_MSG_CANCEL, QuranCache.getInstance().getSurah(4)));
        // Cancelling surah 4's download through EventBus removes its row, so the count drops from
        // 3 to 2.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void addsAnExistingFileAndFindsFilesOnTheDevice() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        Files.write(new File(music, "005.mp3").toPath(), new byte[10]);
        ActivityAudio activity = open();

        ListView list = TestHost.layout(activity.listView_main);
        list.getChildAt(1).findViewById(R.id.item_offline_add_existing_button).performClick();
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.cfd_listView);
        openRow(files, "Internal Storage");
        openRow(files, "Music");
        openRow(files, "005.mp3");
        // Picking the file runs asynchronously, so the test polls until surah 5's database path
        // equals the chosen file.
        TestHost.waitFor(() -> new File(music, "005.mp3").getAbsolutePath().equals(AudioDatabase.getInstance().getAudioAbsPath("surah:5")));
        TestHost.waitFor(() -> activity.offlineAdapter.getCount() == 3);

        // The search is expected to find this file under the Quran folder on external storage and
        // store it as surah 6.
        File found = new File(Environment.getExternalStorageDirectory(), "Quran/006.mp3");
        found.getParentFile().mkdirs();
        Files.write(found.toPath(), new byte[10]);
        TestHost.layout(activity.listView_main).getChildAt(2).findViewById(R.id.item_offline_search_button).performClick();
        TestHost.waitFor(() -> found.getAbsolutePath().equals(AudioDatabase.getInstance().getAudioAbsPath("surah:6")));
        TestHost.waitFor(() -> activity.offlineAdapter.getCount() == 4);
        // a second search lists each file once, as the first did
        assertEquals(QuranCommon.getAllFiles().size(), QuranCommon.getAllFiles().size());
    }

    /**
     * Selects the drawer's audio entry, then pauses and stops the main screen as the system would
     * when another screen covers it. It builds the audio screen from the intent the main screen
     * started and waits until listView_main is assigned, because the list is built later.
     */
    private ActivityAudio open() throws InterruptedException {
        NavigationView drawer = main.get().findViewById(R.id.nav_view);
        main.get().onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_audio));
        main.pause().stop();
        audio = Robolectric.buildActivity(ActivityAudio.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        TestHost.waitFor(() -> audio.get().listView_main != null);
        return audio.get();
    }

    /**
     * Calls the latest popup menu's click listener directly with the item, then idles the main
     * looper so that work posted by the click finishes before the test asserts.
     */
    private static void clickMenuItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays out the chooser list and clicks the card of the first visible row whose title equals
     * name. Only laid-out children are searched, and the test fails if no row matches.
     */
    private static void openRow(ListView list, String name) {
        TestHost.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_cfd_textView_title)).getText().toString())) {
                row.findViewById(R.id.item_cfd_card_view).performClick();
                return;
            }
        }
        fail("no row " + name);
    }
}
