/*
 * Shows one surah's ayat list with play, previous and next controls, driven by EventBus events.
 * onCreate stores the surah index in QuranCommon and starts an Executor; its onPostExecute runs
 * onCreateView to find views and wire buttons, then onStartProcess to build the adapter, set the
 * focus, the total time and the title. The next and previous buttons post SurahOpenEvent, which
 * this activity receives in openSurahEvent to run the same Executor path for the new surah.
 * QuranCommon holds the shared selection (last selected surah, surahToSave). Reading positions are
 * stored on cached Surah objects before a surah is left.
 */
package quantum.org.quran.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.splunk.mint.Mint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.download.AudioDownloadManager;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.dynamics.SuggestionEngine;
import quantum.org.quran.events.FontSizeChangeEvent;
import quantum.org.quran.events.downloads.DownloadFinishedEvent;
import quantum.org.quran.events.downloads.DownloadRequestEvent;
import quantum.org.quran.events.play.AsyncPlayEvent;
import quantum.org.quran.events.play.AyatChangedInPlaylistEvent;
import quantum.org.quran.events.play.PlayListEvent;
import quantum.org.quran.events.play.PlayTimeUpdateEvent;
import quantum.org.quran.events.refresh.ToggleLanguageEvent;
import quantum.org.quran.events.select.AyatSelectInListEvent;
import quantum.org.quran.events.select.SurahOpenEvent;
import quantum.org.quran.events.select.SurahSelectEvent;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.Surah;
import quantum.org.quran.playControl.Playlist;
import quantum.org.quran.playControl.TimeHelper;
import quantum.org.quran.ui.adapters.AyatListAdapter;

/**
 * Shows the ayat list of one surah with play, previous and next controls. It receives EventBus
 * events from onCreate until finish or onDestroy, which unregister it.
 */
public class ActivitySurahDetail extends BaseActivity {

    /**
     * Found and wired in onCreateView, so they are null until the first Executor finishes.
     */
    ImageButton imageButton_surah_play;
    ImageButton imageButton_surah_prev;
    ImageButton imageButton_surah_next;

    /**
     * Filled by updateMaxTime and updatePlayTime, and hidden by onSurahOpenEvent for some surah
     * IDs.
     */
    private TextView textView_time_now;
    private TextView textView_time_max;
    RoundCornerProgressBar progressBar;

