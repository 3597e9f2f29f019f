/*
 * Builds lists of four-int color sets, one per requested item, either picked at random from a
 * fixed palette or all in the same light gray style.
 */
package quantum.org.quran.libs;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TagColorHelper
{
    /**
     * Palette strings are parsed by Color.parseColor, so each must stay in #RRGGBB form.
     */
    public static String[] materialColors = new String[]
            {"#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3", "#03A9F4", "#795548", "#FF5722", "#4CAF50"};
    public static List<int[]> generateRandom(int count)
    {
        List<int[]> colors = new ArrayList();
        Random r = new Random();
        for(int i=0; i < count; i++) {
            int row = r.nextInt(materialColors.length);
            int color = Color.parseColor(materialColors[row]);
            // Each set holds the picked color twice, then opaque white and opaque gray as ARGB
            // ints. Picks are independent, so repeats can occur.
            int arr[] = {color,color,0xFFFFFFFF,0xFF888888};
            colors.add(arr);
        }
        return colors;
    }

    /**
     * Every set is identical: a light background twice, a dark text color and the same gray. A
     * count of zero or less gives an empty list.
     */
    public static List<int[]> generateGrayish(int count)
    {
        List<int[]> colors = new ArrayList();

        int bg = Color.parseColor("#F0F3F4");
        int text = Color.parseColor("#2C3E50");
        for(int i=0; i < count; i++) {
            int arr[] = {bg,bg,text,0xFF888888};
            colors.add(arr);
        }
        return colors;
    }
}
