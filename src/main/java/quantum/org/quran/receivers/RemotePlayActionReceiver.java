/*
 * Turns the five notification action broadcasts named by QuranPlayService into start-service
 * intents for that service. Each intent carries a BasePlayService action under KEY_ACTION, and
 * play or pause also carries a KEY_DATA boolean. Every handled path logs a Mint event. onReceive
 * must store the context and intent before interpretAction runs, because the helpers read those
 * fields.
 */
package quantum.org.quran.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.splunk.mint.Mint;

import quantum.org.quran.playControl.BasePlayService;
import quantum.org.quran.playControl.QuranPlayService;

public class RemotePlayActionReceiver extends BroadcastReceiver {
  public static final String KEY_ACTION = "_key_action";
  public static final int ACTION_PLAY = 0;
  public static final int ACTION_PAUSE = 1;
  private static final String TAG = "RPlayAR";
  private Context context;
  private Intent intent;

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d(TAG, "BroadCast onReceive()");
    this.context = context;
    this.intent = intent;
    interpretAction();
  }

  private void interpretAction() {

    // Actions outside these five have no effect.
    switch (intent.getAction()) {
      case QuranPlayService.INTENT_ACTION_CLOSE:
        requestServiceToStop();
        break;
      case QuranPlayService.INTENT_ACTION_PAUSE:
        passPlayStateToService(false);
        break;
      case QuranPlayService.INTENT_ACTION_NEXT:
        requestServiceToPlayNext();
        break;
      case QuranPlayService.INTENT_ACTION_PLAY:
        passPlayStateToService(true);
        break;
      case QuranPlayService.INTENT_ACTION_PREVIOUS:
        requestServiceToPlayPrevious();
        break;
    }

  }

  /**
   * Stop, next and previous each send a fresh intent with only KEY_ACTION set. startService
   * creates the service if it is not running and delivers the intent to onStartCommand.
   */
  private void requestServiceToStop() {
    Intent i = getServiceIntent();
    i.putExtra(KEY_ACTION, BasePlayService.ACTION_STOP);
    context.startService(i);
    Mint.logEvent("Stop Action From Notification");
  }

  private void requestServiceToPlayNext() {
    Intent i = getServiceIntent();
    i.putExtra(KEY_ACTION, BasePlayService.ACTION_PLAY_NEXT);
    context.startService(i);
    Mint.logEvent("Next Action From Notification");
  }

  private void requestServiceToPlayPrevious() {
    Intent i = getServiceIntent();
    i.putExtra(KEY_ACTION, BasePlayService.ACTION_PLAY_PREVIOUS);
    context.startService(i);
    Mint.logEvent("Previous Action From Notification");
  }

  /**
   * An explicit intent, so the request reaches only QuranPlayService.
   */
  public Intent getServiceIntent() {
    return new Intent(context, QuranPlayService.class);
  }

  /**
   * The boolean under KEY_DATA is true for play and false for pause.
   */
  private void passPlayStateToService(boolean play) {
    Intent i = getServiceIntent();
    i.putExtra(KEY_ACTION, BasePlayService.ACTION_SET_PLAY_STATE);
    i.putExtra(BasePlayService.KEY_DATA, play);
    context.startService(i);
    Mint.logEvent("Play State Action From Notification");
    Log.d(TAG, "passPlayStateToService() => " + play);
  }
}
