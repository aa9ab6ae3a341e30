/*
 * Adds no behaviour of its own. The constructor forwards the context and the promotion bean
 * unchanged to SupPromotionDialog, so any change to the layout, the data shown or the callback is
 * made in that base class.
 */
package com.valratia.user.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.seller.dialog.SupPromotionDialog;

/**
 * Bottom dialog showing one promotion's time, goods range, title and level details, with a
 * see-detail action passed to the callback. seller.dialog.SupPromotionDialog under its buyer-side
 * name.
 */
public class ShopPromotionDialog extends SupPromotionDialog {

    /**
     * The bean must be non-null; initData reads it right away.
     */
    public ShopPromotionDialog(@NonNull Context context, ShopPromotionDetailBean mShopPromotionDetailBeanBean) {
        super(context, mShopPromotionDetailBeanBean);
    }
}
