/*
 * Drives the khatme Quran screen: it tracks listening progress through the whole Quran while the
 * shared playlist plays, and counts each completed round. onCreate builds the views, fills the
 * per-surah ayat counts and loads the saved record for the current language. Playback reports
 * arrive on the EventBus, which is registered only between onResume and onPause. Those reports
 * update the current surah and ayat, and a jump from surah 114 back to a lower surah adds one to
 * the record's times count. While stopped, the screen shows the saved positions, and while playing
 * it shows the current ayat text, with short fade and slide animations between the two.
 */
package quantum.org.quran.ui.activity.kq;

import android.animation.Animator;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quantum.org.quran.R;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.download.AudioDownloadManager;
import quantum.org.quran.events.downloads.DownloadRequestEvent;
import quantum.org.quran.events.play.AsyncPlayEvent;
import quantum.org.quran.events.play.PlayListEvent;
import quantum.org.quran.events.play.PlayTimeUpdateEvent;
import quantum.org.quran.playControl.CompleteQuranPlayService;
import quantum.org.quran.playControl.Playlist;
import quantum.org.quran.ui.ThemeManager;

public class KhatmeQuranActivity extends KqUiLayer {

    private static final String TAG = "KhatmeQuranActivity";

    /**
     * Registration is checked first because onResume runs on every return to the screen, and a
     * second register call for the same subscriber would fail.
     */
    private void registerEventBus() {
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unRegisterEventBus() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * Order matters: the parent layers create the databases, language and font before anything
     * here runs. bindActivity sets the playlist and views, and bindTotalAyatData builds the
     * builder that render needs, so both must come before attachDataWithView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startExecTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Log.e(TAG, String.format(Locale.US, "onCreate () Parent Exec %d", System.currentTimeMillis() - startExecTime));

        setTheme(ThemeManager.currentActivityThemeStyle());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        bindActivity();
        bindTotalAyatData();
        Log.e(TAG, String.format(Locale.US, "onCreate() upto bindTotalAyatData() %d", System.currentTimeMillis() - startExecTime));

        // Turns on automatic advance in the shared playlist instance the service plays, so
        // playback moves from ayat to ayat and surah to surah unattended.
        Playlist.getInstance(CompleteQuranPlayService.PlayListInstancePosition, this).autoNextEnabled = true;

        attachDataWithView();
        long execTime = System.currentTimeMillis() - startExecTime;
        Log.e(TAG, String.format(Locale.US, "onCreate() execTime %d", execTime));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, and only the home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused the screen receives no playback events, which is why onResume reconciles
        // state by reading the playlist directly.
        unRegisterEventBus();
    }

