/*
 * Carries a list of sku id and barcode id pairs. The ids are primitive longs, so an entry whose id
 * is never set holds 0 rather than null.
 */
package com.valratia.seller.bean;

import java.util.List;

public class AlternativeDeleteBean {
    private List<skuBean> skuInfos;

    public List<skuBean> getSkuInfos() {
        return skuInfos;
    }

    public void setSkuInfos(List<skuBean> skuInfos) {
        this.skuInfos = skuInfos;
    }

    /**
     * Static, so entries can be created without an enclosing instance.
     */
    public static class skuBean {
        private long shopSkuId;
        private long barcodeId;

        public long getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(long shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(long barcodeId) {
            this.barcodeId = barcodeId;
        }
    }
}
