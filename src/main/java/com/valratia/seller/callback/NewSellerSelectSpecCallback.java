/*
 * Single-method callback that delivers a spec result bean together with an int mode.
 */
package com.valratia.seller.callback;

import com.valratia.seller.bean.SellerSpecResultBean;

public interface NewSellerSelectSpecCallback {

    void callback(SellerSpecResultBean resultBean,int mode);
}
