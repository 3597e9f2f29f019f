package quantum.org.quran.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import quantum.org.quran.R;
import quantum.org.quran.databases.QuantumPreference;
import quantum.org.quran.databinding.ActivitySettingsBinding;
import quantum.org.quran.firebase.FMS;
import quantum.org.quran.ui.ThemeManager;

/**
 * The settings of res/xml/settings.xml. Theme, keep-screen-on and test news are kept in the
 * default shared preferences; the daily notification switch is kept in QuantumPreference, where an
 * empty value means on. Screens pick up a new theme when they resume (BaseActivity).
 */
public class ActivitySettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String KEY_NOTIFICATION_ENABLE = "_settings_notification_enable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.currentActivityThemeStyle());
        super.onCreate(savedInstanceState);
        ActivitySettingsBinding binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setTitle(R.string.title_settings);

        addPreferencesFromResource(R.xml.settings);

        CheckBoxPreference notificationEnable = (CheckBoxPreference) findPreference(KEY_NOTIFICATION_ENABLE);
        String value = QuantumPreference.get(this, KEY_NOTIFICATION_ENABLE);
        notificationEnable.setChecked(value == null || value.equals(""));
        notificationEnable.setOnPreferenceChangeListener((preference, newValue) -> {
            QuantumPreference.update(this, KEY_NOTIFICATION_ENABLE, (Boolean) newValue ? "" : "false");
            return true;
        });

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * The test news topic follows its preference (FMS.fireUpFMS).
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (getString(R.string.key_test_channels).equals(key)) {
            FMS.fireUpFMS(this);
        }
    }
}
