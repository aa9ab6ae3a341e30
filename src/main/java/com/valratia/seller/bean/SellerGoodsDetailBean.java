/*
 * Holds one goods detail record as Gson decodes it: naming and brand, shop and supId data,
 * visibility and price-display flags, several price ranges, gift and activity settings, pictures,
 * SKU price rows, ladder time entries and description strings. Each field maps to the JSON key in
 * its annotation. Every field is a wrapper or object type, so any key the response omits reads
 * back as null. The class only stores and returns these values; nothing here derives one field
 * from another.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

public class SellerGoodsDetailBean implements Serializable {
    private static final long serialVersionUID = -8915193730373402433L;
    /**
     * brandId : 1 品牌ID
     * cartCnt : 1 购物车数量
     * detail : 详细信息 type:0  图文混合   1 纯文字  2 纯图片
     * diploidStatus : 0：关闭，1 开启，2 后台操作开启
     * fullNum : 满足条件
     * giveNum : 送赠品数量
     * goodsName : 商品名称
     * memberNo :商品编号
     * picUrls :商品图片
     * grant : 秒杀 1 刮刮乐 2 大转盘 3 抽免单 4
     * shopId : 店铺ID
     * supId : 供应商ID
     * supName : 供应商名称
     * telephone : 供应商电话
     * willSell : 是否可见(0否，1是)
     * giftType : 是否送赠品(0否，1是)
     * showPrice : 是否可查看价格(0否，1是)
     */
    @SerializedName(value = "brandId")
    private Long brandId;
    @SerializedName(value = "brandName")
    private String brandName;
    /**
     * The JSON key is "cartGoodsNumber" while the field and its accessors say cartCnt, so renaming
     * either side must keep this annotation in step.
     */
    @SerializedName(value = "cartGoodsNumber")
    private Integer cartCnt;
    /**
     * detail is a single String; the format notes above apply to it, but nothing here parses it.
     */
    @SerializedName(value = "detail")
    private String detail;
    @SerializedName(value = "diploidStatus")
    private Integer diploidStatus;
    @SerializedName(value = "fullNum")
    private Integer fullNum;
    @SerializedName(value = "giveNum")
    private Integer giveNum;
    /**
     * giftType is typed String, so Gson keeps the key's value as text, and a JSON number such as 1
     * arrives as "1"; a numeric check needs parsing by the reader.
     */
    @SerializedName(value = "giftType")
    private String giftType;
    @SerializedName(value = "goodsName")
    private String goodsName;
    @SerializedName(value = "subTitle")
    private String subTitle;
    /**
     * The accessors getSetCnt and setSetCnt contain a doubled "Set" because the field name itself
     * starts with set.
     */
    @SerializedName(value = "setCnt")
    private Long setCnt;
    @SerializedName(value = "supId")
    private Long supId;
    /**
     * grant holds one Integer code, so a goods item carries at most one of the codes listed in the
     * notes above.
     */
    @SerializedName(value = "grant")
    private Integer grant;
    @SerializedName(value = "shopId")
    private Long shopId;
    /**
     * willSell and showPrice are Boolean objects and may be null;
     * Boolean.TRUE.equals(getShowPrice()) treats a missing value as false without unboxing.
     */
    @SerializedName(value = "willSell")
    private Boolean willSell;
    @SerializedName(value = "showPrice")
    private Boolean showPrice;
    @SerializedName(value = "supName")
    private String supName;
    /**
     * type is a separate Integer from the content of detail; nothing here ties the two together.
     */
    @SerializedName(value = "type")
    private Integer type;
    @SerializedName(value = "telephone")
    private String telephone;
    /**
     * spGoodsStartTime and nowTime are both Long values from the same response, kept as received
     * with no unit conversion here.
     */
    @SerializedName(value = "spGoodsStartTime")
    private Long spGoodsStartTime;
    @SerializedName(value = "nowTime")
    private Long nowTime;
    /**
     * leastNum is an Integer that may be null; nothing here checks any quantity against it.
     */
    @SerializedName(value = "leastNum")
    private Integer leastNum;
    /**
     * The three price pairs (specialMinPrice/specialMaxPrice, smallPrice/bigPrice,
     * smallReservePrice/bigReservePrice) are independent Doubles; nothing in this class keeps the
     * small value at or below the big one.
     */
    @SerializedName(value = "specialMaxPrice")
    private Double specialMaxPrice;
    @SerializedName(value = "specialMinPrice")
    private Double specialMinPrice;
    @SerializedName(value = "bigPrice")
    private Double bigPrice;
    @SerializedName(value = "smallPrice")
    private Double smallPrice;
    @SerializedName(value = "special")
    private String special;
    /**
     * The getter is isBothCoupon rather than getBothCoupon; Gson reads and writes fields directly,
     * so the accessor name has no effect on the "bothCoupon" key.
     */
    @SerializedName(value = "bothCoupon")
    private Boolean bothCoupon;
    /**
     * memberNo is a String, so the goods number is kept as the exact text received.
     */
    @SerializedName(value = "memberNo")
    private String memberNo;
    @SerializedName(value = "bigReservePrice")
    private Double bigReservePrice;
    @SerializedName(value = "smallReservePrice")
    private Double smallReservePrice;
    @SerializedName(value = "afterMobile")
    private String afterMobile;
    @SerializedName(value = "shareUrl")
    private String shareUrl;
    /**
     * picUrls uses GoodsPicNewBean, imported from another package, so changes to that class's
     * fields change how this list is decoded.
     */
    @SerializedName(value = "picUrls")
    private List<GoodsPicNewBean> picUrls;
    /**
     * skuAndPrices holds SellerSkuAndPrices rows, and ladderTimeList holds SellerLadderTimeBean
     * entries. Both lists are stored and returned by reference, so a caller editing a returned
     * list edits this object's data.
     */
    @SerializedName(value = "skuAndPrices")
    private List<SellerSkuAndPrices> skuAndPrices;
    @SerializedName(value = "ladderTimeList")
    private List<SellerLadderTimeBean> ladderTimeList;
    /**
     * describes is a plain list of Strings; like the other lists, it is null rather than empty
     * when its key is missing.
     */
    @SerializedName(value = "describes")
    private List<String> describes;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public List<GoodsPicNewBean> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<GoodsPicNewBean> picUrls) {
        this.picUrls = picUrls;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Long getSetCnt() {
        return setCnt;
    }

    public void setSetCnt(Long setCnt) {
        this.setCnt = setCnt;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public Double getBigPrice() {
        return bigPrice;
    }

    public void setBigPrice(Double bigPrice) {
        this.bigPrice = bigPrice;
    }

    public Double getSmallPrice() {
        return smallPrice;
    }

    public void setSmallPrice(Double smallPrice) {
        this.smallPrice = smallPrice;
    }

    public Double getBigReservePrice() {
        return bigReservePrice;
    }

    public void setBigReservePrice(Double bigReservePrice) {
        this.bigReservePrice = bigReservePrice;
    }

    public Double getSmallReservePrice() {
        return smallReservePrice;
    }

    public void setSmallReservePrice(Double smallReservePrice) {
        this.smallReservePrice = smallReservePrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<SellerSkuAndPrices> getSkuAndPrices() {
        return skuAndPrices;
    }

    public void setSkuAndPrices(List<SellerSkuAndPrices> skuAndPrices) {
        this.skuAndPrices = skuAndPrices;
    }

    public Integer getCartCnt() {
        return cartCnt;
    }

    public void setCartCnt(Integer cartCnt) {
        this.cartCnt = cartCnt;
    }

    public Integer getGrant() {
        return grant;
    }

    public void setGrant(Integer grant) {
        this.grant = grant;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Double getSpecialMaxPrice() {
        return specialMaxPrice;
    }

    public void setSpecialMaxPrice(Double specialMaxPrice) {
        this.specialMaxPrice = specialMaxPrice;
    }

    public Double getSpecialMinPrice() {
        return specialMinPrice;
    }

    public void setSpecialMinPrice(Double specialMinPrice) {
        this.specialMinPrice = specialMinPrice;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public Boolean isBothCoupon() {
        return bothCoupon;
    }

    public void setBothCoupon(Boolean bothCoupon) {
        this.bothCoupon = bothCoupon;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public Integer getFullNum() {
        return fullNum;
    }

    public void setFullNum(Integer fullNum) {
        this.fullNum = fullNum;
    }

    public Integer getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(Integer giveNum) {
        this.giveNum = giveNum;
    }

    public Integer getDiploidStatus() {
        return diploidStatus;
    }

    public void setDiploidStatus(Integer diploidStatus) {
        this.diploidStatus = diploidStatus;
    }

    public Integer getLeastNum() {
        return leastNum;
    }

    public void setLeastNum(Integer leastNum) {
        this.leastNum = leastNum;
    }

    public Boolean getWillSell() {
        return willSell;
    }

    public void setWillSell(Boolean willSell) {
        this.willSell = willSell;
    }

    public Long getSpGoodsStartTime() {
        return spGoodsStartTime;
    }

    public void setSpGoodsStartTime(Long spGoodsStartTime) {
        this.spGoodsStartTime = spGoodsStartTime;
    }

    public Long getNowTime() {
        return nowTime;
    }

    public void setNowTime(Long nowTime) {
        this.nowTime = nowTime;
    }

    public Boolean getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(Boolean showPrice) {
        this.showPrice = showPrice;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<SellerLadderTimeBean> getLadderTimeList() {
        return ladderTimeList;
    }

    public void setLadderTimeList(List<SellerLadderTimeBean> ladderTimeList) {
        this.ladderTimeList = ladderTimeList;
    }

    public String getAfterMobile() {
        return afterMobile;
    }

    public void setAfterMobile(String afterMobile) {
        this.afterMobile = afterMobile;
    }

    public List<String> getDescribes() {
        return describes;
    }

    public void setDescribes(List<String> describes) {
        this.describes = describes;
    }

}
