/*
 * Holds two static helpers: one left-pads a string to a fixed width, and the other makes a
 * best-effort search for a removable card's directory path.
 */
package quantum.org.quran.libs;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class QuantumCommon
{
    private static final String TAG = QuantumCommon.class.getSimpleName();

    /**
     * Prepends fillup_char required times; for example, main_part "7", full_size 3 and fillup_char
     * "0" give required 2 and return "007". A longer fill string is still repeated required times,
     * so the result can exceed full_size.
     */
    public static String getFullString(String main_part, int full_size, String fillup_char)
    {
        int required = full_size - main_part.length();
        if(required < 1) return main_part;
        String fillup = "";
        for(int i=0; i < required; i++) fillup = fillup + fillup_char;
        return   fillup + main_part ;
    }

    /**
     * Tries two environment variables in order, then scans /storage/ for readable directories
     * other than the primary external storage. The scan keeps the last match, and the result is
     * null when nothing is found.
     */
    public static String getExternalSDCardDir()
    {
        String sd_card = System.getenv("SECONDARY_STORAGE");
        if(sd_card == null || sd_card.length() == 0) sd_card = System.getenv("EXTERNAL_SDCARD_STORAGE");
        if(sd_card == null || sd_card.length() == 0) {
            File f_ext_storage = new File("/storage/");
            // listFiles is null where /storage/ cannot be listed; then no card is found there.
            File[] f_list = f_ext_storage.listFiles();
            if(f_list != null) for(File f : f_list) {
                if(f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) continue;
                if(f.isDirectory() && f.canRead()) {
                    sd_card = f.getAbsolutePath();
                }
            }
        }
        Log.d(TAG,"SDCard : " + sd_card);
        return sd_card;
    }
}
