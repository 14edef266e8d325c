package com.wellaria.zenverex.im.base;

import androidx.appcompat.app.AppCompatActivity;

import com.wellaria.zenverex.im.SdkInitHelper;

/**
 * Base of the chat library's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * True when the chat library was not inited (HllChatHelper.init); the screen then closes at
     * once.
     */
    protected boolean checkInit() {
        if (SdkInitHelper.getInstance().checkNotInited(getClass().getSimpleName())) {
            finish();
            return true;
        }
        return false;
    }
}
