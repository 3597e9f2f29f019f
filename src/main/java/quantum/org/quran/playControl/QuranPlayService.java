/*
 * Runs ayat playback from the Playlist singleton and keeps one media-control notification in step
 * with it. updateNotification reads the playlist's isPlaying, ayatPlayList, currentPlayPosition
 * and surah to build the notification. On Lollipop and later it uses standard actions with
 * MediaStyle; on older versions it uses a custom RemoteViews layout. onStartCommand lets the base
 * class handle each intent first. It then turns the intent's action string into a direct resume or
 * pause, or into a next or previous command passed to interpretCommand.
 */
package quantum.org.quran.playControl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.notifications.NotificationChannelHelper;

public class QuranPlayService extends BasePlayService {
  public static final String INTENT_ACTION_CLOSE = "quantum.org.quran.ACTION_CLOSE";
  public static final String INTENT_ACTION_NEXT = "quantum.org.quran.ACTION_NEXT";
  public static final String INTENT_ACTION_PAUSE = "quantum.org.quran.ACTION_PAUSE";
  public static final String INTENT_ACTION_PLAY = "quantum.org.quran.ACTION_PLAY";
  public static final String INTENT_ACTION_PREVIOUS = "quantum.org.quran.ACTION_PREVIOUS";
  private static final String TAG = "QuranPlayService";
  /**
   * updateNotification posts and clearNotification cancels under this one id, so both act on the
   * same notification.
   */
  private static final int NOTIFICATION_ID = 98;
  private static final String playControlChannelId = "play_control_main";
  private static final String playControlChannelName = "Play Control";

  /**
   * On Android 8+ each update deletes this older channel if it still exists, so only
   * playControlChannelId remains.
   */
  private static final String prevPlayControlChannelId = "play_control";

  @Override
  protected String getName() {
    return TAG;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(getName(), "onCreate()");
    // The guard keeps a repeated onCreate from registering twice, which greenrobot EventBus
    // rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
  }

  @Override
  protected Playlist getPlayList() {
    // Fetched again on every call, using the application context rather than the service.
    return Playlist.getInstance(getApplicationContext());
  }

  @Override
  protected void clearNotification() {
    NotificationManager manager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    manager.cancel(NOTIFICATION_ID);
  }

  @Override
  protected void updateNotification() throws Exception {
    Playlist list = getPlayList();
    NotificationManager manager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // The icon shows what tapping will do: a pause icon while playing, a play icon while paused.
    int icon = list.isPlaying ? R.drawable.vector_pause : R.drawable.vector_play;

    // currentPlayPosition must be a valid index into ayatPlayList; otherwise get throws, and the
    // exception leaves updateNotification to its caller.
    Ayat ayat = list.ayatPlayList.get(list.currentPlayPosition);

    String surahName = AlQuranApplication.getSurahNameBn(ayat.identifier.surahIndex);
    String start = String.valueOf(ayat.identifier.startAyatNumber);
    String end = String.valueOf(ayat.identifier.endAyatNumber);
    // For start 5 and end 7 this gives "name<br/>5-7" and "Ayats: 5 to 7"; for start and end both
    // 5, ayatText is "Ayat: 5".
    String text = surahName + "<br/>" + start + "-" + end;
    String ayatText = start.equalsIgnoreCase(end) ? "Ayat: " + start : "Ayats: " + start + " to " + end;
    // With a surah of 286 ayats, the text becomes "name<br/>5-7/286".
    if (list.surah != null) {
      text += "/" + list.surah.totalAyat;
    }
    // fromHtml turns the <br/> into a line break and resolves any markup in the surah name to
    // plain text.
    text = Html.fromHtml(text).toString();

    // The button's intent is the opposite of the current state: PAUSE while playing, PLAY while
    // paused.
    String intentName =
        list.isPlaying ? INTENT_ACTION_PAUSE : INTENT_ACTION_PLAY;
    RemoteViews remoteViews =
        new RemoteViews(getPackageName(), R.layout.layout_notification_play_control);

    // play/pause icon and surah text of the custom view
    remoteViews.setImageViewResource(R.id.imageButton_playControl, icon);
    remoteViews.setTextViewText(R.id.textView_text, text);

    // On Android 8+ this is the channel created below, before notify.
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, playControlChannelId);

    builder.setSmallIcon(R.drawable.vector_play);// notification bar icon
    // Dismissing the notification broadcasts CLOSE. It uses request code 3, the same as the close
    // button in the pre-Lollipop branch.
    builder.setDeleteIntent(PendingIntent.getBroadcast(this, 3, new Intent(INTENT_ACTION_CLOSE), 0));
    // Tapping the notification opens the surah detail screen at the first ayat of the current
    // item.
    builder.setContentIntent(PendingIntent.getActivity(this, 0, AlQuranApplication.createSurahDetailIntent(this, ayat.identifier.surahIndex, ayat.identifier.startAyatNumber), 0));

