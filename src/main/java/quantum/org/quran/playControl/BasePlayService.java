/*
 * Shared playback logic for play services, built around the Playlist from getPlayList, whose
 * mediaPlayer, mediaPlayerReleased and isPlaying fields the handlers read and write. EventBus
 * events and intent commands from onStartCommand trigger play, toggle, stop or reset, and each is
 * filtered by the playlist instance position; media session callbacks map onto resume and pause.
 * The looper's refresh advances the playlist when playback passes the current ayat's end time, and
 * it posts time updates. Start and resume take a partial wake lock and pause releases it;
 * finishing also drops the call-state listener and clears the notification.
 */
package quantum.org.quran.playControl;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.splunk.mint.Mint;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import quantum.org.quran.R;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.play.ActionPlayEvent;
import quantum.org.quran.events.play.AsyncPlayEvent;
import quantum.org.quran.events.play.AyatChangedInPlaylistEvent;
import quantum.org.quran.events.play.PlayListEvent;
import quantum.org.quran.events.play.PlayTimeUpdateEvent;
import quantum.org.quran.events.play.StopMediaPlayerEvent;
import quantum.org.quran.events.select.SurahOpenEvent;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.LANGUAGE;

/**
 * Implement all those codes that would be same for all PlayServices.
 * */
public abstract class BasePlayService extends AbstractPlayService {
    private static final String TAG=BasePlayService.class.getSimpleName();
    /**
     * KEY_ACTION carries the command string that onStartCommand reads, and KEY_DATA carries the
     * wanted play state for ACTION_SET_PLAY_STATE.
     */
    public static final String KEY_ACTION="_key_action",KEY_DATA="_key_data";



    // Keeps the CPU running while audio is playing
    private PowerManager.WakeLock wakeLock;
    private boolean isListeningToTelephonyEvents=false;
    private boolean isWakeLockAcquired=false;
    private PhoneStateListener phoneStateListener;
    private MediaSessionCompat mediaSession;
    /**
     * Set when a call rings or goes off hook, and cleared when the call state returns to idle;
     * nothing here resumes playback at that point.
     */
    private boolean wasPlayingBeforePhoneCall=false;


    public BasePlayService() {
        super();
    }

    /**
     * The short-circuit check means wakeLock is dereferenced only after a first acquire. A new
     * lock is made when none was taken or the last one has lapsed. Its timeout is 50 * 60 * 1000 =
     * 3,000,000 ms (fifty minutes), after which the lock lapses by itself.
     */
    protected void acquireWakeLock(){
        if (isWakeLockAcquired == false || !wakeLock.isHeld()) {
            final int time = 50 * 60 * 1000;
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
            wakeLock.acquire(time);
            isWakeLockAcquired=true;
        }
    }

    /**
     * Acts only on a lock taken through acquireWakeLock, and resets the flag so the next start
     * acquires a fresh one.
     */
    protected void releaseWakeLock(){
        if(isWakeLockAcquired) {
            // A lock that lapsed after its timeout is no longer held, and releasing it would throw.
            if (wakeLock.isHeld()) wakeLock.release();
            isWakeLockAcquired=false;
        }
    }

