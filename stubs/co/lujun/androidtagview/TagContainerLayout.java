// A small replacement for androidtagview's TagContainerLayout (not served): lays out its tags
// (TagViews) in rows that wrap, and tells a listener of a tap or a long press on one.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private Typeface typeface;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * One colour set per tag, in the tags' order.
     */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final String text = tags.get(i);
            TagView tagView = new TagView(getContext(), text, colors.get(i));
            tagView.setTypeface(typeface);
            tagView.setOnClickListener(v -> {
                if (listener != null) listener.onTagClick(position, text);
            });
            tagView.setOnLongClickListener(v -> {
                if (listener != null) listener.onTagLongClick(position, text);
                return listener != null;
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(placeTags(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeTags(r - l, true);
    }

    /**
     * Walks the tags row by row within the given width, placing them when asked, and gives the
     * height they take.
     */
    private int placeTags(int width, boolean place) {
        int gap = Math.round(6 * getResources().getDisplayMetrics().density);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + childWidth > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (place) child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + gap;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
