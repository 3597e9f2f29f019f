package quantum.org.quran.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import bd.org.qm.eve.EventTruck;
import bd.org.qm.eve.EventTunnel;
import bd.org.qm.libhadith.ChapterListActivity;
import bd.org.qm.xnotification.XNotificationScheduler;
import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.data.Events;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.databases.WordDbHelper;
import quantum.org.quran.databinding.AppBarMainBinding;
import quantum.org.quran.databinding.ContentMainBinding;
import quantum.org.quran.databinding.NavHeaderMainBinding;
import quantum.org.quran.download.AudioDownloadManager;
import quantum.org.quran.events.EventTruckNames;
import quantum.org.quran.events.downloads.DownloadFinishedEvent;
import quantum.org.quran.events.downloads.DownloadRequestEvent;
import quantum.org.quran.events.refresh.ReloadSurahListEvent;
import quantum.org.quran.events.select.SurahSelectEvent;
import quantum.org.quran.firebase.FMS;
import quantum.org.quran.models.Surah;
import quantum.org.quran.playControl.QuranPlayService;
import quantum.org.quran.ui.activity.kq.KqLoaderActivity;
import quantum.org.quran.ui.adapters.SurahRecyclerAdapter;
import quantum.org.quran.ui.helper.SearchViewHelper;
import quantum.org.quran.ui.view.Processors;
import quantum.org.quran.web.SyncManager;

/**
 * The launcher: the surah list, the app's start-up duties, the navigation drawer to every screen,
 * and the ayat opened from the daily notification or the widget.
 */
public class MainActivity extends BaseActivity implements EventTunnel,
        NavigationView.OnNavigationItemSelectedListener {

    private ContentMainBinding contentBinding;
    private SurahRecyclerAdapter surahAdapter;
    private List<Surah> surahList;

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content database is copied from the assets before anything reads it.
        DbTransferHelper.checkForUpgrade(this);
        super.onCreate(savedInstanceState);

        AppBarMainBinding appBar = AppBarMainBinding.bind(findViewById(R.id.app_bar_main));
        contentBinding = ContentMainBinding.bind(findViewById(R.id.relativeLayout_content_main));
        setSupportActionBar(appBar.toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, appBar.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        NavHeaderMainBinding.bind(navigationView.getHeaderView(0)).navHeaderMainTextViewAppName.setText(R.string.app_name);

        contentBinding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        loadSurahList();

        Analytics.init(this);
        Analytics.logEvent(Events.EVENT_MAIN_ACTIVITY_START);
        startService(new Intent(this, QuranPlayService.class));
        FMS.fireUpFMS(this);
        SyncManager.resolveAndSync(this);
        XNotificationScheduler.scheduleNext(this);
        new WordDbHelper(this).initDataBase();
        new Processors(this).processHomeScreen();

        EventBus.getDefault().register(this);
        EventTruck.getInstance().register(EventTruckNames.DOWNLOAD_FINISHED, this);
        openAyatFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openAyatFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        surahAdapter.notifyDataSetChanged();
        EventTruck.getInstance().sendStackedEvents(EventTruckNames.DOWNLOAD_FINISHED);
        ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notifications).setTitle(
                getString(R.string.nav_notifications) + " (" + PlacardCache.getInstance().getUnreadCount() + ")");
    }

    @Override
    protected void onDestroy() {
        EventTruck.getInstance().unregister(EventTruckNames.DOWNLOAD_FINISHED, this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadSurahList() {
        surahList = new ContentDB(this).getAllSurah();
        surahAdapter = new SurahRecyclerAdapter(this, surahList);
        contentBinding.recyclerView.setAdapter(surahAdapter);
    }

    /**
     * The extras are those of AlQuranApplication.createAyatReceiverPendingIntent.
     */
    private void openAyatFromIntent(Intent intent) {
        if (!"PLAY".equals(intent.getStringExtra("MY_STRING"))) return;
        intent.removeExtra("MY_STRING");

        int placardId = intent.getIntExtra("_placard_id", 0);
        if (placardId > 0) {
            PlacardCache.getInstance().getPlacard(placardId).handleAction(this);
        } else {
            AlQuranApplication.launchSurah(this, intent.getIntExtra("_ayat_surah_index", 1),
                    intent.getIntExtra("_ayat_start_number", AlQuranApplication.AYAT_START_NUM_UNDEFINED));
        }
        String remoteMsgId = intent.getStringExtra("_remote_msg_id");
        if (remoteMsgId != null) {
            FMS.callStatEndpoint(FMS.getOpenedEndpoint(remoteMsgId));
        }
    }

    @Override
    public void onHandleEvent(String eventNameSpace, Bundle eventData) {
        // The list holds surah i at position i, so the index from the uid finds this list's own row.
        surahAdapter.reCheckAudioStatus(AlQuranApplication.getSurahIndexFromUid(eventData.getString(EventTruck.KEY_EVENT_DATA)));
    }

    /**
     * Only while this screen is in front: the surah screen and Khatme Quran handle their own.
     */
    @Subscribe
    public void onNewDownload(DownloadRequestEvent downloadRequestEvent) {
        if (downloadRequestEvent.msg.equals(DownloadRequestEvent.NEW_DOWNLOAD_MSG_REQUEST)
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            new AudioDownloadManager(this).requestDownload(downloadRequestEvent.surah);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadSurahList(ReloadSurahListEvent event) {
        loadSurahList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinishedEvent(DownloadFinishedEvent event) {
        surahAdapter.reCheckAudioStatus(event.surah);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurahSelect(SurahSelectEvent event) {
        surahAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        new SearchViewHelper(menu, this);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_surah_list) {
            Analytics.logEvent(Events.EVENT_NAV_SURAH_LIST);
        } else if (id == R.id.nav_favorite) {
            Analytics.logEvent(Events.EVENT_NAV_FAV_AYAT_LIST);
            startActivity(new Intent(this, ActivityFavorite.class));
        } else if (id == R.id.nav_bookmark) {
            Analytics.logEvent(Events.EVENT_NAV_BOOKMARK_AYAT_LIST);
            startActivity(new Intent(this, ActivityBookmarks.class));
        } else if (id == R.id.nav_search) {
            startActivity(new Intent(this, ActivitySearchQuery.class));
        } else if (id == R.id.nav_audio) {
            Analytics.logEvent(Events.EVENT_NAV_SURAH_AUDIO);
            startActivity(new Intent(this, ActivityAudio.class));
        } else if (id == R.id.nav_downloads) {
            startActivity(new Intent(this, DownloadsActivity.class));
        } else if (id == R.id.nav_khatme_quran) {
            startActivity(new Intent(this, KqLoaderActivity.class));
        } else if (id == R.id.nav_font_ratio) {
            startActivity(new Intent(this, FontRatioActivity.class));
        } else if (id == R.id.nav_notifications) {
            startActivity(new Intent(this, ActivityNotifications.class));
        } else if (id == R.id.nav_hadith) {
            startActivity(new Intent(this, ChapterListActivity.class));
        } else if (id == R.id.nav_word_index) {
            startActivity(new Intent(this, ActivityWordIndex.class));
        } else if (id == R.id.nav_notes) {
            Analytics.logEvent(Events.EVENT_NAV_NOTES);
            startActivity(new Intent(this, ActivityNotes.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, ActivitySettings.class));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
        return true;
    }
}
