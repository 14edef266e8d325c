// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.DDImageMessage): an image to share.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public String mImagePath;
    public byte[] mImageData;

    public DDImageMessage() {
    }

    public DDImageMessage(byte[] data) {
        mImageData = data;
    }
}
