// Stand-in for AndroidTagView's tag row (co.lujun.androidtagview.TagContainerLayout): lays a
// TagView out for each tag, left to right, wrapping onto new rows up to the maximum row count;
// tags that do not fit in those rows are not shown.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {

    private final List<TagView> mChildViews = new ArrayList<>();
    private int mMaxLines;
    private final int mSpacing;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    /**
     * Reads no attributes from attrs; the library's TagContainerLayout takes tag and container
     * colours, sizes and spacing from XML attributes.
     */
    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = Math.round(5 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        mChildViews.clear();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            // Each tag gets TagView's fixed look here; the library styles its tags from the
            // container's settings.
            TagView v = new TagView(getContext(), tag);
            mChildViews.add(v);
            addView(v);
        }
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    public TagView getTagView(int position) {
        return mChildViews.get(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : width - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (lines == 0 || (x > 0 && x + w > available)) {
                if (mMaxLines > 0 && lines == mMaxLines) {
                    break;
                }
                height += lineHeight + (lines > 0 ? mSpacing : 0);
                lines++;
                x = 0;
                lineHeight = 0;
            }
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (!full && (lines == 0 || (x > 0 && x + w > available))) {
                if (mMaxLines > 0 && lines == mMaxLines) {
                    full = true;
                } else {
                    if (lines > 0) {
                        y += lineHeight + mSpacing;
                    }
                    lines++;
                    x = 0;
                    lineHeight = 0;
                }
            }
            if (full) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + child.getMeasuredHeight());
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
