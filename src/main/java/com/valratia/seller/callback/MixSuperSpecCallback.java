/*
 * Actions on a list of SellerMixSuperBean items, plus supplier entry by id and two grant handlers
 * that each take a single bean.
 */
package com.valratia.seller.callback;

import com.valratia.seller.bean.SellerMixSuperBean;

import java.util.List;

public interface MixSuperSpecCallback {
    void buyClick(List<SellerMixSuperBean> data);
    /**
     * Buy and add-to-cart each come in two overloads; the one with position also tells the
     * implementer which list entry was acted on.
     */
    void buyClick(List<SellerMixSuperBean> data, int position);

    void addCart(List<SellerMixSuperBean> data);
    void addCart(List<SellerMixSuperBean> data, int position);

    void enterSup(Long supId);

    void applyGrant(SellerMixSuperBean data);
    void applyGrantDialog(SellerMixSuperBean data);

}
