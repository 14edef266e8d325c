/*
 * Public entry point for fence detection. The caller sets an option and a listener, then calls
 * start, stop or destroy, and each call is logged and passed to its own FenceController.
 */
package com.wellaria.zenverex.location.fence;

import android.content.Context;

import com.wellaria.zenverex.location.utils.LocationUtils;

/**
 * 自定义电子围栏
 * */
public class HllFenceClient {
    public static final String TAG = "HllFenceClient";
    private final FenceController mFenceController;
    /**
     * Protected fields, which FenceController reads directly when start is called.
     */
    protected HllFenceOption mOption;
    protected HllFenceListener mListener;
    public HllFenceClient(Context context) {
        mFenceController = new FenceController(context);
    }

    //销毁
    public void destroy() {
        LocationUtils.locationOfflineLog(TAG, "destroyFence"+this);
        mFenceController.destroy();
    }

    //周期地理围栏结果监听
    public void setListener(HllFenceListener listener){
        mListener = listener;
    }

    public void setOption(HllFenceOption hllFenceOption){
        mOption = hllFenceOption;
        if (mOption != null){
            LocationUtils.locationOfflineLog(TAG, mOption.toString());
        }
    }

    //开始
    public boolean start() {
        LocationUtils.locationOfflineLog(TAG, "startFence"+this);
        // Returns false when the controller refuses: switch off, destroyed, missing option or
        // listener, or an empty fence list.
        return  mFenceController.start(this);
    }

    //停止
    public void stop() {
        LocationUtils.locationOfflineLog(TAG, "stopFence"+this);
        mFenceController.stop();
    }

}
