// Stand-in for EasyPhotos' picked item (com.huantansheng.easyphotos.models.album.entity.Photo): a
// photo or video with its address, size and length, handed back in the result Intent.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one picked item's fields across a Parcel; the read constructor must take them in exactly
 * the order writeToParcel writes them, name first and type last.
 */
public class Photo implements Parcelable {

    public String name;
    public Uri uri;
    public String path;
    public long time;
    public int width;
    public int height;
    public int orientation;
    public long size;
    public long duration;
    public String type;

    public Photo(String name, Uri uri, String path, long time, int width, int height,
                 int orientation, long size, long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        time = in.readLong();
        width = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