    //setting all notification behaviour based on device version
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_quran));
      builder.setContentTitle(surahName);
      builder.setContentText(ayatText);
      builder.setContentInfo(Html.fromHtml(ayat.banglaDescription));

      NotificationCompat.Action actionPlayPause = new NotificationCompat.Action(icon, "Play/Pause", getPlaybackAction(0, intentName));
      NotificationCompat.Action actionPrev = new NotificationCompat.Action(R.drawable.vector_previous, "Previous", getPlaybackAction(1, INTENT_ACTION_PREVIOUS));
      NotificationCompat.Action actionNext = new NotificationCompat.Action(R.drawable.vector_next, "Next", getPlaybackAction(1, INTENT_ACTION_NEXT));

      // The order of addAction fixes the indices 0 previous, 1 play/pause and 2 next, which
      // setShowActionsInCompactView refers to.
      builder.addAction(actionPrev);
      builder.addAction(actionPlayPause);
      builder.addAction(actionNext);


      // The session token ties the notification to the base class's media session. Public
      // visibility shows the controls on the lock screen.
      builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
          .setMediaSession(getMediaSession().getSessionToken())
          .setShowActionsInCompactView(0, 1, 2))
          .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
        builder.setColor(Color.TRANSPARENT);
    } else {
      // Before Lollipop, each button of the custom layout gets its own broadcast PendingIntent,
      // with request codes 0 to 3 and a distinct action.
      Intent playPause = new Intent(intentName);

      Intent previous = new Intent(INTENT_ACTION_PREVIOUS);
      Intent next = new Intent(INTENT_ACTION_NEXT);
      Intent close = new Intent(INTENT_ACTION_CLOSE);

      PendingIntent playPausePending = PendingIntent.getBroadcast(this, 0, playPause, 0);
      PendingIntent previousPending = PendingIntent.getBroadcast(this, 1, previous, 0);
      PendingIntent nextPending = PendingIntent.getBroadcast(this, 2, next, 0);
      PendingIntent closePending = PendingIntent.getBroadcast(this, 3, close, 0);

      remoteViews.setOnClickPendingIntent(R.id.imageButton_playControl, playPausePending);
      remoteViews.setOnClickPendingIntent(R.id.imageButton_nextControl, nextPending);
      remoteViews.setOnClickPendingIntent(R.id.imageButton_previousControl, previousPending);
      remoteViews.setOnClickPendingIntent(R.id.imageButton_closeControl, closePending);
      builder.setContent(remoteViews);
    }
    // The notification is built before the channel exists; the channel only has to exist when
    // notify is called.
    Notification notification = builder.build();

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

      if (NotificationChannelHelper.getDefault(this).isChannelExists(prevPlayControlChannelId))
        manager.deleteNotificationChannel(prevPlayControlChannelId);

      // The channel is created again on every update. Creating a channel with an existing id does
      // not change its importance.
      int importance = NotificationManager.IMPORTANCE_LOW;
      NotificationChannel mChannel = new NotificationChannel(playControlChannelId, playControlChannelName, importance);
      if (manager != null)
        manager.createNotificationChannel(mChannel);
    }
    if (manager != null)
      manager.notify(NOTIFICATION_ID, notification);
    Log.d(TAG, "updateNotification()");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The base class handles the intent first, and its start mode is returned unchanged.
    int startMode = super.onStartCommand(intent, flags, startId);
    try {
      // Any exception here, including one from a null intent, is caught, and startMode is still
      // returned.
      if (intent.getAction() != null) {
        Log.d(TAG, "Action Found : " + intent.getAction());
        // PLAY and PAUSE act directly and leave "NoCommand". interpretCommand is still called for
        // them, and for any unknown action.
        String command = "NoCommand";
        switch (intent.getAction()) {
          case INTENT_ACTION_PLAY: {
            resume();
            break;
          }
          case INTENT_ACTION_PAUSE: {
            pause();
            break;
          }
          case INTENT_ACTION_NEXT: {
            command = ACTION_PLAY_NEXT;
            break;
          }
          case INTENT_ACTION_PREVIOUS: {
            command = ACTION_PLAY_PREVIOUS;
            break;
          }
        }
        interpretCommand(command, intent);
      }
    } catch (Exception e) {

    }
    return startMode;
  }

}
