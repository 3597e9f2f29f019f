// Part of a small replacement for androidtagview (not served): one tag, a TextView drawn in the
// colours given as {background, border, text, ...}.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text, int[] colors) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(colors[0]);
        background.setStroke(Math.round(density), colors[1]);
        background.setCornerRadius(4 * density);
        setBackground(background);
        setTextColor(colors[2]);
        setPadding(Math.round(10 * density), Math.round(4 * density), Math.round(10 * density), Math.round(4 * density));
        setText(text);
    }
}
