package com.wellaria.zenverex.sharesdk.dialog;

import com.wellaria.zenverex.sharesdk.Share;

/**
 * App-wide share policy: whether to show the safety tip for a channel, and the note that it was
 * accepted.
 */
public interface ShareGlobalCallBack {
    boolean isShowSafeTip(Share.ShareChannel shareChannel);

    void onSafeTipAccepted(Share.ShareChannel shareChannel);
}
