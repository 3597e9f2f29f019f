/*
 * Carries one Ayat in a final field set at construction; null is allowed.
 */
package quantum.org.quran.events.select;

import quantum.org.quran.models.Ayat;

public class AyatSelectEvent {

    public final Ayat ayat;

    public AyatSelectEvent(Ayat ayat){
        this.ayat = ayat;
    }


}
