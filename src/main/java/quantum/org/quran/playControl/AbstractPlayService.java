/*
 * Declares the service skeleton that concrete play services fill in. The background looper drives
 * the abstract refresh, and subclasses supply the playlist, command handling, play, pause, resume
 * and stop handlers, and notification updates. Binding uses the package-private fields below,
 * which this class reads but never assigns, so their values come from subclasses or Java defaults.
 */
package quantum.org.quran.playControl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.play.ActionPlayEvent;
import quantum.org.quran.events.play.PlayListEvent;
import quantum.org.quran.events.play.StopMediaPlayerEvent;
import quantum.org.quran.events.select.SurahOpenEvent;

/**
 * Base for play services. onCreate starts a background thread that calls refresh() about every 50
 * ms while the looper stays activated; onDestroy deactivates it.
 */
public abstract class AbstractPlayService extends Service {

    protected abstract String getName();
    IBinder mBinder;// interface for clients that bind
    boolean mAllowRebind; // indicates whether onRebind should be used
    int mStartMode;
    private PlayServiceLooper looper;
    private Thread looper_Thread;



    protected abstract void refresh();

    protected abstract Playlist getPlayList();


    /**
     * refresh runs on this thread, not the main thread. Each exception is printed and the loop
     * continues, so one failing tick does not end polling.
     */
    private class PlayServiceLooper implements Runnable{
        boolean activated=true;
        @Override
        public void run() {

            while (activated){

                QuranCommon.tryToSleep(50);

                try{
                    refresh();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }
    } // PlayServiceLooper Class ends




    @Override
    public void onCreate() {
        super.onCreate();

        looper=new PlayServiceLooper();
        looper_Thread=new Thread(looper);
        looper_Thread.start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }



    @Override
    public boolean onUnbind(Intent intent) {
        // With the default false, the system does not call onRebind for later binds.
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {

    }


    @Override
    public void onDestroy() {
        // The thread is not interrupted; it exits the next time its loop checks the flag, after
        // the current sleep and refresh.
        looper.activated = false;
    }

    protected abstract void interpretCommand(String whatToDo, Intent intent);

    protected abstract void playAtPosition(ActionPlayEvent e);

    protected abstract void stop_media_player(StopMediaPlayerEvent e);

    protected abstract void handle_reset_event(SurahOpenEvent e);

    protected abstract void handle_playlist_event(PlayListEvent pe);

    protected abstract void pause();

    protected abstract void resume();

    protected abstract void updateNotificationUI();
}
