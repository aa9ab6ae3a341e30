/*
 * bind attaches a watcher that, after every edit, strips the spaces, regroups the digits in fours
 * and writes the result back when it differs. A flag around that write stops its own setText from
 * formatting again.
 */
package com.valratia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a bank card number in groups of four digits separated by spaces ("6222 0212 3456"). Readers
 * remove the spaces before use.
 */
public class BankCardTextWatcher implements TextWatcher {
    private final EditText mEditText;
    /**
     * True only while this watcher's own setText runs, because setText triggers afterTextChanged
     * again.
     */
    private boolean mFormatting;

    private BankCardTextWatcher(EditText editText) {
        mEditText = editText;
    }

    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(editText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every fourth character after the first: 12 digits give "dddd
            // dddd dddd" and 5 give "dddd d".
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        String text = formatted.toString();
        // Skipping the write when nothing changed stops endless rewrites and leaves the cursor
        // where the user put it.
        if (!text.equals(s.toString())) {
            mFormatting = true;
            mEditText.setText(text);
            // The cursor always moves to the end, even after an edit in the middle.
            mEditText.setSelection(text.length());
            mFormatting = false;
        }
    }
}
