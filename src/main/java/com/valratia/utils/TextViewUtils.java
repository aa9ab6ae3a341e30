/*
 * Both methods build a SpannableString over the given text, attach spans to character ranges and
 * set it on the view; neither keeps state. The click helper also switches the view to link
 * handling so taps reach its span.
 */
package com.valratia.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Styled text for price labels and clickable parts of a text.
 */
public class TextViewUtils {
    /** Size of the currency sign and the decimals relative to the whole number part. */
    private static final float SMALL_PART = 0.7f;

    private TextViewUtils() {
    }

    /**
     * Shows a price with a smaller leading "¥" and a smaller decimal part, e.g. "¥12.50" keeps
     * "12" at full size. A null price clears the view.
     */
    public static void ChangeTextSize(TextView textView, String price) {
        if (price == null) {
            textView.setText("");
            return;
        }
        SpannableString spannable = new SpannableString(price);
        if (price.startsWith("¥")) {
            spannable.setSpan(new RelativeSizeSpan(SMALL_PART), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dot = price.indexOf('.');
        if (dot >= 0) {
            // Trace "¥12.50": the sign is index 0 and the dot is index 3, so ".50" from 3 to 6 is
            // shrunk and only "12" stays full size; a price with no dot keeps all its digits full
            // size.
            spannable.setSpan(new RelativeSizeSpan(SMALL_PART), dot, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * Shows content with the characters from start (inclusive) to end (exclusive) clickable, in
     * the colour "#rrggbb" and underlined when underLine is true. A range outside the text shows
     * the text plainly.
     */
    public static void setSpan(TextView textView, String content, final boolean underLine, final String color,
                               int start, int end, final View.OnClickListener listener) {
        if (content == null) {
            textView.setText("");
            return;
        }
        // An empty range (start equal to end) also counts as invalid; "Read the agreement" with 9
        // and 18 makes "agreement" clickable.
        if (start < 0 || end > content.length() || start >= end) {
            textView.setText(content);
            return;
        }
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The super call applies the theme's link colour and underline first; a colour
                // given here overrides it, and Color.parseColor throws on a string it cannot read.
                if (color != null && color.length() > 0) {
                    ds.setColor(Color.parseColor(color));
                }
                // Set every time, so false removes the underline the super call added.
                ds.setUnderlineText(underLine);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod, taps are not routed to the ClickableSpan; the transparent
        // highlight stops the tapped range from showing a background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
