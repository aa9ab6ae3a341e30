/*
 * ShareChoiceDialog subclass that hands its own layout to the parent and keeps the goods, shop and
 * activity ids and a poster url given at construction; the share choice handling comes from the
 * parent.
 */
package com.valratia.seller.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;
import com.valratia.dialog.ShareChoiceDialog;

/**
 * Bottom share choice for a bargain activity: WeChat (1) or moments (2). No poster is made, so the
 * callback gets a null bitmap and the caller shares the mini program.
 */
public class SellerSharePosterDialog extends ShareChoiceDialog {
    private Long mLongGoodsId;
    private Long mLongShopId;
    private Long mLongActivityId;
    private String mStrPosterUrl;

    /**
     * The parent constructor runs first with the layout, so all four fields are still null while
     * it executes, and each is stored as given, null included.
     */
    public SellerSharePosterDialog(Context context, Long goodsId, Long shopId, Long activityId, String posterUrl) {
        super(context, R.layout.seller_dialog_share_cut_poster);
        mLongGoodsId = goodsId;
        mLongShopId = shopId;
        mLongActivityId = activityId;
        mStrPosterUrl = posterUrl;
    }
}
