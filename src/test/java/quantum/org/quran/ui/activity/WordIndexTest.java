/*
 * A Robolectric test of the word index, reached through the drawer of MainActivity. It checks the
 * version recorded when the app first starts, the letter rows built from the bundled words, and
 * that tapping a tag starts ActivitySearchResult with an ACTION_SEARCH intent carrying the tag's
 * query. tapTag clicks a tag in a laid-out row and returns that query.
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import co.lujun.androidtagview.TagContainerLayout;
import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.libs.SufFileReader;

@RunWith(RobolectricTestRunner.class)
public class WordIndexTest {
    @Test
    public void drawerEntryListsTheBundledWordsAndATagOpensItsSearch() throws Exception {
        TestHost.server();
        // Building MainActivity is the first start, which writes jdb_words.json under the app
        // files directory.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the first start records the installed words.db's version, so a later one can be detected
        assertEquals(1, new JSONObject(SufFileReader.readFile(new File(main.getFilesDir(), "jdb_words.json"))).getInt("version"));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_word_index, 0);
        // The drawer action only starts ActivityWordIndex, so the test builds that activity from
        // the started intent.
        Intent wordIndex = nextStarted();
        assertEquals(ActivityWordIndex.class.getName(), wordIndex.getComponent().getClassName());

        ListView list = Robolectric.buildActivity(ActivityWordIndex.class, wordIndex).setup().get().findViewById(R.id.listView);
        assertEquals(22, list.getCount()); // the letters of build/assets/words.txt
        // Laid out so that getChildAt returns rows whose letter and tags can be read.
        TestHost.layout(list);
        assertEquals("ا", ((TextView) list.getChildAt(0).findViewById(R.id.letter)).getText().toString());

        // The first tag of the first letter row searches "الله".
        assertEquals("الله", tapTag(list, 0, 0));
        assertEquals("رب العالمين", tapTag(list, 4, 0)); // "رب/العالمين" searches both words
    }

    private static String tapTag(ListView list, int row, int tag) {
        // Takes the tag'th child of the row's TagContainerLayout and clicks it; the row must be
        // laid out or getChildAt returns null.
        TagContainerLayout tags = list.getChildAt(row).findViewById(R.id.tagContainerLayout);
        tags.getChildAt(tag).performClick();
        Intent search = nextStarted();
        assertEquals(ActivitySearchResult.class.getName(), search.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        // The query extra is returned, so callers compare the searched text itself.
        return search.getStringExtra(SearchManager.QUERY);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
