/*
 * Pairs a playlist instance id with an event id that is meant to be one of the four codes 0 to 3.
 * The constructor stores both values without a range check.
 */
package quantum.org.quran.events.play;

public class PlayListEvent {

    public static final int EVENT_TOGGLE_STATE = 0;
    public static final int EVENT_RESUMED = 1;
    public static final int EVENT_PAUSED = 2;
    public static final int EVENT_COMMAND_RESET_PLAYER = 3;


    public final int playListInstanceId;
    public final int eventID;

    public PlayListEvent(int playListInstanceId, int eventID) {
        this.eventID = eventID;
        this.playListInstanceId = playListInstanceId;
    }
}
