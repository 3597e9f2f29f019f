/*
 * Holds the surah index and the first and last ayat numbers of a range, as Ayat.fromCursor reads
 * them from its row.
 */
package quantum.org.quran.models;

public class AyatIdentifier {

    public final int surahIndex;
    public final int startAyatNumber;
    public final int endAyatNumber;

    public AyatIdentifier(int surahIndex, int startAyatNumber, int endAyatNumber) {
        this.surahIndex = surahIndex;
        this.startAyatNumber = startAyatNumber;
        this.endAyatNumber = endAyatNumber;
    }
}
