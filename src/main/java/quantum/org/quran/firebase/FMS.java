/*
 * Receives Firebase Cloud Messaging pushes and routes them by payload. Data with type "ayat" goes
 * into RemoteAyatNotificationCache. Data with id, title and des becomes a stored Placard plus a
 * tray notification, and a plain notification payload takes the same path with a null id.
 * fireUpFMS subscribes to the news topic and turns a test topic on or off from a preference.
 * Receipt and open reports build a URL from Firebase Remote Config values and request it on a new
 * background thread; RemoteMessageViewerActivity sends the open report when the user taps the tray
 * notification.
 */
package quantum.org.quran.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

import quantum.org.quran.R;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.databases.RemoteAyatNotificationCache;
import quantum.org.quran.notifications.RemoteMessageHandler;
import quantum.org.quran.notifications.Placard;

public class FMS extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    /**
     * The builder and the channel created on Oreo and later use this same id, and on those
     * versions a notification whose channel id has no created channel is not shown.
     */
    private static final String notification_channel_id = "news_channel";
    private static final String notification_channel_name = "News";



    /**
     * Static, so it can run from any Context without the service. Each call rereads the boolean
     * key_test_channels (default false) and subscribes to or unsubscribes from the test topic, so
     * a changed preference takes effect on the next call.
     */
    public static void fireUpFMS(Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic("channel_news_stream");

        // The token is fetched only for the debug log below and is not stored.
        String token = FirebaseInstanceId.getInstance().getToken();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean testNewsChannels = sp.getBoolean("key_test_channels",false);
        if(testNewsChannels)
        {
            FirebaseMessaging.getInstance().subscribeToTopic("news_test_channels");
        }else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic("news_test_channels");
        }
        Log.d(TAG, "Token : " + token);
    }


    /**
     * Branches are tested in order. A payload typed ayat is therefore never shown, even if it also
     * has id, title and des. A data payload missing any of those three keys falls through to the
     * notification part, and a message with neither is dropped without any output beyond the logs.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());

        Map<String, String> data = remoteMessage.getData();

        // Every data entry is written to the log at error level, whichever branch follows.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            Log.e(TAG, String.format("%s: %s", entry.getKey(), entry.getValue()));
        }

        // Ayat pushes are cached and reported but never shown as a notification here. Any
        // exception in this branch is printed, and a bad payload ends handling there.
        if (data.containsKey("type") && "ayat".equals(data.get("type"))) {
            try {
                String idNum = data.get("idNum");
                String remoteId = data.get("id");
                // Both values come straight from the map and are null when their key is absent;
                // the remote id is passed first, then idNum.
                RemoteAyatNotificationCache.getInstance().insert(remoteId, idNum);
                // The receipt report uses the remote id, not idNum.
                String callHit = getReceivedEndpoint(remoteId);
                callStatEndpoint(callHit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data.containsKey("id") && data.containsKey("title") && data.containsKey("des")) {
            // The body shown and stored is taken from the des key.
            initiateDataNotification(data.get("id"), data.get("title"), data.get("des"));
        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());


            // The null id goes into the tray intent extras and into the receipt URL, where
            // String.format writes it as the text "null", for example "%s/received/%s" gives
            // "h/received/null".
            initiateDataNotification(null, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());

        }

    }

    /**
     * Steps run in a fixed order: store the Placard, show the notification, then report receipt.
     */
    private void initiateDataNotification(final String id, String title, String body) {

        PlacardCache placardCache = PlacardCache.getInstance();

        // The cache is created on demand from this service's Context when no instance exists yet.
        if(placardCache == null){
            PlacardCache.initInstance(this);
            placardCache = PlacardCache.getInstance();
        }
        Placard placard = placardCache.createRemoteMessage(
                title,
                body,
                UUID.randomUUID().toString(),
                RemoteMessageHandler.class);
        placardCache.insert(placard);

        sendNotification(id,title, body);

        // The endpoint format and host are read from Remote Config at call time, so the URL
        // reflects whatever values are active then.
        String callHit = getReceivedEndpoint(id);
        callStatEndpoint(callHit);

    }


    /**
     * endpointFormat takes two %s, host then id: "%s/received/%s" with host "h" and id "7" gives
     * "h/received/7". A format with a third specifier throws MissingFormatArgumentException.
     */
    public static String getStatEndpoint(String endpointFormat, String id){
        String statHost = FirebaseRemoteConfig.getInstance().getString("notification_stat_host");
        return  String.format(endpointFormat,statHost,id);
    }

    /**
     * Differs from getReceivedEndpoint only in the Remote Config key it reads; both hand the
     * format and id to getStatEndpoint.
     */
    public static String getOpenedEndpoint(String id){

        String endpointFormat = FirebaseRemoteConfig.getInstance().getString("notification_opened_endpoint_format");
        return  getStatEndpoint(endpointFormat,id);
    }

    public static String getReceivedEndpoint(String id){
        String endpointFormat = FirebaseRemoteConfig.getInstance().getString("notification_received_endpoint_format");
        return getStatEndpoint(endpointFormat, id);
    }

    /**
     * Returns at once and starts one new thread for each call; the response is only logged. A
     * malformed URL raises MalformedURLException, which is an IOException, so it is printed rather
     * than thrown to the caller.
     */
    public static void callStatEndpoint(final String endpoint) {

        new Thread(() -> {
            try {
                URL url = new URL(endpoint);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();

                InputStream in = urlConnection.getInputStream();
                try {
                    // The buffer is sized by available(), which counts only bytes ready without
                    // blocking, so the logged result can be part of the body or empty.
                    byte[] contents = new byte[in.available()];
                    in.read(contents);
                    String result = new String(contents, "UTF-8");
                    Log.e(TAG, String.format("%s -> %s", endpoint, result));
                } finally {
                    // Closing in finally releases the stream even when the read or decode throws.
                    in.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Only defers to the superclass; the new token is neither stored nor sent anywhere in this
     * class.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String id, String title, String messageBody) {
        // The intent carries the title and body for the viewer, plus opened_from_tray and the id,
        // so that the viewer can send the open report.
        Intent intent = RemoteMessageViewerActivity.createIntent(this, title, messageBody);
        intent.putExtra("opened_from_tray", true);
        intent.putExtra("notification_id", id);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
        // its extras with this message's. This matches the single notification id used below.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2569 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, notification_channel_id)
                        .setSmallIcon(R.drawable.ic_comment_white_24dp)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset its importance, so
            // repeating this for each notification keeps any changes the user has made.
            NotificationChannel channel = new NotificationChannel(notification_channel_id,
                    notification_channel_name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // The fixed id 0 makes each new notification replace the previous one in the tray
            // instead of stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }




}
