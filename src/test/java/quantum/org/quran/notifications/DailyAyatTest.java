/*
 * Covers the daily ayat alarm: scheduling it for 08:00 in the future, the notification and placard
 * it produces when fired, the setting that silences it, and scheduling it again after boot. Alarms
 * are read from and fired through Robolectric's ShadowAlarmManager. After a notification is
 * posted, and also when the setting is off, the tests expect a next alarm to remain scheduled.
 */
package quantum.org.quran.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import bd.org.qm.xnotification.XNotificationScheduler;
import quantum.org.quran.R;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.ui.activity.MainActivity;
import quantum.org.quran.widget.AyatWidget;

@RunWith(RobolectricTestRunner.class)
public class DailyAyatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void alarmPostsTheDailyAyatWithItsPlacardAndSchedulesTheNext() {
        DbTransferHelper.checkForUpgrade(app);
        // Schedules from the current clock; the checks expect hour 8 local time and a trigger
        // still ahead of now.
        XNotificationScheduler.scheduleNext(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // Firing hands over the alarm's PendingIntent; idling the main looper runs the receiver
        // that posts the notification.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // a widget refreshed since shows its own ayat; the notification's tap keeps this one
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(AyatWidget.class, R.layout.widget_quran_normal);

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(NotificationController.NOTIFICATION_ID);
        assertEquals("daily_channel", shown.getChannelId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the placard id as the _placard_id extra; 0 is only the fallback
        // when it is missing.
        Placard placard = PlacardCache.getInstance().getPlacard(tap.getIntExtra("_placard_id", 0));
        assertEquals(shown.extras.getCharSequence(Notification.EXTRA_TITLE), placard.getTitle());
        assertEquals(AyatPlacardHandler.class.getName(), placard.placardHandlerClassName);
        // Marking as read must persist, since the placard is fetched again from the cache to check
        // it.
        PlacardCache.getInstance().markAsRead(placard.id);
        assertTrue(PlacardCache.getInstance().getPlacard(placard.id).isPlacardRead());
        // A next alarm remains after firing, so the daily chain goes on.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void settingOffPostsNothingButTheScheduleGoesOn() {
        // The setting is stored as the string "false"; the finally deletes it even if onReceive
        // throws, so other tests in the JVM see the default.
        QuantumPreference.update(app, "_settings_notification_enable", "false");
        try {
            new NotificationController().onReceive(app, new Intent(XNotificationScheduler.ACTION_DAILY_AYAT));
        } finally {
            QuantumPreference.delete(app, "_settings_notification_enable");
        }
        assertNull(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(NotificationController.NOTIFICATION_ID));
        // Even with nothing posted, the receiver leaves a next alarm scheduled.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void bootSchedulesTheDailyAlarmAgain() {
        // A boot broadcast reaches the app's boot receiver; after idling, the next alarm's
        // PendingIntent must carry ACTION_DAILY_AYAT.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XNotificationScheduler.ACTION_DAILY_AYAT,
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }
}
