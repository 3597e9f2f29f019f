/*
 * Feeds a ListView with one surah, putting a header built by AyatHeaderView above one AyatView per
 * ayat, each fetched from QuranCache by its id. The constructor loads the surah's ayat ids from
 * ContentDB and fills a shared AyatListDataHolder with the Bangla font, the star and bookmark
 * icons and the current language. Font-size, language-toggle and note events arrive on the main
 * thread and redraw every row. parentListView must be set by the caller before restoreLastPosition
 * or focusToAyat, which scroll it. Language changes are saved in QuantumPreference and broadcast
 * again as LanguageChangedEvent.
 */
package quantum.org.quran.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.Pref;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.FontSizeChangeEvent;
import quantum.org.quran.events.refresh.LanguageChangedEvent;
import quantum.org.quran.events.refresh.RefreshNoteEvent;
import quantum.org.quran.events.refresh.ToggleLanguageEvent;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.AyatIdNum;
import quantum.org.quran.models.Surah;
import quantum.org.quran.models.dataholder.AyatListDataHolder;
import quantum.org.quran.models.dataholder.AyatSelectionHolder;
import quantum.org.quran.ui.view.AyatHeaderView;
import quantum.org.quran.ui.view.AyatView;

/**
 * Position 0 is a header row. Position n shows the ayat with id ayatIdNumArray[n - 1]. The adapter
 * subscribes itself to EventBus for font size, language and note refresh events; its activity
 * unregisters it when it replaces the adapter or finishes.
 */
public class AyatListAdapter extends BaseAdapter {

    /**
     * Preference key under which toggleLanguage saves the name of the chosen language.
     */
    public static final String LANGUAGE_KEY = "_lan_key";
    private static final String FONT_SIZE_KEY = "_font_size_key";
    private static final String TAG = "AyatAdapter";
    private static final float textSizeInterval = 0.4f;
    public final int surahIndex;
    public Drawable drawablePlay, drawablePause;
    public ListView parentListView = null;
    public boolean isPlaying = false;
    private ContentDB contentDB;
    private Context context;
    private final Surah surah;
    /**
     * Shared with every AyatView, so a change to the language or icons here reaches all rows on
     * the next redraw.
     */
    public AyatListDataHolder ayatListDataHolder;

    public AyatListAdapter(Context context, int surahIndex) {

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        this.context = context;
        contentDB = new ContentDB(this.context);

        ayatListDataHolder = new AyatListDataHolder();

        ayatListDataHolder.typefaceBangla = FontManager.getInstance().getDefinedBanglaFont();

        // Set to an empty array first so getCount gives 1, the header only, until the database
        // load at the end of the constructor replaces it.
        ayatListDataHolder.ayatIdNumArray = new int[0];

        QuranCommon.getInstance().initLanguage(this.context);

        ayatListDataHolder.language = QuranCommon.getInstance().language;

        // Announces the starting language so other views can match it as soon as the adapter
        // exists.
        EventBus.getDefault().post(new LanguageChangedEvent(ayatListDataHolder.language));

        ayatListDataHolder.drawableStarOn = ContextCompat.getDrawable(this.context, R.drawable.quantum_favourited);
        ayatListDataHolder.drawableStarOff = ContextCompat.getDrawable(this.context, R.drawable.quantum_not_favourited);

        ayatListDataHolder.drawableBookmarkOn = ContextCompat.getDrawable(this.context, R.drawable.quantum_bookmark_on);
        ayatListDataHolder.drawableBookmarkOff = ContextCompat.getDrawable(this.context, R.drawable.quantum_bookmark_off);

        drawablePlay = ContextCompat.getDrawable(context, R.drawable.quantum_play);
        drawablePause = ContextCompat.getDrawable(context, R.drawable.quantum_pause);

        this.surahIndex = surahIndex;
        this.surah = QuranCache.getInstance().getSurah(surahIndex);

        // Loaded last, after surahIndex and surah are set, and replaces the empty placeholder
        // array.
        ayatListDataHolder.ayatIdNumArray = contentDB.getAyatIdNums(surahIndex);
    }

