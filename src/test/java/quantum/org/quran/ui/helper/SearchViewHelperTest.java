/*
 * Tests the main screen's toolbar search view. Before each test, two queries are saved to search
 * history and the search action is expanded. Each test then submits text, clicks the first
 * suggestion or selects it, and checks the started search intent or the search history. The
 * ManifestSearchables shadow replaces SearchManager.getSearchableInfo so the SearchView gets
 * searchable info built from the manifest meta-data.
 */
package quantum.org.quran.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.models.SearchQuery;
import quantum.org.quran.ui.activity.ActivitySearchResult;
import quantum.org.quran.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchViewHelperTest.ManifestSearchables.class)
public class SearchViewHelperTest {
    private SearchView searchView;

    @Before
    public void mainScreenSearchOpened() {
        TestHost.server();
        // These two entries are the suggestion source. Of the two, only "الناس" starts with "الن",
        // which is why suggestionClickSearchesIt expects it at position 0.
        QuranCache.getInstance().getSearchHistoryDb().add(SearchQuery.buildSimple("الله"));
        QuranCache.getInstance().getSearchHistoryDb().add(SearchQuery.buildSimple("الناس"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        searchView = (SearchView) item.getActionView();
    }

    @Test
    public void submitSavesTheTextAndSearchesIt() {
        // Passing true submits the query, so it both opens the search and is expected to be added
        // to history.
        searchView.setQuery("ফাতিহা", true);
        assertSearchOpened("ফাতিহা");
        assertTrue(QuranCache.getInstance().getSearchHistoryDb().isExists("ফাতিহা"));
    }

    @Test
    public void suggestionClickSearchesIt() {
        searchView.setQuery("الن", false);
        // Calls the listener directly with null views and position 0, as if the first row were
        // tapped, so the code under test must find the suggestion from the position alone.
        textView().getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertSearchOpened("الناس");
    }

    @Test
    public void selectingASuggestionKeepsTheTypedText() {
        searchView.setQuery("ال", false);
        // Selecting a suggestion without clicking it must leave the typed "ال" in the query field
        // rather than replacing it.
        textView().getOnItemSelectedListener().onItemSelected(null, null, 0, 0);
        assertEquals("ال", searchView.getQuery().toString());
    }

    private SearchView.SearchAutoComplete textView() {
        return searchView.findViewById(androidx.appcompat.R.id.search_src_text);
    }

    private static void assertSearchOpened(String query) {
        // getNextStartedActivity takes the oldest activity intent not yet consumed, so each test
        // checks the first search it started.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySearchResult.class.getName(), search.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals(query, search.getStringExtra(SearchManager.QUERY));
    }

    /**
     * The host's part: Robolectric's SearchManager knows no searchable activity. This one reads it
     * from the manifest as the system does: the "android.app.searchable" XML of the activity, or of
     * the activity its "android.app.default_searchable" names.
     */
    @Implements(SearchManager.class)
    public static class ManifestSearchables {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // Reads the meta-data of the activity that asked for searchable info.
            Bundle meta = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA).metaData;
            String target = meta.getString("android.app.default_searchable");
            // When the activity names a default searchable, both the XML and the component in the
            // result switch to the named activity. That component is where the submitted
            // ACTION_SEARCH intent goes, which assertSearchOpened expects to be
            // ActivitySearchResult.
            if (target != null) {
                component = new ComponentName(context, target);
                meta = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA).metaData;
            }
            // Builds the SearchableInfo by calling SearchableInfo's hidden static
            // getActivityMetaData through reflection, parsing the XML resource whose id is stored
            // under android.app.searchable.
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, context),
                    ClassParameter.from(XmlPullParser.class, context.getResources().getXml(meta.getInt("android.app.searchable"))),
                    ClassParameter.from(ComponentName.class, component));
        }
    }
}
