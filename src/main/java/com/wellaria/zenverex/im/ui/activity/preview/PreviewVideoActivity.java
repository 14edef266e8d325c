/*
 * Bare screen that accepts any intent, returns layout id 0 and sets up no views, data or
 * listeners.
 */
package com.wellaria.zenverex.im.ui.activity.preview;

import android.content.Intent;
import android.os.Bundle;

import com.wellaria.zenverex.im.base.BaseChatActivity;

public class PreviewVideoActivity extends BaseChatActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean initIntentData(Bundle arguments, Intent intent) {
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
