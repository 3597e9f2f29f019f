/*
 * Checks the notifications inbox end to end. A daily-ayat broadcast and a Firebase message each
 * add an entry, and the main screen's drawer shows the unread count. The inbox lists the entries
 * newest first, and tapping an entry opens its target screen and marks it read. Resuming the main
 * screen reads the count again, so the pause/resume calls are what refresh the drawer title.
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import bd.org.qm.xnotification.XNotificationScheduler;
import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.PlacardCache;
import quantum.org.quran.databinding.ItemPlacardBinding;
import quantum.org.quran.firebase.FMS;
import quantum.org.quran.firebase.RemoteMessageViewerActivity;
import quantum.org.quran.notifications.NotificationController;

@RunWith(RobolectricTestRunner.class)
public class ActivityNotificationsTest {
    /**
     * The application is read when each test instance is built, and its context is passed to the
     * broadcast receiver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void inboxListsNewestFirstAndTapsOpenTheirItemsAndClearTheUnreadCount() {
        TestHost.server();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Clearing the placard cache makes the two entries added below the only ones, so the
        // expected count is exactly 2.
        PlacardCache.getInstance().clearDataSet();
        new NotificationController().onReceive(app, new Intent(XNotificationScheduler.ACTION_DAILY_AYAT));
        Map<String, String> news = new HashMap<>();
        news.put("id", "inbox-1");
        news.put("title", "Eid");
        news.put("des", "Eid prayer at eight");
        // The message's title and des fields become the inbox entry's title and the viewer's body.
        Robolectric.buildService(FMS.class).create().get().onMessageReceived(new RemoteMessage("fcm", news, null));

        // Pausing and resuming the main screen makes it read the unread count again for the drawer
        // title.
        mainController.pause().resume();
        MenuItem entry = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_notifications);
        assertEquals("Notifications (2)", entry.getTitle().toString());
        main.onNavigationItemSelected(entry);
        ActivityNotifications inbox = Robolectric.buildActivity(ActivityNotifications.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = inbox.binding.recyclerView;
        TestHost.layout(list);
        // Position 0 holds the Firebase message because it arrived after the daily ayat.
        ItemPlacardBinding newest = ItemPlacardBinding.bind(list.findViewHolderForAdapterPosition(0).itemView);
        ItemPlacardBinding ayat = ItemPlacardBinding.bind(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("Eid", newest.title.getText().toString());
        // A visible read mark shows that the daily-ayat entry is still unread.
        assertEquals(View.VISIBLE, ayat.isReadMark.getVisibility());

        ayat.actionView.performClick();
        assertEquals(ActivitySurahDetail.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        // Opening the entry marks it read, and its mark becomes invisible instead of gone.
        assertEquals(View.INVISIBLE, ayat.isReadMark.getVisibility());
        newest.actionView.performClick();
        Intent viewer = shadowOf(inbox).getNextStartedActivity();
        assertEquals(RemoteMessageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Eid prayer at eight", viewer.getStringExtra("body"));

        // Both entries were tapped, so after the next resume the drawer reports 0 unread.
        mainController.pause().resume();
        assertEquals("Notifications (0)", entry.getTitle().toString());
    }
}
