/*
 * Plain data holder for one coupon-detail record as Gson reads it from JSON: goods, price,
 * time-window, rule, supplier, shop and rating values, each with a plain getter and setter. Every
 * @SerializedName key matches its field name. Renaming a Java field therefore leaves the JSON
 * mapping intact, while editing a key string changes what is read. The class does no validation or
 * derivation, so values stay exactly as parsed or set.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An instance can go through Java serialization whole only if the runtime class of the rules list
 * is serializable too; the other field types are boxed numbers and String.
 */
public class SwellDetailBean implements Serializable{

    /**
     * Keep this value fixed while the fields stay compatible, because a different value makes
     * streams written by the earlier class fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2096604601964388552L;
    /**
     * All numeric fields are boxed types, so a key missing from the JSON leaves null rather than
     * 0. A caller unboxing, for example getCnt() into an int, must check for null first.
     */
    @SerializedName("couponId")
    private Long couponId;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("pic")
    private String pic;
    @SerializedName("price")
    private Double price;
    @SerializedName("money")
    private Double money;
    @SerializedName("cnt")
    private Integer cnt;
    @SerializedName("couponType")
    private String couponType;
    @SerializedName("status")
    private Integer status;
    /**
     * The condition window is held twice: as Strings here and as Long values in
     * formatConditionStartTime and formatConditionEndTime. Nothing in this class keeps the two
     * forms in step, so each pair is only as consistent as the JSON or the caller makes it.
     */
    @SerializedName("conditionStartTime")
    private String conditionStartTime;
    @SerializedName("conditionEndTime")
    private String conditionEndTime;
    @SerializedName("formatConditionStartTime")
    private Long formatConditionStartTime;
    @SerializedName("formatConditionEndTime")
    private Long formatConditionEndTime;
    /**
     * Stored exactly as received next to the Long window bounds; the class never compares it with
     * them.
     */
    @SerializedName("currentTime")
    private Long currentTime;
    @SerializedName("limitNum")
    private Integer limitNum;
    /**
     * Gson fills this with the strings in JSON array order. getRules and setRules pass the same
     * list reference, so a change made through either one shows in the bean.
     */
    @SerializedName("rules")
    private List<String> rules;
    @SerializedName("supName")
    private String supName;
    @SerializedName("supId")
    private Long supId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("shopPicUrl")
    private String shopPicUrl;
    /**
     * The three ratings are Doubles with no range check, so any value the JSON carries, including
     * null, is kept.
     */
    @SerializedName("integratedStar")
    private Double integratedStar;
    @SerializedName("deliveryStar")
    private Double deliveryStar;
    @SerializedName("aftersaleStar")
    private Double aftersaleStar;
    /**
     * Integer code stored as received; its values are not interpreted anywhere in this class.
     */
    @SerializedName("refundRule")
    private Integer refundRule;


    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getConditionStartTime() {
        return conditionStartTime;
    }

    public void setConditionStartTime(String conditionStartTime) {
        this.conditionStartTime = conditionStartTime;
    }

    public String getConditionEndTime() {
        return conditionEndTime;
    }

    public void setConditionEndTime(String conditionEndTime) {
        this.conditionEndTime = conditionEndTime;
    }

    public Long getFormatConditionStartTime() {
        return formatConditionStartTime;
    }

    public void setFormatConditionStartTime(Long formatConditionStartTime) {
        this.formatConditionStartTime = formatConditionStartTime;
    }

    public Long getFormatConditionEndTime() {
        return formatConditionEndTime;
    }

    public void setFormatConditionEndTime(Long formatConditionEndTime) {
        this.formatConditionEndTime = formatConditionEndTime;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public void setShopPicUrl(String shopPicUrl) {
        this.shopPicUrl = shopPicUrl;
    }

    public Double getIntegratedStar() {
        return integratedStar;
    }

    public void setIntegratedStar(Double integratedStar) {
        this.integratedStar = integratedStar;
    }

    public Double getDeliveryStar() {
        return deliveryStar;
    }

    public void setDeliveryStar(Double deliveryStar) {
        this.deliveryStar = deliveryStar;
    }

    public Double getAftersaleStar() {
        return aftersaleStar;
    }

    public void setAftersaleStar(Double aftersaleStar) {
        this.aftersaleStar = aftersaleStar;
    }

    public Integer getRefundRule() {
        return refundRule;
    }

    public void setRefundRule(Integer refundRule) {
        this.refundRule = refundRule;
    }
}