    //called from looper
    protected void refresh() {
        // Runs about every 50 ms on the looper thread. Each guard returns quietly when there is
        // nothing to track: no player, a missing or empty list, a released player, or a position
        // past the end of the list.
        Playlist playlist=getPlayList();
        if(getPlayList().mediaPlayer==null){
            return;
        }

        if(playlist.ayatPlayList==null)
            return;

        if(playlist.ayatPlayList.size()==0)
            return;

        if(playlist.mediaPlayerReleased)
            return;

        if(playlist.currentPlayPosition>=playlist.ayatPlayList.size())
            return;

        Ayat ayat=playlist.ayatPlayList.get(playlist.currentPlayPosition);

        int mPos=0;
        // The player can be released or cleared between the guards and this call. In that case
        // getCurrentPosition throws IllegalStateException or NullPointerException and this tick is skipped.
        try {
            mPos= getPlayList().mediaPlayer.getCurrentPosition();
        }catch (IllegalStateException | NullPointerException ex){
            ex.printStackTrace();
            return;
        }

        long endPos=0;
        // BOTH uses the Bangla end time. A language with no case here, or an ayat without timing,
        // leaves endPos at 0, and the tick stops before advancing or posting time.
        switch (QuranCommon.getInstance().language){
            case BANGLA:
                endPos= ayat.banglaAudioTimeFrame.endMillis;
                break;
            case ARABIC:
                endPos= ayat.arabicAudioTimeFrame.endMillis;
                break;
            case BOTH:
                endPos=ayat.banglaAudioTimeFrame.endMillis;
                break;
        }
        if(endPos==0)
            return;

        // Example: endPos 12000 and mPos 12050 with a nonzero currentAyatStartPosition calls
        // next(). With currentAyatStartPosition 0, the playlist stays on this ayat.
        if(mPos>endPos && playlist.currentAyatStartPosition!=0){
            Log.d(TAG,"Calling from refresh() -> next() mPos "+mPos+ " endPos "+endPos+ " cur_ayat_st_pos "+playlist.currentAyatStartPosition);
            playlist.next();
        }

        try {
            // Reads the position again instead of reusing mPos, and skips posting when nothing
            // subscribes, so ticks with no subscriber build no event.
            if(EventBus.getDefault().hasSubscriberForEvent(PlayTimeUpdateEvent.class)) {
                EventBus.getDefault().post(new PlayTimeUpdateEvent(getPlayList().mediaPlayer.getCurrentPosition(), getPlayList().mediaPlayer.getDuration()));
            }
        }catch (IllegalStateException | NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Starting and resuming hold the wake lock, pausing releases it, and finishing also stops
     * call-state listening and clears the notification.
     */
    private void onMediaPlayerStarted() {
        acquireWakeLock();

    }

    private void onMediaPlayerResumed() {
        acquireWakeLock();

        updateNotificationUI();
    }

    private void onMediaPlayerPaused() {
        updateNotificationUI();
        releaseWakeLock();


    }

    private void onMediaPlayingFinished(){
        releaseWakeLock();

        stopListeningTelephonyEvents();

        clearNotification();

    }

    /**
     * Does nothing once the player is released, because only playAtPosition recreates a player.
     * The RESUMED event is posted even when mediaPlayer is null.
     */
    protected void resume() {

        if(getPlayList().mediaPlayerReleased){
            return;
        }

        if (getPlayList().mediaPlayer != null)
            getPlayList().mediaPlayer.start();
        EventBus.getDefault().post(new PlayListEvent(getPlayList().playListInstancePosition, PlayListEvent.EVENT_RESUMED));
        getPlayList().isPlaying = true;

        onMediaPlayerResumed();
    }



    /**
     * Mirrors resume: it returns on a released player, and otherwise posts PAUSED and releases the
     * wake lock.
     */
    protected void pause() {

        if(getPlayList().mediaPlayerReleased)
            return;

        if (getPlayList().mediaPlayer != null)
            getPlayList().mediaPlayer.pause();

        EventBus.getDefault().post(new PlayListEvent(getPlayList().playListInstancePosition, PlayListEvent.EVENT_PAUSED));
        getPlayList().isPlaying = false;

        onMediaPlayerPaused();
    }



    /**
     * Reached both from EventBus and from interpretCommand. Events for another playlist instance,
     * and event ids other than toggle, are ignored; the live player state, not isPlaying, decides
     * between pause and resume.
     */
    @Subscribe
    public void handle_playlist_event(PlayListEvent pe) {
        if(getPlayList().playListInstancePosition!=pe.playListInstanceId)
            return;

        // event id 0 toggles the play state
        if(pe.eventID==PlayListEvent.EVENT_TOGGLE_STATE){
            if(getPlayList().mediaPlayer==null)
                return;

            if(getPlayList().mediaPlayerReleased)
                return;


            if (getPlayList().mediaPlayer.isPlaying()) {
                pause();
            } else {
                resume();
            }
        }

    }

    /**
     * Only the first stop releases the player, and then PlayTimeUpdateEvent(0, 50) reports
     * position 0 of a 50 ms duration. Later stops for the same instance skip the release but still
     * post PAUSED, rebroadcast the position and run the finish steps.
     */
    @Subscribe
    public void stop_media_player(StopMediaPlayerEvent e) {

        Log.d(TAG,"@StopMediaPlayerEvent playListInstancePosition = "+e.playListInstancePosition+" "+getPlayList().playListInstancePosition);

        if(e.playListInstancePosition!=getPlayList().playListInstancePosition)
            return;

        if (getPlayList().mediaPlayerReleased == false) {
            getPlayList().mediaPlayer.release();
            getPlayList().mediaPlayerReleased=true;
            EventBus.getDefault().post(new PlayTimeUpdateEvent(0,50));

            clearNotification();
        }

        getPlayList().isPlaying=false;
        Log.d(TAG,"Posting media paused event");
        EventBus.getDefault().post(new PlayListEvent(getPlayList().playListInstancePosition, PlayListEvent.EVENT_PAUSED));
        broadCastPlayEvent();
        onMediaPlayingFinished();
    }

    /**
     * Opening any surah stops playback; the event built here still passes through the instance
     * check in stop_media_player.
     */
    @Subscribe
    public void handle_reset_event(SurahOpenEvent e) {
        stop_media_player(new StopMediaPlayerEvent("Player Reset For Opening Surah"));
    }


    /**
     * Both ringing and off hook pause playback. A fresh listener object is created on each call,
     * and stopListeningTelephonyEvents unregisters whichever one the field holds.
     */
    private void listenToTelephonyEvents(){

        phoneStateListener=new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {

                if(state== TelephonyManager.CALL_STATE_RINGING){
                    wasPlayingBeforePhoneCall=true;
                    pause();
                }
                else if(state== TelephonyManager.CALL_STATE_IDLE){
                    if(wasPlayingBeforePhoneCall){
                        wasPlayingBeforePhoneCall=false;
                    }

                }else if(state== TelephonyManager.CALL_STATE_OFFHOOK){
                    wasPlayingBeforePhoneCall=true;
                    pause();
                }


                super.onCallStateChanged(state, phoneNumber);
            }
        };

        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager!=null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        isListeningToTelephonyEvents =true;

    }

    private void stopListeningTelephonyEvents(){
        if(!isListeningToTelephonyEvents){
            return;
        }

        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager!=null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        isListeningToTelephonyEvents=false;
    }



    /**
     * A released player is rebuilt from e.file and started, and a missing file returns with no
     * events. When the player is still alive, e.file is not read and the current player is only
     * moved. Either way the player is started if needed and seeked to e.position in milliseconds.
     * Then RESUMED, the notification, the broadcast and the last played ayat are updated, and the
     * call-state listener is registered once.
     */
    @Subscribe
    public void playAtPosition(ActionPlayEvent e) {

        Log.d(getName(),"Handling PlayAtPosition");
        Log.d(getName(),"playListInstancePosition = "+e.playListInstancePosition+" "+getPlayList().playListInstancePosition);

        if(e.playListInstancePosition!=getPlayList().playListInstancePosition)
            return;



        if(getPlayList().mediaPlayerReleased) {
            // Reinitializing the mediaplayer if it has been reset before

            try {

                String file=e.file;
                File audioFile=new File(file);

                if(!audioFile.exists()){
                    Log.d(getName(),"Not Exists : "+file);
                    return;
                }


                Uri uri = Uri.fromFile(audioFile);
                // MediaPlayer.create returns null when the file cannot be prepared. The next call
                // then throws NullPointerException, which is logged to Mint and ends the handler
                // with the released flag still set.
                getPlayList().mediaPlayer = MediaPlayer.create(getApplicationContext(), uri);
                try {
                    getPlayList().mediaPlayer.setWakeMode(BasePlayService.this, PowerManager.PARTIAL_WAKE_LOCK);
                    getPlayList().mediaPlayer.start();
                    onMediaPlayerStarted();

                }catch (NullPointerException ex){
                    Mint.logException(ex);
                    ex.printStackTrace();
                    return;
                }


                getPlayList().mediaPlayerReleased = false;
                getPlayList().mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        onMediaComplete(mp);
                    }
                });

                Log.d(getClass().getName(), "Play " + file);

                getPlayList().isPlaying=true;

            }catch (Exception ex){
                ex.printStackTrace();
            }

        }


        if (getPlayList().mediaPlayer.isPlaying() == false) {
            getPlayList().mediaPlayer.start();
        }
        getPlayList().isPlaying=true;

        getPlayList().mediaPlayer.seekTo(e.position);

        EventBus.getDefault().post(new PlayListEvent(getPlayList().playListInstancePosition,PlayListEvent.EVENT_RESUMED));

        updateNotificationUI();
        broadCastPlayEvent();

        // currentPlayPosition must be a valid index into ayatPlayList here; refresh and
        // broadCastPlayEvent use the same index.
        Ayat ayat=this.getPlayList().ayatPlayList.get(getPlayList().currentPlayPosition);
        QuranCommon.getInstance().lastAyatPlayed_startNumber=ayat.identifier.startAyatNumber;

        EventBus.getDefault().post(new AyatChangedInPlaylistEvent());


        if(!isListeningToTelephonyEvents){
            listenToTelephonyEvents();
        }



    }


    /**
     * Nulling mediaPlayer makes refresh return at its first guard until playAtPosition builds a
     * new player. Auto next only decides whether PAUSED is posted; the release and finish steps
     * run either way.
     */
    private void onMediaComplete(MediaPlayer mp) {
        getPlayList().mediaPlayer.release();
        getPlayList().mediaPlayerReleased = true;
        getPlayList().mediaPlayer = null;

        if(getPlayList().autoNextEnabled==false)
            EventBus.getDefault().post(new PlayListEvent(getPlayList().playListInstancePosition, PlayListEvent.EVENT_PAUSED));


        // After Playing finished we wont start next playable content.
        onMediaPlayingFinished();
    }

    /**
     * Reports the current surah index (when a surah is set), the ayat start number and the list
     * position. Any failure, such as an index out of range, is printed and no event is posted.
     */
    private void broadCastPlayEvent(){


        try {
            AsyncPlayEvent event = new AsyncPlayEvent();

            if (getPlayList().surah != null)
                event.setCurrentSurahIndex(getPlayList().surah.getIndexNumber());

            event.setCurrentAyatStartNumber(this.getPlayList().ayatPlayList.get(getPlayList().currentPlayPosition).identifier.startAyatNumber);
            event.setCurrentPosition(getPlayList().currentPlayPosition);
            EventBus.getDefault().post(event);

        }catch (Exception e){
            e.printStackTrace();
        }

    }




    /**
     * Media button intents are addressed to MediaButtonIntentReceiver, and onMediaButtonEvent
     * hands each one to MediaButtonIntentReceiver.handleIntent with this service. Session play and
     * pause map to resume and pause; skip, stop and seek only log.
     */
    private void setupMediaSession(){

        ComponentName componentName;

        componentName=new ComponentName(getApplicationContext(),MediaButtonIntentReceiver.class);

        Intent mediaButtonIntent=new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(componentName);
        PendingIntent pendingMediaButtonIntent=PendingIntent.getBroadcast(getApplicationContext(),0,mediaButtonIntent,0);

        mediaSession=new MediaSessionCompat(BasePlayService.this,getResources().getString(R.string.app_name),componentName,pendingMediaButtonIntent);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {

            @Override
            public void onPlay() {
                Log.d(TAG,"Handling onPlay() In MediaSession Callback");
                resume();
            }

            @Override
            public void onPause() {
                Log.d(TAG,"Handling onPause() In MediaSession Callback");
                pause();
            }

            @Override
            public void onSkipToNext() {
                Log.d(TAG,"Handling onSkipToNext() In MediaSession Callback");
            }

            @Override
            public void onSkipToPrevious() {
                Log.d(TAG,"Handling onSkipToPrevious() In MediaSession Callback");
            }

            @Override
            public void onStop() {
                Log.d(TAG,"Handling onStop() In MediaSession Callback");
            }

            @Override
            public void onSeekTo(long pos) {
                Log.d(TAG,"Handling onSeekTo() In MediaSession Callback");
            }

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                return MediaButtonIntentReceiver.handleIntent(BasePlayService.this, mediaButtonEvent);
            }



        });

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaSession.setMediaButtonReceiver(pendingMediaButtonIntent);
    }


    public MediaSessionCompat getMediaSession(){
        return mediaSession;
    }


    /**
     * Exceptions from the subclass's updateNotification are printed and sent to Mint, so callers
     * such as pause and playAtPosition keep going.
     */
    protected void updateNotificationUI(){
        try{

            // THIS SECTION UPDATES THE NOTIFICATION CONTENTS
            updateNotification();


        }catch (Exception e){
            e.printStackTrace();
            Mint.logException(e);
        }
    }

    /**
     * Builds a PendingIntent that starts this service's runtime class with whatToDo as both the
     * action and the KEY_ACTION extra, which onStartCommand reads. All of these share request code
     * 0, but intents with different actions are not equal for PendingIntent matching, so each
     * action gets its own.
     */
    protected PendingIntent getPlaybackAction(int actionNumber,String whatToDo){

        ComponentName service=new ComponentName(this,getClass());
        Intent intent=new Intent(whatToDo);
        intent.setComponent(service);
        intent.putExtra(KEY_ACTION,whatToDo);
        return PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * Of these, interpretCommand in this class handles only ACTION_SET_PLAY_STATE,
     * ACTION_PLAY_NEXT, ACTION_PLAY_PREVIOUS and ACTION_STOP.
     */
    public static final String
            ACTION_PLAY="_action_play",
            ACTION_STOP="_action_stop",
            ACTION_PAUSE="_action_pause",
            ACTION_SET_PLAYLIST="_action_set_playlist",
            ACTION_SET_PLAY_STATE="_action_set_play_state",
            ACTION_TOGGLE_PLAY_STATE="_action_toggle_play_state",
            ACTION_SET_SHUFFLE_STATE="_action_set_shuffle_state",
            ACTION_TOGGLE_REPEAT_MODE="_action_toggle_repeat_mode",
            ACTION_PLAY_NEXT="_action_play_next",
            ACTION_PLAY_PREVIOUS="_action_play_previous";



    @Override
    protected  void interpretCommand(String whatToDo, Intent intent){


        Playlist pl=getPlayList();

        // Unknown actions are ignored. ACTION_SET_PLAY_STATE toggles through event id 0 when the
        // wanted state in _key_data differs from the current one.
        switch (whatToDo){

            case ACTION_SET_PLAY_STATE:
                // Example: isPlaying true and KEY_DATA false give false != true, so the toggle
                // pauses. Without KEY_DATA the default is !isPlaying, which always differs, so a
                // missing extra toggles.
                if (intent.getBooleanExtra(KEY_DATA, !pl.isPlaying) != pl.isPlaying)
                    handle_playlist_event(new PlayListEvent(getPlayList().playListInstancePosition, PlayListEvent.EVENT_TOGGLE_STATE));
                break;

            case ACTION_PLAY_NEXT:
                pl.next();
                break;

            case ACTION_PLAY_PREVIOUS:
                pl.previous();
                break;

            case ACTION_STOP:
                // Passes this playlist's instance position so that stop_media_player does not
                // filter the stop out.
                stop_media_player(new StopMediaPlayerEvent("Intent Command", pl.playListInstancePosition));
                break;

        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String whatToDo="NoCommand";
        try {
        // A null intent or missing extras throws before assignment, leaving "NoCommand". A null
        // action fails in the switch and logs null. Both are printed and not rethrown.
        whatToDo= intent.getExtras().getString(KEY_ACTION);
        interpretCommand(whatToDo,intent);
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d(TAG,"onStartCommand() => "+whatToDo);

        // mStartMode is not assigned in these classes, so the service returns 0 unless a subclass
        // sets it.
        return mStartMode;
    }


    @Override
    public void onCreate() {
        // super.onCreate starts the looper thread before the media session exists.
        super.onCreate();
        setupMediaSession();
    }


    /**
     * Called when playback stops or finishes. updateNotification is reached through
     * updateNotificationUI, which catches what it throws.
     */
    protected abstract void clearNotification();


    protected abstract void updateNotification() throws Exception;


}
