/*
 * Receives a finished spec selection plus an integer buy type.
 */
package com.valratia.user.callback;

import com.valratia.user.bean.SelectSpecResultBean;

/**
 * <p>
 * 模块： 商品规格选择返回值
 *
 */
public interface SelectSpecCallback {

    void callback(SelectSpecResultBean result, int buyType);
}
