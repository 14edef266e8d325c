// Stand-in for the picture selector library (com.luck.picture.lib): one picked image or video.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private long id;
    private String path;
    private String realPath;
    private String compressPath;
    private String mimeType;
    private long size;
    private long duration;
    private int width;
    private int height;
    private boolean checked;
    private boolean cut;
    private boolean compressed;
    private String cutPath;
    private String parentFolderName;

    public LocalMedia() {
    }

    public LocalMedia(String path, String mimeType, long size, long duration, int width, int height) {
        this.path = path;
        this.realPath = path;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(mimeType);
        dest.writeString(parentFolderName);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeBooleanArray(new boolean[]{checked, cut, compressed});
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            LocalMedia media = new LocalMedia();
            media.id = in.readLong();
            media.path = in.readString();
            media.realPath = in.readString();
            media.compressPath = in.readString();
            media.cutPath = in.readString();
            media.mimeType = in.readString();
            media.parentFolderName = in.readString();
            media.size = in.readLong();
            media.duration = in.readLong();
            media.width = in.readInt();
            media.height = in.readInt();
            boolean[] flags = new boolean[3];
            in.readBooleanArray(flags);
            media.checked = flags[0];
            media.cut = flags[1];
            media.compressed = flags[2];
            return media;
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
