/*
 * Server data for one goods item with its pictures: an id, a name and a list of GoodsPic, each
 * holding one picture URL. Gson fills the nested list through the static inner class.
 */
package com.valratia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class TakePicturesListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer goodsId;

    private String goodsName;

    private List<GoodsPic> goodsPics;

    public Integer getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<GoodsPic> getGoodsPics() {
        return goodsPics;
    }

    /**
     * Static, so an entry is built without an enclosing bean; Serializable, so the list serializes
     * along with the outer bean.
     */
    public static class GoodsPic implements Serializable {
        private static final long serialVersionUID = 1L;

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
