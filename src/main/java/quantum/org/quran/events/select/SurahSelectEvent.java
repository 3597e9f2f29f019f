/*
 * Holds a Surah in a public field that is not final, so receivers can replace it.
 */
package quantum.org.quran.events.select;

import quantum.org.quran.models.Surah;

public class SurahSelectEvent {

    public Surah surah;

    public SurahSelectEvent(Surah surah) {
        this.surah = surah;
    }
}
