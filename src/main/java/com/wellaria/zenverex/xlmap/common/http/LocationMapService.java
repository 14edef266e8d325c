/*
 * Wraps one location client and an AMap my-location style for a single Context. initLocationClient
 * builds the client only once, for continuous high-accuracy GCJ02 positioning without addresses
 * every 3000 ms under the given scene. Later calls to it only swap the registered listener.
 * startLocation and stopLocation do anything only after that setup. destroy stops, unregisters and
 * releases the client and drops the Context, after which initLocationClient returns at once.
 * getDefaultLocationStyle and setLocationStyle turn on the map's location layer with a custom icon
 * style.
 */
package com.wellaria.zenverex.xlmap.common.http;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.xlmapbusiness.R;

public class LocationMapService {

    private HLLLocationClient mLocationClient;
    private IHLLLocationListener mLocationListener;
    /**
     * Cleared by destroy. While it is null, initLocationClient does nothing and the default style
     * gets no fill or stroke colors.
     */
    private Context mContext;

    public LocationMapService(Context context) {
        this.mContext = context;
    }

    /**
     * Can be called more than once: a second call finds the client null and only clears the
     * Context again.
     */
    public void destroy() {
        if (mLocationClient != null) {
            // 停止定位
            mLocationClient.stopLocation();
            if (mLocationListener != null) {
                // 取消定位监听
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationListener = null;
            }
            // 销毁定位管理类
            mLocationClient.destroy();
            mLocationClient = null;
        }
        mContext = null;
    }

    /**
     * Builds a new style object on each call. Its 1000 ms interval is separate from the 3000 ms
     * client interval set in initLocationClient.
     */
    public  MyLocationStyle getDefaultLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(1000);
        //小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_location_pic));
        //定位蓝点展示模式
        myLocationStyle.myLocationType(5);
        //设置圆形的边框粗细
        myLocationStyle.strokeWidth(1);
        //锚点位置
        myLocationStyle.anchor(0.5f, 0.5f);
        //设置圆形的填充颜色
        if (mContext != null) {
            myLocationStyle.radiusFillColor(ContextCompat.getColor(mContext, R.color.c_1C186FF1));
            //设置圆形的边框颜色
            myLocationStyle.strokeColor(ContextCompat.getColor(mContext, R.color.c_1C186FF1));
        }
        return myLocationStyle;
    }

    public HLLLocationClient getLocationClient() {
        return mLocationClient;
    }

    public void initLocationClient(IHLLLocationListener listener, String scene) {
        if (mContext == null) {
            return;
        }

        // On an existing client, listeners are swapped only when the listener changed. Passing the
        // same listener again does nothing, and passing null only unregisters the old one.
        if (mLocationClient != null && mLocationListener != listener) {
            if (mLocationListener != null) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
            }
            if (listener != null) {
                mLocationClient.registerLocationListener(listener);
            }
        }
        mLocationListener = listener;

        // Only the first call creates and configures the client, including scene and listener
        // registration. Later calls only swap the registered listener.
        if (mLocationClient == null) {
            mLocationClient = new HLLLocationClient(mContext, 0);
            HLLLocationClientOption option = new HLLLocationClientOption();

            // LocationMode.high_accuracy为高精度模式
            option.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);

            // 设置缺省:true逆地址反解，false不逆地址反解
            option.setNeedAddress(false);

            //设置业务场景
            option.setLocScene(scene);

            // 设置是否为单次定位:true单点定位，false持续定位
            option.setOnceLocation(false);

            // 设置持续定位间隔
            option.setTimeInterval(3000);

            //设置坐标系为高德坐标系
            option.setCoordinateType(CoordinateType.GCJ02);

            // 注册定位监听
            mLocationClient.registerLocationListener(mLocationListener);

            // Nothing here starts positioning, so callers still need startLocation after this.
            mLocationClient.setLocationClientOption(option);

        }
    }

    public void setLocationStyle(AMap aMap, MyLocationStyle style) {
        if (aMap == null)
            return;

        // A null style falls back to getDefaultLocationStyle, which applies its colors only while
        // the Context is still set.
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(style==null?getDefaultLocationStyle():style);
    }

    /**
     * Before initLocationClient or after destroy, this and stopLocation do nothing.
     */
    public void startLocation() {
        if (mLocationClient != null) {
            // 开始定位
            mLocationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            // 停止定位
            mLocationClient.stopLocation();
        }
    }
}
