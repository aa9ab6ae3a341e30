/*
 * Holds a shop's qualification data: URLs and image ids for a business license, card front and
 * back, and shop images, plus shopId, authType and auditType. Each image appears twice, as a URL
 * string and as a Long id. The class does not keep each pair in step, so a caller that changes one
 * must also set the other. It does not implement Serializable, so it can pass through Gson, but
 * ObjectOutputStream rejects it with NotSerializableException.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

public class SellerQualificationBean {

    @SerializedName("businessLicenseUrl")
    private String businessLicenseUrl; //图片
    @SerializedName("cardFrontUrl")
    private String cardFrontUrl; //图片
    @SerializedName("cardBackUrl")
    private String cardBackUrl; //图片

    @SerializedName("shopImgUrl")
    private String shopImgUrl; //图片
    /**
     * A single-image id held alongside the multi-id string shopImgIds; nothing here derives one
     * from the other.
     */
    @SerializedName("shopImgId")
    private Long shopImgId; //图片id
    /**
     * Several ids packed into one String, as is shopUrls; this class neither splits nor joins
     * them, so the separator format is defined by whoever builds or reads the value.
     */
    @SerializedName("shopImgIds")
    private String shopImgIds; //图片集合id
    @SerializedName("shopUrls")
    private String shopUrls; //图片集合

    /**
     * An Integer, so a JSON number outside int range fails to parse into it.
     */
    @SerializedName("shopId")
    private Integer shopId; //供应商id
    /**
     * Kept as Strings, so codes are compared with equals, e.g. "2".equals(getAuditType()); Gson's
     * String adapter also turns a JSON number 2 into "2".
     */
    @SerializedName("authType")
    private String authType; //个人或企业认证 company/person
    @SerializedName("auditType")
    private String auditType; //审核状态类型 1:待审核 2:已通过 3:未通过
    @SerializedName("businessLicenseImgId")
    private Long businessLicenseImgId; //图片id
    @SerializedName("cardFrontImgId")
    private Long cardFrontImgId; //图片id
    @SerializedName("cardBackImgId")
    private Long cardBackImgId; //图片id

    public Long getShopImgId() {
        return shopImgId;
    }

    public void setShopImgId(Long shopImgId) {
        this.shopImgId = shopImgId;
    }

    public String getShopImgUrl() {
        return shopImgUrl;
    }

    public void setShopImgUrl(String shopImgUrl) {
        this.shopImgUrl = shopImgUrl;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public Long getBusinessLicenseImgId() {
        return businessLicenseImgId;
    }

    public void setBusinessLicenseImgId(Long businessLicenseImgId) {
        this.businessLicenseImgId = businessLicenseImgId;
    }

    public Long getCardFrontImgId() {
        return cardFrontImgId;
    }

    public void setCardFrontImgId(Long cardFrontImgId) {
        this.cardFrontImgId = cardFrontImgId;
    }

    public Long getCardBackImgId() {
        return cardBackImgId;
    }

    public void setCardBackImgId(Long cardBackImgId) {
        this.cardBackImgId = cardBackImgId;
    }

    public String getShopImgIds() {
        return shopImgIds;
    }

    public void setShopImgIds(String shopImgIds) {
        this.shopImgIds = shopImgIds;
    }

    public String getBusinessLicenseUrl() {
        return businessLicenseUrl;
    }

    public void setBusinessLicenseUrl(String businessLicenseUrl) {
        this.businessLicenseUrl = businessLicenseUrl;
    }

    public String getCardFrontUrl() {
        return cardFrontUrl;
    }

    public void setCardFrontUrl(String cardFrontUrl) {
        this.cardFrontUrl = cardFrontUrl;
    }

    public String getCardBackUrl() {
        return cardBackUrl;
    }

    public void setCardBackUrl(String cardBackUrl) {
        this.cardBackUrl = cardBackUrl;
    }

    public String getShopUrls() {
        return shopUrls;
    }

    public void setShopUrls(String shopUrls) {
        this.shopUrls = shopUrls;
    }
}
