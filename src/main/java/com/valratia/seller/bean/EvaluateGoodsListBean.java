/*
 * Read-only record of one evaluation: the buyer mobile, receiver name, goods and SKU names,
 * content, time, star level and a list of pictures. There are no setters, so every field comes
 * from direct field writes, and any of them may be null.
 */
package com.valratia.seller.bean;

import com.valratia.user.bean.PicUrlList;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class EvaluateGoodsListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buyMobile;

    private String content;

    private String evaluateTime;

    private String goodsName;

    /**
     * An Integer that is null when it is not supplied; its range is not checked here.
     */
    private Integer goodsStarLevel;

    /**
     * The elements are the nested PicUrlList class at the end of this file, each holding one
     * picUrl string. The list is null, not empty, when no pictures are supplied.
     */
    private List<PicUrlList> picUrlList;

    private String receiverName;

    private String skuName;

    public String getBuyMobile() {
        return buyMobile;
    }

    public String getContent() {
        return content;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getGoodsStarLevel() {
        return goodsStarLevel;
    }

    public List<PicUrlList> getPicUrlList() {
        return picUrlList;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getSkuName() {
        return skuName;
    }

    /**
     * Serializable like its outer class, so a bean together with its pictures can be serialized as
     * a whole.
     */
    public static class PicUrlList implements Serializable {
        private static final long serialVersionUID = 1L;

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
