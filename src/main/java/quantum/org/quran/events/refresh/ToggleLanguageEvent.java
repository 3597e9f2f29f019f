/*
 * Wraps one message string, fixed at construction and never checked.
 */
package quantum.org.quran.events.refresh;

public class ToggleLanguageEvent {
    public final String msg;

    public ToggleLanguageEvent(String msg) {
        this.msg = msg;
    }
}
