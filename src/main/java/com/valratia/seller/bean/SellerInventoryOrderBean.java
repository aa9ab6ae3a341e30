/*
 * Describes one inventory order row: id, takingId, a number under the key no, title, status,
 * creator, creation time and goods count.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerInventoryOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createTime;

    private String creatorName;

    /**
     * goodsNum is a string, unlike the Long ids, so it needs parsing before any arithmetic.
     */
    private String goodsNum;

    private Long id;

    private String no;

    private String status;

    /**
     * id and takingId are separate Long values that may each be null.
     */
    private Long takingId;

    private String title;

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public Long getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getStatus() {
        return status;
    }

    public Long getTakingId() {
        return takingId;
    }

    public String getTitle() {
        return title;
    }
}
