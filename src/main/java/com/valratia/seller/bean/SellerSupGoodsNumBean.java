/*
 * Counts all, not-listed and listed supply goods, each starting at 0; the setters overwrite each
 * count on its own, so nothing keeps allNum equal to the other two summed.
 */
package com.valratia.seller.bean;

public class SellerSupGoodsNumBean {

    //总数 数量
    private int allNum = 0;
    //未上架 数量
    private int unPutAwayNum = 0;
    //已上架 数量
    private int putAwayNum = 0;

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getUnPutAwayNum() {
        return unPutAwayNum;
    }

    public void setUnPutAwayNum(int unPutAwayNum) {
        this.unPutAwayNum = unPutAwayNum;
    }

    public int getPutAwayNum() {
        return putAwayNum;
    }

    public void setPutAwayNum(int putAwayNum) {
        this.putAwayNum = putAwayNum;
    }
}
