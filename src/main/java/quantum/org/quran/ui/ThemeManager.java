/*
 * Keeps the app's selected color theme in default shared preferences and turns it into an activity
 * style or a color value. One instance is created by load and read through getInstance. Every
 * static and instance lookup reads the preference again, so a change to the stored theme takes
 * effect on the next call without reloading. load must run before any other use, or getInstance
 * returns null and the static helpers fail. A stored value that matches none of the three names
 * falls back to the default style and colors.
 */
package quantum.org.quran.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import quantum.org.quran.R;

public class ThemeManager
{
    /**
     * The three names are the values stored under the theme preference key; each switch below
     * compares the stored text with them exactly.
     */
    public static final String THEME_DEFAULT = "Default";
    public static final String THEME_BLUE = "Sky Blue";
    public static final String THEME_DARK = "Dark (Night Mode)";
    /** Singleton instance */
    private static ThemeManager instance;
    private final String keyOfTheme;
    private SharedPreferences sharedPreferences;

    public static void load(Context context)
    {
        // Each call replaces the instance, so a later load discards the earlier one.
        instance = new ThemeManager(context);
    }

    public static ThemeManager getInstance()
    {
        return instance;
    }

    public static int currentActivityThemeStyle()
    {
        // Example: a stored "Sky Blue" yields AppTheme_Blue, while an unset key reads as "Default"
        // and so yields AppTheme_Default.
        switch (getInstance().getThemeStyleName())
        {
            case THEME_BLUE:
                return R.style.AppTheme_Blue;
            case THEME_DARK:
                return R.style.AppTheme_Dark;
            case THEME_DEFAULT:
            default:
                return R.style.AppTheme_Default;
        }
    }

    public static String currentThemeName()
    {
        return getInstance().getThemeStyleName();
    }

    /**
     * The context is used only to reach default shared preferences and to resolve the preference
     * key string; the context itself is not stored.
     */
    private ThemeManager(Context applicationContext)
    {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        keyOfTheme = applicationContext.getString(R.string.key_pref_app_theme);
    }

    public String getThemeStyleName()
    {
        // Returns THEME_DEFAULT when the key has never been written.
        return sharedPreferences.getString(keyOfTheme, THEME_DEFAULT);
    }

    /**
     * The apply methods resolve the color with the view's own context, so they follow whatever
     * theme is stored at the moment of the call.
     */
    public void applyTextColor(TextView textView)
    {
        textView.setTextColor(getTextColor(textView.getContext()));
    }

    public void applyPrimaryTextColor(TextView textView)
    {
        textView.setTextColor(getPrimaryColor(textView.getContext()));
    }

    public void applyBackground(View view)
    {
        view.setBackgroundColor(getTextBackgroundColor(view.getContext()));
    }

    public int getPrimaryColor(Context context)
    {
        int colorId;

        switch (getThemeStyleName())
        {
            case THEME_BLUE:
                colorId = R.color.colorBluePrimary;
                break;
            case THEME_DARK:
                colorId = R.color.colorDarkPrimary;
                break;
            case THEME_DEFAULT:
            default:
                colorId = R.color.colorDefaultPrimary;
        }

        // ContextCompat resolves the color resource to an ARGB int for the given context.
        return ContextCompat.getColor(context, colorId);
    }

    public int getTextBackgroundColor(Context context)
    {
        int colorId;

        switch (getThemeStyleName())
        {
            case THEME_BLUE:
                colorId = R.color.colorBlueTextBackground;
                break;
            case THEME_DARK:
                colorId = R.color.colorDarkTextBackground;
                break;
            case THEME_DEFAULT:
            default:
                colorId = R.color.colorDefaultTextBackground;
                break;
        }

        return ContextCompat.getColor(context, colorId);
    }

    public int getTextColor(Context context)
    {
        int colorId;

        switch (getThemeStyleName())
        {
            case THEME_BLUE:
                colorId = R.color.colorBlueText;
                break;
            case THEME_DARK:
                colorId = R.color.colorDarkText;
                break;
            case THEME_DEFAULT:
            default:
                colorId = R.color.colorDefaultText;
                break;
        }

        return ContextCompat.getColor(context, colorId);
    }
}
