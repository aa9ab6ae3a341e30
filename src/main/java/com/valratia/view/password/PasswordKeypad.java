package com.valratia.view.password;

/**
 * Asks for the payment password: when all digits are typed the callback hears onInputCompleted,
 * and the caller answers with setPasswordState after checking it. Offers "忘记密码".
 */
public class PasswordKeypad extends KeypadFragment {

    @Override
    protected boolean showDigits() {
        return false;
    }

    @Override
    protected boolean showForget() {
        return true;
    }

    @Override
    protected void onInputFull(String input) {
        if (getCallback() != null) {
            getCallback().onInputCompleted(input);
        }
    }
}
