/*
 * KeypadFragment variant that shows the typed digits, hides the forget link and reports a full
 * code to the callback's onInputCompleted.
 */
package com.valratia.view.password;

/**
 * Asks for an SMS code (its digits shown): when all digits are typed the callback hears
 * onInputCompleted, and the caller answers with setPasswordState.
 */
public class CaptchaKeypad extends KeypadFragment {

    @Override
    protected boolean showDigits() {
        return true;
    }

    @Override
    protected boolean showForget() {
        return false;
    }

    /**
     * Without a callback, the full code goes unreported.
     */
    @Override
    protected void onInputFull(String input) {
        if (getCallback() != null) {
            getCallback().onInputCompleted(input);
        }
    }
}
