/*
 * Drives a RecyclerView of surahs framed by a header row at position 0 and a blank row at the last
 * position, so adapter position p maps to surahList[p - 1]. getItemViewType picks one of four
 * types, onCreateViewHolder maps each type to a layout and holder class, and onBindViewHolder
 * passes the surah, or null for the frame rows, to the holder's bindView. Content holders mark the
 * last selected surah, open the surah on a card click and post a DownloadRequestEvent from the
 * download button. reCheckAudioStatus lets callers refresh one row's download icon after the audio
 * state changes.
 */
package quantum.org.quran.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.events.downloads.DownloadRequestEvent;
import quantum.org.quran.models.Surah;

public class SurahRecyclerAdapter extends RecyclerView.Adapter<SurahRecyclerAdapter.AbsUnitView> {

    /**
     * Type codes 1 to 4; TOTAL_VIEW_TYPES equals the highest code.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_SURAH = VIEW_TYPE_HEADER + 1;
    private static final int VIEW_TYPE_ARTICLE = VIEW_TYPE_SURAH + 1;
    private static final int VIEW_TYPE_BLANK_END = VIEW_TYPE_ARTICLE + 1;
    private static final int TOTAL_VIEW_TYPES = VIEW_TYPE_BLANK_END;
    private static final String TAG = SurahRecyclerAdapter.class.getSimpleName();
    private final List<Surah> surahList;
    private final LayoutInflater inflater;

    public SurahRecyclerAdapter(Context context, List<Surah> surahList) {
        this.surahList = surahList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes an index into surahList and adds 1 to get the adapter position, because the header
     * holds position 0: list index 0 refreshes adapter position 1.
     */
    public void reCheckAudioStatus(int position) {
        Surah surah = surahList.get(position);
        surah.reCheckAudioStatus();
        position++;
        if (position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Uses equals through indexOf; a surah not in the list is ignored.
     */
    public void reCheckAudioStatus(Surah surah) {
        int index = surahList.indexOf(surah);
        if (index != -1) {
            reCheckAudioStatus(index);
        }
    }

    @Override
    public AbsUnitView onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId;

        // VIEW_TYPE_ARTICLE has no case here, so it falls to the default item_surah layout, which
        // holds the ids ArticleView looks up.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layoutId = R.layout.item_surah_header;
                break;
            case VIEW_TYPE_BLANK_END:
                layoutId = R.layout.item_blank;
                break;
            case VIEW_TYPE_SURAH:
            default:
                layoutId = R.layout.item_surah;
                break;
        }

        View root = inflater.inflate(layoutId, parent, false);

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderView(root);
            case VIEW_TYPE_BLANK_END:
                return new AbsUnitView(root);
            case VIEW_TYPE_ARTICLE:
                return new ArticleView(root);
            case VIEW_TYPE_SURAH:
            default:
                return new SurahView(root);
        }
    }

    @Override
    public void onBindViewHolder(final AbsUnitView holder, int position) {

        // The header spans every column; the cast requires a StaggeredGridLayoutManager.
        if (position == 0) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }

        // Null for the header and blank rows, whose bindView ignores the payload.
        Object payload = getItem(position);
        holder.bindView(payload);
    }

    /**
     * With 114 surahs, positions 1 to 114 map to list indices 0 to 113, while 0 and 115 return
     * null.
     */
    public Surah getItem(int position) {
        if (position == 0) return null;

        if (position > 0 && position < surahList.size() + 1) {
            return surahList.get(position - 1);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Two extra rows: the header and the blank end row.
        return surahList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return VIEW_TYPE_HEADER;
        if (position == getItemCount() - 1) return VIEW_TYPE_BLANK_END;

        // With n surahs the count is n + 2, so positions 1, n - 1 and n are articles. For n = 114
        // these are positions 1, 113 and 114, i.e. the first surah and the last two.
        if (position == 1 || position == getItemCount() - 3 || position == getItemCount() - 2) {
            return VIEW_TYPE_ARTICLE;
        }

        return VIEW_TYPE_SURAH;
    }

    /**
     * Shows only the Bangla name, with no number and no subtitle. It keeps the selection marker,
     * card click and download handler from the parent bind, but does not change the download
     * icon's visibility.
     */
    public static class ArticleView extends AbsContentUnitView {

        public ArticleView(View itemView) {
            super(itemView);

            subTitle.setVisibility(View.GONE);
        }

        @Override
        public void bindView(Object payload) {
            super.bindView(payload);

            final Surah surah = (Surah) payload;
            String surahName = surah.nameBn;

            title.setText(surahName);

        }
    }

    public static class SurahView extends AbsContentUnitView {

        public SurahView(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(Object payload) {
            super.bindView(payload);

            final Surah surah = (Surah) payload;

            String surahIndex = QuranCommon.getBanglaNumber(surah.getIndexNumber());
            String surahName = surah.nameBn;
            String title_text = surahIndex + ". " + surahName;

            title.setText(title_text);

            // Escaped Bangla label text joined with Bangla-numbered totalRuku and totalAyat,
            // followed by surahType.
            String subtitle_text = "\u09b0\u09c1\u0995\u09c1 " + QuranCommon.getBanglaNumber(surah.totalRuku) + " \u0986\u09df\u09be\u09a4 " +
                    QuranCommon.getBanglaNumber(surah.totalAyat) + " " + surah.surahType;

            subTitle.setText(subtitle_text);

            // The download button shows only while no offline audio exists for the surah.
            int visibility = surah.isOfflineAudioExists() ? View.GONE : View.VISIBLE;
            download.setVisibility(visibility);
        }
    }

    public static class AbsContentUnitView extends AbsUnitView {

        final TextView title, subTitle;
        final ImageView download;
        final View cardView;
        final View selectionView;

        public AbsContentUnitView(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_surah_textView_title);
            subTitle = itemView.findViewById(R.id.item_surah_textView_ayat_count);
            download = itemView.findViewById(R.id.item_surah_imageButton_download);
            cardView = itemView.findViewById(R.id.item_surah_card_view);
            selectionView = itemView.findViewById(R.id.item_surah_view_selection);
        }

        @Override
        public void bindView(Object payload) {
            super.bindView(payload);

            final Surah surah = (Surah) payload;

            // Recomputed on every bind, so only the row of the last selected surah shows the
            // marker once it is rebound.
            int visibility = surah.getIndexNumber() == QuranCommon.getInstance().getLastSelectedSurah() ?
                    View.VISIBLE : View.GONE;

            selectionView.setVisibility(visibility);

            // Rebinding replaces the listeners, so each one captures the surah the row currently
            // shows.
            cardView.setOnClickListener((View v) -> {
                onActionOpen(v, surah);
            });

            download.setOnClickListener((View v) -> {
                EventBus.getDefault().post(new DownloadRequestEvent(DownloadRequestEvent.NEW_DOWNLOAD_MSG_REQUEST, surah));
            });
        }

        private void onActionOpen(View view, Surah surah) {
            // AYAT_START_NUM_UNDEFINED is passed as the ayat number, so no particular ayat is
            // requested.
            AlQuranApplication.launchSurah(view.getContext(), surah.getIndexNumber(), AlQuranApplication.AYAT_START_NUM_UNDEFINED);
        }
    }

    /**
     * Holds the item_surah_header layout; nothing is bound into it.
     */
    public static class HeaderView extends AbsUnitView {

        public HeaderView(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(Object payload) {

        }
    }

    /**
     * Base holder whose bindView does nothing. The blank end row uses it directly.
     */
    public static class AbsUnitView extends RecyclerView.ViewHolder {

        public AbsUnitView(View itemView) {
            super(itemView);
        }

        public void bindView(Object payload) {

        }
    }
}
