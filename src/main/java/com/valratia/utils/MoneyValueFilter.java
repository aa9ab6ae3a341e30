/*
 * Judges each edit by building the text as it would read afterwards; returning null lets the edit
 * through unchanged, and returning "" drops the inserted characters.
 */
package com.valratia.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts: refuses a second decimal point and any digit past the second
 * decimal place.
 */
public class MoneyValueFilter implements InputFilter {
    private static final int DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Old text before the edit, then the new characters, then the old text after the replaced
        // range: "12.3" plus "4" gives "12.34", which is accepted, and a further "5" is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot < 0) {
            return null;
        }
        if (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > DIGITS) {
            return "";
        }
        return null;
    }
}
