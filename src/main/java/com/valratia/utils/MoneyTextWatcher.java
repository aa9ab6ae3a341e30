/*
 * Reacts only after each edit: afterTextChanged normalises the whole text, writes it back when it
 * differs and stops, so the callback only ever sees text already in normal form. The other two
 * watcher hooks do nothing.
 */
package com.valratia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valratia.callback.StringCallback;

/**
 * Keeps a money field in a plain amount form while typing: a leading "." becomes "0.", a leading
 * zero before another digit is dropped ("05" becomes "5"), and at most two decimals are kept.
 * The callback, when set, receives the resulting text after every change.
 */
public class MoneyTextWatcher implements TextWatcher {
    private static final int DIGITS = 2;

    private final EditText mEditText;
    private StringCallback mCallBack;

    public MoneyTextWatcher(EditText editText) {
        mEditText = editText;
    }

    public void setCallBack(StringCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        // Drops one zero per pass, and the re-entry after setText repeats the check, so "007"
        // becomes "07" and then "7", while "0.5" and a lone "0" are kept.
        if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        int dot = fixed.indexOf('.');
        // Counts the characters after the first dot: "5.678" has 3, which is over DIGITS, so it is
        // cut to the dot plus two characters, "5.67".
        if (dot >= 0 && fixed.length() - dot - 1 > DIGITS) {
            fixed = fixed.substring(0, dot + DIGITS + 1);
        }
        if (!fixed.equals(text)) {
            // Replacing the text calls this watcher again with the fixed text, which then
            // passes unchanged and reaches the callback.
            mEditText.setText(fixed);
            // Moves the cursor to the end so typing continues after the last character.
            mEditText.setSelection(fixed.length());
            return;
        }
        if (mCallBack != null) {
            mCallBack.callBack(text);
        }
    }
}
