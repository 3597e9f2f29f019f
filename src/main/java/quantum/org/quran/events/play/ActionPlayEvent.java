/*
 * Bundles three values, all set once and stored without checks: a playlist instance position, a
 * position and a file string.
 */
package quantum.org.quran.events.play;

public class ActionPlayEvent {

    public final int playListInstancePosition;
    public final int position;
    public final String file;

    public ActionPlayEvent(int playListInstancePosition, int position, String file){
        this.playListInstancePosition = playListInstancePosition;
        this.position = position;
        this.file = file;
    }
}
