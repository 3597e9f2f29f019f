/*
 * Carries a single message string, stored once and never changed afterward.
 */
package quantum.org.quran.events.refresh;

public class OnFontSizeChangedEvent {

    public final String msg;

    public OnFontSizeChangedEvent(String msg) {
        this.msg = msg;
    }
}
