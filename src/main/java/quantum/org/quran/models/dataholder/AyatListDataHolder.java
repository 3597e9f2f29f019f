/*
 * Holds the settings and icons an ayat list shares: ids to show, Bengali typeface, text size
 * (default 16), language mode (default BOTH) and on/off drawables for bookmark and star.
 */
package quantum.org.quran.models.dataholder;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import quantum.org.quran.models.LANGUAGE;

public class AyatListDataHolder {
    public int[] ayatIdNumArray;
    public Typeface typefaceBangla;
    public float textSize = 16;
    public LANGUAGE language = LANGUAGE.BOTH;

    public Drawable drawableBookmarkOn, drawableBookmarkOff;
    public Drawable drawableStarOn, drawableStarOff;
}
