/*
 * Wraps the list of bound cards from one server answer.
 */
package com.valratia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class BankManageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null rather than empty when the key is absent, so check it before iterating.
     */
    private List<BankManageDetailBean> bindBankCardList;

    public List<BankManageDetailBean> getBindBankCardList() {
        return bindBankCardList;
    }
}