    public void toggleLanguage() {
        // next() moves to the following language; the holder and the shared QuranCommon value are
        // set to the same value before rows are redrawn.
        ayatListDataHolder.language = ayatListDataHolder.language.next();
        QuranCommon.getInstance().language = ayatListDataHolder.language;
        notifyDataSetChanged();
        EventBus.getDefault().post(new LanguageChangedEvent(ayatListDataHolder.language));
        QuantumPreference.update(context, LANGUAGE_KEY, ayatListDataHolder.language.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChange(FontSizeChangeEvent event) {
        // Trend values other than the two below are ignored; each handled step changes the size
        // stored by Pref and then redraws every visible row.
        switch (event.trend) {
            case FontSizeChangeEvent.TREND_NEGATIVE:
                Pref.decrementFontSize();
                notifyDataSetChanged();
                break;
            case FontSizeChangeEvent.TREND_POSITIVE:
                Pref.incrementFontSize();
                notifyDataSetChanged();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_toggle_language_event(ToggleLanguageEvent toggleLanguageEvent) {
        toggleLanguage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_note_event(final RefreshNoteEvent refreshNoteEvent){
        notifyDataSetChanged();
    }

    /**
     * Needs parentListView set. The stored last reading position is passed straight to
     * setSelection as a list position, in which the header counts as row 0.
     */
    public void restoreLastPosition() {
        Log.d(TAG, "Last Ayat Read: " + surah.getLastReadingPosition());
        int currentPlayPosition = surah.getLastReadingPosition();
        Analytics.logEvent("ayatPosRestored");
        parentListView.setSelection(currentPlayPosition);
        Log.d(TAG, "currentPlayPosition restored from lastReadingPosition : " + currentPlayPosition);
    }

    /**
     * Converts the ayat number to its id and the id to a list position; an id that is not in this
     * surah maps to 0, which scrolls to the header.
     */
    public void focusToAyat(int ayatStartNum) {
        int idNum = AyatIdNum.getIdNum(surahIndex, ayatStartNum);
        int position = getPosition(idNum);
        Log.d(TAG, "Selection Position " + position + " for ayatStartNum " + ayatStartNum + ", where idNum " + idNum);
        parentListView.setSelection(position);
    }

    @Override
    public int getCount() {
        // One extra row for the header, so a surah with no loaded ayat still reports a count of 1.
        return ayatListDataHolder.ayatIdNumArray.length + 1;
    }

    @Override
    public Ayat getItem(int position) {
        if (ayatListDataHolder.ayatIdNumArray.length == 0) return null;
        // Row n maps to index n - 1 of the id array, e.g. position 3 reads ayatIdNumArray[2].
        if (position == 0) return null;            //As the Header
        int idNum = ayatListDataHolder.ayatIdNumArray[position - 1];
        return QuranCache.getInstance().getAyat(idNum);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Ayat ayat = getItem(position);
        final int type = getItemViewType(position);

        AyatView ayatView = null;

        // The AyatView is stored as the row's tag so a recycled row can be bound again without a
        // new AyatView; separate view types keep header rows from being recycled as ayat rows.
        if (convertView == null) {
            if (type != 0) {
                //Common Ayat View
                ayatView = new AyatView(context, ayat, ayatListDataHolder);
                ayatView.setParent(this);
                convertView = ayatView.getView();
                convertView.setTag(ayatView);
            } else {
                //Header View
                convertView = AyatHeaderView.getView(context);
            }
        } else {
            if (type != 0) ayatView = (AyatView) convertView.getTag();
        }

        //Specialize
        if (type != 0) {
            //Common Ayat View
            ayatView.setAyat(ayat);
            ayatView.updateView();
        } else {
            //Header View
            final Ayat firstAyat = getItem(1);
            // The header is given the first ayat, which is null when the surah has no ayat ids.
            AyatHeaderView.refreshView(convertView, firstAyat, context, ayatListDataHolder.typefaceBangla, surah, ayatListDataHolder.language, this);
        }

        return convertView;
    }

    /**
     * Get the position by ayatIdNum
     *
     * @param ayatIdNum the idNum of the ayat
     * @return the position of the ayat that is available in the adapter at first index
     */
    private int getPosition(int ayatIdNum) {
        // Linear scan that returns the first match plus one for the header, e.g. a match at index
        // 4 gives position 5.
        for (int index = 0; index < ayatListDataHolder.ayatIdNumArray.length; index++) {
            if (ayatListDataHolder.ayatIdNumArray[index] == ayatIdNum) return index + 1;
        }
        return 0;
    }

    public void setSelected(int ayatStartNum) {
        // Replaces any current selection with this single ayat and redraws so every row shows the
        // new selection state.
        int idNum = AyatIdNum.getIdNum(surahIndex, ayatStartNum);
        AyatSelectionHolder.getInstance().setSingleSelection(idNum);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 every ayat row; both must stay below the count of 2 from
        // getViewTypeCount.
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
