/*
 * Uses its own focus listener and text watcher to show the clear icon in the right compound
 * drawable slot only while the field is focused and non-empty, and catches the lift of a touch on
 * that icon to empty the text. A caller's focus listener is kept aside and called after the icon
 * is updated, so setOnFocusChangeListener still works for callers.
 */
package com.valratia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear button at its right end, shown while it has focus and holds text;
 * tapping the button empties the field.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    private boolean mHasFocus;
    private View.OnFocusChangeListener mOuterFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so an icon set in the layout is used; otherwise a system
        // clear icon is taken.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (mClearDrawable != null) {
            // setCompoundDrawables uses the drawable's bounds as they are, so an 18 dp square is
            // set once here.
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        // super is called so this view's own listener is registered; the override below would only
        // store it.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * Stores the caller's listener instead of replacing the internal one; onFocusChange forwards
     * each change to it.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        mOuterFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift while the icon is shown counts, since the right slot holds a drawable only
        // then.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            // The icon lies between the start of the right padding, which includes the drawable,
            // and the plain padding: a width of 300, total right padding of 40 and padding of 10
            // accept x from 261 to 289.
            boolean touchable = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (touchable) {
                // Clearing the text runs onTextChanged, which hides the icon again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        // Focus alone does not show the icon; an empty field keeps it hidden.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (mOuterFocusListener != null) {
            mOuterFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // This method also overrides TextView's own onTextChanged, which runs during construction
        // before init sets the icon, so the null check is needed.
        if (mClearDrawable != null) {
            setClearIconVisible(mHasFocus && s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
