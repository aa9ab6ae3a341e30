/*
 * What the server returns after login: member and user ids, session id, profile fields, role
 * values, shop details and status flags, all read-only.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class LoginDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer firstLogin;

    /**
     * flagRegister is the only primitive field, so a missing key reads as false. The Integer
     * flags, such as firstLogin and liveAuth, read as null instead.
     */
    private boolean flagRegister;

    private Integer gender;

    private String headerPicUrl;

    private Integer liveAuth;

    /**
     * memberId is a Long, userId an Integer and shopId a String, so the three ids can't be
     * compared without conversion.
     */
    private Long memberId;

    private String mobile;

    private String nickName;

    private String realName;

    private String reason;

    private String roleName;

    /**
     * roleName and roleloginSystem are both free strings; no fixed set of roles is enforced here.
     */
    private String roleloginSystem;

    private Integer score;

    /**
     * sessionId is held as given; nothing here stores or refreshes it.
     */
    private String sessionId;

    private String shopAddress;

    private String shopId;

    private String shopName;

    private String status;

    private Integer userId;

    public Integer getFirstLogin() {
        return firstLogin;
    }

    public boolean isFlagRegister() {
        return flagRegister;
    }

    public Integer getGender() {
        return gender;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public Integer getLiveAuth() {
        return liveAuth;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getReason() {
        return reason;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleloginSystem() {
        return roleloginSystem;
    }

    public Integer getScore() {
        return score;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStatus() {
        return status;
    }

    public Integer getUserId() {
        return userId;
    }
}
