/*
 * Builds the goods share sheet by passing its own layout resource to the ShareChoiceDialog
 * constructor. The constructor only records the shop and goods ids, the share-money text and the
 * spike id the caller gives.
 */
package com.valratia.user.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.dialog.ShareChoiceDialog;

/**
 * Bottom share choice for a goods: WeChat (1) or moments (2). No poster is made, so the callback
 * gets a null bitmap and the caller shares the goods link.
 */
public class ShareGoodsPosterDialog extends ShareChoiceDialog {
    private Long mLongShopId;
    private Long mLongGoodsId;
    private String mStrShareMoneyContent;
    private Long mLongSpikeId;

    public ShareGoodsPosterDialog(Context context, Long shopId, Long goodsId, String shareMoneyContent, Long spikeId) {
        super(context, R.layout.dialog_share_goods_poster);
        mLongShopId = shopId;
        mLongGoodsId = goodsId;
        mStrShareMoneyContent = shareMoneyContent;
        mLongSpikeId = spikeId;
    }
}
