/*
 * Reuses ChooseHeadDialog with the share layout and its two WeChat buttons, so all behaviour comes
 * from that class.
 */
package com.valratia.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;

/**
 * Bottom share choice without a poster: WeChat (1) or WeChat moments (2).
 */
public class ShareNoPosterDialog extends ChooseHeadDialog {

    public ShareNoPosterDialog(Context context) {
        super(context, R.layout.dialog_share_no_poster, R.id.tv_wechat, R.id.tv_moments, 1);
    }
}
