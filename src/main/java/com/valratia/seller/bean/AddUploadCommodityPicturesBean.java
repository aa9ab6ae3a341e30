package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class AddUploadCommodityPicturesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brandName;

    private String goodsName;

    private String oneLevelName;

    private String origin;

    private Integer picId;

    private String picUrl;

    private String secondLevelName;

    private List<SkuInfosDTO> skuInfos;

    private String threeLevelName;

    private boolean uploadPic;

    public String getBrandName() {
        return brandName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOneLevelName() {
        return oneLevelName;
    }

    public String getOrigin() {
        return origin;
    }

    public Integer getPicId() {
        return picId;
    }

    public void setPicId(Integer picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSecondLevelName() {
        return secondLevelName;
    }

    public List<SkuInfosDTO> getSkuInfos() {
        return skuInfos;
    }

    public String getThreeLevelName() {
        return threeLevelName;
    }

    public boolean isUploadPic() {
        return uploadPic;
    }

    public void setUploadPic(boolean uploadPic) {
        this.uploadPic = uploadPic;
    }

    public static class SkuInfosDTO implements Serializable {
        private static final long serialVersionUID = 1L;

        private String barcode;

        private String costPrice;

        private String price;

        private Long skuId;

        private String skuName;

        private Long skuPicId;

        private String skuPicUrl;

        private String unit;

        public String getBarcode() {
            return barcode;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public String getPrice() {
            return price;
        }

        public Long getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public Long getSkuPicId() {
            return skuPicId;
        }

        public void setSkuPicId(Long skuPicId) {
            this.skuPicId = skuPicId;
        }

        public String getSkuPicUrl() {
            return skuPicUrl;
        }

        public void setSkuPicUrl(String skuPicUrl) {
            this.skuPicUrl = skuPicUrl;
        }

        public String getUnit() {
            return unit;
        }
    }
}
