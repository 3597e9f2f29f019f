/*
 * Checks that Analytics.init uploads rows logged earlier to the stub server's /mobile-visitor
 * endpoint and writes each upload's result into the row's server-id column. The Bengali value
 * checks that text outside ASCII reaches the request body unchanged.
 */
package quantum.org.quran.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quantum.org.quran.TestHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void initUploadsStoredRowsAndMarksThemSent() throws InterruptedException {
        StubServer server = TestHost.server();
        Context context = RuntimeEnvironment.getApplication();
        // Replaces the static instance, so logEvent writes into a database opened on this test's
        // application and not one left by an earlier test in the shared JVM.
        Analytics.instance = new Analytics(context);
        Analytics.logEvent("uploadProbe", "2:255");
        Analytics.logEvent("banglaProbe", "সূরা আল বাকারা");

        Analytics.init(context);
        SQLiteDatabase db = Analytics.instance.getReadableDatabase();
        // Waits up to 100 × 100 ms, about 10 s, for every row to get a server id; a timeout does
        // not fail here, the assertions below report it.
        for (int i = 0; i < 100 && DatabaseUtils.queryNumEntries(db, Analytics.TABLE_NAME, Analytics.COL_SERVER_ID + " is null") > 0; i++) {
            Thread.sleep(100);
        }

        assertTrue(server.hits("/mobile-visitor").stream().anyMatch(hit -> hit.startsWith("POST ")
                && hit.contains("\"user_activity\":\"uploadProbe\"") && hit.contains("\"visited_node_id\":\"2:255\"")
                && hit.contains("\"visited_node_id\":\"সূরা আল বাকারা\"")));
        assertEquals("MSG : {\"stored\":2}", DatabaseUtils.stringForQuery(db,
                "select " + Analytics.COL_SERVER_ID + " from " + Analytics.TABLE_NAME + " where " + Analytics.COL_ACTIVITY + " = ?", new String[]{"uploadProbe"}));
    }
}
