/*
 * On any broadcast it receives, whatever the action, it asks XNotificationScheduler to schedule
 * the next notification.
 */
package quantum.org.quran.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bd.org.qm.xnotification.XNotificationScheduler;

public class BootEventReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    XNotificationScheduler.scheduleNext(context);
  }
}
