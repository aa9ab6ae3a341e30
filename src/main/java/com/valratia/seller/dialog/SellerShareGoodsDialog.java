/*
 * ShareChoiceDialog subclass that hands its own layout to the parent and keeps the goods and shop
 * ids it was built with; the share choice handling comes from ShareChoiceDialog.
 */
package com.valratia.seller.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.dialog.ShareChoiceDialog;

/**
 * Bottom share choice for one shop goods: WeChat (1) or moments (2). No poster is made, so the
 * callback gets a null bitmap and the caller shares the goods link.
 */
public class SellerShareGoodsDialog extends ShareChoiceDialog {
    private Long mLongGoodsId;
    private Long mLongShopId;

    /**
     * The parent constructor runs first with the layout id, so both id fields are still null while
     * it executes.
     */
    public SellerShareGoodsDialog(Context context, Long goodsId, Long shopId) {
        super(context, R.layout.seller_dialog_share_goods);
        mLongGoodsId = goodsId;
        mLongShopId = shopId;
    }
}
