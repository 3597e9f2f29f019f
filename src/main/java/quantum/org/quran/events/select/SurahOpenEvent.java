/*
 * Pairs a message with a Surah id that is held as a String rather than a number; both fields are
 * final.
 */
package quantum.org.quran.events.select;

public class SurahOpenEvent {

    public final String msg;
    public final String Surah_ID;

    public SurahOpenEvent(String msg, String Surah_ID) {
        this.msg = msg;
        this.Surah_ID = Surah_ID;
    }
}
