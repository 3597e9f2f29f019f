/*
 * Packs a surah index and a start number into one int (surah index shifted left 16 bits, plus the
 * start number) and splits it back into decimal strings. The split assumes the start number fits
 * in 16 bits, 0 to 65535; a larger value spills into the surah part. For example, 114 and 276 pack
 * to 7471104 + 276 = 7471380, and shifting right by 16 gives 114 back while the remainder gives
 * 276.
 */
package quantum.org.quran.models;

public class AyatIdNum
{
    public final int idNum;
    public final String surahIndexNum, startNum;

    public static AyatIdNum fromNum(int idNum) {
        return new AyatIdNum(idNum);
    }
    public static AyatIdNum fromIndexes(String surahIndexNum, String startNum) {
        return new AyatIdNum(surahIndexNum, startNum);
    }

    public AyatIdNum(int idNum) {
        this.idNum = idNum;
        int surahIndex = idNum >> 16;
        this.surahIndexNum = String.valueOf(surahIndex);
        // Subtracting the surah part shifted back into place leaves the low 16 bits, which hold
        // the start number.
        this.startNum = String.valueOf(idNum - ((idNum >> 16) << 16));
    }

    /**
     * Both strings must parse as integers, or getIdNum throws NumberFormatException.
     */
    public AyatIdNum(String surahIndexNum,String startNum) {
        this.surahIndexNum = surahIndexNum;
        this.startNum = startNum;
        this.idNum = getIdNum(this.surahIndexNum,this.startNum);
    }

    public static int getIdNum(String surahIndexNum, String startNum) {
        return getIdNum(Integer.parseInt(surahIndexNum), Integer.parseInt(startNum));
    }

    public static String getSurahIndex(int idNum) {
        int surahIndex = idNum >> 16;
        return String.valueOf(surahIndex);
    }

    public static String getStartNum(int idNum) {
        return String.valueOf(idNum - ((idNum >> 16) << 16));
    }

    /**
     * Prints the packing of surah 114 with start 276 and then splits it back, as a manual check of
     * the formula.
     */
    private static void testAyatStringIdNum() {
        int start = Integer.parseInt("114");
        int end = Integer.parseInt("276");

        System.out.println("Binary of Surah Index : " + Integer.toBinaryString(start));
        System.out.println("Binary of Ayat Start : " + Integer.toBinaryString(end));

        int merged = unify(start, end);
        System.out.println(merged + ", bin: " + Integer.toBinaryString(merged));
        detach(merged);
    }

    private static void detach(int merged) {
        int start = merged >> 16;
        System.out.println("Start(surah index) : " + start);
        System.out.println("End(ayat start) : " + (merged - ((start << 16))));
    }

    public static int getIdNum(int surahIndexNum, int startNum)
    {
        return (surahIndexNum << 16) + startNum;
    }

    private static int unify(int surahIndexNum, int startNum)
    {
        return (surahIndexNum << 16) + startNum;
    }

}
