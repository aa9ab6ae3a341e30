/*
 * Caches a row's child views in a SparseArray keyed by view id, so each findViewById runs once per
 * holder however often the row is rebound. The setters all go through getView and return self(),
 * which the H type parameter makes the concrete holder type, so calls chain without casts in
 * subclasses. setPriceText builds a SpannableString with size, bold and strike spans over the
 * prefix, the integer part and the decimal part. Picture loading picks Fresco or Glide by the
 * child's class, and the context Glide uses comes from imageContext, which subclasses can
 * override.
 */
package com.valratia.view.recyclerview.base;

import android.content.Context;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row holder that finds child views by id once and keeps them, and offers setters for the usual
 * child properties; each setter returns the holder itself (H). Shared by {@link ViewHolder}
 * (CommonAdapter rows) and {@link com.valratia.view.wrecycleview.base.BaseViewHolder}
 * (BaseQuickAdapter rows).
 */
public abstract class AbsViewHolder<H extends AbsViewHolder<H>> extends RecyclerView.ViewHolder {
    /**
     * Id-to-view cache, filled lazily by getView and never cleared.
     */
    private final SparseArray<View> mViews;
    private final View mConvertView;

    protected AbsViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    @SuppressWarnings("unchecked")
    protected H self() {
        // The unchecked cast holds only when a subclass names itself as H, as ViewHolder does with
        // AbsViewHolder<ViewHolder>.
        return (H) this;
    }

    /**
     * The context pictures are loaded with (Glide); the view's own unless a subclass has another.
     */
    protected Context imageContext(View view) {
        return view.getContext();
    }

    /**
     * The child with the given id, looked up once and then kept.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not found is stored as null, and since get then returns null, the
            // lookup runs again on the next call.
            mViews.put(viewId, view);
        }
        // The result takes whatever type the caller assigns it to; a wrong type fails with
        // ClassCastException at the caller.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public H setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return self();
    }

    public H setEditText(int viewId, String text) {
        EditText et = getView(viewId);
        et.setText(text);
        // Moves the cursor to the end so further typing appends; skipped for null text.
        if (text != null) {
            et.setSelection(et.getText().length());
        }
        return self();
    }

    /**
     * Shows the text struck through, as for an original price.
     */
    public H setTextWithStrike(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // Adds the strike flag to the TextView's own paint, so it stays set for that view's later
        // texts too.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return self();
    }

    /**
     * A price whose integer part is shown at bigSize sp and whose decimal part (from the point on)
     * at smallSize sp; for example "12.50" with 23, 12.
     */
    public H setPriceText(int viewId, String text, int bigSize, int smallSize) {
        // Uses no prefix, no strike, no bold, and small decimals.
        return setPriceText(viewId, text, 0, bigSize, smallSize, false, false, true);
    }

    /**
     * A price such as "¥12.50": the first prefixLength characters (the currency sign) are shown at
     * smallSize sp, the integer part at bigSize sp, and the decimal part at smallSize sp when
     * smallDecimal is set, else at bigSize sp. strike draws the whole text struck through, bold
     * makes the integer part bold.
     */
    public H setPriceText(int viewId, String text, int prefixLength, int bigSize, int smallSize,
                          boolean strike, boolean bold, boolean smallDecimal) {
        TextView tv = getView(viewId);
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            return self();
        }
        // prefix is clamped to the range 0 to text.length(), so a negative or too long
        // prefixLength cannot break the span ranges.
        int prefix = Math.min(Math.max(prefixLength, 0), text.length());
        // The point is searched from the prefix on, so a point inside the prefix is not taken for
        // the decimal point; -1 means there are no decimals.
        int point = text.indexOf('.', prefix);
        // For "¥12.50" with prefixLength 1: prefix is 1, point is 3 and intEnd is 3, giving spans
        // 0 to 1 (prefix), 1 to 3 (integer) and 3 to 6 (".50").
        int intEnd = point < 0 ? text.length() : point;
        SpannableString span = new SpannableString(text);
        if (prefix > 0) {
            span.setSpan(new AbsoluteSizeSpan(smallSize, true), 0, prefix, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Skipped when there is no integer part; for example ".5" with prefix 0 gives intEnd 0.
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
        // Covers the whole text, prefix included; unlike setTextWithStrike it leaves the paint
        // flags untouched, so the strike does not carry over to the view's later texts.
        if (strike) {
            span.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
        return self();
    }

    public H setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return self();
    }

    /**
     * Loads the picture at url into the child: through Fresco when it is a SimpleDraweeView, else
     * through Glide.
     */
    public H setSimpleDraweeViewByUrl(int viewId, String url) {
        View view = getView(viewId);
        // Checked before ImageView because SimpleDraweeView is itself an ImageView subclass; any
        // other view type is left unchanged.
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else if (view instanceof ImageView) {
            // Glide loads with imageContext, which ViewHolder overrides to return the adapter's
            // context.
            Glide.with(imageContext(view)).load(url).into((ImageView) view);
        }
        return self();
    }

    public H setImageByUrl(int viewId, String url) {
        return setSimpleDraweeViewByUrl(viewId, url);
    }

    public H setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return self();
    }

    public H setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return self();
    }

    public H setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false hides the child with GONE, so it also gives up its space; the int overload allows
        // INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return self();
    }

    /**
     * Sets the child's visibility to one of View.VISIBLE, View.INVISIBLE, View.GONE.
     */
    public H setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return self();
    }

    public H setEnabled(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
        return self();
    }

    public H setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // A Checkable such as a CheckBox gets its checked state; any other view gets the selected
        // state instead, which selector drawables can show.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else {
            view.setSelected(checked);
        }
        return self();
    }

    public H setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return self();
    }
}
