/*
 * Turns hardware media-button broadcasts into operations on the primary playlist (slot 0).
 * onReceive passes each broadcast to handleIntent and aborts an ordered broadcast once it is
 * handled. Headset-hook and play/pause presses are counted in a 400 ms window through static
 * counter and timestamp fields; a delayed Handler message then turns the count into toggle, next
 * or previous. Other keys go straight to processCommand. A partial wake lock is held while a count
 * message is waiting and is released once the handler has none left.
 */
package quantum.org.quran.playControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
    private static final String TAG =  MediaButtonIntentReceiver.class.getSimpleName();

    private static final boolean DEBUG = false;

    public MediaButtonIntentReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // abortBroadcast is only allowed on ordered broadcasts; it keeps lower-priority receivers
        // from getting a key this receiver has handled.
        if (handleIntent(context, intent) && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Milliseconds allowed between presses of one multi-click, and also the delay before a count
     * of 1 or 2 is acted on.
     */
    private static final int DOUBLE_CLICK = 400;
    private static final int MSG_HEADSET_DOUBLE_CLICK_TIMEOUT = 2;
    /**
     * Static, so the count and timestamp carry over between onReceive calls, each of which may run
     * on a new receiver instance.
     */
    private static int mClickCounter = 0;
    private static long mLastClickTime = 0;


    /**
     * Created lazily and shared by every click. It is non-reference-counted, so one release undoes
     * any number of acquires.
     */
    private static PowerManager.WakeLock mWakeLock = null;


    // Resolves the number of headset clicks into a command once the double-click window has passed
    private static Handler mHandler = new Handler() {
        // arg1 holds the click count and obj the context. The counter resets when it reaches 3, so
        // counts never go above 3.
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_HEADSET_DOUBLE_CLICK_TIMEOUT:
                    final int clickCount = msg.arg1;
                    String command = null;
                    switch (clickCount) {
                        case 1:
                            command = BasePlayService.ACTION_TOGGLE_PLAY_STATE;
                            break;
                        case 2:
                            command = BasePlayService.ACTION_PLAY_NEXT;
                            break;
                        case 3:
                            command = BasePlayService.ACTION_PLAY_PREVIOUS;
                            break;
                    }

                    if (command != null) {
                        processCommand((Context) msg.obj, command);
                    }
                    break;
            }
            // Runs after every message, but keeps the lock while a newer count message is still
            // queued.
            releaseWakeLockIfHandlerIdle();
        }
    };

    public static boolean handleIntent(final Context context, final Intent intent) {
        final String intentAction = intent.getAction();

        // Any other broadcast returns false, so an ordered broadcast continues to other receivers.
        if (!android.content.Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return false;
        }
        final KeyEvent event = intent.getParcelableExtra(android.content.Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return false;
        }

        final int keycode = event.getKeyCode();
        final int action = event.getAction();
        // An event time of 0 falls back to the current clock so the double-click gap can still be
        // measured.
        final long eventtime = event.getEventTime() != 0 ? event.getEventTime() : System.currentTimeMillis();

        String command = null;
        // For the headset hook and play/pause keys this command only marks the key as handled; the
        // click count picks the real action. Only the other keys use it directly.
        switch (keycode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = BasePlayService.ACTION_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = BasePlayService.ACTION_STOP;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = BasePlayService.ACTION_PLAY_NEXT;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = BasePlayService.ACTION_PLAY_PREVIOUS;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = BasePlayService.ACTION_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = BasePlayService.ACTION_TOGGLE_PLAY_STATE;
                break;
        }

        if (DEBUG && command != null) {
            Log.d(TAG, "KeyCode: " + keycode + ", command: " + command);
        }

        if (command != null) {
            // Only the first key-down of a press counts. Key-ups and auto-repeats fall through and
            // return false.
            if (action == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    if (keycode == KeyEvent.KEYCODE_HEADSETHOOK || keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        // Example: a press at 1000 sets the count to 1 and queues a message for
                        // 1400. A press at 1200 (200 ms later) raises the count to 2 and requeues
                        // it for 1600, which plays the next ayat. A third press inside the window
                        // plays the previous ayat at once.
                        if (eventtime - mLastClickTime >= DOUBLE_CLICK) {
                            mClickCounter = 0;
                        }

                        mClickCounter++;
                        if (DEBUG) Log.d(TAG, "Got headset click, count = " + mClickCounter);
                        // Dropping the queued message means only the latest count is ever acted
                        // on.
                        mHandler.removeMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT);

                        final Message msg = mHandler.obtainMessage(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT, mClickCounter, 0,
                                context);

                        // A third click is acted on at once because no larger count has a meaning,
                        // and the counter restarts for the next press.
                        final long delay = mClickCounter < 3 ? DOUBLE_CLICK : 0;
                        if (mClickCounter >= 3) {
                            mClickCounter = 0;
                        }

                        mLastClickTime = eventtime;
                        // The wake lock keeps the CPU running until the delayed message fires,
                        // after this broadcast has already returned.
                        acquireWakeLockAndSendMessage(context, msg, delay);
                    } else {
                        processCommand(context, command);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    private static void processCommand(Context context, String command) {
        // getInstance(context) always gives the slot-0 playlist and sets its autoNextEnabled to
        // false on every call.
        Playlist instance = Playlist.getInstance(context);
        Log.d(TAG, "Handling Command : " + command + ", in processCommand(Context, String) Method");
        switch (command) {
            case BasePlayService.ACTION_PLAY_NEXT:
                instance.next();
                break;
            case BasePlayService.ACTION_PLAY_PREVIOUS:
                instance.previous();
                break;

            case BasePlayService.ACTION_TOGGLE_PLAY_STATE:
                instance.togglePlayState();
                break;
            // Pause is also mapped to togglePlayState, so pressing pause while paused resumes
            // playback.
            case BasePlayService.ACTION_PAUSE:
                instance.togglePlayState();
                break;
            case BasePlayService.ACTION_PLAY:
                instance.playAtPosition(0);
                break;
            case BasePlayService.ACTION_STOP:
                instance.stop();
                break;
        }

    }

    private static void acquireWakeLockAndSendMessage(final Context context, final Message msg, final long delay) {
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Music headset button");
            mWakeLock.setReferenceCounted(false);
        }

        // The 10-second timeout frees the lock even if the handler never releases it; because the
        // lock is not reference-counted, repeated clicks do not stack acquires.
        mWakeLock.acquire(10000);
        mHandler.sendMessageDelayed(msg, delay);
    }

    private static void releaseWakeLockIfHandlerIdle() {
        // A pending message means the code is still waiting for more clicks, so the lock must stay
        // held.
        if (mHandler.hasMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT)) {
            if (DEBUG) Log.d(TAG, "releaseWakeLockIfHandlerIdle: Handler still has messages pending, not releasing wake lock");
            return;
        }

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

}
