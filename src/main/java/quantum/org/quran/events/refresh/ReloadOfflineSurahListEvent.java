/*
 * Carries one message string in a final field set by the constructor.
 */
package quantum.org.quran.events.refresh;

public class ReloadOfflineSurahListEvent {

    public final String msg;

    public ReloadOfflineSurahListEvent(String msg) {
        this.msg = msg;
    }
}
