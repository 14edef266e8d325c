/*
 * Patch-check listener for Tinker that runs the default check and returns its result code
 * unchanged.
 */
package com.bellarix.app.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

public class XLPatchListener extends DefaultPatchListener {

    public XLPatchListener(Context context) {
        super(context);
    }

    @Override
    protected int patchCheck(String path, String patchMd5) {
        int checkRet = super.patchCheck(path, patchMd5);
        return checkRet;
    }
}
