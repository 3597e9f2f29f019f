/*
 * Robolectric tests that drive the notes feature through its real screens: writing and editing a
 * note from the surah screen, listing notes on the notes screen and opening a surah from one, and
 * backing notes up to a file and restoring them. Before each test, freshNoteStore renews the
 * UserNotes store and sets it up again for the test application. The helpers click views inside
 * dialogs and read whichever dialog ShadowDialog reports as the latest. Reads through a new
 * UserNotes(app), rather than the shared instance, check what a newly opened store sees.
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import bd.org.qm.qmud_client.MudApi;
import bd.org.qm.qmud_client.management.UserNotes;
import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.TestStores;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.databases.QuranCache;
import quantum.org.quran.events.refresh.RefreshNoteEvent;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Set in freshNoteStore and used by the helpers, so emptyStore can delete and reopen the
     * database against the same application.
     */
    private Application app;

    @Before
    public void freshNoteStore() {
        app = RuntimeEnvironment.getApplication();
        TestStores.renew(UserNotes.class);
        UserNotes.initInstance(app);
        DbTransferHelper.checkForUpgrade(app);
    }

    @Test
    public void noteWrittenThenEditedIsReadBackByARestartedStore() {
        // Surah 113 is opened, so the note written below is keyed "113:1", in the surah:ayat form
        // that getBy reads.
        ActivitySurahDetail activity = ActivitySurahDetailTest.openSurah(113);

        writeNote(activity, "<p>first</p>");
        // The note row of ayat 1 shows the saved HTML as plain text, so "<p>first</p>" is
        // displayed as "first" once trimmed.
        assertEquals("first", ((TextView) ActivitySurahDetailTest.row(activity, 1).findViewById(R.id.textView_note)).getText().toString().trim());
        writeNote(activity, "<p>second</p>");

        // A newly built UserNotes reads the edited note, so the second save replaced the first
        // content in storage and not only in memory.
        assertEquals("<p>second</p>", new UserNotes(app).getBy("113:1").getContent());
        activity.finish();
    }

    @Test
    public void drawerListsActiveNotesRefreshesAndACardOpensItsSurah() {
        TestHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        // Selecting the drawer item only starts ActivityNotes, so the test reads the started
        // intent and builds that activity from it.
        main.onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_notes));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNotes.class.getName(), started.getComponent().getClassName());

        // Added before the notes screen is built, so its first listing holds exactly this one
        // note.
        UserNotes.getInstance().addNote(MudApi.constructNote("112:2", "<p>one</p>"));
        ActivityController<ActivityNotes> controller = Robolectric.buildActivity(ActivityNotes.class, started).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        UserNotes.getInstance().addNote(MudApi.constructNote("114:3", "<p>two</p>"));
        // Posting RefreshNoteEvent makes the open list reload from the store, so the count goes
        // from 1 to 2 without rebuilding the activity.
        EventBus.getDefault().post(new RefreshNoteEvent(null));
        assertEquals(2, list.getAdapter().getItemCount());

        // The list is laid out first; without that, findViewHolderForAdapterPosition has no view
        // holder to return.
        TestHost.layout(list);
        // The asserts below show that position 0 holds the 112:2 note, whose key gives surah index
        // 112 and ayat-to-focus 2 in the started intent.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_notes_card_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogue_note_button_open).performClick();

        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivitySurahDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(112, opened.getIntExtra(ActivitySurahDetail.KEY_SURAH_INDEX, -1));
        assertEquals(2, opened.getIntExtra(ActivitySurahDetail.KEY_AYAT_START_TO_FOCUS, -1));
        controller.destroy();
        main.finish();
    }

    @Test
    public void twoNotesBackedUpRestoreIntoAnEmptyStoreAndOntoAConflictingOne() {
        UserNotes.getInstance().addNote(MudApi.constructNote("112:1", "<p>a</p>"));
        UserNotes.getInstance().addNote(MudApi.constructNote("113:2", "<p>b</p>"));
        ActivityController<ActivityNotes> controller = Robolectric.buildActivity(ActivityNotes.class).setup();
        // The backup dialog counts the store's notes; with two added it reads "2 notes".
        shadowOf(controller.get()).clickMenuItem(R.id.action_backup_notes);
        Dialog backup = ShadowDialog.getLatestDialog();
        assertEquals("2 notes", ((TextView) backup.findViewById(R.id.dialogue_nb_textView_noteCount)).getText().toString());
        // Writes the backup file that restore later finds by its "quran-notes-" title prefix.
        backup.findViewById(R.id.dialogue_nb_button_backup).performClick();
        controller.destroy();

        // Restoring into an empty store brings back both notes with their original content.
        emptyStore();
        restore();
        assertEquals(2, UserNotes.getInstance().getActiveNotes().size());
        assertEquals("<p>a</p>", UserNotes.getInstance().getBy("112:1").getContent());
        assertEquals("<p>b</p>", UserNotes.getInstance().getBy("113:2").getContent());

        emptyStore();
        // A conflicting note is stored under 112:1, so restoring shows a conflict dialog instead
        // of overwriting it.
        UserNotes.getInstance().addNote(MudApi.constructNote("112:1", "<p>x</p>"));
        restore();
        // Append joins the stored content and the backup content: "<p>x</p>" followed by
        // "<p>a</p>" gives "<p>x</p><p>a</p>", while 113:2, which has no conflict, is restored
        // unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogue_nro_button_append).performClick();
        assertEquals(2, UserNotes.getInstance().getActiveNotes().size());
        assertEquals("<p>x</p><p>a</p>", new UserNotes(app).getBy("112:1").getContent());
        assertEquals("<p>b</p>", new UserNotes(app).getBy("113:2").getContent());
    }

    /**
     * A newly installed app: no notes stored or cached.
     */
    private void emptyStore() {
        // The database is deleted before freshNoteStore runs again, so the renewed store opens on
        // an empty file.
        app.deleteDatabase("user-notes.db");
        freshNoteStore();
        QuranCache.create(app);
    }

    /**
     * Restores the backup file (the only file in the external storage root) from the notes screen.
     */
    private void restore() {
        // A new notes screen is built for each restore and destroyed at the end, so earlier calls
        // leave no screen behind.
        ActivityController<ActivityNotes> controller = Robolectric.buildActivity(ActivityNotes.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.action_restore_notes);
        Dialog restore = ShadowDialog.getLatestDialog();
        // Browse opens a file chooser dialog that holds the cfd_listView listing.
        restore.findViewById(R.id.dialogue_nr_button_browse).performClick();
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.cfd_listView);
        // Row 0 is clicked first; the listing is then scanned and each row whose title starts with
        // the backup prefix is clicked.
        clickRow(files, 0);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // Row views come from the adapter with a null convertView, because this dialog list is
            // never laid out.
            View row = files.getAdapter().getView(i, null, files);
            if (((TextView) row.findViewById(R.id.item_cfd_textView_title)).getText().toString().startsWith("quran-notes-")) {
                row.findViewById(R.id.item_cfd_card_view).performClick();
            }
        }
        // The restore button belongs to the dialog captured before browsing, not to the chooser
        // that is now the latest dialog.
        restore.findViewById(R.id.dialogue_nr_button_restore).performClick();
        controller.destroy();
    }

    /**
     * Builds the row through the adapter instead of using a laid-out child, so it also works on a
     * list that was never measured.
     */
    private static void clickRow(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.item_cfd_card_view).performClick();
    }

    /**
     * Opens the note editor on the first ayat, writes the HTML through the editor's HTML popover
     * and saves.
     */
    private static void writeNote(ActivitySurahDetail activity, String html) {
        // The comment button on the row of ayat 1 opens the text editor dialog.
        ActivitySurahDetailTest.row(activity, 1).findViewById(R.id.item_ayat_comment).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        // The HTML button opens an AlertDialog popover whose edit_html field comes from the icarus
        // editor library.
        editor.findViewById(R.id.button_html5).performClick();
        AlertDialog popover = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = popover.findViewById(com.github.mr5.icarus.R.id.edit_html);
        assertNotNull(edit);
        edit.setText(html);
        popover.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that work posted by the popover's positive button runs
        // before save is clicked; the second idle lets the save finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.dialogue_text_editor_button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
