/*
 * Carries the outcome of one goods-spec selection back to its caller: a cancel flag plus the
 * chosen SKU, picture, quantity, unit price, purchase limit, barcode and unit. It is filled
 * through setters and handed to SelectSpecCallback.callback. Unlike the response beans, it is
 * neither Serializable nor mapped with Gson keys.
 */
package com.valratia.user.bean;

/**
 * <p>
 * 模块：商品规格选择实体
 *
 */
public class SelectSpecResultBean {

    /**
     * isCancel true 取消
     * shopSkuId 店铺商品ID
     * goodsSkuNo 商品SKU编号
     * supSkuValue 商品sku值拼接
     * currentPic 当前选择图片
     * goodsChooseNum 商品选择购买数量
     * selectPrice 所选择商品单价
     */
    private boolean isCancel;
    private Integer shopSkuId;
    private String goodsSkuNo;
    private String supSkuValue;
    private String currentPic;
    /**
     * The primitive quantity and price start at 0 and 0.0 in a new instance, while limitNum and
     * barcodeId start null, so an unset limit is null rather than zero.
     */
    private int goodsChooseNum;
    private double selectPrice;
    /**
     * 限购商品促销单限购
     */
    private Integer limitNum;

    /* 商品条形码ID
     */
    private Long barcodeId;

    /**
     * 单位
     */
    private String unitName;

    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * Field isCancel is exposed as the JavaBeans property cancel through isCancel/setCancel, so
     * property-based tools see the name cancel, not isCancel.
     */
    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

    public String getCurrentPic() {
        return currentPic;
    }

    public void setCurrentPic(String currentPic) {
        this.currentPic = currentPic;
    }

    public int getGoodsChooseNum() {
        return goodsChooseNum;
    }

    public void setGoodsChooseNum(int goodsChooseNum) {
        this.goodsChooseNum = goodsChooseNum;
    }

    public double getSelectPrice() {
        return selectPrice;
    }

    public void setSelectPrice(double selectPrice) {
        this.selectPrice = selectPrice;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }
}
