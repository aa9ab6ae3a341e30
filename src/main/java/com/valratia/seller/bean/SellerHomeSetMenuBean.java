/*
 * Wraps a list of ActivityGoods entries, each with a description, a picture URL and a type string.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerHomeSetMenuBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null rather than empty when the key is missing, so a caller that renders it must check
     * first.
     */
    private List<ActivityGoods> activityGoodsList;

    public List<ActivityGoods> getActivityGoodsList() {
        return activityGoodsList;
    }

    /**
     * Static nested, so it needs no enclosing instance and can be created on its own during
     * parsing.
     */
    public static class ActivityGoods implements Serializable {
        private static final long serialVersionUID = 1L;

        private String describe;

        private String picUrl;

        private String type;

        public String getDescribe() {
            return describe;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getType() {
            return type;
        }
    }
}
