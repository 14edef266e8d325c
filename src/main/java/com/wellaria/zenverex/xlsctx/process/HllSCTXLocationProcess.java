/*
 * Wraps one HLLLocationClient created from the given Context, and every public method forwards
 * directly to that client. Registering and unregistering skip null listeners. Any exception thrown
 * while creating the client is printed instead of being propagated.
 */
package com.wellaria.zenverex.xlsctx.process;

import android.content.Context;

import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;

public class HllSCTXLocationProcess {

    /**
     * 定位
     */
    private HLLLocationClient mHLLLocationClient;
    /**
     * Used only to create the client; no other method reads it.
     */
    private final Context mContext;

    public HllSCTXLocationProcess(Context context) {
        this.mContext = context;
        try {
            mHLLLocationClient = new HLLLocationClient(mContext, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void destroy(){
        // The client reference is not cleared here, so later calls still go to the same client
        // object.
        mHLLLocationClient.destroy();
    }

    public boolean isStarted(){
        return mHLLLocationClient.isStarted();
    }

    public void registerLocationListener(IHLLLocationListener listener){
        if (listener!=null){
            mHLLLocationClient.registerLocationListener(listener);
        }
    }

    public void setLocationClientOption(HLLLocationClientOption locationClientOption){
        mHLLLocationClient.setLocationClientOption(locationClientOption);
    }

    public void startLocation(){
        mHLLLocationClient.startLocation();
    }

    public void stopLocation(){
        mHLLLocationClient.stopLocation();
    }

    public void unRegisterLocationListener(IHLLLocationListener listener){
        if (listener!=null){
            mHLLLocationClient.unRegisterLocationListener(listener);
        }
    }

}
