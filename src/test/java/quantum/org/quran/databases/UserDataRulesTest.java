/*
 * Checks two store rules on the bundled data: ContentDB's ayat lookups give null where no row
 * matches and find the row whose range holds an ayat, and UserNotes gives two added notes
 * different local ids and drops a removed one from its active list. Each test prepares its store
 * first, running the database upgrade or renewing the UserNotes singleton so that initInstance
 * opens it for this test's application.
 */
package quantum.org.quran.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.management.UserNotes;
import bd.org.qm.qmud_client.models.MudNote;
import quantum.org.quran.TestStores;

@RunWith(RobolectricTestRunner.class)
public class UserDataRulesTest {

    @Test
    public void ayatLookupsGiveNothingWhereNoRowMatches() {
        Application app = RuntimeEnvironment.getApplication();
        DbTransferHelper.checkForUpgrade(app);
        ContentDB contentDB = new ContentDB(app);

        // No row for ayat 99 of surah 1, so the lookup yields null rather than throwing.
        assertNull(contentDB.getAyat("1", "99"));
        assertNull(contentDB.getExactAyat("3", "1"));
        // 2:4 lies in the row that covers ayat 3 to 4
        assertEquals(3, contentDB.getExactAyat("2", "4").identifier.startAyatNumber);
        // Only presence is checked, since the ayat it picks is not fixed.
        assertNotNull(contentDB.getRandomAyat());
    }

    @Test
    public void aRemovedNoteLeavesTheActiveNotes() {
        TestStores.renew(UserNotes.class);
        UserNotes.initInstance(RuntimeEnvironment.getApplication());
        MudNote kept = MudApi.constructNote("1:1", "<p>kept</p>");
        MudNote removed = MudApi.constructNote("1:2", "<p>removed</p>");
        UserNotes.getInstance().addNote(kept);
        UserNotes.getInstance().addNote(removed);
        assertNotEquals(kept.getLocalNoteId(), removed.getLocalNoteId());

        UserNotes.getInstance().removeNote(removed);
        List<MudNote> active = UserNotes.getInstance().getActiveNotes();
        // Exactly one note remains and it is the 1:1 note, so removeNote took only the note it was
        // given.
        assertEquals(1, active.size());
        assertEquals("1:1", active.get(0).contentUid);
    }
}
