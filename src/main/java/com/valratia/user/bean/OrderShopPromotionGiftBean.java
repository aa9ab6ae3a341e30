/*
 * One gift option. Its name, count, value and pictures are read from the data, and a screen
 * toggles its choose flag with setChoose.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

public class OrderShopPromotionGiftBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive boolean, so it defaults to false when absent and can never be null, unlike the
     * boxed flags elsewhere.
     */
    private boolean choose;

    /**
     * The count is held as a String, so parse it before doing arithmetic.
     */
    private String goodsCnt;

    private String goodsName;

    private List<Pic> pics;

    private String value;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getGoodsCnt() {
        return goodsCnt;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public String getValue() {
        return value;
    }

    /**
     * Holds a single picture URL; the pics list itself may be null or empty.
     */
    public static class Pic implements Serializable {
        private static final long serialVersionUID = 1L;

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
