/*
 * Same-named subclass that only swaps in another layout and fills the message text.
 */
package com.valratia.user.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;

/**
 * Message with cancel (0) and confirm (1), in the buyer-side layout; otherwise
 * com.valratia.dialog.CommonDialog.
 */
public class CommonDialog extends com.valratia.dialog.CommonDialog {

    public CommonDialog(Context context, String content) {
        super(context, R.layout.dialog_user_common);
        // The content is set once, here; this class has no later setter for it.
        setTextIfAny(mTvContent, content);
    }
}
