/*
 * Holds time and max as public mutable ints; the constructor overwrites their zero initializers.
 */
package quantum.org.quran.events.play;

public class PlayTimeUpdateEvent {

    public int time = 0 , max = 0;
    public PlayTimeUpdateEvent(int time, int max){
        this.time = time;
        this.max = max;
    }
}
