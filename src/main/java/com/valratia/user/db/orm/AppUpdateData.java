/*
 * Describes a new app release as returned in JSON: version number and name, download location,
 * change log, the ignorable, has-update, force and silent flags, a checksum string, app name and
 * package size. The fields are public and also wrapped by getters and setters, so code may read
 * them either way with the same result.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppUpdateData implements Serializable {


    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 5029584552470998992L;
    /**
     * 新版本号
     */
    @SerializedName("version")
    public int VersionNo;
    /**
     * 新版本名称
     */
    @SerializedName("versionName")
    public String VersionName;
    /**
     * 下载地址
     */
    @SerializedName("downloadUrl")
    public String DownloadURL;
    /**
     * 更新日志
     */
    @SerializedName("updateMsg")
    public String updateMsg;


    /**
     * 新版本号是否可忽略
     */
    @SerializedName("islgnorable")
    public Integer IsIgnorable;
    /**
     * 是否有更新
     */
    @SerializedName("isUpdate")
    public int IsHasUpdate;
    /**
     * 是否强制升级
     */
    @SerializedName("isForce")
    public int IsForce;

    /**
     * 是否静默下载安装
     */
    @SerializedName("isSilent")
    public Integer IsSilent;

    /**
     * 校验MD5
     */
    @SerializedName("md5Key")
    public String Md5Key;

    /**
     * 应用名称
     */
    @SerializedName("appName")
    public String AppName;


    /**
     * 安装包大小
     */
    @SerializedName("packageSize")
    public String PackageSize;

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getDownloadURL() {
        return DownloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        DownloadURL = downloadURL;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    /**
     * Returns a boxed Integer that is null when the islgnorable key is absent, whereas
     * getIsHasUpdate and getIsForce return int and give 0 in that case. Unboxing this value into
     * an int without a null check throws NullPointerException.
     */
    public Integer getIsIgnorable() {
        return IsIgnorable;
    }

    public void setIsIgnorable(Integer isIgnorable) {
        IsIgnorable = isIgnorable;
    }

    public int getIsHasUpdate() {
        return IsHasUpdate;
    }

    public void setIsHasUpdate(int isHasUpdate) {
        IsHasUpdate = isHasUpdate;
    }

    public int getIsForce() {
        return IsForce;
    }

    public void setIsForce(int isForce) {
        IsForce = isForce;
    }

    public Integer getIsSilent() {
        return IsSilent;
    }

    public void setIsSilent(Integer isSilent) {
        IsSilent = isSilent;
    }

    /**
     * The checksum is kept exactly as sent; this class neither computes nor compares it.
     */
    public String getMd5Key() {
        return Md5Key;
    }

    public void setMd5Key(String md5Key) {
        Md5Key = md5Key;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    /**
     * Package size arrives as a String, so any numeric comparison or conversion to other units
     * needs parsing first.
     */
    public String getPackageSize() {
        return PackageSize;
    }

    public void setPackageSize(String packageSize) {
        PackageSize = packageSize;
    }
}
