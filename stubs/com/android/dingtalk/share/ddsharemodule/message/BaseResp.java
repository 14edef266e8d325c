// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.BaseResp): DingTalk's answer (0 ok, -2 cancelled).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;
    public String mTransaction;

    public abstract int getType();
}
