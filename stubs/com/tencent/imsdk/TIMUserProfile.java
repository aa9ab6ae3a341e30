// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMUserProfile.
package com.tencent.imsdk;

/**
 * Identifier, nickname and face URL; only package code can change nickname or face URL.
 */
public class TIMUserProfile {
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick";
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";

    private String mIdentifier;
    private String mNickName;
    private String mFaceUrl;

    public TIMUserProfile(String identifier, String nickName, String faceUrl) {
        mIdentifier = identifier;
        mNickName = nickName;
        mFaceUrl = faceUrl;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getFaceUrl() {
        return mFaceUrl;
    }

    void setNickName(String nickName) {
        mNickName = nickName;
    }

    void setFaceUrl(String faceUrl) {
        mFaceUrl = faceUrl;
    }
}
