/*
 * Wraps one shared location client in a process-wide singleton and fans its updates out to any
 * number of business listeners. The constructor configures the client once and attaches a single
 * internal listener. The client is set to high-accuracy mode, an interval taken from an adapter
 * setting in seconds, and GCJ-02 coordinates. Callers add their own listeners here and then start
 * or stop the shared client. Each fix that reaches the internal listener is passed, in list order,
 * to every non-null listener in the copy-on-write list.
 */
package com.wellaria.zenverex.xluser.pick;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xluser.utils.LocationUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位管理类
 */
public class BizLocationManger {
    private static final String TAG = "BizLocationManger";
    /**
     * Created eagerly when the class is initialised, so the client and its option are already
     * configured before the first getInstance call returns.
     */
    private static final BizLocationManger INSTANCE = new BizLocationManger();
    /**
     * Copy-on-write, so the dispatch loop iterates over a snapshot. A listener that removes itself
     * inside onLocationChanged does not disturb the loop in progress.
     */
    public CopyOnWriteArrayList<IHLLLocationListener> mLocationListenerList = new CopyOnWriteArrayList<>();

    public static AMapLocation convertHllLocation2AmapLocation(HLLLocation hllLocation) {
        return LocationUtils.convertHllLocation(hllLocation);
    }

    private IHLLLocationListener mLocationListener = new IHLLLocationListener() {
        @Override
        public void onLocationChanged(HLLLocation location) {
            // A null location and a non-null location with no listener registered both fall into
            // the same report call below.
            if(location != null && !CollectionUtil.isEmpty(mLocationListenerList)){
                for(IHLLLocationListener tmp:mLocationListenerList){
                    if(tmp != null)
                        tmp.onLocationChanged(location);
                }
            }else {
                LogUtils.reportLocation(TAG, "业务侧：onLocationChanged location == null",true);
            }
        }

        @Override
        public void onProviderStatusChange(String provider, int status, Bundle extras) {
        }
    };

    public static BizLocationManger getInstance() {
        return INSTANCE;
    }

    /**
     * Instance field initialisers run before the constructor body, so this client already exists
     * when the constructor registers the internal listener on it.
     */
    private HLLLocationClient mLocationClient = new HLLLocationClient(DelegateContext.getAppContext(), 0);

    private BizLocationManger() {
        final HLLLocationClientOption option = new HLLLocationClientOption();
        //高精度定位
        option.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);
        //设置定位间隔 秒
        option.setTimeInterval(LocMdapAdapterUtils.getBizLocInterval() * 1000);
        option.setForegroundNotificationId(0);
        option.setLocScene("biz_global_loc");
        // 高德国测
        option.setCoordinateType(CoordinateType.GCJ02);

        // Only the internal dispatcher is attached to the client. Business listeners are reached
        // through mLocationListenerList, not through the client.
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.setLocationClientOption(option);
    }

    public void registerLocationListener(IHLLLocationListener listener) {
        // A null listener, or one already in the list, is not added again.
        if(listener != null && !mLocationListenerList.contains(listener)){
            mLocationListenerList.add(listener);
        }
    }

    public void unRegisterLocationListener(IHLLLocationListener listener) {
        mLocationListenerList.remove(listener);
        if (mLocationClient != null) mLocationClient.unRegisterLocationListener(listener);
    }

    public void startLocation() {
        if (mLocationClient != null) mLocationClient.startLocation();
    }

    public void stopLocation() {
        if (mLocationClient != null) mLocationClient.stopLocation();
    }

}
