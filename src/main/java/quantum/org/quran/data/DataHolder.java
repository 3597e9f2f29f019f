/*
 * Keeps one lazily built DataHolder whose Bangla Typeface is fetched from FontManager when the
 * instance is built; begin must run first.
 */
package quantum.org.quran.data;

import android.content.Context;
import android.graphics.Typeface;

import quantum.org.quran.controller.FontManager;

public class DataHolder {

    private static DataHolder dataHolder;
    public final Typeface typefaceBangla = FontManager.getInstance().getDefinedBanglaFont();

    /**
     * Returns null until begin has been called; later begin calls keep the first instance.
     */
    public static DataHolder getDefault() {
        return dataHolder;
    }

    public static void begin(Context context) {

        if (dataHolder == null) {
            dataHolder = new DataHolder(context);
        }
    }

    private DataHolder(Context context) {

    }
}
