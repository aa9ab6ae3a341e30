package com.valratia.view.wrecycleview.base;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row holder of {@link com.valratia.view.wrecycleview.adpater.BaseQuickAdapter}: finds child views
 * by id once and keeps them, and offers setters for the usual child properties.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;

    public BaseViewHolder(View view) {
        super(view);
        mConvertView = view;
        mViews = new SparseArray<View>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setEditText(int viewId, String text) {
        EditText et = getView(viewId);
        et.setText(text);
        if (text != null) {
            et.setSelection(et.getText().length());
        }
        return this;
    }

    /**
     * Text that starts with an icon written as "![](url) " followed by the text: the text after the
     * icon mark is shown (the icon picture itself is not drawn).
     */
    public BaseViewHolder setTagText(int viewId, String text) {
        TextView tv = getView(viewId);
        String shown = text == null ? "" : text;
        if (shown.startsWith("![](")) {
            int end = shown.indexOf(')');
            if (end >= 0) {
                shown = shown.substring(end + 1).trim();
            }
        }
        tv.setText(shown);
        return this;
    }

    public BaseViewHolder setTextWithStrike(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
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
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        if (e > s) {
            span.setSpan(new AbsoluteSizeSpan(sizeSp, true), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strike) {
            span.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
        return this;
    }

    /**
     * A price whose integer part is shown at bigSize sp and whose decimal part at smallSize sp.
     */
    public BaseViewHolder setPriceText(int viewId, String text, int bigSize, int smallSize) {
        return setPriceText(viewId, text, 0, bigSize, smallSize, false, false, true);
    }

    /**
     * A price such as "¥12.50": the first prefixLength characters (the currency sign) are shown at
     * smallSize sp, the integer part at bigSize sp, and the decimal part at smallSize sp when
     * smallDecimal is set, else at bigSize sp. strike draws the whole text struck through, bold
     * makes the integer part bold.
     */
    public BaseViewHolder setPriceText(int viewId, String text, int prefixLength, int bigSize, int smallSize,
                                       boolean strike, boolean bold, boolean smallDecimal) {
        TextView tv = getView(viewId);
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            return this;
        }
        int prefix = Math.min(Math.max(prefixLength, 0), text.length());
        int point = text.indexOf('.', prefix);
        int intEnd = point < 0 ? text.length() : point;
        SpannableString span = new SpannableString(text);
        if (prefix > 0) {
            span.setSpan(new AbsoluteSizeSpan(smallSize, true), 0, prefix, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (intEnd > prefix) {
            span.setSpan(new AbsoluteSizeSpan(bigSize, true), prefix, intEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), prefix, intEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (intEnd < text.length()) {
            span.setSpan(new AbsoluteSizeSpan(smallDecimal ? smallSize : bigSize, true), intEnd, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strike) {
            span.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Loads the picture at url into the child: through Fresco when it is a SimpleDraweeView, else
     * through Glide.
     */
    public BaseViewHolder setSimpleDraweeViewByUrl(int viewId, String url) {
        View view = getView(viewId);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else if (view instanceof ImageView) {
            Glide.with(view.getContext()).load(url).into((ImageView) view);
        }
        return this;
    }

    /**
     * As setSimpleDraweeViewByUrl(viewId, url), showing placeholderUri (such as "res://mipmap/..")
     * when url is empty.
     */
    public BaseViewHolder setSimpleDraweeViewByUrl(int viewId, String url, String placeholderUri) {
        return setSimpleDraweeViewByUrl(viewId, TextUtils.isEmpty(url) ? placeholderUri : url);
    }

    public BaseViewHolder setImageByUrl(int viewId, String url) {
        return setSimpleDraweeViewByUrl(viewId, url);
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

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Sets the child's visibility to one of View.VISIBLE, View.INVISIBLE, View.GONE.
     */
    public BaseViewHolder setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else {
            view.setSelected(checked);
        }
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
