/*
 * Wraps a list of CombinationSaveOrderParam entries together with a type string, both write-only.
 * setParams keeps the caller's list itself, so later edits to that list show up here too.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class CombinationSaveOrderParamRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CombinationSaveOrderParam> params;

    private String type;

    public void setParams(List<CombinationSaveOrderParam> params) {
        this.params = params;
    }

    public void setType(String type) {
        this.type = type;
    }
}
