/*
 * Backs a list of ayat search results, fed either by a direct "surah:ayah" lookup or by a
 * full-text query that a BackgroundWorker runs against the _table_ayats_fts table. The query
 * method stores the raw criteria and its space-separated terms, then the worker fills a temporary
 * identifier array and onPostExecute swaps it in and redraws. getView resolves each identifier
 * through QuranCache and builds HTML text; once any text search has run, previousCriteria is
 * non-empty and rows switch to a truncated Bangla translation with the terms bolded. EventBus
 * language and font events only trigger a redraw, so every bind re-reads the language mode and
 * font size.
 */
package quantum.org.quran.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.Pref;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.refresh.LanguageChangedEvent;
import quantum.org.quran.events.refresh.OnFontSizeChangedEvent;
import quantum.org.quran.libs.ZedAsyncTask;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.AyatIdentifier;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.models.Surah;

public class SearchAdapter extends BaseAdapter {

    /**
     * Preference key read in perform_clicked; a non-empty stored value makes it return early.
     */
    public static final String KEY_SEARCH_BACK_TUTORIAL = "search_back_tutorial";
    /**
     * Current result set, starting empty. It is replaced as a whole, never edited in place, and
     * may become null when a worker's search fails before it builds its array.
     */
    private AyatIdentifier[] ayatIdentifiers;
    public TextView info;
    private Context context;
    private LayoutInflater inflater;
    private ContentDB contentDB;
    private Typeface typeface;
    private QuranCache cache;
    /**
     * Raw query text, bound as the MATCH argument of the full-text query.
     */
    private String criteria;
    /**
     * Non-empty space-separated terms of criteria, used only for bolding matches in getView.
     */
    private List<String> criteriaParts;
    /**
     * Stays empty until the first text search runs; the goto path never touches it. getView uses
     * it to pick the display mode and perform_clicked uses it to pick the analytics event, so
     * after a goto the mode still follows the last text search.
     */
    private String previousCriteria = "";


