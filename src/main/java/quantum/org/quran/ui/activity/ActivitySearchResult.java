/*
 * Shows the results of a text search. onCreate takes the query from an ACTION_SEARCH intent, gives
 * the list a SearchAdapter and starts a Worker. The Worker runs the adapter's query off the main
 * thread and then refreshes the list on the main thread. onDestroy unregisters the adapter from
 * EventBus.
 */
package quantum.org.quran.ui.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import org.greenrobot.eventbus.EventBus;

import androidx.annotation.Nullable;

import quantum.org.quran.R;
import quantum.org.quran.ui.adapters.SearchAdapter;

public class ActivitySearchResult extends BaseActivity {
    private ListView listView;
    private SearchAdapter searchAdapter;
    private String query;
    private Worker worker;
    private static final String TAG = "ActivitySearch";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(findViewById(R.id.toolbar));
        if(getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.listView);
        searchAdapter = new SearchAdapter(this);
        listView.setAdapter(searchAdapter);

        final String action = getIntent().getAction();
        if(Intent.ACTION_SEARCH.equals(action)) {
            // For any other intent action the query stays null, and that null is still logged,
            // used as the title and passed to the Worker.
            query = getIntent().getStringExtra(SearchManager.QUERY);
        }
        Log.d(TAG,query);
        setTitle(query);

        synchronized (this)
        {
            worker = new Worker(query);
            worker.execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // There is no break, so after finish() control falls through to the superclass
                // handler.
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(searchAdapter);
        super.onDestroy();
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.activity_search_result;
    }

    /**
     * Carries its own copy of the query so the background step does not read the activity field.
     */
    private class Worker extends AsyncTask<Void, Void, Void>
    {
        private String query = null;
        public Worker(String query) {
            this.query = query;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the AsyncTask background thread, so SearchAdapter.query must not touch
            // views; the list is refreshed only in onPostExecute.
            searchAdapter.query(query);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            searchAdapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }
}
