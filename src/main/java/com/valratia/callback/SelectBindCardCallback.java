/*
 * Two outcomes of the cash-out card picker: an existing BankManageDetailBean, or the text of the
 * add-new row.
 */
package com.valratia.callback;

import com.valratia.bean.BankManageDetailBean;

/**
 * Reports the bank card picked to draw cash to.
 */
public interface SelectBindCardCallback {

    void clickCard(BankManageDetailBean bean);

    /** The "add a new card" row was tapped; bankName is its text. */
    void addNew(String bankName);
}
