/*
 * Cycles vertically through one-line text rows, one shown at a time, using a ViewAnimator child
 * and a Handler message that posts itself again every three seconds. setData builds one row per
 * string, with a colored two-character prefix before the text. Attaching to a window restarts the
 * cycle and detaching stops it, and each start removes any queued tick first, so at most one tick
 * is pending.
 */
package com.valratia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dingapp.andriod.z20.R;

import java.util.List;

/**
 * description ： 跑马灯
 */
public class ViewAnimatorWordComponent extends RelativeLayout {
    private ViewAnimator viewAnimator;
    private List<String> mListData;
    private String[] strings;
    /**
     * The what code of the tick message; removeMessages uses it to cancel a pending tick.
     */
    private final int MSG_CODE = 1639;
    private Handler handler;
    /**
     * Delay between ticks in milliseconds, so 3000 gives one row change every three seconds.
     */
    private final int TIMER_INTERVAL = 3000;

    public ViewAnimatorWordComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick sets the slide animations, moves to the next row, then queues the next
                // tick, so the loop runs until removeMessages is called.
                if (msg.what == MSG_CODE) {
                    viewAnimator.setOutAnimation(getContext(), R.anim.slide_out_to_top);
                    viewAnimator.setInAnimation(getContext(), R.anim.slide_in_from_bottom);
                    viewAnimator.showNext();

                    Message message = handler.obtainMessage(MSG_CODE);
                    handler.sendMessageDelayed(message, TIMER_INTERVAL);
                }
            }
        };

        viewAnimator = new ViewAnimator(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        viewAnimator.setLayoutParams(layoutParams);

        addView(viewAnimator);
        // Queues the first tick at construction; onAttachedToWindow replaces it, so attaching does
        // not leave two ticks queued.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_CODE), TIMER_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeMessages(MSG_CODE);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_CODE), TIMER_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle while the view is off screen.
        handler.removeMessages(MSG_CODE);
        super.onDetachedFromWindow();
    }

    public void setData(List<String> strings) {
        mListData = strings;
        // Returns on null or an empty list, leaving any rows already added in place.
        if (mListData == null || mListData.size() == 0) {
            return;
        }
        for (int i = 0; i < mListData.size(); i++) {

            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(params);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.LEFT;
            textView.setLayoutParams(params2);
            textView.setGravity(Gravity.LEFT);
            textView.setTextColor(Color.parseColor("#343434"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            SpannableStringBuilder builder = new SpannableStringBuilder("热门  " + mListData.get(i));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F36464"));
            // Colors only characters 0 and 1, the prefix, while the two spaces and the item text
            // keep the TextView's own color.
            builder.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
            linearLayout.addView(textView);

            // Rows are inserted at index i, so they appear in the list's order.
            viewAnimator.addView(linearLayout, i);
        }
    }
}
