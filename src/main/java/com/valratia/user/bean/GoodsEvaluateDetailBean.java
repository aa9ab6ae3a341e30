/*
 * One goods review: text, time, goods and sku name, star level, reviewer nickname and pictures.
 * goodsStarLevel is an Integer and may be null, so unboxing it needs a check, and picUrlList holds
 * PicUrlList items and may be null rather than empty.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class GoodsEvaluateDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    private String contentTime;

    private String goodsName;

    private Integer goodsStarLevel;

    private String nickName;

    private List<PicUrlList> picUrlList;

    private String skuName;

    public String getContent() {
        return content;
    }

    public String getContentTime() {
        return contentTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public Integer getGoodsStarLevel() {
        return goodsStarLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public List<PicUrlList> getPicUrlList() {
        return picUrlList;
    }

    public String getSkuName() {
        return skuName;
    }
}