    @Override
    protected void onResume() {
        long startExecTime = System.currentTimeMillis();
        super.onResume();

        registerEventBus();
        // Reads the ayat and surah the playlist is on now, replacing what was shown before the
        // screen was left.
        retrieveDataFromService();
        // Playback moves forward on its own, so a surah below the last one seen means surah 114
        // was finished while the screen was away.
        if (lastSurah != null && currentSurah.getIndexNumber() < lastSurah.getIndexNumber()) {
            khatmeQuran.setTimes(khatmeQuran.getTimes()+1);
            khatmeQuranDB.updateObject(khatmeQuran);
        }
        lastSurah = currentSurah;
        updateUI();

        long execTime = System.currentTimeMillis() - startExecTime;
        Log.e(TAG, String.format(Locale.US, "onResume() execTime %d", execTime));
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * EVENT_RESUMED switches to the playing state and EVENT_PAUSED to the paused state; other ids
     * are ignored. Nothing happens until bindActivity has set the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_play_events(PlayListEvent event){
        if (floatingActionButtonPlay != null) {
            if (event.eventID==PlayListEvent.EVENT_RESUMED){
                floatingActionButtonPlay.setImageDrawable(drawablePause);
                isPlaying = true;
                onPlayingStarted();
                updateUI();
            }
            else if (event.eventID==PlayListEvent.EVENT_PAUSED){
                floatingActionButtonPlay.setImageDrawable(drawablePlay);
                // Before the paused state is shown, the current surah and ayat are encoded into
                // the record's cp and written to the database, so the stored position follows
                // playback.
                translatePositionToKhatmeQuran();
                updateKhatmeQuran();
                isPlaying = false;
                onPlayingPaused();
                updateUI();
            }
        }
    }


    /**
     * Subscribed for playback time updates, which this screen does not act on.
     */
    @Subscribe
    public void handle_play_time_event(PlayTimeUpdateEvent event) {
        ;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_async_play_events(AsyncPlayEvent event){
        // The event carries the surah index and the ayat start number, and both the ayat and its
        // surah are looked up fresh for each event.
        currentAyat = QuranCache.getInstance().getAyat(event.getCurrentSurahIndex(),
                                event.getCurrentAyatStartNumber());
        currentSurah = contentDB.getSurah(event.getCurrentSurahIndex());
        currentPosition = event.getCurrentPosition();

        Log.e(TAG,
                String.format(Locale.US,
                "AsyncPlayEvent [Received] -> [%d]",
                event.getCurrentSurahIndex()));

        // Increase times if Surah Nas gets completed
        if(lastSurah!=null
                && lastSurah.getIndexNumber()==114
                && currentAyat.identifier.surahIndex!=114){
            khatmeQuran.setTimes(khatmeQuran.getTimes()+1);
            khatmeQuranDB.updateObject(khatmeQuran);
        }
        // Updated on every event, so the check above always compares consecutive reports.
        lastSurah = currentSurah;
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewDownload(DownloadRequestEvent event) {
        Log.d(TAG, "Handling new download");
        // Only messages equal to "request" start a download, and each one uses a new manager for
        // the requested surah.
        if(event.msg.equals("request")) {
            AudioDownloadManager manager = new AudioDownloadManager(this);
            manager.requestDownload(event.surah);
        }
    }

    @Override
    protected void onActionChangeLanguage() {
        super.onActionChangeLanguage();
        // The parent has already switched the record and rebound playback. This only animates the
        // card so its text changes while it is hidden.
        animateHideThePresentModeRoot();

    }

    private void animateHideThePresentModeRoot() {
        // Fades the card out over 300 ms while sliding it right by a quarter of its width (width
        // 400 moves it 100), then brings it back from the end listener.
        pmCard
                .animate()
                .setDuration(300)
                .alpha(0)
                .translationX(pmCard.getWidth()/4.f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateShowThePresentModeRoot();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    private void animateShowThePresentModeRoot() {
        // The text is swapped while the card is transparent and offset, so the change is hidden by
        // the fade back in.
        updatePresentMode();

        pmCard
                .animate()
                .setDuration(300)
                .alpha(1)
                .translationX(0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    protected void updateUI() {
        // The holder about to appear is made transparent and placed at y equal to a quarter of its
        // height (height 400 gives y 100) before super toggles visibility. It then animates back
        // to its layout position. Before the first layout the height is 0, so it starts at y 0.
        // A holder that is already shown is left where it is.
        if (isPlaying) {
            if (sliderHolder.getVisibility() != View.VISIBLE) {
                sliderHolder.setAlpha(0);
                sliderHolder.setY(sliderHolder.getHeight()/4.f);
            }
        } else if (presentModeHolder.getVisibility() != View.VISIBLE) {
            presentModeHolder.setAlpha(0);
            presentModeHolder.setY(presentModeHolder.getHeight()/4.f);
        }

        // The parent toggles visibility and sets the texts and button icon between the preparation
        // above and the animation below.
        super.updateUI();

        if (isPlaying) {
            sliderHolder
                    .animate()
                    .setDuration(300)
                    .alpha(1)
                    .translationY(0);
        } else {
            presentModeHolder
                    .animate()
                    .setDuration(300)
                    .alpha(1)
                    .translationY(0);
        }
    }

    private void onPlayingPaused() {

    }

    private void onPlayingStarted() {

    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_khatme_quran;
    }
}
