/*
 * Static helpers that either test a value or write straight into a TextView; none keeps state, and
 * the private constructor means the class is never instantiated.
 */
package com.valratia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * Text helpers: an emptiness test that also treats blank text and the text "null" as empty, an
 * icon put in front of a text, and HTML rendering.
 */
public class MyTextUtils {

    private MyTextUtils() {
    }

    /** True for null, blank text or "null" (as a null field printed into a string gives). */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        // Trims before testing, so "  " and " NULL " both count as empty.
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /**
     * Shows the icon followed by the text in the view. The icon is drawn at the text's line
     * height; a null text shows the icon alone.
     */
    public static void insertPic(Context context, TextView textView, String text, int resId) {
        String content = text == null ? "" : text;
        // Two spaces come first: the image span replaces the first one, and the second leaves a
        // gap before the text.
        SpannableString spannable = new SpannableString("  " + content);
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable != null) {
            int height = (int) textView.getTextSize();
            // Keeps the icon's aspect ratio at the text height, so a 48x24 icon with a 36px text
            // size is drawn 72x36; a drawable with no intrinsic height is drawn square.
            int width = drawable.getIntrinsicHeight() > 0
                    ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
            drawable.setBounds(0, 0, width, height);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /** Renders the HTML markup of text in the view; a null text clears it. */
    public static void setHtmlText(TextView textView, String text) {
        if (text == null) {
            textView.setText("");
            return;
        }
        // Markup is read in legacy mode, so block elements such as paragraphs are separated by
        // blank lines.
        textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }
}
