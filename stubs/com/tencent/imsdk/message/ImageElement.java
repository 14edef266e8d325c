// Stand-in for the Tencent IM SDK's inner message model (com.tencent.imsdk.message): an image element; with no upload server the original's address is its local file.
package com.tencent.imsdk.message;

public class ImageElement extends MessageBaseElement {
    private String originImageFilePath;

    public String getOriginImageFilePath() {
        return originImageFilePath;
    }

    public void setOriginImageFilePath(String path) {
        originImageFilePath = path;
    }

    public String getOriginImageUrl() {
        return originImageFilePath;
    }

    @Override
    public int getElementType() {
        return 3;
    }
}
