/*
 * Opens the file chooser dialog from the offline audio screen's add-existing button, then walks
 * down three levels from the storage root by clicking rows. It then presses back three times and
 * checks the path label after each press, ending at the empty top level, where "Internal Storage"
 * is listed again. openRow and rowNamed find a row by its title text after forcing a layout of the
 * list, so they only see rows that are laid out as views.
 */
package quantum.org.quran.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.ui.activity.ActivityAudio;

/** The file chooser of the offline audio manager's "add existing file". */
@RunWith(RobolectricTestRunner.class)
public class DialogFileAdapterTest {

    @Test
    public void backClimbsToTheTop() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Creates storage/a/b so the chooser has two levels below storage. The later assertions
        // expect exactly storage/a/b, storage/a, storage, then an empty path.
        new File(storage, "a/b").mkdirs();
        // Runs the database transfer and upgrade check against the application before
        // ActivityAudio is set up.
        DbTransferHelper.checkForUpgrade(RuntimeEnvironment.getApplication());
        ActivityController<ActivityAudio> controller = Robolectric.buildActivity(ActivityAudio.class).setup();
        // Polls at most 500 times with 20 ms sleeps (about 10 seconds), idling the main looper
        // each time, because setup() can return before listView_main is assigned.
        for (int i = 0; i < 500 && controller.get().listView_main == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView offline = TestHost.layout(controller.get().listView_main);
        // The add-existing button is looked up in the last laid-out child row of the offline list.
        offline.getChildAt(offline.getChildCount() - 1).findViewById(R.id.item_offline_add_existing_button).performClick();

        // The click is expected to have shown the chooser, and getLatestDialog returns the most
        // recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView files = dialog.findViewById(R.id.cfd_listView);
        TextView path = dialog.findViewById(R.id.cfd_textView_path);
        openRow(files, "Internal Storage");
        openRow(files, "a");
        openRow(files, "b");
        assertEquals(new File(storage, "a/b").getAbsolutePath(), path.getText().toString());

        View back = dialog.findViewById(R.id.cfd_button_back);
        back.performClick();
        assertEquals(new File(storage, "a").getAbsolutePath(), path.getText().toString());
        back.performClick();
        assertEquals(storage.getAbsolutePath(), path.getText().toString());
        back.performClick();
        // One press above storage leaves an empty path, which is the top level that lists the
        // storage roots.
        assertEquals("", path.getText().toString());
        assertNotNull(rowNamed(files, "Internal Storage"));
        controller.pause().stop().destroy();
    }

    private static void openRow(ListView list, String name) {
        View row = rowNamed(list, name);
        // fail throws, so the click below never runs on a null row.
        if (row == null) fail("no row " + name);
        row.findViewById(R.id.item_cfd_card_view).performClick();
    }

    private static View rowNamed(ListView list, String name) {
        // Forces measure and layout so getChildAt returns the current folder's rows. Only laid-out
        // children are searched, so a name beyond them gives null.
        TestHost.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_cfd_textView_title)).getText().toString())) return row;
        }
        return null;
    }
}
