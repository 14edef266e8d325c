// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD): a share request and its answer.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {
    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 1;
        }
    }
}
