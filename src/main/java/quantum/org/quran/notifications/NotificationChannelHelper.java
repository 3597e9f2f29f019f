/*
 * Checks whether a notification channel with a given id is registered, using the system
 * NotificationManager obtained in getDefault.
 */
package quantum.org.quran.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class NotificationChannelHelper {

    private NotificationManager manager = null;

    public static NotificationChannelHelper getDefault(Context context){
        return new NotificationChannelHelper((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private NotificationChannelHelper(NotificationManager manager) {
        this.manager = manager;
    }

    /**
     * Below Oreo there are no channels, so the result is always false there; from Oreo on, the id
     * is compared exactly against each registered channel.
     */
    public boolean isChannelExists(String id){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Since android Oreo notification channel is needed.
            List<NotificationChannel> channels = manager.getNotificationChannels();
            for (NotificationChannel notiChannel: channels) {
                String noti_id = notiChannel.getId();
                if (noti_id.equals(id)){
                    return true;
                }
            }
        }
        return false;
    }
}
