/*
 * Shows one scrolling list that mixes hadith chapters and sub-chapters fetched from the web
 * service with hadith bookmarked in the local database. onCreate sets up the shared HTTP cache and
 * database singletons, and each onResume fetches the chapter index again and rebuilds the whole
 * adapter through onDataRetrieved. IndexAdapter picks a holder per row from the class of the row's
 * object. Tapping a chapter or sub-chapter card fetches its hadith and hands them to
 * openHadithList.
 */
package bd.org.qm.libhadith;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.R;
import bd.org.qm.libhadith.models.Hadith;
import bd.org.qm.libhadith.models.HadithChapter;
import bd.org.qm.libhadith.models.HadithSubChapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterListActivity extends RvActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onResume, because retrieveData needs the cache folder and
        // onDataRetrieved calls HadithDb.getInstance(), which stays null until initInstance has
        // run.
        onInitDbInstances();
    }

    /**
     * Both init calls return early once done, so each new instance of this screen reuses the same
     * singletons.
     */
    protected void onInitDbInstances() {
        // Init the http cache instance
        // because it is required for the GET requests
        HadithApi.initCache(this);
        // Init the database instance
        // Required for Local access
        // Reading Bookmarked Hadith
        HadithDb.initInstance(this);
    }

    protected Class<HadithListActivity> getHadithListActivityClass() {
        return HadithListActivity.class;
    }

    /**
     * hadithList comes straight from response.body(), so it is null when the server answered with
     * an error status.
     */
    protected void openHadithList(String title, List<Hadith> hadithList) {
        HadithListActivity.launch(this, title, hadithList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDataRetrieved reads the bookmarks again on each call, so bookmarks changed on another
        // screen show up when the user comes back here.
        retrieveData();
    }

    public void retrieveData() {
        HadithApi.getGateway().getChapters().enqueue(new Callback<List<HadithChapter>>() {
            @Override
            public void onResponse(Call<List<HadithChapter>> call, Response<List<HadithChapter>> response) {
                onDataRetrieved(response.body());
            }

            @Override
            public void onFailure(Call<List<HadithChapter>> call, Throwable t) {
                onDataRetrieved(null);
                runOnUiThread(() -> Toast.makeText(ChapterListActivity.this, "Network is not available", Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * The flattened order is chapter, its sub-chapters, the next chapter and so on, then one
     * BookmarkHeading, then the bookmarks. This runs from a Retrofit callback on the main thread,
     * and the DAO query works there only because the database allows main-thread queries. With no
     * chapters (an error status or a failed request) only the bookmark section is shown.
     */
    public void onDataRetrieved(List<HadithChapter> chapters) {
        List<Object> indexList = new ArrayList<>();
        if (chapters != null) for (HadithChapter chapter : chapters) {
            indexList.add(chapter);
            // Each chapter needs a non-null subChapters list; addAll throws NullPointerException
            // on null. Each chapter's sub-chapters follow it directly.
            indexList.addAll(chapter.subChapters);
        }
        indexList.add(new BookmarkHeading());
        List<Hadith> bookmarks = HadithDb.getInstance().getDb().getHadithDao().getAllHadith();
        // This adds the bookmarked hadith to the working map, which toggleBookmark then uses to
        // find the row for an identifier.
        HadithDb.getInstance().setWorkingIdentifierMap(bookmarks);
        indexList.addAll(bookmarks);
        // A new layout manager and adapter are set on each call, so the list is rebuilt in full
        // rather than updated.
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv.setAdapter(new IndexAdapter(indexList));
    }

    /**
     * Holds four kinds of rows in one List<Object>. View type 0 is a chapter, 1 a hadith, 2 the
     * bookmark heading, and 3 anything else.
     */
    public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final LayoutInflater li;
        final List<Object> list;

        IndexAdapter(List<Object> list) {
            this.list = list;
            li = LayoutInflater.from(ChapterListActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            Object item = list.get(position);
            // Any unmatched object falls to 3 and gets a SubChapterHolder, whose update casts it
            // to HadithSubChapter. A new row class must be added here and in onCreateViewHolder.
            if (item instanceof HadithChapter) return 0;
            else if (item instanceof Hadith) return 1;
            else if (item instanceof BookmarkHeading) return 2;
            else return 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The case numbers must match the codes returned by getItemViewType.
            switch (viewType) {
                case 0:
                    return new ChapterHolder(li.inflate(R.layout.item_chapter, parent, false));
                case 1:
                    return new HadithListActivity.HadithHolder(li.inflate(R.layout.item_hadith, parent, false));
                case 2:
                    return new BookmarkHeadingViewHolder(li.inflate(R.layout.item_bookmarks_headline, parent, false));
                default:
                    return new SubChapterHolder(li.inflate(R.layout.item_sub_chapter, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Chapter and sub-chapter holders extend BaseViewHolder and cast the row themselves.
            // The heading holder matches neither branch and is never bound.
            if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).update(list.get(position));
            } else if (holder instanceof HadithListActivity.HadithHolder) {
                ((HadithListActivity.HadithHolder) holder).update((Hadith) list.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Every layout used with this holder must contain views with the ids card and text. Otherwise
     * findViewById returns null and setOnClickListener throws. Clicks go to the onCardAction
     * override of the subclass.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final TextView text;

        public BaseViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            text = itemView.findViewById(R.id.text);
            card.setOnClickListener(this::onCardAction);
        }

        void update(Object object) {
        }

        void onCardAction(View view) {
        }

    }

    class ChapterHolder extends BaseViewHolder {

        /**
         * Set again on each bind. Holders are recycled, so a tap uses the row the holder is
         * showing at that moment.
         */
        HadithChapter chapter;

        public ChapterHolder(View itemView) {
            super(itemView);
        }

        void update(Object object) {
            chapter = (HadithChapter) object;
            text.setText(chapter.title);
        }

        void onCardAction(View view) {
            // Chapters are fetched by chapter id. The empty onFailure means a failed request opens
            // nothing and shows no message.
            HadithApi.getGateway().getHadithByChapterId(chapter.identifier).enqueue(new Callback<List<Hadith>>() {
                @Override
                public void onResponse(Call<List<Hadith>> call, Response<List<Hadith>> response) {
                    openHadithList(chapter.title, response.body());
                }

                @Override
                public void onFailure(Call<List<Hadith>> call, Throwable t) {
                }
            });
        }

    }

    class SubChapterHolder extends BaseViewHolder {

        HadithSubChapter subChapter;

        public SubChapterHolder(View itemView) {
            super(itemView);
        }

        void update(Object object) {
            subChapter = (HadithSubChapter) object;
            text.setText(subChapter.title);
        }

        void onCardAction(View view) {
            // Sub-chapters use the list-by-identifier endpoint, unlike chapters.
            HadithApi.getGateway().getHadithListByIdentifier(subChapter.identifier).enqueue(new Callback<List<Hadith>>() {
                @Override
                public void onResponse(Call<List<Hadith>> call, Response<List<Hadith>> response) {
                    openHadithList(subChapter.title, response.body());
                }

                @Override
                public void onFailure(Call<List<Hadith>> call, Throwable t) {
                }
            });
        }

    }

    /**
     * A marker with no fields. Only its class is used, so that getItemViewType can give the
     * heading its own view type.
     */
    static class BookmarkHeading {
    }

    /**
     * The heading layout needs no data, so this holder has no update method.
     */
    class BookmarkHeadingViewHolder extends RecyclerView.ViewHolder {

        public BookmarkHeadingViewHolder(View itemView) {
            super(itemView);
        }

    }

}
