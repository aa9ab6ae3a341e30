/*
 * A gift goods entry: id, name, a value string and a list of PicsInfoBean pictures.
 */
package com.valratia.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsGiftInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long goodsId;

    private String goodsName;

    /**
     * pics is null, not empty, when its key is missing.
     */
    private List<PicsInfoBean> pics;

    private String value;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<PicsInfoBean> getPics() {
        return pics;
    }

    public String getValue() {
        return value;
    }
}
