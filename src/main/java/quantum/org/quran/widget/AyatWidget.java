/*
 * Drives a home-screen widget that shows one random ayat under its Bengali surah name. onEnabled
 * schedules a repeating alarm that starts WidgetUpdateService, and onDisabled cancels that alarm
 * once no instances of this widget remain. onUpdate redraws each given widget id through
 * updateAppWidget, which reads a random ayat from ContentDB and binds separate tap targets for the
 * title and the ayat text.
 */
package quantum.org.quran.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.ui.activity.MainActivity;

public class AyatWidget extends AppWidgetProvider {

    private static final String TAG = "AyatWidget";

    /**
     * Multiplied by 1000 in enableWidgetUpdateService because setRepeating takes milliseconds, so
     * 10 seconds becomes 10000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_SEC = 10;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Log.d(TAG, "onUpdate()");
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        enableWidgetUpdateService(context);
    }

    @Override
    public void onDisabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AyatWidget.class));
        // Counts the instances still registered for this provider, so the shared alarm is
        // cancelled only when the count reaches zero.
        int numberOfActiveWidgets = appWidgetIds.length;

        if (numberOfActiveWidgets == 0) {
            disableWidgetUpdateService(context);
        }
    }

    public static void enableWidgetUpdateService(Context context) {
        Intent updateServiceIntent = new Intent(context, WidgetUpdateService.class);

        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, updateServiceIntent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first drops any alarm an earlier call set with the same PendingIntent, so
        // calling this again leaves a single schedule.
        alarmManager.cancel(pendingIntent);
        // ELAPSED_REALTIME with the current elapsed time as trigger fires right away, then
        // repeats, and does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                UPDATE_INTERVAL_IN_SEC * 1000, pendingIntent);

        Log.d(TAG, "Update Service Enabled");
    }

    public static void disableWidgetUpdateService(Context context) {
        Intent updateServiceIntent = new Intent(context, WidgetUpdateService.class);

        // Same target class, request code 0 and flags as in enableWidgetUpdateService, so this
        // PendingIntent matches the scheduled one and cancel can remove it.
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 0, updateServiceIntent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // disable
        alarmManager.cancel(pendingIntent);

        Log.d(TAG, "Update Service Disabled");
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        Log.d(TAG, "updateAppWidget()");

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_quran_normal);
        // Request code 1 keeps this apart from the ayat's PendingIntent below and its extras.
        PendingIntent intent = PendingIntent.getActivity(context, 1,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_textView_title, intent);

        // The upgrade check runs on every redraw before ContentDB is created and queried.
        DbTransferHelper.checkForUpgrade(context);
        ContentDB contentDB = new ContentDB(context);
        Ayat ayat = contentDB.getRandomAyat();

        // A tap on the ayat text opens that ayat, while a tap on the title opens MainActivity.
        views.setOnClickPendingIntent(R.id.appwidget_text, AlQuranApplication.createAyatReceiverPendingIntent(context, ayat, 0, null));

        // Builds bold surah name, a comma and a line break, then the Bengali description;
        // Html.fromHtml turns the tags into styled text that RemoteViews can show.
        views.setTextViewText(R.id.appwidget_text, Html.fromHtml("<b>" + AlQuranApplication.getSurahNameBn(ayat.identifier.surahIndex) + "</b>,<br/>"
                + ayat.getPlainDescriptionBn()));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
