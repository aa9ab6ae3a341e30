/*
 * Stores beauty settings as plain ints behind getters and setters, so they can be saved and
 * restored through Java serialization. These are a style, four smoothing, whitening, ruddy and
 * common levels, face-lift and big-eye levels, and a filter index. No setter checks ranges, so any
 * int is kept as given.
 */
package com.valratia.txlive.common;

import java.io.Serializable;

/**
 * 美颜设置保存
 */
public class BeautyParamsBean implements Serializable {
    /**
     * A fixed serialVersionUID lets saved settings load again after the class changes, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 7084888643474878749L;

    //美颜风格
    private int beautyStyle = 0;
    ;

    public int getBeautyStyle() {
        return beautyStyle;
    }

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public int getBeautyProgress() {
        return beautyProgress;
    }

    public void setBeautyProgress(int beautyProgress) {
        this.beautyProgress = beautyProgress;
    }

    public int getCommonProgress() {
        return commonProgress;
    }

    public void setCommonProgress(int commonProgress) {
        this.commonProgress = commonProgress;
    }

    public int getWhiteProgress() {
        return whiteProgress;
    }

    public void setWhiteProgress(int whiteProgress) {
        this.whiteProgress = whiteProgress;
    }

    public int getRuddyProgress() {
        return ruddyProgress;
    }

    public void setRuddyProgress(int ruddyProgress) {
        this.ruddyProgress = ruddyProgress;
    }

    //美颜参数
    private int commonProgress = 5;
    /**
     * These four levels start at 5, while the style, face-shape levels and filter index start at
     * 0.
     */
    private int beautyProgress = 5;
    private int whiteProgress = 5;
    private int ruddyProgress = 5;

    //美型参数
    private int faceLiftProgress;
    private int bigEyeProgress;

    public int getFaceLiftProgress() {
        return faceLiftProgress;
    }

    public void setFaceLiftProgress(int faceLiftProgress) {
        this.faceLiftProgress = faceLiftProgress;
    }

    public int getBigEyeProgress() {
        return bigEyeProgress;
    }

    public void setBigEyeProgress(int bigEyeProgress) {
        this.bigEyeProgress = bigEyeProgress;
    }

    //滤镜参数
    private int filterIdx = 0;

    public int getFilterIdx() {
        return filterIdx;
    }

    public void setFilterIdx(int filterIdx) {
        this.filterIdx = filterIdx;
    }
}
