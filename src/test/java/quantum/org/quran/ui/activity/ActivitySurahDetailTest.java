/*
 * Drives the surah reading screen. The screen switches surahs, toggles language, zooms, and stops
 * listening on EventBus once it is recreated. Favourite and bookmark marks appear in, and
 * disappear from, the collection screens and a server log. Copy and share carry the shown texts.
 * openSurah installs the content database and waits for the surah's list, and awaitSurah must
 * follow every surah change, because the adapter is rebuilt after background work. row() builds a
 * new row view each time, so a row must be fetched again after each change before it is asserted
 * on.
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quantum.org.quran.AlQuranApplication;
import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.databases.DbTransferHelper;
import quantum.org.quran.databases.Pref;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.dynamics.QuranCommon;
import quantum.org.quran.models.Ayat;
import quantum.org.quran.models.LANGUAGE;
import quantum.org.quran.ui.adapters.AyatListAdapter;

@RunWith(RobolectricTestRunner.class)
public class ActivitySurahDetailTest {

    /**
     * Opens the surah screen and waits for its list (built after an AsyncTask). The content
     * database is put in place first, as the launcher does.
     */
    static ActivitySurahDetail openSurah(int surahIndex) {
        // Without the content database in place, the screen has no ayat data to load.
        DbTransferHelper.checkForUpgrade(RuntimeEnvironment.getApplication());
        Intent intent = AlQuranApplication.createSurahDetailIntent(RuntimeEnvironment.getApplication(), surahIndex, -1);
        ActivitySurahDetail activity = Robolectric.buildActivity(ActivitySurahDetail.class, intent).setup().get();
        awaitSurah(activity, surahIndex);
        return activity;
    }

    static void awaitSurah(ActivitySurahDetail activity, int surahIndex) {
        // Allows up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds
        // in all, before giving up. The wait ends once the adapter's surahIndex matches the
        // requested one.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.ayatListAdapter != null && activity.ayatListAdapter.surahIndex == surahIndex) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into an unchecked exception so callers need not declare
                // it.
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("surah " + surahIndex + " not loaded");
    }

    /**
     * A fresh row view of the list at this position (0 is the header).
     */
    static View row(ActivitySurahDetail activity, int position) {
        // Passing a null convertView forces the adapter to build a new view, so the view reflects
        // the adapter's current state and not an earlier row.
        return activity.ayatListAdapter.getView(position, null, activity.listViewAyats);
    }

    @Test
    public void afterSurahLoadsOneToggleAndOneZoomStepOnce() {
        ActivitySurahDetail activity = openSurah(1);
        // Moving to surah 0 and back to 1 and 2 loads the list several times before the menu is
        // used, so repeated loads can be checked for stacked-up handlers.
        activity.imageButton_surah_prev.performClick();
        awaitSurah(activity, 0);
        activity.imageButton_surah_next.performClick();
        awaitSurah(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_ayat_time_passed).getVisibility());
        activity.imageButton_surah_next.performClick();
        awaitSurah(activity, 2);

        LANGUAGE language = QuranCommon.getInstance().language;
        float fontSize = Pref.getFontSize();
        shadowOf(activity).clickMenuItem(R.id.action_changeLanguage);
        shadowOf(activity).clickMenuItem(R.id.action_zoomIn);

        // One click must advance the language exactly one step, to language.next(), and the new
        // value must be saved under LANGUAGE_KEY.
        assertEquals(language.next(), QuranCommon.getInstance().language);
        assertEquals(language.next().toString(),
                QuantumPreference.get(activity, AyatListAdapter.LANGUAGE_KEY));
        // One zoom step adds 0.2 to the font size; the tolerance absorbs float rounding.
        assertEquals(fontSize + 0.2f, Pref.getFontSize(), 0.001f);

        // as BaseActivity does after a theme change: the rebuilt screen's old instance stops listening
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the old instance must no longer be registered on EventBus, or posted
        // events would still reach it.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void favouriteAndBookmarkAreListedOpenTheAyatAndLeaveWhenUnmarked() {
        TestHost.server();
        ActivitySurahDetail activity = openSurah(114);
        // Position 0 is the header, so position 2 is an ayat row.
        Ayat ayat = activity.ayatListAdapter.getItem(2);

        row(activity, 2).findViewById(R.id.item_ayat_card_view).performClick();
        // The clicked view was built for that click only, so the expanded controls are read from a
        // row built again.
        View selected = row(activity, 2);
        assertEquals(View.VISIBLE, selected.findViewById(R.id.item_ayat_linearLayout_control_buttons).getVisibility());
        selected.findViewById(R.id.item_ayat_star_button).performClick();
        selected.findViewById(R.id.item_ayat_bookmark_button).performClick();

        assertTrue(ayat.isFavorite() && ayat.isBookmarked());
        // The favourite is also logged to the local server under the ayat's idNum; awaitHit waits
        // for that request.
        awaitHit("/log/anonymous/v1/quran/favorite/" + ayat.idNum);
        ActivityFavorite favorites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        assertTrue(favorites.getAyatList().contains(ayat));
        assertTrue(Robolectric.buildActivity(ActivityBookmarks.class).setup().get().getAyatList().contains(ayat));

        clickListed(favorites, ayat);
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ActivitySurahDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(114, opened.getIntExtra(ActivitySurahDetail.KEY_SURAH_INDEX, -1));
        // The collection screen opens surah 114 focused on ayat 2, the ayat that was marked.
        assertEquals(2, opened.getIntExtra(ActivitySurahDetail.KEY_AYAT_START_TO_FOCUS, -1));

        // Clicking star and bookmark again on a newly built row clears both marks, and new
        // collection screens no longer list the ayat.
        selected = row(activity, 2);
        selected.findViewById(R.id.item_ayat_star_button).performClick();
        selected.findViewById(R.id.item_ayat_bookmark_button).performClick();
        assertFalse(Robolectric.buildActivity(ActivityFavorite.class).setup().get().getAyatList().contains(ayat));
        assertFalse(Robolectric.buildActivity(ActivityBookmarks.class).setup().get().getAyatList().contains(ayat));
        activity.finish();
    }

    @Test
    public void copyAndShareCarryTheShownTexts() {
        // With LANGUAGE.BOTH stored before the screen opens, copy and share include both the
        // Arabic and the Bangla text.
        QuantumPreference.update(RuntimeEnvironment.getApplication(), AyatListAdapter.LANGUAGE_KEY, LANGUAGE.BOTH.toString());
        ActivitySurahDetail activity = openSurah(112);
        Ayat ayat = activity.ayatListAdapter.getItem(1);
        String arabic = Html.fromHtml(ayat.arabicDescription).toString();
        String bangla = Html.fromHtml(ayat.banglaDescription).toString();

        row(activity, 1).findViewById(R.id.item_ayat_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the Arabic and Bangla texts, each stripped of HTML and joined by a
        // newline.
        assertEquals(arabic + "\n" + bangla, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(activity, 1).findViewById(R.id.item_ayat_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the same pair followed by a space and the surah's Bangla name.
        assertEquals(arabic + "\n" + bangla + " " + AlQuranApplication.getSurahNameBn(112),
                share.getStringExtra(Intent.EXTRA_TEXT));
        activity.finish();
    }

    private static void awaitHit(String path) {
        // Polls the server for up to 500 rounds of 10 ms until it has recorded a request on path,
        // then asserts that one arrived.
        for (int i = 0; i < 500 && TestHost.server().hits(path).isEmpty(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertFalse(TestHost.server().hits(path).isEmpty());
    }

    /**
     * Taps the row of the collection screen that shows this ayat.
     */
    private static void clickListed(AbsActivityAyatCollection activity, Ayat ayat) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A 20000-pixel-tall exact measure lays out many rows at once, because
        // findViewHolderForAdapterPosition returns null for positions that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Rows are matched by their trimmed plain Bangla text, the same form the holder's
        // banglaText shows.
        String text = Html.fromHtml(ayat.banglaDescription).toString().trim();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The instanceof check skips null holders and rows of other holder types.
            if (holder instanceof AbsActivityAyatCollection.AyatViewHolder
                    && ((AbsActivityAyatCollection.AyatViewHolder) holder).banglaText.getText().toString().equals(text)) {
                ((AbsActivityAyatCollection.AyatViewHolder) holder).view.performClick();
                return;
            }
        }
        throw new AssertionError("not listed");
    }
}
