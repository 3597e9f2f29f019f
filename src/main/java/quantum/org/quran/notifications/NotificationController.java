/*
 * Handles the scheduled alarm broadcast: when the notification setting is null or empty it takes
 * one ayat from the remote cache, records a placard for it and posts it on the status bar. It then
 * always schedules the next alarm. Every notification uses the same NOTIFICATION_ID, so a new one
 * replaces the previous one and cancelNotification removes whichever is showing.
 */
package quantum.org.quran.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import bd.org.qm.xnotification.XNotificationScheduler;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.databases.RemoteAyatNotificationCache;
import quantum.org.quran.models.Ayat;

public class NotificationController extends BroadcastReceiver {
	
	private static final String TAG = "NotificationController";

    public static final String EXTRA_AYAT_SURAH_INDEX = "_ayat_surah_index";
    public static final String EXTRA_AYAT_START_NUMBER = "_ayat_start_number";
    public static final String EXTRA_REMOTE_MSG_ID = "_remote_msg_id";
    public static final String EXTRA_PLACARD_ID = "_placard_id";

    public static final int NOTIFICATION_ID = 192158;

    private static final String daily_channel_id = "daily_channel";
    private static final String daily_channel_name = "Daily Ayats";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Notification Scheduler is resumed");
        // Only a null or empty setting lets the notification through; any other stored value skips
        // sending but still reschedules.
        String remoteNotificationEnableStr = QuantumPreference.get(context,"_settings_notification_enable");
		if (remoteNotificationEnableStr==null || remoteNotificationEnableStr.equals("")){
            RemoteAyat remoteAyat = RemoteAyatNotificationCache.getInstance().pullOne();
            Ayat ayat = remoteAyat.getAyat();
            String remoteMsgId = remoteAyat.getRemoteId();
            sendNotification(context,ayat,remoteMsgId);
        }
		// Runs on every broadcast, whether or not a notification was sent, so the chain of alarms
		// keeps going.
		XNotificationScheduler.scheduleNext(context);
	}

	// Shows notification on status bar
	public static void sendNotification(Context context, Ayat ayat, String remoteMsgId){
        String titleStr = AlQuranApplication.getSurahNameBn(ayat.identifier.surahIndex).trim();
        String desStr = ayat.getPlainDescriptionBn().trim();

        // A placard for the message is created first, and its id goes into the click intent, so
        // tapping can find and mark that placard.
        PendingIntent intent = AlQuranApplication.createAyatReceiverPendingIntent( context, ayat, PlacardCache.getInstance().createRemoteMessage( titleStr, desStr, AlQuranApplication.constructAyatUid(ayat.identifier) ).id, remoteMsgId);
        showDefault(context,titleStr,desStr,intent);
    }

	public static void showDefault(Context context, String title, String des, PendingIntent onClickIntent) {
        Log.d(TAG,"NotificationObject:showNotification()");

        // The builder uses the daily channel id, which must exist on Oreo and later before notify,
        // hence the channel creation below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,daily_channel_id);

		builder.setSmallIcon(R.drawable.ic_reading_quran);
        builder.setContentTitle(title);
        builder.setContentText(des);
		builder.setContentIntent(onClickIntent);
        builder.setAutoCancel(true);
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(des));
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel that already exists does not duplicate it, so doing this on each call
        // is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Since android Oreo notification channel is needed.
            NotificationChannel channel = new NotificationChannel(daily_channel_id,
                    daily_channel_name,
                    NotificationManager.IMPORTANCE_DEFAULT);

            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }

        // Will display the notification in the notification bar
        if (nm != null) {
            // The fixed id makes this replace any notification still shown from an earlier call.
            nm.notify(NOTIFICATION_ID, builder.build());
        }
	}
	
	public static void cancelNotification(Context context){
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
	}
}
