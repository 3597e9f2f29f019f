/*
 * Carries one LANGUAGE value in a final field that the constructor sets once.
 */
package quantum.org.quran.events.refresh;

import quantum.org.quran.models.LANGUAGE;

public class LanguageChangedEvent {
    public final LANGUAGE language;

    public LanguageChangedEvent(LANGUAGE language) {
        this.language = language;
    }
}
