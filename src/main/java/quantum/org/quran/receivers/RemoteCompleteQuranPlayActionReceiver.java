/*
 * Forwards notification broadcasts for complete-Quran playback to CompleteQuranPlayService as
 * start-service intents that carry KEY_ACTION. onReceive stores the context and intent in fields
 * before calling interpretAction, which reads those fields.
 */
package quantum.org.quran.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.splunk.mint.Mint;

import quantum.org.quran.playControl.BasePlayService;
import quantum.org.quran.playControl.CompleteQuranPlayService;

/**
 * Turns play and pause broadcasts into set-play-state commands, and close into a stop command,
 * started on CompleteQuranPlayService.
 */
public class RemoteCompleteQuranPlayActionReceiver extends BroadcastReceiver {
  /**
   * RemotePlayActionReceiver uses the same extra key string.
   */
  public static final String KEY_ACTION = "_key_action";
  public static final int ACTION_PLAY = 0;
  public static final int ACTION_PAUSE = 1;
  private static final String TAG = "RPlayAR";
  /**
   * These fields are valid only during the onReceive call that set them.
   */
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

    // Actions other than these three are ignored.
    switch (intent.getAction()) {
      case CompleteQuranPlayService.INTENT_ACTION_CLOSE:
        // The stop request carries only KEY_ACTION and no KEY_DATA.
        context.startService(getServiceIntent().putExtra(KEY_ACTION, BasePlayService.ACTION_STOP));
        break;
      case CompleteQuranPlayService.INTENT_ACTION_PAUSE:
        passPlayStateToService(false);
        break;
      case CompleteQuranPlayService.INTENT_ACTION_PLAY:
        passPlayStateToService(true);
        break;
    }

  }

  public Intent getServiceIntent() {
    return new Intent(context, CompleteQuranPlayService.class);
  }

  /**
   * KEY_DATA carries the wanted state, true for play and false for pause. The event is also logged
   * to Mint.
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
