/*
 * Two outcomes of the card picker: an existing BindBankBean, or the text of the add-new row.
 */
package com.valratia.callback;

import com.valratia.bean.BindBankBean;

/**
 * Reports the bound bank card picked to pay with.
 */
public interface SelectBankCallback {

    void clickCard(BindBankBean bankBean);

    /** The "add a new card" row was tapped; content is its text. */
    void addNew(String content);
}
