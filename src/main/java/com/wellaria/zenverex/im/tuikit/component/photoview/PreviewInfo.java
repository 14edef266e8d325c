/*
 * Holds the paths and remote URL used to preview an image message, and passes them between Android
 * components as a Parcelable. convert builds one from an IM SDK image message. The write method,
 * readFromParcel and the Parcel constructor must all use the same field order.
 */
package com.wellaria.zenverex.im.tuikit.component.photoview;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellaria.zenverex.im.tuikit.utils.ImageUtil;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class PreviewInfo implements Parcelable {
    private String previewPath;
    private String originalPath;
    private boolean isOriginal;
    private String remoteUrl;

    public PreviewInfo(String previewPath, String originalPath, boolean isOriginal, String remoteUrl) {
        this.previewPath = previewPath;
        this.originalPath = originalPath;
        this.isOriginal = isOriginal;
        this.remoteUrl = remoteUrl;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    /**
     * isOriginal is true only when ImageUtil.getOriginImagePath returns non-null; previewPath then
     * keeps that path and type-1 entries are skipped. Otherwise previewPath is derived from the
     * type-1 entry's UUID, or stays null if none exists. When several entries share a type, the
     * last one wins.
     */
    public static PreviewInfo convert(V2TIMMessage message) {
        boolean isOriginal = false;
        String previewPath = ImageUtil.getOriginImagePath(message);
        if(previewPath != null){
            isOriginal = true;
        }
        V2TIMImageElem imageElem = message.getImageElem();
        List<V2TIMImageElem.V2TIMImage> imageInfos = imageElem.getImageList();
        V2TIMImageElem.V2TIMImage snapshotInfo = null;
        String snapShotPath = null;
        for (int i = 0; i < imageInfos.size(); i++) {
            V2TIMImageElem.V2TIMImage imageInfo = imageInfos.get(i);
            if(imageInfo.getType() == 0) {
                snapshotInfo = imageInfo;
            }
            if(imageInfo.getType() == 1 && !isOriginal){
                previewPath = ImageUtil.generateImagePath(imageInfo.getUUID(), 1);
            }
        }
        // The type-0 entry supplies both the second path (stored as originalPath) and the remote
        // URL; without one, both stay null.
        String remoteUrl = null;
        if(snapshotInfo != null){
            snapShotPath = ImageUtil.generateImagePath(snapshotInfo.getUUID(), snapshotInfo.getType());
            remoteUrl = snapshotInfo.getUrl();
        }
        return new PreviewInfo(previewPath, snapShotPath, isOriginal, remoteUrl);
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in the order previewPath, originalPath, remoteUrl, then isOriginal as one byte
        // (1 or 0), because both readers consume them in this exact sequence.
        dest.writeString(this.previewPath);
        dest.writeString(this.originalPath);
        dest.writeString(this.remoteUrl);
        dest.writeByte(this.isOriginal ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.previewPath = source.readString();
        this.originalPath = source.readString();
        this.remoteUrl = source.readString();
        this.isOriginal = source.readByte() != 0;
    }

    protected PreviewInfo(Parcel in) {
        this.previewPath = in.readString();
        this.originalPath = in.readString();
        this.remoteUrl = in.readString();
        this.isOriginal = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PreviewInfo> CREATOR = new Parcelable.Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel source) {
            return new PreviewInfo(source);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new PreviewInfo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }
}
