/*
 * Builds the new-device sign-in prompt on the shared CommonDialog layout and puts the phone number
 * into the message when one is given.
 */
package com.valratia.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dingapp.andriod.z20.R;

/**
 * Asks to confirm a sign-in from a device the account has not used before. Confirm sends 1,
 * cancel 0.
 */
public class LoginCheckDialog extends CommonDialog {

    public LoginCheckDialog(Context context, String phone) {
        super(context, R.layout.dialog_login_check);
        // With a null or empty phone, the layout's own message stays.
        if (!TextUtils.isEmpty(phone)) {
            mTvContent.setText("账号" + phone + "正在新设备上登录，是否继续？");
        }
    }
}