    /**
     * Registers only when not already registered, because EventBus rejects a second registration
     * of the same subscriber. The typeface is loaded once and applied whenever a new row holder is
     * created.
     */
    public SearchAdapter(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.context = context;
        ayatIdentifiers = new AyatIdentifier[0];
        contentDB = new ContentDB(context);
        typeface = FontManager.getInstance().getDefinedBanglaFont();
        cache = QuranCache.getInstance();
        inflater = LayoutInflater.from(context);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where notifyDataSetChanged must be
     * called; the rebind picks up the new QuranCommon language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_language_change_event(LanguageChangedEvent changeEvent) {
        notifyDataSetChanged();
    }

    /**
     * The rebind re-applies Pref.getFontSize to every visible row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void font_resize_event(OnFontSizeChangedEvent resizeEvent) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check covers a failed search, whose worker publishes a null array.
        if (ayatIdentifiers != null) {
            return ayatIdentifiers.length;
        }
        return 0;
    }

    @Override
    public Ayat getItem(int i) {
        try {
            AyatIdentifier identifier = ayatIdentifiers[i];
            String key = AlQuranApplication.constructAyatUid(identifier);
            return cache.getAyat(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Input of the form "a:b" with two integers is taken as a surah and ayah number, e.g. "2:255"
     * shows only that ayah. If parsing or the lookup throws, e.g. "abc:def", the whole string
     * falls through to the text search.
     */
    public synchronized void query(String q) {

        String[] goto_splits = q.split(":");
        if (goto_splits.length >= 2) {
            try {
                int surahNo = Integer.parseInt(goto_splits[0]);
                int ayahNo = Integer.parseInt(goto_splits[1]);

                Ayat ayat = QuranCache.getInstance().getExactAyat(surahNo, ayahNo);
                ayatIdentifiers = new AyatIdentifier[]{ayat.identifier};
                // Posted to the main looper so query can be called from any thread. The return
                // skips the text search entirely.
                new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        criteria = q;
        // Repeated spaces give empty pieces, which are dropped: "a  b" splits to ["a", "", "b"],
        // leaving criteriaParts [a, b].
        String[] splits = criteria.split(" ");
        criteriaParts = new ArrayList<>();
        for (int i = 0; i < splits.length; ++i) {
            if (splits[i].length() == 0)
                continue;
            criteriaParts.add(splits[i]);
        }

        // A fresh worker per query; its results only reach ayatIdentifiers in onPostExecute.
        new BackgroundWorker().execute();
    }

    @Override
    public View getView(int i, View row, ViewGroup viewGroup) {
        final Ayat ayat = getItem(i);
        // The blank row carries no SearchViewHolder tag, so it is never reused as a result row.
        if (ayat == null) {
            return inflater.inflate(R.layout.item_blank, null);
        }

        SearchViewHolder holder;
        // A row is reused only when its tag is a holder; otherwise a fresh item_search row is
        // inflated.
        if (row == null || !(row.getTag() instanceof SearchViewHolder)) {
            row = inflater.inflate(R.layout.item_search, null);
            holder = new SearchViewHolder();
            holder.textViewDes = row.findViewById(R.id.item_search_textView_des);
            holder.textViewDes.setTypeface(typeface);
            holder.cardViewMain = row.findViewById(R.id.item_search_card_view);
            row.setTag(holder);
        } else {
            holder = (SearchViewHolder) row.getTag();
        }

        String surah_name_bn = QuranCache.getInstance().getSurah(ayat.identifier.surahIndex).nameBn;

        // Bangla-numbered surah index and Bangla surah name in a <big> line, followed by the text
        // chosen by language mode; any other LANGUAGE value shows no text.
        String header = "<big>" + QuranCommon.getBanglaNumber(String.valueOf(ayat.identifier.surahIndex)) + ". " + surah_name_bn + "</big><br/>";
        String description;
        switch (QuranCommon.getInstance().language) {
            case BOTH:
                description = ayat.arabicDescription + "<br/>" + ayat.banglaDescription;
                break;
            case ARABIC:
                description = ayat.arabicDescription;
                break;
            case BANGLA:
                description = ayat.banglaDescription;
                break;
            default:
                description = "";
                break;
        }
        header += description;

        // In search mode the header built above is discarded and replaced by the highlighted
        // translation plus a surah suffix.
        if (!previousCriteria.equals("")) {
            Surah surah = null;
            try {
                surah = contentDB.getSurah(ayat.identifier.surahIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the ContentDB lookup throws, the number part is empty, giving " - (. name)".
            String sur_title = " - (" + (surah != null ? QuranCommon.getBanglaNumber(String.valueOf(surah.getIndexNumber())) : "") + ". " +
                    AlQuranApplication.getSurahNameBn(ayat.identifier.surahIndex) + ")";
            String translation = ayat.banglaDescription;
            // Cut before highlighting, so the added tags do not count toward the 500 characters; a
            // term split by the cut is not bolded.
            if (translation.length() > 500) {
                translation = translation.substring(0, 500) + "...";
            }

            for (int j = 0; j < criteriaParts.size(); ++j) {
                // Each term is matched as literal text, so "(" or "+" in a term is no pattern.
                translation = translation.replace(criteriaParts.get(j),
                        "<b>" + criteriaParts.get(j) + "</b>");
            }
            header = translation + sur_title;
        }

        // fromHtml turns the <big>, <br/> and <b> tags into styled text. Size is set in SP on
        // every bind, so a font-size event takes effect on visible rows.
        holder.textViewDes.setText(Html.fromHtml(header));
        holder.textViewDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.getFontSize());


        // Listeners are reattached on every bind, so a recycled row opens the ayat it currently
        // shows.
        holder.textViewDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perform_clicked(v.getContext(), ayat);
            }
        });

        holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perform_clicked(v.getContext(), ayat);
            }
        });


        return row;
    }

    /**
     * Opens the surah at the ayat's start number, then logs an event whose name depends on whether
     * a text search has run yet.
     */
    private void perform_clicked(Context context, Ayat ayat) {
        AlQuranApplication.launchSurah(context, ayat.identifier.surahIndex, ayat.identifier.startAyatNumber);

        if (previousCriteria.equals("")) {
            Analytics.logEvent("ayatClkFromFavorites", ayat.constructUid());
        } else {
            Analytics.logEvent("ayatClkFromSrcResult", ayat.constructUid());
        }


        String value = QuantumPreference.get(context, KEY_SEARCH_BACK_TUTORIAL);
        if (value != null && !value.equals("")) {
            return;
        }
        if (!previousCriteria.equals("")) {

        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the two looked-up views and is stored as the row tag for reuse.
     */
    private class SearchViewHolder {
        TextView textViewDes;
        View cardViewMain;

    }

    /**
     * Runs one full-text search and keeps its hits in its own tempKeyIndices until onPostExecute
     * publishes them.
     */
    private class BackgroundWorker extends ZedAsyncTask {
        private AyatIdentifier[] tempKeyIndices;

        @Override
        public void doInBackground() {
            initSearch();
        }

        public synchronized void initSearch() {

            long starMillis = System.currentTimeMillis();

            // Set here, not in query, so the search display mode starts with the first worker run.
            previousCriteria = criteria;

            // The criteria text is bound as a parameter but is still read as full-text query
            // syntax by MATCH; at most 100 rows come back.
            String query = "SELECT * FROM _table_ayats_fts" + " WHERE " + "_table_ayats_fts" + " MATCH ?" + " LIMIT 100";

            Log.d("Search", query);

            try {
                SQLiteDatabase db = contentDB.getReadableDatabase();
                Cursor cursor = db.rawQuery(query, new String[]{criteria});

                // Sized from the full row count, so rows skipped below leave their slots null at
                // the end of the array, and getCount still counts them.
                tempKeyIndices = new AyatIdentifier[cursor.getCount()];

                int i = 0;
                if (cursor.moveToFirst()) {

                    // Column indexes are looked up once before the loop and reused for every row.
                    int indexSurahIndex = cursor.getColumnIndex("_ayat_surah_index_number");
                    int startAyatnumber = cursor.getColumnIndex("_ayat_number_start");
                    int endAyatNumber = cursor.getColumnIndex("_ayat_number_end");

                    do {
                        int surahNumber = cursor.getInt(indexSurahIndex);
                        int startNumber = cursor.getInt(startAyatnumber);
                        int endNumber = cursor.getInt(endAyatNumber);

                        AyatIdentifier identifier = new AyatIdentifier(surahNumber, startNumber, endNumber);

                        // In a do-while, continue jumps to the moveToNext condition, so a skipped
                        // row still advances the cursor.
                        if (!QuranCommon.isSurahIndex(identifier.surahIndex)) continue;
                        tempKeyIndices[i] = identifier;
                        i++;

                    } while (cursor.moveToNext());
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Colours each search term by whether it has a match and shows result count and timing in the info view.
        private void analyzeCriteria(String masterQuery, int resultCount, long starMillis) {
            SQLiteDatabase db = contentDB.getReadableDatabase();
            String newKeyWord = criteria;
            String[] keys = criteria.split(" ");


            String colorRed = String.format("#%06X", (0xFFFFFF & Color.argb(255, 237, 28, 36)));
            String colorGreen = String.format("#%06X", (0xFFFFFF & Color.argb(255, 34, 177, 76)));
            String sql = "";
            for (int i = 0; i < keys.length; ++i) {
                String keySql = "SELECT _ayat_bangla_description FROM _table_ayats_fts WHERE _ayat_bangla_description MATCH ?" + " LIMIT 1";

                Cursor cursor = db.rawQuery(keySql, new String[]{keys[i]});


                String color = cursor.getCount() > 0 ? colorGreen : colorRed;

                int colLimit = 20;
                int c = 0;
                while (!cursor.isAfterLast()) {
                    if (cursor.getCount() > 0) {
                        //moves cursor to next row
                        cursor.moveToNext();
                    } else {
                        break;
                    }
                    c++;
                    if (c == colLimit) {
                        break;
                    }
                }
                sql += keySql + " : " + String.valueOf(cursor.getCount()) + " <br/> ";
                newKeyWord = newKeyWord.replace(keys[i], "<b><font color=\"" + color + "\" >" + keys[i] + "</font></b>");
            }
            db.close();

            Long endMillis = System.currentTimeMillis();
            if (info != null) {
                String text = "<b>" + resultCount
                        + " </b>results in"
                        + "<b> " + String.valueOf(endMillis - starMillis) + " ms </b>" + "<br/> <I>Showing Results for</I> " + newKeyWord;
                info.setText(Html.fromHtml(text));
            }
        }


        @Override
        public void onPostExecute() {
            // Replaces the shown results with this run's array, which is null if the search threw
            // before building it.
            ayatIdentifiers = tempKeyIndices;
            notifyDataSetChanged();
        }
    }


}
