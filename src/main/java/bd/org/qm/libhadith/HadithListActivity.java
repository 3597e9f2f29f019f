/*
 * Shows a scrollable list of hadith handed over through static fields. `launch` stores the list
 * and title, then starts this screen. `onCreate` reads them back, registers the list with HadithDb
 * and gives it to HadithAdapter on the RecyclerView set up by RvActivity. Each row's holder shows
 * the description as plain text with its reference, uses the headline as a subtitle, and toggles a
 * bookmark through HadithDb. The row's icon is always re-read from HadithDb.
 */
package bd.org.qm.libhadith;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.org.qm.R;
import bd.org.qm.libhadith.models.Hadith;

import java.util.List;

/**
 * A {@link RvActivity} implementation to display Hadith
 * list in a text format.
 * <p>
 * Launch with {@link #launch(Context, String, List)}
 * <p>
 * Hadith list must be set in static manner with static data,
 * so that details of the loaded data can be read in
 * {@link #onCreate(Bundle)}; without it the screen closes.
 */
public class HadithListActivity extends RvActivity {

    private static final String TAG = "HadithListActivity";

    /**
     * These are shared by every instance, so each `launch` replaces the list and title that a
     * later `onCreate` will read.
     */
    protected static List<Hadith> data;
    protected static String title;

    /**
     * The fields must be set before `startActivity`, because the new screen's `onCreate` reads
     * them.
     */
    public static void launch(Context c,String title , List<Hadith> data) {
        HadithListActivity.data = data;
        HadithListActivity.title = title;

        c.startActivity(new Intent(c,HadithListActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new process (the system recreating this screen) has no list: go back to the chapters.
        if (data == null) {
            finish();
            return;
        }

        setTitle(title);
        // HadithDb is given the same list before any row binds.
        HadithDb.getInstance().setWorkingIdentifierMap(data);

        rv.setLayoutManager(new LinearLayoutManager(this,
            RecyclerView.VERTICAL,false));

        // The adapter keeps this same list reference rather than a copy.
        HadithAdapter adapter = new HadithAdapter(this, data);
        rv.setAdapter(adapter);
    }

    static class HadithHolder extends RecyclerView.ViewHolder {

        final TextView text;    // main hadith text
        final TextView subtitle;    // hadith subtitle
        final View bookmarkHolder;
        final ImageView bookmarkImage;

        public HadithHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
            subtitle = view.findViewById(R.id.subtitle);
            bookmarkHolder = view.findViewById(R.id.bookmark_holder);
            bookmarkImage = view.findViewById(R.id.bookmark_image);
        }



        /**
         * Rebuilds a whole row from one hadith. The HTML description is flattened to trimmed plain
         * text, and the reference is appended when present. For example, description "<p>Text</p>"
         * with reference "Ref 12" becomes "Text - Ref 12"; with an empty reference it stays
         * "Text".
         */
        void update(Hadith hadith) {
            String textStr = Html.fromHtml(hadith.description).toString().trim();
            if(!TextUtils.isEmpty(hadith.reference)) {
                textStr += " - " + hadith.reference;
            }

            // Holders are recycled, so an empty headline must clear the subtitle; otherwise the
            // previous row's headline would stay.
            if(!TextUtils.isEmpty(hadith.headline))
                subtitle.setText(hadith.headline);
            else
                subtitle.setText(null);

            text.setText(textStr);
            updateBookmarkImage(hadith.identifier);

            // The listener is replaced on each bind, so a recycled row toggles the hadith it now
            // shows and not an earlier one.
            bookmarkHolder.setOnClickListener(v -> {
                toggleBookmark(hadith.identifier);
            });
        }



        /**
         * Shows the filled icon when HadithDb reports the identifier as bookmarked, and the
         * bordered icon otherwise.
         */
        void updateBookmarkImage(String identifier) {
            if(HadithDb.getInstance().isBookmarked(identifier)) {
                bookmarkImage.setImageResource(R.drawable.ic_bookmark);
            } else {
                bookmarkImage.setImageResource(R.drawable.ic_bookmark_bordered);
            }
        }



        /**
         * After toggling, the icon is re-read from HadithDb instead of being flipped locally, so
         * it matches the stored state.
         */
        void toggleBookmark(String identifier) {
            HadithDb.getInstance().toggleBookmark(identifier);
            updateBookmarkImage(identifier);
        }
    }



    static class HadithAdapter extends RecyclerView.Adapter<HadithHolder> {

        final LayoutInflater inflater;
        final List<Hadith> hadithList;

        HadithAdapter(Context context, List<Hadith> hadithList) {
            inflater = LayoutInflater.from(context);
            this.hadithList = hadithList;
        }

        @Override
        public HadithHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // `attachToRoot` is false because RecyclerView attaches the item view itself.
            return new HadithHolder(
                inflater.inflate(R.layout.item_hadith,parent,false));
        }

        @Override
        public void onBindViewHolder(HadithHolder holder, int position) {
            holder.update(hadithList.get(position));
        }

        @Override
        public int getItemCount() {
            return hadithList.size();
        }
    }

}
