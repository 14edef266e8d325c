package com.wellaria.zenverex.sharesdk.dialog;

import com.wellaria.zenverex.sharesdk.ShareEnum;

/**
 * Answer of the safety tip shown before sharing to another app.
 */
public interface SafeTipBeforeShareListener {
    void onContinue(ShareEnum shareEnum);

    void onCancle(ShareEnum shareEnum);
}
