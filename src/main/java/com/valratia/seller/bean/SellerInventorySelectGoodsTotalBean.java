/*
 * Pairs a type code with a list of goods-selection rows so both travel as one serializable object.
 * The constructor stores the given list reference directly, so later changes to the caller's list
 * show through getSelectGoodsBeans.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

// 存储各种商品信息bean
public class SellerInventorySelectGoodsTotalBean implements Serializable{

    private static final long serialVersionUID = -4533435870618967237L;

    /**
     * type :         1 直接采购, 2 零售, 3, 交易订单
     * selectGoodsBeans : 商品对象
     */
    @SerializedName("type")
    private Integer type;
    @SerializedName("selectGoodsBeans")
    private List<SellerInventorySelectGoodsBean> selectGoodsBeans;

    public List<SellerInventorySelectGoodsBean> getSelectGoodsBeans() {
        return selectGoodsBeans;
    }

    public void setSelectGoodsBeans(List<SellerInventorySelectGoodsBean> selectGoodsBeans) {
        this.selectGoodsBeans = selectGoodsBeans;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The only declared constructor, so code here must supply both values; either may still be
     * null.
     */
    public SellerInventorySelectGoodsTotalBean(Integer type, List<SellerInventorySelectGoodsBean> selectGoodsBeans) {
        this.type = type;
        this.selectGoodsBeans = selectGoodsBeans;
    }
}
