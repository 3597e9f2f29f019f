package bd.org.qm.xnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * Schedules the daily notification alarm. The alarm broadcasts ACTION_DAILY_AYAT to the app's
 * NotificationController, which shows the notification and calls scheduleNext again.
 */
public class XNotificationScheduler {

    private static final String TAG = "XNotificationScheduler";

    public static final String ACTION_DAILY_AYAT = "quantum.org.quran.ACTION_DAILY_AYAT";
    private static final String RECEIVER_CLASS = "quantum.org.quran.notifications.NotificationController";

    /**
     * Local hour of day at which the daily notification fires.
     */
    private static final int NOTIFICATION_HOUR_OF_DAY = 8;

    /**
     * Sets the alarm for the next NOTIFICATION_HOUR_OF_DAY:00 after now. The PendingIntent is the
     * same on every call, so a new call replaces the alarm set before.
     */
    public static void scheduleNext(Context context) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, NOTIFICATION_HOUR_OF_DAY);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(ACTION_DAILY_AYAT);
        intent.setComponent(new ComponentName(context.getPackageName(), RECEIVER_CLASS));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pendingIntent);

        Log.d(TAG, "Next notification at " + next.getTime());
    }
}
