// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message.SendAuth): the sign-in answer (type 100).
package com.android.dingtalk.share.ddsharemodule.message;

public class SendAuth {
    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 100;
        }
    }
}
