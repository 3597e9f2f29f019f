/*
 * Sends Firebase messages straight to an FMS service built by Robolectric and follows each one to
 * what the app shows. An ayat push decides what the next daily notification shows and where its
 * tap leads; a news push or a plain notification payload becomes a placard plus a notification
 * whose tap opens the viewer. The stub server records the received and opened reports, and
 * awaitHit polls for them because they arrive on their own thread, not at once.
 */
package quantum.org.quran.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import bd.org.qm.xnotification.XNotificationScheduler;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.notifications.NotificationController;
import quantum.org.quran.notifications.Placard;
import quantum.org.quran.notifications.RemoteMessageHandler;
import quantum.org.quran.ui.activity.ActivitySurahDetail;
import quantum.org.quran.ui.activity.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FMSTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in a field initialiser, the stub server runs before any test body sends a push.
     */
    private final StubServer server = TestHost.server();

    private void push(Map<String, String> data, RemoteMessage.Notification notification) {
        // A new FMS is created for each push and the message goes to onMessageReceived directly,
        // not through Firebase.
        Robolectric.buildService(FMS.class).create().get().onMessageReceived(new RemoteMessage("fcm", data, notification));
    }

    private Notification posted(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private void awaitHit(String prefix) throws InterruptedException {
        // Polls up to 50 × 100 ms, about 5 s; on failure the message names the prefix that got no
        // hit.
        for (int i = 0; i < 50 && server.hits(prefix).isEmpty(); i++) Thread.sleep(100);
        assertFalse(prefix, server.hits(prefix).isEmpty());
    }

    @Test
    public void ayatPushIsWhatTheNextDailyNotificationShowsAndItsTapOpensIt() throws Exception {
        DbTransferHelper.checkForUpgrade(app);
        Map<String, String> data = new HashMap<>();
        data.put("type", "ayat");
        data.put("id", "ayat-push-1");
        // Surah in the upper bits, ayat in the low 16: (2 << 16) + 255 = 131072 + 255 = 131327,
        // read back below as surah 2, ayat 255.
        data.put("idNum", String.valueOf((2 << 16) + 255));
        push(data, null);
        awaitHit("/notification/received/ayat-push-1");

        // Calls the daily alarm's receiver directly; the notification it posts must carry ayat
        // 2:255's plain description, the pushed ayat.
        new NotificationController().onReceive(app, new Intent(XNotificationScheduler.ACTION_DAILY_AYAT));
        Notification shown = posted(NotificationController.NOTIFICATION_ID);
        assertEquals(new ContentDB(app).getAyat("2", "255").getPlainDescriptionBn(),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's saved intent launches MainActivity, which is expected to start
        // ActivitySurahDetail at surah 2, ayat 255 and report the open to the server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySurahDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("surahIndex", -1));
        assertEquals(255, opened.getIntExtra("ayatStartNum", -1));
        awaitHit("/notification/opened/ayat-push-1");
    }

    @Test
    public void newsPushStoresAPlacardAndItsNotificationOpensTheViewer() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("id", "news-1");
        data.put("title", "Eid");
        data.put("des", "Eid prayer at eight");
        push(data, null);
        awaitHit("/notification/received/news-1");

        // The first of the sorted ids is taken as the placard this push stored.
        Placard placard = PlacardCache.getInstance().getPlacard(PlacardCache.getInstance().getSortedIds()[0]);
        assertEquals("Eid prayer at eight", placard.getDescription());
        assertEquals(RemoteMessageHandler.class.getName(), placard.placardHandlerClassName);
        // These pushes post their notification with id 0 on the news channel.
        Notification shown = posted(0);
        assertEquals("news_channel", shown.getChannelId());

        RemoteMessageViewerActivity viewer = Robolectric.buildActivity(RemoteMessageViewerActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Eid", viewer.binding.title.getText().toString());
        assertEquals("Eid prayer at eight", viewer.binding.description.getText().toString());
        awaitHit("/notification/opened/news-1");
    }

    @Test
    public void plainNotificationPayloadGoesTheSameWay() {
        // Empty data with only a notification part still yields a placard titled from it and a
        // notification with id 0 showing its body.
        push(new HashMap<>(), new RemoteMessage.Notification("Notice", "Plain body"));
        assertEquals("Notice", PlacardCache.getInstance().getPlacard(PlacardCache.getInstance().getSortedIds()[0]).getTitle());
        assertEquals("Plain body", posted(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
