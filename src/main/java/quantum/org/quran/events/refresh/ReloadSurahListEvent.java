/*
 * Holds a single final message string supplied when the event is built.
 */
package quantum.org.quran.events.refresh;

public class ReloadSurahListEvent {

    public final String msg;

    public ReloadSurahListEvent(String msg) {
        this.msg = msg;
    }
}
