/*
 * Robolectric tests that open AudioPlayerActivity through its public start method with three audio
 * items, then check the list, playback through the DeMediaPlayer singleton, advancing to the next
 * item, rotation and teardown. Setup clears the player singleton and registers every item with
 * ShadowMediaPlayer so the shadow player can prepare and finish it. The main looper is idled after
 * each click so that the player's posted callbacks run before anything is asserted.
 */
package bd.org.qm.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import quantum.org.quran.TestHost;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    /**
     * Item paths are built from a system property, so they match what setup registers with the
     * shadow player.
     */
    private final List<AudioInfo> items = Arrays.asList(new AudioInfo("First", audio("001.mp3")),
            new AudioInfo("Second", audio("002.mp3")), new AudioInfo("Third", audio("003.mp3")));

    @Before
    public void hostRegistersTheMedia() {
        // Each test is a new app process, and the host tells the media player what each item holds.
        ReflectionHelpers.setStaticField(DeMediaPlayer.class, "instance", null);
        // MediaInfo(60000, 0) is a 60000 ms duration with no preparation delay; the total time
        // check reads that as 01:00.
        for (AudioInfo item : items)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void listsTheItemsAndATitleTapPlaysThatItemInBold() {
        AudioPlayerActivity activity = open(0).get();
        RecyclerView list = laidOut(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Second", title(list, 1).getText().toString());

        title(list, 1).performClick();
        // Idling runs what the click posted, and the second layout rebinds the rows so the bold
        // style moves to the new current item.
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(activity);
        assertTrue(DeMediaPlayer.getInstance().isPlaying());
        assertEquals("Second", DeMediaPlayer.getInstance().getCurrentAudio().getTitle());
        assertTrue(isBold(title(list, 1)));
        assertFalse(isBold(title(list, 0)));
    }

    @Test
    public void controlsPlayFromTheStartPositionMoveOnAndLeavingStops() {
        ActivityController<AudioPlayerActivity> controller = open(1);
        AudioPlayerActivity activity = controller.get();
        activity.findViewById(R.id.buttonPlayPause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second", DeMediaPlayer.getInstance().getCurrentAudio().getTitle());
        assertEquals("01:00", ((TextView) activity.findViewById(R.id.textViewTotalTime)).getText().toString());

        // Idling past the 60 second length lets the shadow player complete the second item, after
        // which the player moves on to the third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Third", DeMediaPlayer.getInstance().getCurrentAudio().getTitle());
        activity = controller.recreate().get(); // a rotation keeps the playing item
        // Third is the last of three items, so next is disabled while previous stays enabled.
        assertFalse(activity.findViewById(R.id.buttonNext).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonPrevious).isEnabled());

        // Finishing before destroy makes this a real exit rather than a configuration change, and
        // only then must the player stop and drop its item.
        activity.finish();
        controller.destroy();
        assertFalse(DeMediaPlayer.getInstance().isPlaying());
        assertNull(DeMediaPlayer.getInstance().getCurrentAudio());
    }

    /**
     * Starts the player as another screen would: a plain caller activity calls start, and the
     * intent it fired builds the activity under test.
     */
    private ActivityController<AudioPlayerActivity> open(int startPosition) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AudioPlayerActivity.start(caller, items, startPosition);
        return Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    private static RecyclerView laidOut(AudioPlayerActivity activity) {
        TestHost.layout(activity.getWindow().getDecorView());
        return activity.findViewById(R.id.recyclerView);
    }

    private static TextView title(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title);
    }

    /**
     * Bold means the title text is Spanned and its first StyleSpan is Typeface.BOLD; a plain
     * string counts as not bold.
     */
    private static boolean isBold(TextView title) {
        CharSequence text = title.getText();
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0
                && ((Spanned) text).getSpans(0, text.length(), StyleSpan.class)[0].getStyle() == Typeface.BOLD;
    }

    private static String audio(String name) {
        return System.getProperty("quran.audio.url") + name;
    }
}
