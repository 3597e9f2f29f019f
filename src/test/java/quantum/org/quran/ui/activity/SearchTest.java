/*
 * Robolectric tests of search that end on ActivitySearchResult: a typed query, "surah:ayat" input,
 * a query that begins with a parenthesis, and a tap on a history row. The results screen fills its
 * list from a background search, so results() polls the main looper until rows appear and then
 * lays the list out. clickRow taps a laid-out row, and nextStarted reads the activity the
 * application was asked to start, so clickRow needs a list that has already passed through
 * results().
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.greenrobot.eventbus.EventBus;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.models.SearchQuery;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void bundledDatabase() {
        TestHost.server();
        // The launcher copies the bundled alquran.db before any search screen is opened.
        DbTransferHelper.checkForUpgrade(RuntimeEnvironment.getApplication());
    }

    @Test
    public void typedQueryListsTheAyatsHoldingItAndARowOpensItsAyat() throws Exception {
        ActivitySearchQuery activity = Robolectric.buildActivity(ActivitySearchQuery.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_query)).setText("الله");
        activity.findViewById(R.id.imageButton_search).performClick();
        // The started intent is read from the application shadow, which records starts from any
        // activity.
        Intent search = nextStarted();
        assertEquals(ActivitySearchResult.class.getName(), search.getComponent().getClassName());

        ListView list = results(search);
        assertEquals(4, list.getCount()); // 1:1, 2:255, 112:1, 112:2
        // Row 1 is the 2:255 result, so its intent carries surahIndex 2 and ayatStartNum 255.
        Intent surah = clickRow(list, 1);
        assertEquals(2, surah.getIntExtra("surahIndex", -1));
        assertEquals(255, surah.getIntExtra("ayatStartNum", -1));
    }

    @Test
    public void surahAyatInputOpensTheAyatCoveringIt() throws Exception {
        // "2:4" is taken as surah 2, ayat 4 and yields a single row.
        ListView list = results(searchIntent("2:4"));
        assertEquals(1, list.getCount());
        Intent surah = clickRow(list, 0);
        assertEquals(2, surah.getIntExtra("surahIndex", -1));
        assertEquals(3, surah.getIntExtra("ayatStartNum", -1)); // the row of ayats 3-4
    }

    @Test
    public void queryStartingWithParenthesisShowsItsResults() throws Exception {
        ListView list = results(searchIntent("(الله"));
        // getChildCount counts laid-out rows, which exist only because results() lays the list
        // out.
        assertEquals(4, list.getChildCount());

        // A separate screen for the query "x" is taken through pause, stop and destroy to check
        // that its list adapter is no longer registered on the default EventBus afterwards.
        ActivityController<ActivitySearchResult> screen = Robolectric.buildActivity(ActivitySearchResult.class, searchIntent("x")).setup();
        Object adapter = ((ListView) screen.get().findViewById(R.id.listView)).getAdapter();
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void historyRowSearchesItsQuery() throws Exception {
        // Seeds the history with a simple query, so the first history card searches "ফাতিহা".
        QuranCache.getInstance().getSearchHistoryDb().add(SearchQuery.buildSimple("ফাতিহা"));
        ActivitySearchQuery activity = Robolectric.buildActivity(ActivitySearchQuery.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.recyclerView);
        // Laid out so that getChildAt(0) returns a card to click.
        TestHost.layout(history);
        history.getChildAt(0).findViewById(R.id.card).performClick();

        assertEquals(7, results(nextStarted()).getCount()); // the seven ayats of surah 1
    }

    private static Intent searchIntent(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    /** Opens the results screen for the intent and waits for its background search. */
    private static ListView results(Intent search) throws InterruptedException {
        ListView list = Robolectric.buildActivity(ActivitySearchResult.class, search).setup().get().findViewById(R.id.listView);
        // Polls up to 200 times at 20 ms each, about 4 seconds, idling the main looper each time
        // so posted results can reach the list; it stops at the first nonzero count and returns
        // the list empty if none arrive.
        for (int i = 0; i < 200 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestHost.layout(list);
        return list;
    }

    private static Intent clickRow(ListView list, int position) {
        // getChildAt reads laid-out rows, so the list must already have gone through results().
        list.getChildAt(position).findViewById(R.id.item_search_card_view).performClick();
        return nextStarted();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
