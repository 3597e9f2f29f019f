/*
 * Pairs a Surah with a string message whose named values are REMOVE and SHARE. The constructor
 * does not check msg against either of them.
 */
package quantum.org.quran.events.audio;

import quantum.org.quran.models.Surah;

public class AudioManagementEvent {

    public static final String REMOVE = "remove";
    public static final String SHARE = "share";


    public final String msg;
    public final Surah surah;

    public AudioManagementEvent(String msg, Surah surah) {
        this.msg = msg;
        this.surah = surah;
    }
}
