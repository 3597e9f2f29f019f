/*
 * Base screen that shows a list of ayat grouped under surah headings in a RecyclerView. onCreate
 * applies the stored theme, then calls the subclass hooks onInitUi and onInitData, and only after
 * that processData. processData reads getAyatList and builds sortedList, a flat list mixing Surah
 * heading objects and Ayat objects in surah and ayat order. ContentAdapter reads sortedList
 * directly and picks a heading or a content row for each element by its type. Each row binds
 * itself, and a tap on an ayat row is passed to onAyatSelected, so subclasses supply the data, the
 * toolbar and the tap action.
 */
package quantum.org.quran.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import quantum.org.quran.R;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.data.DataHolder;
import quantum.org.quran.databases.ContentDB;
import quantum.org.quran.databases.Pref;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.models.Surah;
import quantum.org.quran.ui.ThemeManager;

public abstract class AbsActivityAyatCollection extends AppCompatActivity
{
    /**
     * Created in onCreate after processData, so sortedList is filled before the adapter first asks
     * for its size.
     */
    private ContentAdapter adapter;
    /**
     * Holds Surah and Ayat objects, with each surah heading placed right before that surah's ayat.
     */
    private List<Object> sortedList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(ThemeManager.currentActivityThemeStyle());
        setContentView(R.layout.activity_abs_ayat_collection);
        onInitUi();
        // onInitData must fill whatever getAyatList returns before processData runs, since
        // processData iterates it immediately.
        onInitData();
        processData();

        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter = new ContentAdapter());

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) // Handle the home button
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebinding every row picks up language and font size changes made while another screen
        // was in front; adapter is already set because onCreate always runs first.
        adapter.notifyDataSetChanged();
    }

    protected void processData()
    {
        ContentDB db = new ContentDB(this);
        Map<Long, Ayat> map = new HashMap<>();

        for (Ayat ayat : getAyatList())
        {
            // The key packs surah and ayat into one number, e.g. surah 2 ayat 255 gives 2255.
            // Sorting the keys then orders by surah and then by ayat, as long as ayat numbers stay
            // below 1000. Two ayat with the same surah and start number give one key, and the
            // later one replaces the earlier.
            map.put((long) (ayat.identifier.surahIndex * 1000 + ayat.identifier.startAyatNumber), ayat);
        }
        SortedSet<Long> keys = new TreeSet<>(map.keySet());


        // Sentinel so the first surah always gets a heading
        int lastSurahIndex = 16777215;
        sortedList = new ArrayList<>();

        // Example: ayat 2:255, 1:5 and 2:10 give keys 1005, 2010 and 2255, and the list becomes
        // Surah 1, 1:5, Surah 2, 2:10, 2:255; integer division by 1000 recovers the surah.
        for (Long key : keys)
        {
            int surahIndex = (int) (key / 1000);
            if (lastSurahIndex != surahIndex)
            {
                // The database is asked for a surah only when the index changes, so each surah is
                // looked up once.
                Surah surah = db.getSurah(surahIndex);
                sortedList.add(surah);
                lastSurahIndex = surahIndex;
            }

            Ayat ayat = map.get(key);
            sortedList.add(ayat);
        }
    }

    public abstract void onInitUi();

    public abstract void onInitData();

    public abstract void onAyatSelected(Ayat ayat);

    public abstract List<Ayat> getAyatList();

    public class ContentAdapter extends RecyclerView.Adapter<DefaultViewHolder>
    {
        public ContentAdapter()
        {
        }

        @Override
        public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            int layoutId;
            // View type 1 is a surah heading and 2 an ayat row, matching getItemViewType; any
            // other type falls to the ayat layout.
            switch (viewType)
            {
                case 1:
                    layoutId = R.layout.item_collectin_heading;
                    break;
                case 2:
                default:
                    layoutId = R.layout.item_collection_content;
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

            switch (viewType)
            {
                case 1:
                    return new SurahTitleViewHolder(view);
                case 2:
                default:
                    return new AyatViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(DefaultViewHolder holder, int position)
        {
            holder.bind(sortedList.get(position));
        }

        @Override
        public int getItemViewType(int position)
        {
            // Anything that is not a Surah is treated as an ayat row and is cast to Ayat when
            // bound.
            if (sortedList.get(position) instanceof Surah)
                return 1;

            return 2;
        }

        @Override
        public int getItemCount()
        {
            return sortedList.size();
        }
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder
    {
        public DefaultViewHolder(View itemView)
        {
            super(itemView);
        }

        public void bind(Object item)
        {
        }
    }

    public class SurahTitleViewHolder extends DefaultViewHolder
    {
        final TextView title;

        public SurahTitleViewHolder(View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            title.setTypeface(DataHolder.getDefault().typefaceBangla);
        }

        @Override
        public void bind(Object obj)
        {
            Surah surah = (Surah) obj;
            title.setText(surah.nameBn);
        }
    }

    public class AyatViewHolder extends DefaultViewHolder
    {
        final TextView arabicText;
        final TextView banglaText;
        final View view;

        public AyatViewHolder(View itemView)
        {
            super(itemView);

            arabicText = itemView.findViewById(R.id.arabicText);
            banglaText = itemView.findViewById(R.id.banglaText);
            view = itemView.findViewById(R.id.root);

            arabicText.setTypeface(FontManager.getInstance().getDefinedArabicFont());
            banglaText.setTypeface(FontManager.getInstance().getDefinedBanglaFont());
        }

        @Override
        public void bind(Object obj)
        {
            Ayat ayat = (Ayat) obj;
            LANGUAGE language = QuranCommon.getInstance().language;

            // Both texts are hidden first so a recycled row never keeps visibility from its
            // earlier item; a language value outside the three cases leaves both hidden.
            arabicText.setVisibility(View.GONE);
            banglaText.setVisibility(View.GONE);

            switch (language)
            {
                case BOTH:
                    arabicText.setVisibility(View.VISIBLE);
                    banglaText.setVisibility(View.VISIBLE);
                    break;
                case ARABIC:
                    arabicText.setVisibility(View.VISIBLE);
                    break;
                case BANGLA:
                    banglaText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // The Arabic text is drawn larger by the stored ratio, e.g. font size 18 and ratio 4
            // give 22sp Arabic and 18sp Bangla.
            arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.getFontSize() + Pref.getFontRatio());
            banglaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.getFontSize());

            // fromHtml turns the stored markup into styled text, and toString drops the styling,
            // leaving trimmed plain text.
            arabicText.setText(Html.fromHtml(ayat.arabicDescription).toString().trim());
            banglaText.setText(Html.fromHtml(ayat.banglaDescription).toString().trim());
            // The listener captures this row's ayat, so rebinding a recycled row replaces it with
            // the new one.
            view.setOnClickListener(view -> onAyatSelected(ayat));
        }
    }
}
