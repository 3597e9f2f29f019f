/*
 * Converts a stored reading position into surah and ayat indexes, and those into a running ayat
 * number across the whole text, using a map from surah number to ayat count. The map is either
 * loaded from the content database (in the constructor and on each reBuildData call) or supplied
 * by the caller. Both conversions pass values as Strings in a Bundle under the key constants.
 */
package quantum.org.quran.models.builder;

import android.os.Bundle;

import java.util.HashMap;

import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.models.KhatmeQuran;

public class KhatmeQuranBuilder {

    private HashMap<Integer,Integer> totalAyatData;
    private ContentDB contentDB;

    public static final int TOTAL_AYAT_COUNT = 6320;

    public static final String KEY_SURAH_INDEX = "_key_surah_index";
    public static final String KEY_AYAT_INDEX = "_key_ayat_index";
    public static final String KEY_CURRENT_POSITION = "_key_current_position";

    public KhatmeQuranBuilder(ContentDB contentDB){
        this.contentDB = contentDB;
        reBuildData();
    }

    public KhatmeQuranBuilder(HashMap<Integer,Integer> totalAyatData){
        this.totalAyatData = totalAyatData;
    }

    /**
     * Works only when a ContentDB was given; fills keys 1 to 114 by parsing each surah's totalAyat
     * text.
     */
    public void reBuildData(){
        if (contentDB == null){
            throw new RuntimeException("Error! Wrong Constructor! Probably you need to pass contentDB");
        }

        totalAyatData = new HashMap<>();
        for (int i=1;i<115;i++){
            int totalAyat = Integer.parseInt( contentDB.getSurah(i).totalAyat );
            totalAyatData.put(i,totalAyat);
        }
    }

    /**
     * Splits the position's decimal text: the integer part is the surah, the fraction minus its
     * last digit is the ayat, so 2.155 gives surah 2, ayat 15. A missing or one-digit fraction, or
     * any zero, becomes 1.
     */
    public Bundle translateKhatmeQuranData(KhatmeQuran khatmeQuran){
        int tempSurahIndex=1, tempAyatIndex=1;

        String onePositionStr = String.valueOf(khatmeQuran.getCp());

        String[] positionSeg = onePositionStr.split("\\.");

        String surahIndexStr = positionSeg[0];
        String ayatIndexStr = positionSeg.length != 1 && positionSeg[1].length()>1 ? positionSeg[1].substring(0,positionSeg[1].length()-1) : "0";

        tempSurahIndex = Integer.parseInt(surahIndexStr);
        tempAyatIndex = Integer.parseInt(ayatIndexStr);

        tempSurahIndex = tempSurahIndex==0 ? 1 : tempSurahIndex;
        tempAyatIndex = tempAyatIndex==0 ? 1 : tempAyatIndex;

        Bundle data = new Bundle();
        data.putString(KEY_SURAH_INDEX,String.valueOf(tempSurahIndex));
        data.putString(KEY_AYAT_INDEX,String.valueOf(tempAyatIndex));
        return data;
    }

    /**
     * Sums the counts of all earlier surahs, then adds the ayat; with 7 and 286 for surahs 1 and
     * 2, surah 3 ayat 5 gives 298. A missing map entry throws on unboxing.
     */
    public Bundle getCurrentPositionData(Bundle positionData){
        int tempCurrentPosition = 0;
        int tempSurahIndex = Integer.parseInt(positionData.getString(KEY_SURAH_INDEX));
        for (int i=1;i<tempSurahIndex;i++){
            int ayatCount = totalAyatData.get(i);
            tempCurrentPosition+=ayatCount;
        }

        int tempAyatIndex = Integer.parseInt(positionData.getString(KEY_AYAT_INDEX));

        tempCurrentPosition+=tempAyatIndex;

        Bundle data = new Bundle();
        data.putString(KEY_CURRENT_POSITION,String.valueOf(tempCurrentPosition));
        return data;
    }

}
