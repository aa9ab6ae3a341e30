/*
 * Two click handlers: one takes a single SellerMixSuperBean, the buy handler a
 * SellerMixSuperTotalBean.
 */
package com.valratia.seller.callback;

import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;

public interface MixSuperCallback {
    void goodsClick(SellerMixSuperBean data);
    void buyClick(SellerMixSuperTotalBean data);

}
