/*
 * Static entry point forwarding a change to the user's own account info to UserInfoManager.
 */
package com.wellaria.zenverex.im;

public class ChatAccountChangeHander {


    /**
     * 更新自己的account信息，比如昵称变更，用户头像变更，即可调用此方法
     */
    public static void upDateMyAccountInfo(String key, String value) throws Exception {
        UserInfoManager.getInstance().upDateMyAccountInfo(key, value);
    }

}
