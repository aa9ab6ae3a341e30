package com.valratia.view.password;

/**
 * Hears a password or code keypad.
 */
public interface Callback {
    /**
     * All digits of a password or code were typed.
     */
    void onInputCompleted(CharSequence password);

    /**
     * The caller reported the password correct (setPasswordState(true)).
     */
    void onPasswordCorrectly();

    /**
     * "忘记密码" was tapped.
     */
    void onForgetPassword();

    /**
     * A new password was typed twice the same (PasswordSettingKeypad).
     */
    void onSettingSuccess(CharSequence password);

    /**
     * The keypad was closed without finishing.
     */
    void onCancel();
}
