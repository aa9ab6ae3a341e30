/*
 * Builds the shop share sheet by passing its own layout resource to the ShareChoiceDialog
 * constructor, and records the shop id it is given.
 */
package com.valratia.user.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.dialog.ShareChoiceDialog;

/**
 * Bottom share choice for a shop: WeChat (1) or moments (2). No poster is made, so the callback
 * gets a null bitmap and the caller shares the shop link.
 */
public class ShareShopPosterDialog extends ShareChoiceDialog {
    private Long mLongShopId;

    public ShareShopPosterDialog(Context context, Long shopId) {
        super(context, R.layout.dialog_share_shop_poster);
        mLongShopId = shopId;
    }
}
