/*
 * Robolectric tests of the hadith browser against TestHost's stub server: the drawer entry, the
 * chapter list with its subchapter and bookmark rows, the hadith list screens, the bookmark
 * database and HadithApi's HTTP cache. Retrofit calls complete on OkHttp's threads here, so every
 * read of a list first polls the client's dispatcher until no call runs, then idles the main
 * looper. Lists are measured and laid out by hand because the chapter screen never gets a window,
 * and server hit counts per path show which requests were served from the cache.
 */
package bd.org.qm.libhadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import bd.org.qm.R;
import bd.org.qm.libhadith.models.Hadith;
import bd.org.qm.libhadith.models.HadithChapter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import quantum.org.quran.TestHost;
import retrofit2.Call;
import retrofit2.http.GET;
import quantum.org.quran.ui.activity.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HadithBrowserTest {
    private StubServer server;

    @Before
    public void freshProcess() {
        // Each test is a new app process: the process-wide cache folder and database start unset.
        ReflectionHelpers.setStaticField(HadithApi.class, "cacheDir", null);
        ReflectionHelpers.setStaticField(HadithDb.class, "instance", null);
        // The handle is kept so tests can count hits per path.
        server = TestHost.server();
    }

    @Test
    public void drawerOpensChaptersAndChapterAndSubchapterOpenTheirHadith() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the drawer's hadith item directly, which starts the chapter screen.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(quantum.org.quran.R.id.nav_view)).getMenu().findItem(quantum.org.quran.R.id.nav_hadith));
        ChapterListActivity chapters = chapterScreen(shadowOf(main).getNextStartedActivity());
        RecyclerView rv = laidOut(chapters);
        // 3 chapters, 2 subchapters each, the bookmark heading, no bookmarks
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("Chapter 1", text(rv, 0, R.id.text));

        // Position 0 is chapter 1 itself; tapping it fetches its hadith before the list screen
        // starts, so the list is read only after the calls settle.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
        HadithListActivity list = openedHadithList(chapters);
        assertEquals("Chapter 1", list.getTitle().toString());
        assertEquals(4, laidOut(list).getAdapter().getItemCount());
        assertEquals("Sample hadith 1 of chapter 1, subchapter 1. - Sample reference 1", text(list.rv, 0, R.id.text));

        // Position 4 is the first subchapter of chapter 2: chapter 1 and its two subchapters take
        // positions 0 to 2, and chapter 2 takes 3.
        rv.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.card).performClick();
        list = openedHadithList(chapters);
        assertEquals("Subchapter 1 of chapter 2", list.getTitle().toString());
        assertEquals(2, laidOut(list).getAdapter().getItemCount());
        // A subchapter row fetches by its identifier, here 2-1, exactly once.
        assertEquals(1, server.hits("/tunnels/hadith/list-by-identifier/2-1").size());
    }

    @Test
    public void bookmarkSurvivesNewDbAndShowsOnChapterScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChapterListActivity chapters = chapterScreen(null);
        laidOut(chapters);
        // Fetches subchapter 3-2 through the gateway and hands it to the list screen, as a
        // subchapter tap would.
        List<Hadith> hadith = HadithApi.getGateway().getHadithListByIdentifier("3-2").execute().body();
        HadithListActivity.launch(chapters, "Subchapter 2 of chapter 3", hadith);
        HadithListActivity list = Robolectric.buildActivity(HadithListActivity.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
        // Position 1 is the second hadith, so only hadith.get(1) should end up bookmarked.
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bookmark_holder).performClick();

        // A second HadithDb on the same context reads the stored table, showing the bookmark was
        // written and not only held in the singleton.
        HadithDb reopened = new HadithDb(context);
        assertTrue(reopened.isBookmarked(hadith.get(1).identifier));
        assertFalse(reopened.isBookmarked(hadith.get(0).identifier));
        // Closed so this extra connection does not stay open beside the singleton's.
        reopened.getDb().close();

        ChapterListActivity again = chapterScreen(null);
        RecyclerView rv = laidOut(again);
        // Eleven rows: the ten from before plus one bookmark row at position 10, after the
        // heading, holding the bookmarked hadith's text.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertTrue(text(rv, 10, R.id.text).startsWith("Sample hadith 2 of chapter 3, subchapter 2."));
    }

    @Test
    public void bookmarkOnAnEarlierListAfterAnotherListAndNoListInANewProcess() throws Exception {
        ChapterListActivity chapters = chapterScreen(null);
        laidOut(chapters);
        List<Hadith> first = HadithApi.getGateway().getHadithByChapterId("1").execute().body();
        HadithListActivity.launch(chapters, "Chapter 1", first);
        HadithListActivity firstList = Robolectric.buildActivity(HadithListActivity.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
        // Launching a second list after the first sets up the case the next tap checks: a row on
        // the first screen must bookmark the first list's hadith.
        HadithListActivity.launch(chapters, "Subchapter 2 of chapter 3", HadithApi.getGateway().getHadithListByIdentifier("3-2").execute().body());
        Robolectric.buildActivity(HadithListActivity.class, shadowOf(chapters).getNextStartedActivity()).setup();
        // back on the first list, a row that the second list lacks
        laidOut(firstList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmark_holder).performClick();
        assertTrue(HadithDb.getInstance().isBookmarked(first.get(0).identifier));

        // the system recreates the list screen in a new process: no list was launched there
        ReflectionHelpers.setStaticField(HadithListActivity.class, "data", null);
        ReflectionHelpers.setStaticField(HadithDb.class, "instance", null);
        // With no extras and nothing left in the statics, the screen must finish instead of
        // showing an empty or stale list.
        assertTrue(Robolectric.buildActivity(HadithListActivity.class).setup().get().isFinishing());
    }

    /**
     * A Retrofit interface on a path the stub server does not serve, used to obtain a real error
     * response with no body.
     */
    interface MissingIndex {
        @GET("/tunnels/hadith/index/none")
        Call<List<HadithChapter>> getChapters();
    }

    @Test
    public void withNoIndexTheChapterScreenShowsItsBookmarks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cache and database are set up by hand since no screen has run yet, and the
        // identifier map is set before the bookmark is toggled, as the list screen would do.
        HadithApi.initCache(context);
        HadithDb.initInstance(context);
        List<Hadith> hadith = HadithApi.getGateway().getHadithListByIdentifier("3-2").execute().body();
        HadithDb.getInstance().setWorkingIdentifierMap(hadith);
        HadithDb.getInstance().toggleBookmark(hadith.get(1).identifier);
        // Fetched while the server still runs, so the 404 response can be replayed after it stops.
        retrofit2.Response<List<HadithChapter>> missing = HadithApi.getRetrofitInstance().create(MissingIndex.class).getChapters().execute();
        assertEquals(404, missing.code());

        // Stopping the server leaves the chapter screen with neither network nor index, so only
        // its bookmark part remains.
        TestHost.stop();
        try {
            // offline, and no bundled index for this host
            ChapterListActivity chapters = chapterScreen(null);
            // Two rows: the bookmark heading and the one bookmark.
            assertEquals(2, laidOut(chapters).getAdapter().getItemCount());
            assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
            // an error status: no body
            chapters.onDataRetrieved(missing.body());
            // A null body from onDataRetrieved leaves the bookmark rows as they were.
            assertEquals(2, laidOut(chapters).getAdapter().getItemCount());
        } finally {
            // Restarted even when an assert fails, so the field points at a running server.
            server = TestHost.server();
        }
    }

    @Test
    public void onlySuccessfulResponsesAreCachedForSevenDaysAndFetchedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HadithApi.initCache(context);
        HadithApi.Gateway gateway = HadithApi.getGateway();
        String path = "/tunnels/hadith/list-by-chapter/2";
        assertEquals(4, gateway.getHadithByChapterId("2").execute().body().size());
        assertEquals(1, server.hits(path).size());
        assertEquals(4, gateway.getHadithByChapterId("2").execute().body().size());
        // The second identical call is answered from the cache, so the hit count stays at 1.
        assertEquals(1, server.hits(path).size());

        // Cache files sit under files/http-cache, each named by AeSimpleSHA1.SHA1 of the full
        // request URL, which is the base property plus the path.
        File cached = new File(context.getFilesDir(), "http-cache/" + AeSimpleSHA1.SHA1(System.getProperty("quran.hadith.url") + path));
        // Backdating the file by eight days puts it past the seven-day limit, so the next call
        // goes to the server again and the hits become 2.
        cached.setLastModified(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        gateway.getHadithByChapterId("2").execute();
        assertEquals(2, server.hits(path).size());

        // an error reply is passed on as it is, every time, and never cached
        assertEquals(404, gateway.getHadithByChapterId("9").execute().code());
        assertEquals(404, gateway.getHadithByChapterId("9").execute().code());
        // Both 404 calls reached the server, so the count for chapter 9 is 2.
        assertEquals(2, server.hits("/tunnels/hadith/list-by-chapter/9").size());
    }

    @Test
    public void withNoNetworkTheBundledIndexIsServed() throws Exception {
        HadithApi.initCache(RuntimeEnvironment.getApplication());
        // The OkHttp client behind Retrofit is called directly so the reply body can be read as
        // raw text.
        OkHttpClient client = (OkHttpClient) HadithApi.getRetrofitInstance().callFactory();
        // the default host cannot be reached from here
        try (Response response = client.newCall(new Request.Builder().url("https://hadith-api.example/tunnels/hadith/index").build()).execute()) {
            assertEquals(200, response.code());
            // The reply is the bundled index, beginning with chapter 1's entry.
            assertTrue(response.body().string().startsWith("[{\"identifier\":\"1\",\"title\":\"Chapter 1\""));
        }
    }

    /**
     * Under this host Retrofit answers on OkHttp's threads (on Android: the main thread), so the
     * chapter screen is left unattached to a window, whose views would refuse another thread.
     */
    private static ChapterListActivity chapterScreen(Intent intent) {
        // Unlike setup(), this skips postCreate and visible(), so no window attach happens.
        return Robolectric.buildActivity(ChapterListActivity.class, intent).create().start().resume().get();
    }

    private static HadithListActivity openedHadithList(ChapterListActivity chapters) throws InterruptedException {
        // Waits until the fetch started by the tap has finished and the list screen's intent has
        // been fired.
        awaitCalls();
        return Robolectric.buildActivity(HadithListActivity.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView laidOut(RvActivity activity) throws InterruptedException {
        awaitCalls();
        // Measured and laid out at a fixed 1080 by 8000 pixels, since no window does it; the tall
        // height keeps every row of these short lists bound, so findViewHolderForAdapterPosition
        // finds them.
        activity.rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        activity.rv.layout(0, 0, 1080, 8000);
        return activity.rv;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Retrofit answers on OkHttp's threads under this host: wait until no call is running. */
    private static void awaitCalls() throws InterruptedException {
        OkHttpClient client = (OkHttpClient) HadithApi.getRetrofitInstance().callFactory();
        // Polls up to 400 times, 25 ms apart, for about 10 seconds, then idles the main looper so
        // callbacks posted there run.
        for (int i = 0; i < 400 && client.dispatcher().runningCallsCount() > 0; i++) Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
