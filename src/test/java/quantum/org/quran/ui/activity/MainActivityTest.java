/*
 * Tests the main screen's start-up, intent extras, event delivery, surah list refresh and drawer
 * navigation. Every controller is made through controller(), which starts the local test server
 * and records the controller. destroy() then ends each one after the test. Tests that insert audio
 * rows remove them in a finally block so that other tests see no stored audio.
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bd.org.qm.eve.EventTruck;
import bd.org.qm.eve.ThreadMode;
import bd.org.qm.libhadith.ChapterListActivity;
import quantum.org.quran.R;
import quantum.org.quran.TestStores;
import quantum.org.quran.TestHost;
import quantum.org.quran.data.Events;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.AudioDatabase;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.events.EventTruckNames;
import quantum.org.quran.events.refresh.ReloadSurahListEvent;
import quantum.org.quran.notifications.Placard;
import quantum.org.quran.playControl.QuranPlayService;
import quantum.org.quran.ui.activity.kq.KqLoaderActivity;
import quantum.org.quran.ui.adapters.SurahRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    private ActivityController<MainActivity> controller(Intent intent) {
        TestHost.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controllers.add(controller);
        return controller;
    }

    @After
    public void destroy() {
        // A living MainActivity stays registered on EventBus and EventTruck, which outlive a test.
        for (ActivityController<MainActivity> controller : controllers) controller.destroy();
    }

    private static RecyclerView laidOutList(MainActivity activity) {
        return TestHost.layout(activity.findViewById(R.id.recyclerView));
    }

    private static int downloadButton(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_surah_imageButton_download).getVisibility();
    }

    /**
     * These extras make the main screen open a surah at an ayat; a placard id of 0 means that no
     * notification entry is involved.
     */
    private static Intent ayatIntent(int surah, int ayat, int placardId) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("MY_STRING", "PLAY")
                .putExtra("_ayat_surah_index", surah).putExtra("_ayat_start_number", ayat).putExtra("_placard_id", placardId);
    }

    private static void assertOpened(MainActivity activity, int surah, int ayat) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySurahDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(surah, started.getIntExtra("surahIndex", -1));
        // The default values -1 and -2 differ from any expected index, so a missing extra fails
        // the check.
        assertEquals(ayat, started.getIntExtra("ayatStartNum", -2));
    }

    @Test
    public void startUpStartsPlayServiceAndLogsStart() {
        // Clearing the shared Analytics instance makes start-up create a new log, so exactly one
        // start event is counted.
        Analytics.instance = null; // a fresh process: init creates the log
        MainActivity activity = controller(null).setup().get();

        List<String> services = new ArrayList<>();
        // Drains every service start the application recorded, since the play service need not be
        // the first one.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(QuranPlayService.class.getName()));
        assertEquals(1, DatabaseUtils.queryNumEntries(Analytics.instance.getReadableDatabase(), "_main_table",
                "user_activity = ?", new String[]{Events.EVENT_MAIN_ACTIVITY_START}));
    }

    @Test
    public void notificationExtrasOpenTheAyatAndMarkThePlacardRead() {
        // the widget: no placard
        ActivityController<MainActivity> controller = controller(ayatIntent(2, 5, 0)).setup();
        assertOpened(controller.get(), 2, 5);

        // the daily-ayat notification, arriving at the running screen
        PlacardCache placards = PlacardCache.getInstance();
        Placard placard = placards.createRemoteMessage("title", "des", "3:7");
        // The unread count is read after the placard is created, so the later drop of exactly one
        // is caused by opening it.
        int unread = placards.getUnreadCount();
        // newIntent delivers the extras to the already running screen, not to a new one.
        controller.newIntent(ayatIntent(3, 7, placard.id));
        assertOpened(controller.get(), 3, 7);
        assertEquals(unread - 1, placards.getUnreadCount());
    }

    @Test
    public void downloadFinishedPostedBeforeStartReachesItsRow() {
        // nobody listens yet (a fresh process has no tunnel), so the event waits in EventTruck
        TestStores.renew(EventTruck.class);
        EventTruck.getInstance().postWithStack(EventTruckNames.DOWNLOAD_FINISHED, EventTruck.construct("", "surah:1"), ThreadMode.MAIN);
        // Only onCreate runs here, so the row can be checked before the held event is delivered.
        ActivityController<MainActivity> controller = controller(null).create();
        SurahRecyclerAdapter adapter = (SurahRecyclerAdapter) ((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getAdapter();
        // Position 2 is the row these tests check for surah 1; it has no offline audio yet.
        assertFalse(adapter.getItem(2).isOfflineAudioExists());
        // The database row is inserted before the rest of the lifecycle runs, so the delivered
        // event finds the file recorded.
        AudioDatabase.getInstance().insert("surah:1", "001.mp3", "/audio/001.mp3");
        try {
            controller.start().postCreate(null).resume().visible();
            // Finishing the lifecycle delivers the held event, and surah 1's download button is
            // hidden.
            assertEquals(View.GONE, downloadButton(laidOutList(controller.get()), 2));
        } finally {
            AudioDatabase.getInstance().remove("surah:1");
        }
    }

    @Test
    public void reloadSurahListEventReloadsTheList() {
        RecyclerView list = laidOutList(controller(null).setup().get());
        // Position 3 is surah 2's row; its download button shows while no audio is stored.
        assertEquals(View.VISIBLE, downloadButton(list, 3));
        AudioDatabase.getInstance().insert("surah:2", "002.mp3", "/audio/002.mp3");
        try {
            EventBus.getDefault().post(new ReloadSurahListEvent("test"));
            // After the reload event the list is laid out again, and the stored audio hides the
            // button.
            assertEquals(View.GONE, downloadButton(laidOutList((MainActivity) list.getContext()), 3));
        } finally {
            AudioDatabase.getInstance().remove("surah:2");
        }
    }

    @Test
    public void drawerEntriesStartTheirScreens() {
        MainActivity activity = controller(null).setup().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The map has eight drawer entries, each paired with the screen it must start.
        Map<Integer, Class<?>> screens = Map.of(R.id.nav_favorite, ActivityFavorite.class,
                R.id.nav_bookmark, ActivityBookmarks.class, R.id.nav_search, ActivitySearchQuery.class,
                R.id.nav_audio, ActivityAudio.class, R.id.nav_downloads, DownloadsActivity.class,
                R.id.nav_khatme_quran, KqLoaderActivity.class, R.id.nav_font_ratio, FontRatioActivity.class,
                R.id.nav_hadith, ChapterListActivity.class);
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            menu.performIdentifierAction(screen.getKey(), 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getValue().getName(), started.getComponent().getClassName());
            // resolveActivity returning non-null shows the started screen is declared and can be
            // launched.
            assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
        }
    }
}
