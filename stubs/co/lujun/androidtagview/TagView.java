// Stand-in for AndroidTagView's single tag (co.lujun.androidtagview.TagView): a small TextView
// on a coloured rounded background.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here; the library's TagView is a View that draws its own text.
 */
public class TagView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine(true);
        float density = getResources().getDisplayMetrics().density;
        int padH = Math.round(6 * density);
        int padV = Math.round(2 * density);
        setPadding(padH, padV, padH, padV);
        mBackground.setCornerRadius(3 * density);
        mBackground.setColor(Color.parseColor("#33F44336"));
        setBackground(mBackground);
        setTextColor(Color.parseColor("#FF666666"));
    }

    public void setTagBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }
}
