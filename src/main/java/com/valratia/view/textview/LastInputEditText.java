/*
 * Watches every selection change and, unless both ends are already at the end of the text, moves
 * the cursor there. The setSelection call fires onSelectionChanged again, which then finds the
 * cursor at the end and stops.
 */
package com.valratia.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose cursor always stays at the end of its text, as for a quantity typed digit by
 * digit.
 */
public class LastInputEditText extends AppCompatEditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        // Both ends are checked, so a selected range also collapses to the end.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }
}
