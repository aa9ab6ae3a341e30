/*
 * The filter rebuilds the text as it would be after the edit and checks the whole result, not just
 * the typed characters, so pastes and inserts in the middle are judged too.
 */
package com.valratia.view.textview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for an amount of money: digits with at most one decimal point and two decimals;
 * a leading point becomes "0.".
 */
public class AmountEditText extends AppCompatEditText {

    public AmountEditText(Context context) {
        this(context, null);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new AmountFilter()});
    }

    private static class AmountFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // result is dest with the range dstart to dend replaced by the new source: dest "12.3"
            // with "4" typed at the end gives "12.34", which is accepted, and a further "5" gives
            // "12.345", which is rejected.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            if (result.isEmpty()) {
                return null;
            }
            if (result.equals(".")) {
                // A lone point is replaced by "0." in place of the typed text.
                return "0.";
            }
            if (!result.matches("\\d*(\\.\\d{0,2})?")) {
                // The empty string rejects the edit and keeps the old text; null accepts the
                // source as typed.
                return "";
            }
            return null;
        }
    }
}