    public static final String KEY_SURAH_INDEX = "surahIndex";
    public static final String KEY_AYAT_START_TO_FOCUS = "ayatStartNum";
    private static final String TAG = "ActivitySurahDetail";
    /**
     * Taken from Playlist.getInstance on the first onCreateView and reused for every later surah
     * opened in this activity.
     */
    public Playlist playlist = null;
    /**
     * A new ContentDB is created on every onCreateView, so one exists for each surah switch.
     */
    ContentDB contentDB = null;
    public ListView listViewAyats;
    public AyatListAdapter ayatListAdapter;
    /**
     * Read once by onStartProcess and then reset, so later surah switches restore the saved
     * position instead of this ayat.
     */
    private int ayatStartNumToFocus  =  AlQuranApplication.AYAT_START_NUM_UNDEFINED;
    private ProgressBar stProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
        if(getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registered before any view exists, so handlers that touch views must tolerate the views
        // being null until the Executor finishes.
        registerEventBus();

        bindActivity();


        // A missing extra defaults to surah index 0.
        int surahIndex = getIntent().getIntExtra(KEY_SURAH_INDEX,0);
        QuranCommon.getInstance().setLastSelectedSurah(surahIndex);

        // AYAT_START_NUM_UNDEFINED means no ayat was requested; onStartProcess then restores the
        // saved reading position instead.
        ayatStartNumToFocus = getIntent().getIntExtra(KEY_AYAT_START_TO_FOCUS,AlQuranApplication.AYAT_START_NUM_UNDEFINED);

        // View lookup and list building are deferred to the Executor's onPostExecute on the main
        // thread, after its short background sleep.
        Executor executor = new Executor();
        executor.execute();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // The keep-screen-on flag is only added here and is not cleared elsewhere in this class.
        if (pref.getBoolean(getString(R.string.key_pref_keep_screen_on),false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds a new adapter for the surah currently stored in QuranCommon, unregistering the one it
     * replaces from EventBus. Does nothing until onCreateView has found listViewAyats.
     */
    public void onStartProcess(){
        if (listViewAyats != null){

            int surahIndex = QuranCommon.getInstance().getLastSelectedSurah();
            // The replaced adapter is unregistered first, so only the current adapter stays
            // subscribed.
            if (ayatListAdapter != null) EventBus.getDefault().unregister(ayatListAdapter);
            ayatListAdapter = new AyatListAdapter(this,surahIndex);
            listViewAyats.setAdapter(ayatListAdapter);
            // The adapter is given its ListView after setAdapter.
            ayatListAdapter.parentListView = listViewAyats;

            // Example: opened with ayat 12, the list focuses and selects 12; a later next or
            // previous switch finds the reset value and restores that surah's saved position.
            if (ayatStartNumToFocus == AlQuranApplication.AYAT_START_NUM_UNDEFINED){
                ayatListAdapter.restoreLastPosition();
            }
            else {
                ayatListAdapter.focusToAyat(ayatStartNumToFocus);
                ayatListAdapter.setSelected(ayatStartNumToFocus);
            }

            // A failure while computing the total time is printed, so the title and suggestion
            // steps below still run.
            try {
                updateMaxTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Bengali name becomes the title only when QuranCommon.isSurahIndex accepts the
            // index; otherwise the title is empty.
            Surah lastSurah = contentDB.getSurah(QuranCommon.getInstance().getLastSelectedSurah());

            if (QuranCommon.isSurahIndex(lastSurah.getIndexNumber()))
                setTitle(lastSurah.nameBn);

            else setTitle("");

            ayatStartNumToFocus = AlQuranApplication.AYAT_START_NUM_UNDEFINED;
            // The SuggestionEngine is told only after the list, focus and title are in place.
            SuggestionEngine.getInstance().onEventSurahDetailActivityReady(this);
        }
    }

    /**
     * Runs on every Executor completion, so the views are looked up again and the click listeners
     * reassigned each time a surah opens.
     */
    public void onCreateView(){
        listViewAyats = findViewById(R.id.fragment_ayat_listView);

        contentDB = new ContentDB(this);

        // A NullPointerException here is reported through Mint and printed, then setup continues.
        try {
            Log.d(TAG, "Opening Surah : " + QuranCommon.getInstance().getLastSelectedSurah());
        }
        catch (NullPointerException e){
            Mint.logException(e);
            e.printStackTrace();
        }

        if (playlist == null){
            playlist = Playlist.getInstance(this);
        }

        textView_time_now = findViewById(R.id.fragment_ayat_time_passed);
        textView_time_max = findViewById(R.id.fragment_ayat_time_full);

        imageButton_surah_play = findViewById(R.id.item_surah_imageButton_play);
        imageButton_surah_prev = findViewById(R.id.item_surah_imageButton_previous);
        imageButton_surah_next = findViewById(R.id.item_surah_imageButton_next);
        progressBar = findViewById(R.id.fragment_surah_progressbar);

        // If the playlist is already playing this surah, for example after returning to the
        // screen, the button starts as a pause icon.
        if (isPlaying()) {

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.material_pause_button_green_64x64);
            imageButton_surah_play.setImageDrawable(drawable);
        }
        imageButton_surah_play.setOnClickListener(v -> onActionPlay());
        imageButton_surah_next.setOnClickListener(v -> onActionNext());
        imageButton_surah_prev.setOnClickListener(v -> onActionPrevious());

    }

    /**
     * If the media player is released, the ayats of the selected surah are loaded and played from
     * position 0; otherwise play is toggled. The analytics event is logged only on the toggle
     * branch.
     */
    private void onActionPlay() {
        if (playlist.mediaPlayerReleased) {

            playlist.setPlaylist(
                    contentDB.getAyatList(String.valueOf(QuranCommon.getInstance().getLastSelectedSurah())));
            playlist.surah = contentDB.getSurah(QuranCommon.getInstance().getLastSelectedSurah());
            playlist.playAtPosition(0);

            Log.d(TAG, "Size " + playlist.ayatPlayList.size());
        } else {
            playlist.togglePlayState();
            Analytics.logEvent("masterPlayBtnClk");

        }
    }

    /**
     * The position is saved before the index changes, and any active recitation is stopped.
     * Whether the next surah plays automatically depends on mediaPlayerReleased as it stands after
     * stop().
     */
    private void onActionNext() {
        Analytics.logEvent("masterNextBtnClk");
        saveReadingPosition(QuranCommon.getInstance().getLastSelectedSurah());
        if (!playlist.mediaPlayerReleased) {
            //next surah means stop the recitation and play new one
            playlist.stop();
        }

        //nothing to do if final surah
        int surahIndex = QuranCommon.getInstance().getLastSelectedSurah();
        // Index 116 is treated as the last entry, so nothing opens past it, though the position
        // has been saved and playback stopped.
        if (surahIndex == 116)
            return;

        //post events for UI
        EventBus.getDefault().post(new SurahSelectEvent(contentDB.getSurah(surahIndex + 1)));
        EventBus.getDefault().post(new SurahOpenEvent("AyatListNext", String.valueOf(surahIndex + 1)));

        // Autoplay applies only below 114. Example: from 113 the surah at 114 plays; from 114 or
        // 115 it opens without playing.
        if (surahIndex < 114 && !playlist.mediaPlayerReleased) {
            //if next surah was allowed, play it directly.
            playlist.setPlaylist(contentDB.getAyatList("" + (surahIndex + 1)));
            playlist.playAtPosition(0);
        }
    }

    /**
     * The position is saved first. At index 0 the method returns before stopping, so any
     * recitation keeps playing.
     */
    private void onActionPrevious() {
        Analytics.logEvent("masterPrevBtnClk");
        saveReadingPosition(QuranCommon.getInstance().getLastSelectedSurah());
        //if first surah, then do nothing
        int surahIndex = QuranCommon.getInstance().getLastSelectedSurah();
        if (surahIndex == 0) return;

        if (!playlist.mediaPlayerReleased){
            //stop current recitation
            playlist.stop();

        }

        //post events for UI
        EventBus.getDefault().post(new SurahSelectEvent(contentDB.getSurah(surahIndex-1)));
        EventBus.getDefault().post(new SurahOpenEvent("AyatListNext", String.valueOf(surahIndex-1)));

        //now if prev surah was allowed, play it directly.
        if(surahIndex>0 && !playlist.mediaPlayerReleased){
            playlist.setPlaylist(contentDB.getAyatList("" + (surahIndex - 1)));
            playlist.playAtPosition(0);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_surah_detail,menu);
        return true;
    }

    /**
     * super.onResume runs first, which may recreate the activity on a theme change; the rows are
     * then refreshed to reflect state changed while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ayatListAdapter != null) {
            ayatListAdapter.notifyDataSetChanged();

        }
    }
    /* *********************
     * EventBus Related
     * *********************/

    private void bindActivity(){


        stProgressBar = findViewById(R.id.progressBar);

    }
    /**
     * The isRegistered check avoids the exception EventBus throws when an object is registered
     * twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Called from both finish and onDestroy; the check makes the second unregister of this
     * activity a no-op.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (ayatListAdapter != null) EventBus.getDefault().unregister(ayatListAdapter);
    }

    /**
     * Rows are redrawn so the adapter can highlight the ayat now playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_ayatChangeOnPlay_event(AyatChangedInPlaylistEvent event) {
        Log.d(TAG, "Handling AyatChangedInPlayEvent : AyatStartNumber " + QuranCommon.getInstance().lastAyatPlayed_startNumber);
        if (ayatListAdapter != null) ayatListAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAyatSelectInListEvent(AyatSelectInListEvent ayatSelectInListEvent) {
        // Ignored until onCreateView has found the list.
        if (listViewAyats != null)
            listViewAyats.setSelection(ayatSelectInListEvent.postion);
    }

    @Subscribe
    public void handle_async_play_event(AsyncPlayEvent asyncPlayEvent) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurahOpenEvent(SurahOpenEvent surahOpenEvent) {
        // The times themselves are set in onStartProcess, once the new surah's list is built.
        // Surah IDs 0, 115 and 116 hide both time labels; any other surah shows them again.
        int visibility = surahOpenEvent.Surah_ID.equals("0") || surahOpenEvent.Surah_ID.equals("115") || surahOpenEvent.Surah_ID.equals("116")
                ? View.INVISIBLE : View.VISIBLE;
        textView_time_now.setVisibility(visibility);
        textView_time_max.setVisibility(visibility);
    }

    /**
     * Formats the elapsed milliseconds with TimeHelper into the current-time label.
     */
    private void updatePlayTime(int timeDiff) {
        textView_time_now.setText(TimeHelper.getTimeString(timeDiff));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTimeUpdateEvent(PlayTimeUpdateEvent event) {
        // Sets the bar's max before its progress. Any exception, such as the labels still being
        // null before onCreateView, is printed and the update is skipped.
        try {
            if (progressBar != null) {
                progressBar.setMax(event.max);
                progressBar.setProgress(event.time);
            }
            updatePlayTime(event.time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The total time is the end of the last ayat's Bengali audio frame. Example: with 7 ayat IDs,
     * the ID at index 6 is looked up in QuranCache and its endMillis formatted. An empty array
     * returns early and leaves both labels unchanged.
     */
    private void updateMaxTime() {
        if (ayatListAdapter.ayatListDataHolder.ayatIdNumArray.length==0) {
            return;
        }

        final int ayatCount = ayatListAdapter.ayatListDataHolder.ayatIdNumArray.length;

        int lastAyatId = ayatListAdapter.ayatListDataHolder.ayatIdNumArray[ayatCount-1];

        String maxTime = TimeHelper.getTimeString(QuranCache.getInstance().getAyat(lastAyatId).banglaAudioTimeFrame.endMillis);

        textView_time_max.setText(maxTime);
        textView_time_now.setText(TimeHelper.getTimeString(0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_play_events(PlayListEvent event) {
        // Only events from playlist instance 0 are handled. EVENT_RESUMED shows the pause icon and
        // EVENT_PAUSED shows the play icon; any other ID only refreshes the rows.
        if (event.playListInstanceId!=0)
            return;

        try {

            if (imageButton_surah_play != null) {
                if (event.eventID == PlayListEvent.EVENT_RESUMED) {

                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.material_pause_button_green_64x64);
                    imageButton_surah_play.setImageDrawable(drawable);
                    // The adapter's isPlaying flag follows the icon; the rows are refreshed for
                    // every handled event, not only for these two.
                    ayatListAdapter.isPlaying = true;
                }
                else if (event.eventID == PlayListEvent.EVENT_PAUSED) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.material_play_green_64x64);
                    imageButton_surah_play.setImageDrawable(drawable);
                    ayatListAdapter.isPlaying = false;

                }
                ayatListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the posting thread, since no thread mode is given. Only a NEW_DOWNLOAD_MSG_REQUEST
     * message starts a download.
     */
    @Subscribe
    public void onNewDownload(DownloadRequestEvent downloadRequestEvent) {

        Log.d(TAG, "Handling new download");
        if (downloadRequestEvent.msg.equals(DownloadRequestEvent.NEW_DOWNLOAD_MSG_REQUEST)) {
            download(downloadRequestEvent.surah);
        } else if (downloadRequestEvent.msg.equals(DownloadRequestEvent.NEW_DOWNLOAD_MSG_DOWNLOAD)) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinishedEvent(DownloadFinishedEvent event){
        // A finished download starts playback only when it belongs to the surah now on screen;
        // onActionPlay then loads it if the player was released.
        if (event.surah.getIndexNumber()==QuranCommon.getInstance().getLastSelectedSurah()){
            onActionPlay();

        }

    }
    /**
     * A new AudioDownloadManager is created for each request.
     */
    private void download(Surah surah) {
        AudioDownloadManager audioDownloadManager = new AudioDownloadManager(this);
        audioDownloadManager.requestDownload(surah);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSurahEvent(SurahOpenEvent event) {
        // The surah being left is recorded in surahToSave before the selection changes.
        QuranCommon.getInstance().surahToSave = QuranCommon.getInstance().getLastSelectedSurah();

        QuranCommon.getInstance().setLastSelectedSurah(event.Surah_ID);

        // The spinner stays visible until the Executor's onPostExecute hides it.
        stProgressBar.setVisibility(View.VISIBLE);

        Executor executor = new Executor();
        executor.execute();
    }

    @Override
    protected void onDestroy() {
        // recreate() destroys this instance without finish(), and the new one registers itself.
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void finish() {

        // The surah is recorded and the activity unregistered before the position is read, and the
        // list is still available at that point.
        QuranCommon.getInstance().surahToSave = QuranCommon.getInstance().getLastSelectedSurah();
        unregisterEventBus();
        saveReadingPosition(QuranCommon.getInstance().getLastSelectedSurah());
        super.finish();
    }

    /**
     * Stores the first visible row index on the cached Surah. Any exception, such as the list not
     * yet being found, is printed and nothing is saved.
     */
    private void saveReadingPosition(int surahIndex){
        try {
            int firstVisiblePosition = listViewAyats.getFirstVisiblePosition();
            Surah surah =QuranCache.getInstance().getSurah(surahIndex);
            surah.setLastReadingPosition( firstVisiblePosition );
            Log.d(TAG,"Ayat Position Saved : " + surahIndex +" @"+ surah.getLastReadingPosition());

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including unhandled ones; the language and zoom items only
        // post events for other subscribers.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }

            case  R.id.action_changeLanguage:{
                EventBus.getDefault().post(new ToggleLanguageEvent("Requested from toolbar MenuItem"));
                break;
            }


            case  R.id.action_change_arabic_font:{
                startActivity(FontSelectionActivity.createArabicType(this));
                break;
            }

            case  R.id.action_change_bangla_font:{
                startActivity(FontSelectionActivity.createBanglaType(this));
                break;
            }


            case  R.id.action_zoomIn:{
                EventBus.getDefault().post(new FontSizeChangeEvent(FontSizeChangeEvent.TREND_POSITIVE));
                break;
            }


            case  R.id.action_zoomOut:{
                EventBus.getDefault().post(new FontSizeChangeEvent(FontSizeChangeEvent.TREND_NEGATIVE));
                break;
            }

        }
        return true;
    }

    /**
     * True only when the playlist's first ayat belongs to the selected surah and the playlist is
     * playing. An empty list throws from get(0), which is caught, so the result is false.
     */
    private boolean isPlaying(){
        if (playlist.ayatPlayList!=null){
            try {
                Ayat ayat = playlist.ayatPlayList.get(0);
                if(QuranCommon.getInstance().getLastSelectedSurah() == ayat.identifier.surahIndex && playlist.isPlaying)
                    return true;
            }
            catch (Exception e){

            }

        }
        return false;
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_surah_detail;
    }

    /* *********************
     * AsyncTasks
     * *********************/

    private class Executor extends AsyncTask<Void,Void,Void>{

        /**
         * The 10 ms sleep only delays the task; all real work happens in onPostExecute on the main
         * thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Must run before onStartProcess, which needs listViewAyats and contentDB set here.
            onCreateView();
            onStartProcess();
            stProgressBar.setVisibility(View.GONE);
        }
    }


}
