/*
 * Builds the bargain share sheet by passing its own layout resource to the ShareChoiceDialog
 * constructor. The constructor only records the goods, shop, bargain and member ids the caller
 * gives. No shown code reads them back.
 */
package com.valratia.user.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.dialog.ShareChoiceDialog;

/**
 * Bottom share choice for a bargain: WeChat (1) or moments (2). No poster is made, so the callback
 * gets a null bitmap and the caller shares the mini program.
 */
public class ShareCutGoodsDialog extends ShareChoiceDialog {
    private Long mLongGoodsId;
    private Long mLongShopId;
    private Long mLongBargainId;
    private Long mLongCustomerMemberId;

    public ShareCutGoodsDialog(Context context, Long goodsId, Long shopId, Long bargainId, Long customerMemberId) {
        super(context, R.layout.dialog_share_cut_goods);
        mLongGoodsId = goodsId;
        mLongShopId = shopId;
        mLongBargainId = bargainId;
        mLongCustomerMemberId = customerMemberId;
    }
}
