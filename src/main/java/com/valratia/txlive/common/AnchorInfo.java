/*
 * Holds a streamer's ID, name, avatar and accelerate URL, and moves them between Android
 * components as a Parcelable. The parcel constructor must read the four strings in exactly the
 * order writeToParcel writes them. Equality and hashing use only userID, so two records with the
 * same ID count as one anchor in sets and maps.
 */
package com.valratia.txlive.common;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorInfo implements Parcelable {

    public String userID;

    public String userName;
    public String accelerateURL;
    public String userAvatar;

    public AnchorInfo() {
    }

    public AnchorInfo(String userID, String userName, String userAvatar, String accelerateURL) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.accelerateURL = accelerateURL;
    }

    /**
     * Reads in writeToParcel's order (userID, userName, accelerateURL, userAvatar); reordering one
     * side alone would shift values into the wrong fields.
     */
    protected AnchorInfo(Parcel in) {
        userID = in.readString();
        userName = in.readString();
        accelerateURL = in.readString();
        userAvatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(userName);
        dest.writeString(accelerateURL);
        dest.writeString(userAvatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel in) {
            return new AnchorInfo(in);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };

    @Override
    public int hashCode() {
        // Hashes userID alone to match equals, so userID must be non-null before an anchor is used
        // as a set or map key.
        return userID.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnchorInfo)) return false;
        AnchorInfo that = (AnchorInfo) o;
        // Name, avatar and URL are ignored; two anchors with null IDs are also equal.
        return userID != null ? userID.equals(that.userID) : that.userID == null;
    }

    @Override
    public String toString() {
        return "AnchorInfo{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", accelerateURL='" + accelerateURL + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                '}';
    }
}
