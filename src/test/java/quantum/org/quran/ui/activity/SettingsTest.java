/*
 * Robolectric tests of the settings: a theme change that rebuilds the main screen, a font ratio
 * and theme that survive a reload, the keep-screen-on and daily notification switches, and Bangla
 * font selection. Preferences are clicked through the settings ListView as a user would tap them.
 * Persistence is checked by renewing Pref and reloading ThemeManager from storage, or by building
 * the screen again.
 */
package quantum.org.quran.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import quantum.org.quran.R;
import quantum.org.quran.TestHost;
import quantum.org.quran.TestStores;
import quantum.org.quran.controller.FontManager;
import quantum.org.quran.databases.Pref;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.ui.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Used as a literal key; the asserts show the notification switch stores "" when on and
     * "false" when off.
     */
    private static final String KEY_NOTIFICATION_ENABLE = "_settings_notification_enable";

    @Test
    public void themeChangeRebuildsTheMainScreenAndThemeAndFontRatioSurviveARestart() {
        Application app = RuntimeEnvironment.getApplication();
        // Pref is renewed and set up for this application before the screens read it.
        TestStores.renew(Pref.class);
        Pref.initInstance(app);
        TestHost.server();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_settings));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), started.getComponent().getClassName());
        // The main screen is paused and stopped, as it would be while settings covers it, so that
        // the restart below can rebuild it.
        mainController.pause().stop();

        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, started).setup().get();
        clickPreference(settings, app.getString(R.string.key_pref_app_theme));
        // Picks position 2 of the theme dialog's list; the asserts below show this is the dark
        // theme.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // back on the main screen, which is rebuilt in the new theme
        mainController.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(main, mainController.get());
        TypedValue colorPrimary = new TypedValue();
        mainController.get().getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
        assertEquals(ContextCompat.getColor(app, R.color.colorDarkPrimary), colorPrimary.data);
        // A newly built ActivityNotifications also resolves colorPrimary to the dark color, so the
        // theme applies to screens opened after the change, not only to the rebuilt main screen.
        Robolectric.buildActivity(ActivityNotifications.class).setup().get().getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
        assertEquals(ContextCompat.getColor(app, R.color.colorDarkPrimary), colorPrimary.data);

        FontRatioActivity fontRatio = Robolectric.buildActivity(FontRatioActivity.class).setup().get();
        assertFalse(((TextView) fontRatio.findViewById(R.id.textView_arabic)).getText().toString().isEmpty());
        SeekBar seekBar = fontRatio.findViewById(R.id.seekBar);
        shadowOf(fontRatio).clickMenuItem(R.id.action_zoomIn);
        // After zoomIn and with the seek bar at half its max, the Arabic text size is
        // Pref.getFontSize() plus 7.
        seekBar.setProgress(seekBar.getMax() / 2);
        assertEquals(Pref.getFontSize() + 7f, ((TextView) fontRatio.findViewById(R.id.textView_arabic)).getTextSize(), 0.01f);
        // setProgress does not call onStopTrackingTouch, so it is called directly; the reload
        // below shows this is where the ratio of 7 is saved.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);

        // Renewing Pref and reloading ThemeManager reads both values back from storage rather than
        // from memory.
        TestStores.renew(Pref.class);
        Pref.initInstance(app);
        ThemeManager.load(app);
        assertEquals(7f, Pref.getFontRatio(), 0f);
        assertEquals(ThemeManager.THEME_DARK, ThemeManager.currentThemeName());
        mainController.destroy();
    }

    @Test
    public void switchesKeepTheScreenOnAndTurnTheDailyNotificationOffAndOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Storing "" puts the notification switch in its ticked state, as the next assert checks.
        QuantumPreference.update(app, KEY_NOTIFICATION_ENABLE, "");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertTrue(((CheckBoxPreference) settings.findPreference(KEY_NOTIFICATION_ENABLE)).isChecked());

        clickPreference(settings, app.getString(R.string.key_pref_keep_screen_on));
        clickPreference(settings, app.getString(R.string.key_test_channels));
        // Unticking the notification switch stores "false" under its key.
        clickPreference(settings, KEY_NOTIFICATION_ENABLE);
        assertEquals("false", QuantumPreference.get(app, KEY_NOTIFICATION_ENABLE));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.key_test_channels), false));

        ActivitySurahDetail surah = ActivitySurahDetailTest.openSurah(1);
        // A surah screen opened after the keep-screen-on click has FLAG_KEEP_SCREEN_ON set on its
        // window.
        assertTrue((surah.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        surah.finish();

        settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // A rebuilt settings screen shows the switch unticked, and ticking it again stores "" once
        // more.
        assertFalse(((CheckBoxPreference) settings.findPreference(KEY_NOTIFICATION_ENABLE)).isChecked());
        clickPreference(settings, KEY_NOTIFICATION_ENABLE);
        assertEquals("", QuantumPreference.get(app, KEY_NOTIFICATION_ENABLE));
    }

    @Test
    public void aTickedFontIsSavedAndShownTickedAgain() {
        Intent bangla = FontSelectionActivity.createBanglaType(RuntimeEnvironment.getApplication());
        ListView fonts = Robolectric.buildActivity(FontSelectionActivity.class, bangla).setup().get().findViewById(R.id.listView);
        // The Bangla font list holds two fonts.
        assertEquals(2, fonts.getAdapter().getCount());
        // Ticking a font's checkbox records its asset path, "fonts/bangla/" followed by the file
        // name.
        fontRow(fonts, "solaimanlipi.ttf").findViewById(R.id.checkbox).performClick();
        assertEquals("fonts/bangla/solaimanlipi.ttf", FontManager.getInstance().getDefinedBanglaFontAssetAbsPath());

        // A second screen is built from the same intent, so the ticks shown come from the saved
        // choice.
        fonts = Robolectric.buildActivity(FontSelectionActivity.class, bangla).setup().get().findViewById(R.id.listView);
        assertTrue(((CheckBox) fontRow(fonts, "solaimanlipi.ttf").findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) fontRow(fonts, "kalpurush.ttf").findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * Builds each row through the adapter and matches its displayed name exactly, throwing an
     * AssertionError that names the font if no row matches.
     */
    private static View fontRow(ListView fonts, String name) {
        for (int i = 0; i < fonts.getAdapter().getCount(); i++) {
            View row = fonts.getAdapter().getView(i, null, fonts);
            if (((TextView) row.findViewById(R.id.textView_fontName)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Taps the settings list row of this preference, as a user would.
     */
    private static void clickPreference(ActivitySettings settings, String key) {
        // Idles first so that pending main-thread work has run before the preference list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a Preference; the match is on its key, so keys from resources
            // and literal keys both work.
            if (key.equals(((android.preference.Preference) adapter.getItem(i)).getKey())) {
                // Clicks with the row view built by the adapter and both position and id set to
                // the index, then idles so the click's effects finish before the caller asserts.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key + " not listed");
    }
}
