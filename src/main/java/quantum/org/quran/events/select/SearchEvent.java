/*
 * Carries a criteria string, stored as given, with empty or null included.
 */
package quantum.org.quran.events.select;

public class SearchEvent {

    public final String criteria;

    public SearchEvent(String criteria) {
        this.criteria = criteria;
    }
}
