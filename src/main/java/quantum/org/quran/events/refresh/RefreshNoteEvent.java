/*
 * Carries the one Ayat it concerns in a final field.
 */
package quantum.org.quran.events.refresh;

import quantum.org.quran.models.Ayat;

public class RefreshNoteEvent {

    public final Ayat ayat;

    public RefreshNoteEvent(Ayat ayat) {
        this.ayat = ayat;
    }
}
