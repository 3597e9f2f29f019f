/*
 * Declares string constants used as event identifiers, in three styles: lowercase words joined by
 * underscores, readable camel-case names, and short codes ending in an underscore and a number.
 * The class has no behavior; a value matters only where it is passed or compared. A string such as
 * these fits Analytics.logEvent, which stores it in the activity column and also sends it to
 * Firebase as an event name. Firebase event names allow only letters, digits and underscores, must
 * start with a letter and are limited in length, and every value here keeps that shape.
 */
package quantum.org.quran.data;

public class Events {

    /**
     * The value differs in wording from the field name ("download_finished" for
     * DOWNLOAD_SUCCESSFULLY_FINISHED), so any comparison must go through the constant rather than
     * a retyped string.
     */
    public static final String DOWNLOAD_STARTED = "download_started";
    public static final String DOWNLOAD_SUCCESSFULLY_FINISHED = "download_finished";

    public static final String EVENT_MAIN_ACTIVITY_START = "mainActOnCreate";

    //surah list
    public static final String EVENT_NAV_SURAH_LIST = "NSL_A19";

    //ayat list
    public static final String EVENT_BOOKMARK_AYAT_CLICK = "bookmarkBtnInAyatClk";
    public static final String EVENT_SHARE_AYAT_CLICK = "shareBtnInAyatClk";
    public static final String EVENT_FAV_AYAT_CLICK = "favBtnInAyatClk";
    public static final String EVENT_NOTE_EDIT_CLICK = "noteBtnInAyatClk";
    public static final String EVENT_PLAY_AYAT_CLICK = "playBtnInAyatClk";
    public static final String EVENT_AYAT_POSITION_RESTORED = "ayatPosRestored";

    //ayat click from other sources
    public static final String AYAT_CLICKED_FROM_SEARCH_RESULT = "ayatClkFromSrcResult";
    public static final String AYAT_CLICKED_FROM_FAVORITES = "ayatClkFromFavorites";
    /**
     * The three click sources get separate values so each origin is recorded under its own string.
     */
    public static final String AYAT_CLICKED_FOR_OPTIONS = "ayatClkdForOptions";

    //notes view from surah list
    public static final String EVENT_NOTE_SHOW_IN_SURAH_CLICK = "opnSurahFromNoteClk";
    public static final String EVENT_NOTE_VIEW_DIALOGUE_SHOWN = "noteViewDlgShown";

    //download dialogue
    public static final String EVENT_DOWNLOAD_DIALOGUE_SHOWN = "dwnDlgShown";
    public static final String EVENT_BUTTON_MANUAL_DOWNLOAD_CLICKED = "dwnManualBtnClk";

    public static final String EVENT_SEARCH_QUERY_CLICK = "searchQryClk";
    public static final String EVENT_SEARCH_BTN_CLICK = "searchBtnClk";
    public static final String EVENT_PLAY_MASTER_CLICK = "masterPlayBtnClk";
    public static final String EVENT_NEXT_MASTER_CLICK = "masterNextBtnClk";
    public static final String EVENT_PREVIOUS_MASTER_CLICK = "masterPrevBtnClk";
    /**
     * Coded values sit among the readable ones, and no two codes in this class share a numeric
     * suffix; the suffixes run from 7 to 37 with gaps.
     */
    public static final String EVENT_SHARE_SURAH_AUDIO_CLICK = "SSAC_A13";
    public static final String ADD_EXISTING_FROM_SURAH_AUDIO_CLICKED = "addExistingSurahAudio";
    public static final String SEARCH_EXISTING_FROM_SURAH_AUDIO_CLICKED = "searchForExistingAUdio";
    public static final String EVENT_NAV_NOTES = "navNotesClk";
    public static final String EVENT_NAV_FAV_AYAT_LIST = "navFavClk";
    public static final String EVENT_NAV_BOOKMARK_AYAT_LIST = "navBookmarksClk";
    public static final String EVENT_NAV_ABOUT_QUANTUM = "navAboutClk";
    /**
     * The value numbering does not follow declaration order: these three entries map to
     * navArt2Clk, navArt3Clk and navArt1Clk.
     */
    public static final String EVENT_NAV_KENO_BISHWASH_KORBO = "navArt2Clk";
    public static final String EVENT_NAV_QURAN_SONGROKHKHON = "navArt3Clk";
    public static final String EVENT_NAV_SHONGKOLOKER_KOTHA = "navArt1Clk";
    public static final String EVENT_DOWN_MASTER_CLICK = "DMC_A8";
    public static final String EVENT_LANGUAGE_CHANGE_CLICK = "LCC_A11";
    public static final String EVENT_TEXT_ZOOM_OUT_CLICK = "TZOC_A10";
    public static final String EVENT_TEXT_ZOOM_IN_CLICK = "TZIC_A9";
    public static final String EVENT_UP_MASTER_CLICK = "UMC_A7";
    public static final String EVENT_MASTER_SEARCH_SUBMIT = "MSS_A14";
    public static final String EVENT_ADD_EXISTING_CLICK = "AEC_A12";
    public static final String EVENT_DOWNLOAD_BUTTON_CLICKED = "DBC_A31";
    public static final String EVENT_NAV_SURAH_AUDIO = "navAudioClk";
    /**
     * The save-or-not dialogue has shown, yes and no values with suffixes 15, 16 and 17; the exit
     * message repeats the pattern with 28, 29 and 30.
     */
    public static final String EVENT_SAVE_OR_NOT_DIALOGUE_SHOWN = "SNDS_A15";
    public static final String EVENT_SAVE_OR_NOT_DIALOGUE_YES = "SNDSY_A16";
    public static final String EVENT_SAVE_OR_NOT_DIALOGUE_NO = "SNDSN_A17";
    public static final String EVENT_EXIT_MSG_SHOWN = "EMS_A28";
    public static final String EVENT_EXIT_MSG_YES = "EMSY_A29";
    public static final String EVENT_EXIT_MSG_NO = "EMSN_A30";
    /**
     * This value lacks the EVENT_ prefix on its field name but uses the same coded format.
     */
    public static final String NOTIFICATION_TIME_UPDATED = "NTU_A37";

}
