/*
 * Holds a reason and a playlist position. The position stays 0 unless the two-argument constructor
 * sets it. Only the one-argument constructor writes the reason to the debug log.
 */
package quantum.org.quran.events.play;

import android.util.Log;

public class StopMediaPlayerEvent {

    private final String reason;
    public int playListInstancePosition = 0;

    public StopMediaPlayerEvent(String reason) {
        this.reason = reason;
        Log.d("StopMediaPlayerEvent", "MSG: " + reason);
    }

    public StopMediaPlayerEvent(String reason , int playListInstancePosition) {
        this.reason = reason;
        this.playListInstancePosition = playListInstancePosition;
    }

}
