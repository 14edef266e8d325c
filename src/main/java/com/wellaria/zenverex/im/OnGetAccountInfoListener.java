package com.wellaria.zenverex.im;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;

/**
 * Told when the user's own and the other party's chat accounts are known.
 */
public interface OnGetAccountInfoListener {
    void onGetMyAccountInfo(AccountInfo accountInfo);

    void onGetToChatAccountInfo(AccountInfo accountInfo);
}
