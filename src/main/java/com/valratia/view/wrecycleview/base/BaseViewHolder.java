/*
 * Row holder for BaseQuickAdapter. It adds text, span, image and rating helpers to AbsViewHolder.
 * Each helper finds its child through the inherited getView by id and returns this, so calls can
 * be chained.
 */
package com.valratia.view.wrecycleview.base;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valratia.view.recyclerview.base.AbsViewHolder;

/**
 * Row holder of {@link com.valratia.view.wrecycleview.adpater.BaseQuickAdapter}: finds child views
 * by id once and keeps them, and offers setters for the usual child properties (AbsViewHolder).
 */
public class BaseViewHolder extends AbsViewHolder<BaseViewHolder> {

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Text that starts with an icon written as "![](url) " followed by the text: the text after the
     * icon mark is shown (the icon picture itself is not drawn).
     */
    public BaseViewHolder setTagText(int viewId, String text) {
        TextView tv = getView(viewId);
        // A null text shows as empty.
        String shown = text == null ? "" : text;
        // Example: "![](a.png) Sale" shows "Sale". Text without a closing parenthesis is shown
        // unchanged.
        if (shown.startsWith("![](")) {
            int end = shown.indexOf(')');
            if (end >= 0) {
                shown = shown.substring(end + 1).trim();
            }
        }
        tv.setText(shown);
        return this;
    }

    /**
     * Shows text with the characters [start, end) at sizeSp sp (such as the currency sign), struck
     * through when strike is set.
     */
    public BaseViewHolder setTextWithStrike(int viewId, String text, int start, int end, int sizeSp, boolean strike) {
        TextView tv = getView(viewId);
        if (text == null) {
            tv.setText("");
            return this;
        }
        SpannableString span = new SpannableString(text);
        // The range is clamped into the text. For example, "¥9.90" with start 0 and end 10 gives
        // [0, 5). A start past the end gives an empty range and no size span.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        if (e > s) {
            // The true flag makes the size scale with screen density.
            span.setSpan(new AbsoluteSizeSpan(sizeSp, true), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strike) {
            // The strike covers the whole text, not only the sized range.
            span.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
        return this;
    }

    /**
     * As setSimpleDraweeViewByUrl(viewId, url), showing placeholderUri (such as "res://mipmap/..")
     * when url is empty.
     */
    public BaseViewHolder setSimpleDraweeViewByUrl(int viewId, String url, String placeholderUri) {
        // A null or empty url shows the placeholder instead.
        return setSimpleDraweeViewByUrl(viewId, TextUtils.isEmpty(url) ? placeholderUri : url);
    }

    public BaseViewHolder setHeadImageByUrl(int viewId, String url) {
        return setSimpleDraweeViewByUrl(viewId, url);
    }

    public BaseViewHolder setFrescoHead(int viewId, String url) {
        return setSimpleDraweeViewByUrl(viewId, url);
    }

    public BaseViewHolder setRatingBar(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }
}
