/*
 * Holds the profile and session values of one member and moves them through an android Parcel. The
 * protected Parcel constructor reads the fields in exactly the order writeToParcel writes them, so
 * both lists must change together: adding, removing or reordering a field on one side only shifts
 * every later value onto the wrong field. Boxed fields (memberId, score, firstLogin, liveAuth) go
 * through writeValue and readValue so that a null survives the trip. Strings go through
 * writeString and readString, which also carry null. userId is a primitive written with writeInt
 * and comes back 0 when it was never set.
 */
package com.valratia.core.db.orm;

import android.os.Parcel;
import android.os.Parcelable;

import com.valratia.core.db.dao.OrmObject;

/**
 * The signed-in member, stored as the single row of table Member by MemberDao.
 */
public class Member implements OrmObject {

    /**
     * Boxed, so an unset id stays null rather than 0; writeValue keeps that null in the Parcel
     * form.
     */
    private Long memberId;
    private String mobile;
    private String contactMobile;
    private String sessionId;
    private String headerProfile;
    private String nickName;
    private String shopName;
    private String shopAddress;
    private Integer score;
    private String gender;
    private String birthday;
    private String userRole;
    private Integer firstLogin;
    private String shopId;
    private String shareUrl;
    private Integer liveAuth;
    private String realName;
    /**
     * Primitive, unlike the other numbers: it defaults to 0, cannot be null, and is the last value
     * in the Parcel.
     */
    private int userId;

    public Member() {
    }

    /**
     * Rebuilds a member from a Parcel filled by writeToParcel, and each read consumes the next
     * value, so order is the whole contract. readValue with the boxed type's class loader returns
     * the boxed value or null. The cast throws ClassCastException if the written value had another
     * type, for example when a field's type changes on one side only.
     */
    protected Member(Parcel in) {
        memberId = (Long) in.readValue(Long.class.getClassLoader());
        mobile = in.readString();
        contactMobile = in.readString();
        sessionId = in.readString();
        headerProfile = in.readString();
        nickName = in.readString();
        shopName = in.readString();
        shopAddress = in.readString();
        score = (Integer) in.readValue(Integer.class.getClassLoader());
        gender = in.readString();
        birthday = in.readString();
        userRole = in.readString();
        firstLogin = (Integer) in.readValue(Integer.class.getClassLoader());
        shopId = in.readString();
        shareUrl = in.readString();
        liveAuth = (Integer) in.readValue(Integer.class.getClassLoader());
        realName = in.readString();
        userId = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild a Member from a Parcel;
     * newArray backs typed arrays of parcelled members.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getHeaderProfile() {
        return headerProfile;
    }

    public void setHeaderProfile(String headerProfile) {
        this.headerProfile = headerProfile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public Integer getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Integer firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Integer getLiveAuth() {
        return liveAuth;
    }

    public void setLiveAuth(Integer liveAuth) {
        this.liveAuth = liveAuth;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is not used.
     * Example: a member with memberId null and userId 7 writes a null value first and the int 7
     * last, and reads back as the same two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(memberId);
        dest.writeString(mobile);
        dest.writeString(contactMobile);
        dest.writeString(sessionId);
        dest.writeString(headerProfile);
        dest.writeString(nickName);
        dest.writeString(shopName);
        dest.writeString(shopAddress);
        dest.writeValue(score);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(userRole);
        dest.writeValue(firstLogin);
        dest.writeString(shopId);
        dest.writeString(shareUrl);
        dest.writeValue(liveAuth);
        dest.writeString(realName);
        dest.writeInt(userId);
    }
}
