/*
 * Holds the state and data logic shared by the khatme Quran screens. It keeps the database handles
 * and the per-surah ayat counts, holds one saved progress record per reading language, and tracks
 * the surah and ayat now selected. A record stores its position as a float cp made of the surah
 * index, then a dot, then the ayat start number with a trailing 1. translatePositionToKhatmeQuran
 * writes cp, and translateKhatmeQuranData reads it back into currentSurah and currentAyat. The
 * render methods build the HTML strings the UI layer shows, and they rely on bindTotalAyatData
 * having run first.
 */
package quantum.org.quran.ui.activity.kq;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.KhatmeQuranDB;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.KhatmeQuran;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.models.Surah;
import quantum.org.quran.models.builder.KhatmeQuranBuilder;
import quantum.org.quran.playControl.Playlist;
import quantum.org.quran.ui.activity.BaseActivity;

public abstract class KqBaseLayer extends BaseActivity {
    private static final String TAG = KqBaseLayer.class.getSimpleName();

    protected KhatmeQuranBuilder khatmeQuranBuilder;
    protected ContentDB contentDB;
    /**
     * Maps each surah index from 1 to 114 to its ayat count, and stays empty until
     * bindTotalAyatData runs.
     */
    protected HashMap<Integer, Integer> totalAyatData;
    protected KhatmeQuranDB khatmeQuranDB;
    protected KhatmeQuran khatmeQuran;
    /**
     * Stays null until the first surah is observed, so no completed round can be counted before
     * then.
     */
    protected Surah lastSurah = null;
    protected Surah currentSurah;
    protected Ayat currentAyat;
    protected LANGUAGE language;

    protected Typeface typefaceBangla;

    protected Playlist playlist;

    protected boolean isPlaying = false;
    /**
     * Index into the playlist's ayat list, set by bindPlayService and used when playback starts.
     */
    protected int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentDB = new ContentDB(this);
        totalAyatData = new HashMap<>();
        khatmeQuranDB = new KhatmeQuranDB(this);

        language = getSavedLanguage();

