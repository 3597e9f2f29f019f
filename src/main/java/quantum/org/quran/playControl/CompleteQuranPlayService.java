/*
 * Plays the second shared playlist (slot 1, which moves on to the next surah at the end of a list)
 * as a foreground-style service and shows a notification with playback controls for it. It
 * overrides hooks of BasePlayService: getPlayList supplies the playlist, updateNotification
 * rebuilds the notification from the playlist's current ayat and play state, clearNotification
 * cancels it, and interpretCommand turns this service's own action strings into base actions.
 * onCreate registers the service as a subscriber on the default EventBus.
 */
package quantum.org.quran.playControl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.models.Ayat;

public class CompleteQuranPlayService extends BasePlayService {
    /**
     * Play and pause strings go on the broadcast for the custom-layout button and are reused as
     * the play/pause action's command; the close string is sent when the notification is dismissed
     * or its close button is tapped.
     */
    public static final String INTENT_ACTION_PLAY = "quantum.org.quran.COMPLETE_ACTION_PLAY";
    public static final String INTENT_ACTION_PAUSE = "quantum.org.quran.COMPLETE_ACTION_PAUSE";
    public static final String INTENT_ACTION_CLOSE = "quantum.org.quran.COMPLETE_ACTION_CLOSE";

    private static final String TAG = "CQPlayService";
    /**
     * Playlist.getInstance gives the shared slot-1 playlist for any position other than 0, and
     * that playlist has autoNextEnabled set to true.
     */
    public static final int PlayListInstancePosition = 1;
    /**
     * One id for notify and cancel, so each update replaces the same notification and
     * clearNotification removes exactly that one.
     */
    private static final int NOTIFICATION_ID = 9809;
    /**
     * The builder and the NotificationChannel created on O and later must use this same id, or the
     * notification is posted to a channel that does not exist.
     */
    private static final String completeQuranControlChannelId = "completeQuranPlayControl";
    private static final String completeQuranControlChannelName = "Complete Quran Play Control";


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(getName(), "onCreate()");

