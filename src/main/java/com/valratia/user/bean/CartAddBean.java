/*
 * Holds two JSON values, the string suc and the int cnt, which Gson fills by key; because cnt is
 * primitive, it reads 0 when its key is absent.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartAddBean implements Serializable {
    private static final long serialVersionUID = -357945077664576049L;
    @SerializedName("suc")
    private String suc;
    @SerializedName("cnt")
    private int cnt;

    public String getSuc() {
        return suc;
    }

    public void setSuc(String suc) {
        this.suc = suc;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