        typefaceBangla = FontManager.getInstance().getDefinedBanglaFont();
    }

    protected LANGUAGE getSavedLanguage() {
        // The shared language is initialised first and then read back, so this screen starts with
        // the language the app last stored.
        QuranCommon.getInstance().initLanguage(this);
        return QuranCommon.getInstance().language;
    }

    protected void saveLanguage() {
        // Stores the enum name under the same key, so the choice survives a restart.
        QuantumPreference.update(this,
                "_lan_key",
                language.toString());
    }

    protected void bindTotalAyatData() {
        long startExecTime = System.currentTimeMillis();

        for (int i = 1; i < 114+1; i++) {
            // The count is kept as text in the cache and parsed here, so a non-numeric value would
            // throw.
            int totalAyat = Integer.parseInt(QuranCache.getInstance().getSurah(i).totalAyat);
            totalAyatData.put(i, totalAyat);
        }

        // The builder gets the filled map, so every later render depends on this call.
        khatmeQuranBuilder = new KhatmeQuranBuilder(totalAyatData);

        long execTime = System.currentTimeMillis() - startExecTime;
        Log.e(TAG, String.format(Locale.US, "bindTotalData() exec time %d", execTime));
    }

    protected String render(KhatmeQuran khatmeQuran) {
        // The first bundle gives the record's surah index, and the second gives its overall
        // position across the Quran.
        Bundle khatmeBundle = khatmeQuranBuilder.translateKhatmeQuranData(khatmeQuran);
        Bundle bundle = khatmeQuranBuilder.getCurrentPositionData(khatmeBundle);

        String rawCurrentPosition = QuranCommon.getBanglaNumber(
                bundle.getString(KhatmeQuranBuilder.KEY_CURRENT_POSITION));
        String rawTotalQuranAyat = QuranCommon.getBanglaNumber(
                String.valueOf(KhatmeQuranBuilder.TOTAL_AYAT_COUNT));
        String positionText = rawCurrentPosition + "/" + rawTotalQuranAyat;

        String surahIndex = khatmeBundle.getString(KhatmeQuranBuilder.KEY_SURAH_INDEX);
        Surah surah = contentDB.getSurah(Integer.parseInt(surahIndex));
        String surahText = surah.nameBn;


        String textColor = "";
        // Both numbers are converted to Bangla digits, and the record's language is shown in
        // parentheses.
        String template = "<big>"+positionText+"</big> \u0986\u09df\u09be\u09a4"
                +"<br/>"+surahText
                + " <small>( "+ convertLangToBangla(khatmeQuran.getLanguage()) + " )</small>";

        // making different color for not present language
        if (LANGUAGE.valueOf(khatmeQuran.getLanguage()) != language) {
            textColor = "#969696";
            template = "<small><font color='"+textColor+"'>"+template+"</font></small>";
        } else
            template = "<font color='"+textColor+"'>"+template+"</font>";

        return template;
    }

    private String convertLangToBangla(String language) {
        String bangla = getResources().getString(R.string.bangla_word);
        String arabic = getResources().getString(R.string.arabic_word_in_bangla);


        // The stored enum names are matched, and any other value, including BOTH, gets both words
        // joined by " - ".
        switch (language) {
            case "ARABIC":
                return arabic;
            case "BANGLA":
                return bangla;
            default:
                return arabic+" - "+bangla;
        }
    }

    protected String renderAyatDescription() {
        String textToShow = "";
        switch (language) {
            case BOTH:
                // In BOTH mode the Arabic and Bangla texts are joined with a hyphen.
                textToShow = currentAyat.arabicDescription
                        +"-"+ currentAyat.banglaDescription;
                break;
            case BANGLA:
                textToShow = currentAyat.banglaDescription;
                break;
            case ARABIC:
                textToShow = currentAyat.arabicDescription;
                break;
        }
        return "<big>"+textToShow+"</big>";
    }

    protected String renderInfoText() {
        int totalAyatPresent = 0;
        // Adds up the ayat of all surahs before the current one, so the map must already be filled
        // or unboxing a missing count fails. If surahs 1 and 2 hold 7 and 286 ayat, ayat 5 of
        // surah 3 gives 298.
        for (int i = 1; i < currentSurah.getIndexNumber(); i++) {
            totalAyatPresent += totalAyatData.get(i);
        }
        int currentAyatIndex =
                totalAyatPresent + currentAyat.identifier.startAyatNumber;

        return currentSurah.nameBn + " ("
                + QuranCommon.getBanglaNumber(currentAyat.identifier.startAyatNumber) + "-"
                + QuranCommon.getBanglaNumber(currentAyat.identifier.endAyatNumber)
                + "/" + QuranCommon.getBanglaNumber(currentSurah.totalAyat)+ ")"
                + "<br/>"
                + QuranCommon.getBanglaNumber(String.valueOf(currentAyatIndex)) + "/" + "৬৩২০";
    }


    protected void retrieveDataFromService() {
        // Does nothing until bindActivity has set the playlist. currentPlayPosition must be a
        // valid index into the ayat list.
        if (playlist==null) return;
        // Ayat
        if (playlist.ayatPlayList!=null)
            currentAyat = playlist.ayatPlayList.get(playlist.currentPlayPosition);

        // surah
        if (playlist.surah!=null)
            currentSurah = playlist.surah;
    }

    protected void bindKhatmeQuran() {
        // When switching languages, the outgoing record's position is encoded first so it is saved
        // by updateKhatmeQuran below. On the first call there is no record, so nothing is written.
        if (khatmeQuran!=null) { // translate position when language is changed
            translatePositionToKhatmeQuran();
        }

        updateKhatmeQuran();

        // Records are fixed by id: 1 for BOTH, 2 for BANGLA and 3 for ARABIC.
        switch (language) {
            case BOTH:
                khatmeQuran = khatmeQuranDB.getObject(1);
                break;
            case BANGLA:
                khatmeQuran = khatmeQuranDB.getObject(2);
                break;
            case ARABIC:
                khatmeQuran = khatmeQuranDB.getObject(3);
                break;
        }
    }

    protected void updateKhatmeQuran() {
        if (khatmeQuran!=null)
            khatmeQuranDB.updateObject(khatmeQuran);
    }


    protected void translatePositionToKhatmeQuran() {
        // position is the current surah `.` start ayat number followed by a trailing 1
        // 2.62 -> 2.621
        String positionText = ""+currentSurah.getIndexNumber()+"."
                +currentAyat.identifier.startAyatNumber+"1";
        // The trailing 1 keeps ayat numbers ending in zero intact: ayat 10 of surah 1 becomes
        // 1.101 rather than 1.10, which as a float would read back as ayat 1.
        float currentPosition = Float.parseFloat(positionText);
        khatmeQuran.setCp(currentPosition);
    }

    protected String getInfoTextData() {
        StringBuilder stringBuilder = new StringBuilder();
        // Every stored record is rendered, in the order getIdArray returns the ids, and
        // concatenated into one HTML string.
        for (int id: khatmeQuranDB.getIdArray()) {
            KhatmeQuran khatmeQuran = khatmeQuranDB.getObject(id);
            stringBuilder.append(render(khatmeQuran));
        }

        return stringBuilder.toString();
    }

    protected void translateKhatmeQuranData() {
        String cp = String.valueOf(khatmeQuran.getCp());
        // For cp 2.621 the text splits into "2" and "621", and the last digit is dropped to give
        // ayat 62.
        String[] temp = cp.split("\\.");
        String surahIndexString = temp[0];
        String startAyatString;
        // No fraction, or a single digit such as "0" in 0.0, leaves no ayat digits, so "0" is
        // used.
        if (temp.length==1 || temp[1].length()<2)
            startAyatString = "0";
        else
            startAyatString = temp[1].substring(0, temp[1].length()-1);
        int surahIndex = Integer.parseInt(surahIndexString);
        int startAyatNumber = Integer.parseInt(startAyatString);

        // Zero values, as in a record that was never saved, fall back to surah 1, ayat 1.
        if (surahIndex==0) surahIndex = 1;
        if (startAyatNumber==0) startAyatNumber = 1;

        currentSurah = contentDB.getSurah(surahIndex);
        currentAyat = QuranCache.getInstance().getAyat(String.valueOf(surahIndex), String.valueOf(startAyatNumber));
        Log.e(
                TAG,
                String.format(Locale.US, "translateKhatmeQuranData () [%d][%d]",
                        surahIndex, startAyatNumber)
        );
    }
}
