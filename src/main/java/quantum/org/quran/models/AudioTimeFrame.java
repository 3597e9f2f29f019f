/*
 * Holds the start and end of an audio stretch in milliseconds; fromString converts two time
 * strings through TimeHelper.getTimeFromString, whose parsing rules apply.
 */
package quantum.org.quran.models;

import quantum.org.quran.playControl.TimeHelper;

public class AudioTimeFrame {

    public final int startMillis;
    public final int endMillis;

    public AudioTimeFrame(int startMillis, int endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public static AudioTimeFrame fromString(String start,String end)
    {
        int s = TimeHelper.getTimeFromString(start);
        int e = TimeHelper.getTimeFromString(end);
        return new AudioTimeFrame(s,e);
    }
}
