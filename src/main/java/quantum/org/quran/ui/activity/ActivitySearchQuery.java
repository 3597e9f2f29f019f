/*
 * Search entry screen: takes a query typed in the text field and shows earlier queries from the
 * search history store. The keyboard action and the search button both pass non-empty text to
 * openRawSearchResult. That method trims the text, records a new query or reuses the stored one,
 * and starts ActivitySearchResult with a search intent. Tapping a history row reuses the stored
 * query through the same path. The history list is loaded when the adapter is built, and onResume
 * builds a new adapter each time, so queries added meanwhile appear.
 */
package quantum.org.quran.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quantum.org.quran.R;
import quantum.org.quran.databases.Analytics;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.models.SearchQuery;

public class ActivitySearchQuery extends BaseActivity
{
    EditText editText;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        editText = findViewById(R.id.editText_query);
        editText.requestFocus();
        editText.setOnEditorActionListener((v, actionId, event) ->
        {
            // Returning true only for non-empty text marks the action as handled; for empty text,
            // false leaves it to the default editor handling.
            if ((v.getText() != null) && !TextUtils.isEmpty(v.getText().toString()))
            {
                openRawSearchResult(v.getContext(), v.getText().toString());
                return true;
            }
            return false;
        });
        findViewById(R.id.imageButton_search).setOnClickListener(v ->
        {
            if ((editText.getText() != null) && !TextUtils.isEmpty(editText.getText().toString()))
            {
                openRawSearchResult(v.getContext(), editText.getText().toString());
            }
        });
        findViewById(R.id.imageButton_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        recyclerView.setAdapter(new QueryHistoryAdapter());
    }

    private static void openRawSearchResult(Context context, String query)
    {
        // Trimming before the history lookup makes "  faith " and "faith" the same entry.
        query = query.trim();

        // A new query is stored and opened without incrementalUpdate. A query already in history
        // is fetched and goes through the SearchQuery overload, which updates the stored entry
        // before opening.
        if (!QuranCache.getInstance().getSearchHistoryDb().isExists(query))
        {
            QuranCache.getInstance().getSearchHistoryDb().add(SearchQuery.buildSimple(query));
            openSearchResult(context, query);
        }
        else
        {
            openSearchResult(context, QuranCache.getInstance().getSearchHistoryDb().getQuery(query));
        }
    }

    private static void openSearchResult(Context context, SearchQuery query)
    {
        QuranCache.getInstance().getSearchHistoryDb().incrementalUpdate(query);
        openSearchResult(context, query.getText());
    }

    private static void openSearchResult(Context context, String query)
    {
        // Logged on every opened search, whether new or from history.
        Analytics.logEvent("searchQryClk");

        Intent intent = new Intent(context, ActivitySearchResult.class);
        // ACTION_SEARCH with the text under SearchManager.QUERY is the form in which
        // ActivitySearchResult receives the query.
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutResource()
    {
        return R.layout.activity_search_query;
    }

    private class QueryHistoryAdapter extends RecyclerView.Adapter<QueryHistoryViewHolder>
    {
        private List<SearchQuery> searchQueryList;
        private LayoutInflater inflater;

        private QueryHistoryAdapter()
        {
            // The list is read once here, so it does not change while this adapter is in use.
            searchQueryList = QuranCache.getInstance().getSearchHistoryDb().getCriteriaList();
        }

        /**
         * The inflater is made from the first parent's context and reused for later rows.
         */
        protected LayoutInflater getInflater(Context context)
        {
            if (inflater == null)
            {
                inflater = LayoutInflater.from(context);
            }

            return inflater;
        }

        @Override
        public QueryHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = getInflater(parent.getContext()).inflate(R.layout.item_query_history, parent, false);
            return new QueryHistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QueryHistoryViewHolder holder, int position)
        {
            holder.bind(searchQueryList.get(position));
        }

        @Override
        public int getItemCount()
        {
            return searchQueryList.size();
        }
    }

    private static class QueryHistoryViewHolder extends RecyclerView.ViewHolder
    {
        private TextView textViewQuery;

        public QueryHistoryViewHolder(View itemView)
        {
            super(itemView);
            textViewQuery = itemView.findViewById(R.id.textView_query_history);
        }

        private void bind(final SearchQuery query)
        {
            textViewQuery.setText(query.getText());
            // Tapping a history entry opens its stored entry, which incrementalUpdate records.
            itemView.findViewById(R.id.card).setOnClickListener(v -> openSearchResult(v.getContext(), query));
        }
    }
}
