/*
 * Top level of a three-level category tree. Each entry carries its id, name and picture plus a
 * second-level list of HomeSortTwoBean entries, which in turn hold HomeSortThreeBean lists.
 */
package com.valratia.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class HomeSortOneBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * Null rather than empty when the key is missing, so iterate only after a null check.
     */
    private List<HomeSortTwoBean> onTwoLevels;

    private String oneName;

    private String picUrl;

    public Integer getId() {
        return id;
    }

    public List<HomeSortTwoBean> getOnTwoLevels() {
        return onTwoLevels;
    }

    public String getOneName() {
        return oneName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
