/*
 * Starts MainActivity against the stub server and checks that the surah list holds the bundled
 * entries and that tapping one starts ActivitySurahDetail with that surah's index.
 */
package quantum.org.quran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import quantum.org.quran.ui.activity.ActivitySurahDetail;
import quantum.org.quran.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherListsBundledSurahsAndOpensOne() {
        TestHost.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // header + 117 entries (0..116, articles included) + blank end
        assertEquals(119, list.getAdapter().getItemCount());

        // A layout pass is needed before any view holder exists for
        // findViewHolderForAdapterPosition.
        TestHost.layout(list);
        // Position 2 is the second entry after the header at 0; entries count from 0, so its
        // surahIndex is 1.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        row.itemView.findViewById(R.id.item_surah_card_view).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySurahDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("surahIndex", -1));
        // Destroyed so that the activity's teardown also runs.
        controller.destroy();
    }
}
