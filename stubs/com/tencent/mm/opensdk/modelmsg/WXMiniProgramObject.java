// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject): a mini program card to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
    public int miniprogramType;
}
