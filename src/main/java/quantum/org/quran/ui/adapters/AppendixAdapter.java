/*
 * Shows a list of AppendixUnit rows, each with a letter heading and its words as clickable tags
 * drawn in one shared typeface with grayish colours. Tapping a tag turns that word into a search
 * query and starts ActivitySearchResult with ACTION_SEARCH, using the context given to the
 * constructor. The only state is the list, the inflater, the typeface and that context, all set
 * once when the adapter is built.
 */
package quantum.org.quran.ui.adapters;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import java.util.List;

import quantum.org.quran.R;
import quantum.org.quran.libs.TagColorHelper;
import quantum.org.quran.models.AppendixUnit;
import quantum.org.quran.ui.activity.ActivitySearchResult;

public class AppendixAdapter extends BaseAdapter {

    /**
     * Loaded once from the app assets in the constructor and reused for every row's tags, so
     * binding a row never reads the font file again.
     */
    private Typeface typeface;
    private LayoutInflater inflater;
    private List<AppendixUnit> tagList;

    //Context for making intents for launching search activities
    private Context context;

    /**
     * The word list is kept by reference, so changes to it show up after notifyDataSetChanged.
     */
    public AppendixAdapter(final Context context, final List<AppendixUnit> wordList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.tagList = wordList;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/bangla/solaimanlipi.ttf");
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public AppendixUnit getItem(int position) {
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every widget below is set again for the new position,
        // so nothing from the previous item remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_word_list, null);
        }

        TagContainerLayout tagContainerLayout = convertView.findViewById(R.id.tagContainerLayout);

        AppendixUnit appendixUnit = getItem(position);

        List<String> words = appendixUnit.getWords();

        tagContainerLayout.setTagTypeface(typeface);
        // One colour is generated per word from words.size(), so the tag count and the colour
        // count always match.
        tagContainerLayout.setTags(words, TagColorHelper.generateGrayish(words.size()));

        // The listener is replaced on every bind so a recycled row searches the words of its
        // current item; only a plain tap acts, and the other callbacks do nothing.
        tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(final int position, final String text) {
                performClicked(text);
            }

            @Override
            public void onTagLongClick(final int position, final String text) {

            }

            @Override
            public void onSelectedTagDrag(final int position, final String text) {

            }

            @Override
            public void onTagCrossClick(final int position) {

            }
        });

        TextView letterTextView = convertView.findViewById(R.id.letter);
        letterTextView.setText(appendixUnit.getLetter());

        return convertView;
    }

    /**
     * Perform the search action
     *
     * @param query the search keyword to query
     */
    private void performClicked(String query) {
        // Slashes are turned into spaces, e.g. the tag "a/b" becomes the query "a b", so the parts
        // reach the search as separate words.
        if (query.contains("/")) query = query.replaceAll("/", " ");
        final Intent intent = new Intent(context, ActivitySearchResult.class);
        intent.setAction(Intent.ACTION_SEARCH);
        // The query travels under SearchManager.QUERY, the key a search activity reads from an
        // ACTION_SEARCH intent.
        intent.putExtra(SearchManager.QUERY, query);
        context.startActivity(intent);
    }
}