        // EventBus throws if a subscriber is registered twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    protected Playlist getPlayList() {
        return Playlist.getInstance(PlayListInstancePosition, getApplicationContext());
    }

    @Override
    protected void updateNotification() throws Exception {
        // Needs a non-null ayatPlayList with currentPlayPosition inside it; a lookup failure here
        // leaves the method through its throws clause.
        Playlist playlist = getPlayList();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        PendingIntent pendingIntent;
        PendingIntent playButtonPendingIntent;
        PendingIntent closeButtonPendingIntent;

        // The button shows the action it will perform: a pause icon while playing, a play icon
        // while paused.
        int playButtonImageResource = playlist.isPlaying ? R.drawable.vector_pause : R.drawable.vector_play;

        Ayat ayat = playlist.ayatPlayList.get(playlist.currentPlayPosition);

        String surahName, startAyat, endAyat;

        surahName = AlQuranApplication.getSurahNameBn(ayat.identifier.surahIndex);
        startAyat = String.valueOf(ayat.identifier.startAyatNumber);
        endAyat = String.valueOf(ayat.identifier.endAyatNumber);


        // For example, start 3, end 5 and a surah of 7 ayat give "Name<br/>3-5/7"; Html.fromHtml
        // turns the break into a newline, and this plain text is used only by the custom layout.
        String text = surahName + "<br/>" + startAyat + "-" + endAyat;
        if (playlist.surah != null) {
            text += "/" + playlist.surah.totalAyat;
        }

        text = Html.fromHtml(text).toString();

        // Tapping the notification opens the surah detail screen at this ayat's first verse.
        Intent notificationIntent = AlQuranApplication.createSurahDetailIntent(this, ayat.identifier.surahIndex, ayat.identifier.startAyatNumber);
        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);


        Intent buttonAction;
        String actionString = playlist.isPlaying
                ? INTENT_ACTION_PAUSE
                : INTENT_ACTION_PLAY;
        buttonAction = new Intent(actionString);

        Intent closeIntent = new Intent(INTENT_ACTION_CLOSE);

        playButtonPendingIntent = PendingIntent.getBroadcast(this, 0, buttonAction, 0);
        closeButtonPendingIntent = PendingIntent.getBroadcast(this, 3, closeIntent, 0);


        String ayatText = "Ayats: " + startAyat + " to " + endAyat;
        // A single-ayat entry shows "Ayat: 5" instead of "Ayats: 5 to 5".
        if (startAyat.equalsIgnoreCase(endAyat))
            ayatText = "Ayat: " + startAyat;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, completeQuranControlChannelId);
        notificationBuilder
                .setSmallIcon(R.drawable.ic_reading_quran)
                .setDeleteIntent(closeButtonPendingIntent);


        // Lollipop and later get a MediaStyle notification with previous, play/pause and next
        // actions; older versions get the custom RemoteViews layout with only a play/pause button
        // and a close button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_quran))
                    .setContentTitle(surahName)
                    .setContentText(ayatText)
                    .setContentInfo(Html.fromHtml(ayat.banglaDescription))
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(getMediaSession().getSessionToken())
                            .setShowActionsInCompactView(0, 1, 2))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);


            // Uses the same play or pause string as the broadcast above, so a tap sends PAUSE
            // while playing and PLAY while paused.
            NotificationCompat.Action playPauseAction = new NotificationCompat.Action(
                    playButtonImageResource,
                    "Play/Pause",
                    getPlaybackAction(0, actionString));
            NotificationCompat.Action previousAction = new NotificationCompat.Action(
                    R.drawable.vector_previous,
                    "Previous",
                    getPlaybackAction(1, QuranPlayService.INTENT_ACTION_PREVIOUS));
            NotificationCompat.Action nextAction = new NotificationCompat.Action(
                    R.drawable.vector_next,
                    "Next",
                    getPlaybackAction(1, QuranPlayService.INTENT_ACTION_NEXT));

            notificationBuilder.addAction(previousAction);
            notificationBuilder.addAction(playPauseAction);
            notificationBuilder.addAction(nextAction);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) notificationBuilder.setColor(0);
        } else {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_notification_complete_quran_play_control);
            views.setImageViewResource(R.id.imageButton_playControl, playButtonImageResource);
            views.setTextViewText(R.id.textView_text, text);
            views.setOnClickPendingIntent(R.id.imageButton_playControl, playButtonPendingIntent);
            views.setOnClickPendingIntent(R.id.imageButton_closeControl, closeButtonPendingIntent);

            notificationBuilder.setCustomContentView(views);
        }

        Notification notification = notificationBuilder
                .setContentIntent(pendingIntent)
                .build();

        // Channels exist from O on, and the channel is created before notify. Calling this on
        // every update with the same fixed id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(completeQuranControlChannelId, completeQuranControlChannelName, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        manager.notify(NOTIFICATION_ID, notification);

        Log.d(TAG, "updateNotification()");
    }

    /**
     * The notification's buttons start this service with their action as the command
     * (getPlaybackAction); the others go on to the base class.
     */
    @Override
    protected void interpretCommand(String whatToDo, Intent intent) {
        // PLAY and PAUSE are acted on here and are still passed to super unchanged. NEXT and
        // PREVIOUS are only renamed and then handled by super. Any other string goes to super as
        // it is.
        switch (whatToDo) {
            case INTENT_ACTION_PLAY:
                resume();
                break;
            case INTENT_ACTION_PAUSE:
                pause();
                break;
            case QuranPlayService.INTENT_ACTION_NEXT:
                whatToDo = ACTION_PLAY_NEXT;
                break;
            case QuranPlayService.INTENT_ACTION_PREVIOUS:
                whatToDo = ACTION_PLAY_PREVIOUS;
                break;
        }
        super.interpretCommand(whatToDo, intent);
    }

    @Override
    protected String getName() {
        return TAG;
    }

}
