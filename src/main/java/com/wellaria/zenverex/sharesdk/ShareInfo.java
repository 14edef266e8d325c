/*
 * Holds the content of one share, namely title, text, image URL or bytes, link, mini-program
 * fields and content type, and carries it across a Parcel. ShareDialog fills it from a Share and
 * passes it to its share paths and to ShareActivity.
 */
package com.wellaria.zenverex.sharesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {

    private String shareTitle;
    private String shareContent;
    private String imageUrl;
    private String link ;
    private int miniprogramType;
    private String miniProgramUserName;
    private String miniProgramPath;
    private String miniprogram_webpage_url;
    /**
     * Raw image bytes that the QQ share paths write to a file; the setter stores the given array
     * itself, not a copy.
     */
    private byte[] imageByteArray;
    /**
     * Boxed, so a new instance holds null here until one of the setters runs.
     */
    private Integer shareContentType;

    public ShareInfo() {
    }

    public byte[] getImageByteArray() {
        return imageByteArray;
    }

    public void setImageByteArray(byte[] imageByteArray) {
        this.imageByteArray = imageByteArray;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }


    public int getShareContentType() {
        return shareContentType;
    }

    /**
     * The int and Integer overloads both assign this same field; the int value is autoboxed.
     */
    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }

    public void setShareContentType(Integer shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getMiniprogram_webpage_url() {
        return miniprogram_webpage_url;
    }

    public void setMiniprogram_webpage_url(String miniprogram_webpage_url) {
        this.miniprogram_webpage_url = miniprogram_webpage_url;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten values in a fixed order that the Parcel constructor reads back in the same
        // order. Adding or moving a field means changing both places; otherwise later fields are
        // read from the wrong position.
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
        dest.writeInt(this.miniprogramType);
        dest.writeString(this.miniProgramUserName);
        dest.writeString(this.miniProgramPath);
        dest.writeByteArray(this.imageByteArray);
        dest.writeInt(this.shareContentType);
        dest.writeString(this.miniprogram_webpage_url);
    }

    protected ShareInfo(Parcel in) {
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.imageUrl = in.readString();
        this.link = in.readString();
        this.miniprogramType = in.readInt();
        this.miniProgramUserName = in.readString();
        this.miniProgramPath = in.readString();
        // createByteArray pairs with writeByteArray above and gives null back when null was
        // written.
        this.imageByteArray = in.createByteArray();
        this.shareContentType = in.readInt();
        this.miniprogram_webpage_url = in.readString();

    }

    /**
     * Lets the platform rebuild instances, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
