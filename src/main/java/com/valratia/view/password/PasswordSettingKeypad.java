package com.valratia.view.password;

/**
 * Sets a new payment password: it is typed twice; when both agree the callback hears
 * onSettingSuccess, else the user is told and starts again. The caller answers with
 * setPasswordState(true) once the password is stored.
 */
public class PasswordSettingKeypad extends KeypadFragment {
    private String mFirstPassword;

    @Override
    protected boolean showDigits() {
        return false;
    }

    @Override
    protected boolean showForget() {
        return false;
    }

    @Override
    protected void onInputFull(String input) {
        if (mFirstPassword == null) {
            mFirstPassword = input;
            clearInput();
            showMessage("请再次输入以确认");
            return;
        }
        if (mFirstPassword.equals(input)) {
            showMessage(null);
            if (getCallback() != null) {
                getCallback().onSettingSuccess(input);
            }
        } else {
            mFirstPassword = null;
            clearInput();
            showMessage("两次输入的密码不一致，请重新设置");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFirstPassword = null;
    }
}
