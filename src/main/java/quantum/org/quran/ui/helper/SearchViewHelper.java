/*
 * Wires the menu's search action view to a history-backed suggestion list. The constructor loads
 * saved queries from the search history database and then binds listeners. Gaining focus reloads
 * the history and lists every entry. Each text change filters that list into a fresh cursor, which
 * is swapped into the adapter. A submitted query is saved to history before SearchView runs its
 * default search, and clicking a suggestion submits its title, so picked suggestions go through
 * the same save-then-search path.
 */
package quantum.org.quran.ui.helper;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.util.List;

import quantum.org.quran.R;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.models.SearchQuery;
import quantum.org.quran.ui.adapters.SuggestionAdapter;

/**
 * Class that helps to interact with Search View.
 */

public class SearchViewHelper {
    private static final String TAG = "SearchViewHelper";
    private static final String[] SUGGESTIONS = new String[]{
            "Bauru",
            "Sao Paulo",
            "Rio de Janeiro",
            "Bahia",
            "Mato Grosso",
            "Minas Gerais",
            "Tocantins",
            "Rio Grande do Sul"
    };
    private SuggestionAdapter mAdapter;
    private Context context;
    private Menu menu;
    private Activity activity;
    /**
     * Shared between populateAdapter, which replaces it on every call, and the suggestion click
     * listener, which reads the row the user tapped.
     */
    private MatrixCursor matrixCursor;
    private List<SearchQuery> availableSearchQueryList;

    /**
     * History must be loaded before binding, because any text change calls populateAdapter, which
     * iterates availableSearchQueryList.
     */
    public SearchViewHelper(Menu menu, Activity activity) {
        this.context = activity;
        this.menu = menu;
        this.activity = activity;
        loadCriteriaList();
        onBindSearchView();
    }

    public void onBindSearchView() {
        // Any exception thrown while binding is printed and stops the remaining setup, so
        // listeners after the failing step are not attached.
        try {
            // Creating adapter for suggestions
            mAdapter = new SuggestionAdapter(context, null, true);
            // Getting the 'search' service
            SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
            // Getting the SearchView component
            final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            // Reload history and show all suggestions when the view gains focus
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Reloading here picks up queries saved since the last load. Passing "" lists
                    // every entry, because every string contains the empty string.
                    if (hasFocus) {
                        Log.d(TAG, "Search View has focus");
                        loadCriteriaList();
                        populateAdapter("");
                    } else {
                        Log.d(TAG, "Search View lost focus");
                    }
                }
            });

            // Setting the searchable configuration
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
            // Setting the suggestion adapter
            searchView.setSuggestionsAdapter(mAdapter);
            // Set a click listener for the suggestion
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int i) {
                    Log.d(TAG, "onSuggestionSelect");
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    // Getting selected value
                    matrixCursor.moveToPosition(position);
                    // Position indexes the cursor most recently handed to the adapter, so it
                    // matches the list on screen.
                    String selection = matrixCursor.getString(matrixCursor.getColumnIndex("title"));
                    // Settings the text on search view and submitting it
                    searchView.setQuery(selection, true);
                    Log.d(TAG, "onSuggestionClick");
                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String text) {
                    Log.d(TAG, "onQueryTextSubmit");
                    onPreActionSubmitQuery(text);
                    // Returning false lets SearchView run its default action, starting the search
                    // with the searchable configuration set above, after the query has been
                    // stored.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    populateAdapter(newText);
                    // Returning true marks the change as handled, so only the adapter filled here
                    // supplies suggestions.
                    return true;
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadCriteriaList() {
        availableSearchQueryList = QuranCache.getInstance().getSearchHistoryDb().getCriteriaList();
        Log.d(TAG, "CriteriaList Size : " + availableSearchQueryList.size());
    }

    private void onPreActionSubmitQuery(String textQuery) {
        // Every submission is stored, whether it was typed or picked from suggestions. The
        // in-memory list only sees it after the next focus gain.
        QuranCache.getInstance().getSearchHistoryDb().add(SearchQuery.buildSimple(textQuery));
    }

    /**
     * Populate the Suggestions List.
     * That will take text written so far from SearchView to show matching history entries
     *
     * @param searchText text typed so far
     */
    private void populateAdapter(String searchText) {
        String[] columns = new String[]{"_id", "title"};
        Object[] temp = new Object[]{0, "default"};

        // The _id column holds the entry's index in the full history list, not its row number,
        // because count also grows for entries that do not match. Matching uses contains, so it is
        // case-sensitive. Example: history ["abc", "xyz", "ab"] with text "ab" gives rows (0, abc)
        // and (2, ab).
        matrixCursor = new MatrixCursor(columns);
        int count = 0;
        for (SearchQuery searchQuery : availableSearchQueryList) {
            if (searchQuery.getText().contains(searchText)) {
                temp[0] = count;
                temp[1] = searchQuery.getText();
                matrixCursor.addRow(temp);
            }
            count++;
        }

        // Swapping the Cursor on the adapter
        mAdapter.changeCursor(matrixCursor);
    }
}
