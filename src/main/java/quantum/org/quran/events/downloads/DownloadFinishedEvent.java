/*
 * Carries a single Surah in a final field that is set once by the constructor.
 */
package quantum.org.quran.events.downloads;

import quantum.org.quran.models.Surah;

public class DownloadFinishedEvent {

    public final Surah surah;

    public DownloadFinishedEvent(Surah surah) {
        this.surah = surah;
    }
}
