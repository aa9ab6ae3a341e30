/*
 * Models a price range and a SKU list in three nested levels that Gson fills from nested JSON
 * objects by key. The outer bean holds minPrice, maxPrice and SkuInfoDTO entries; each SkuInfoDTO
 * adds its own range, picture, name and UnitListDTO entries; each UnitListDTO holds barcode,
 * count, price and stock. Nothing here keeps the outer range consistent with the inner prices.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Neither this class nor its nested classes implement Serializable, so writing an instance with
 * ObjectOutputStream throws NotSerializableException; Gson does not need the interface.
 */
public class GoodsDetailSkuInfoBean {
    @SerializedName("minPrice")
    private Double minPrice;
    @SerializedName("maxPrice")
    private Double maxPrice;
    @SerializedName("skuInfo")
    private List<SkuInfoDTO> skuInfo;

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<SkuInfoDTO> getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(List<SkuInfoDTO> skuInfo) {
        this.skuInfo = skuInfo;
    }

    /**
     * Static, so Gson can create instances without an enclosing GoodsDetailSkuInfoBean.
     */
    public static class SkuInfoDTO {
        @SerializedName("picId")
        private String picId;
        @SerializedName("skuName")
        private String skuName;

        @SerializedName("picUrl")
        private String picUrl;

        /**
         * Integer here, while CartGoodsBean declares shopSkuId as Long, so matching the two needs
         * a conversion, because Integer.equals(Long) is false.
         */
        @SerializedName("shopSkuId")
        private Integer shopSkuId;
        @SerializedName("maxPrice")
        private Double maxPrice;
        @SerializedName("minPrice")
        private Double minPrice;

        @SerializedName("unitList")
        private List<UnitListDTO> unitList;
        /**
         * Bound to the isChecked key, so JSON input can set it and Gson writes it back out; it is
         * false when absent.
         */
        @SerializedName("isChecked")
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
        public String getPicUrl() {
            return picUrl;
        }
        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public Integer getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Integer shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public Double getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(Double minPrice) {
            this.minPrice = minPrice;
        }

        public Double getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(Double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public List<UnitListDTO> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<UnitListDTO> unitList) {
            this.unitList = unitList;
        }

        public static class UnitListDTO {
            @SerializedName("unitName")
            private String unitName;
            @SerializedName("barcodeId")
            private Long barcodeId;
            /**
             * cnt comes from JSON, while editCnt is a separate count settable through setEditCnt;
             * both are Integer and null until given a value, so callers need a null check before
             * doing arithmetic.
             */
            @SerializedName("cnt")
            private Integer cnt;
            @SerializedName("editCnt")
            private Integer editCnt;//编辑的数量

            public Integer getEditCnt() {
                return editCnt;
            }

            public void setEditCnt(Integer editCnt) {
                this.editCnt = editCnt;
            }

            @SerializedName("price")
            private Double price;


            /**
             * Independent of SkuInfoDTO.isChecked; no code here makes checking one level change
             * the other.
             */
            @SerializedName("isChecked")
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public Double getStockCnt() {
                return stockCnt;
            }

            public void setStockCnt(Double stockCnt) {
                this.stockCnt = stockCnt;
            }

            /**
             * A Double, unlike the Integer counts, so a fractional stock such as 2.5 is kept;
             * comparing it with cnt needs a conversion.
             */
            @SerializedName("stockCnt")
            private Double stockCnt;//存放库存字段

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public Long getBarcodeId() {
                return barcodeId;
            }

            public void setBarcodeId(Long barcodeId) {
                this.barcodeId = barcodeId;
            }

            public Integer getCnt() {
                return cnt;
            }

            public void setCnt(Integer cnt) {
                this.cnt = cnt;
            }

            /**
             * Returns null when the JSON lacked price.
             */
            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }
        }
    }
}
