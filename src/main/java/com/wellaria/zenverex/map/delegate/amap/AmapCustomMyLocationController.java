/*
 * Replaces AMap's built-in my-location dot with a marker that this class draws itself. The marker
 * is fed by two sources: location fixes from HLLLocationClient and heading from the
 * rotation-vector sensor. setMyLocationEnabled turns AMap's own dot off and starts or stops both
 * sources. Each valid fix becomes a MyLocation, is placed on the marker through ensureCustomMarker
 * and is then forwarded to the registered listener. Sensor callbacks update mCurrentDirection and
 * also call ensureCustomMarker, so position and rotation meet in one marker through the shared
 * mMyLocation and mCurrentDirection. setMap removes the marker before switching maps, and destroy
 * stops both sources and releases the client.
 */
package com.wellaria.zenverex.map.delegate.amap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.convert.HllConvertAmap;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.MyLocation;
import com.wellaria.zenverex.map.model.MyLocationStyle;
import com.wellaria.zenverex.mapsdk.R;

/**
 * 高德 mylocation 替换为自定义 marker
 */
public class AmapCustomMyLocationController {
    private static final String TAG = "AmapCustomMyLocationController";
    @Nullable
    private SensorManager mSensorManager;
    @Nullable
    private SensorEventListener mSensorEventListener;
    /**
     * Scratch buffers reused by every sensor event: a 3x3 rotation matrix, and azimuth, pitch and
     * roll as filled by SensorManager.getOrientation.
     */
    private final float[] mRotationMatrix = new float[9];
    private final float[] mOrientation = new float[3];
    /**
     * Last azimuth in degrees that was applied to the marker; -1 means none yet, so the first
     * reading is applied without a threshold check. It is never reset, so after a restart new
     * readings are compared against the last applied one.
     */
    private double mLastBearingDeg = -1.0;

    @Nullable
    private HLLLocationClient mLocClient;
    /**
     * Internal listener on mLocClient, created once so the same instance can later be
     * unregistered.
     */
    private IHLLLocationListener mLocationListener;
    /**
     * Caller's listener; notifyLocationChanged reads it into a local once, so a concurrent
     * unregister cannot null it between the check and the call.
     */
    private volatile IHLLLocationListener mLocationChangedListener;

    @Nullable
    private AMap mAMap;

    /**
     * Checked in handleCustomLocationChanged, so fixes arriving after disabling are dropped.
     */
    private boolean mMyLocationEnabled;

    @Nullable
    private Marker mMyLocationMarker;
    @Nullable
    private MarkerOptions mMyLocationMarkerOptions;

    @Nullable
    private MyLocation mMyLocation;
    @Nullable
    private MyLocationStyle mMyLocationStyle;

    /**
     * Marker rotation in whole degrees, 0 to 359, derived from the sensor azimuth; it is also
     * copied into each new MyLocation as its direction.
     */
    private int mCurrentDirection = 0;

    /**
     * 构造方法
     * @param mAMap 高德地图对象
     */
    public AmapCustomMyLocationController(@Nullable AMap mAMap) {
        this.mAMap = mAMap;
    }

    @Nullable
    private MyLocation convertHllLocation(@Nullable HLLLocation hllLocation) {
        if (LocationUtils.checkLonLatInvalid(hllLocation)) {
            return null;
        }
        MyLocation myLocation = new MyLocation(hllLocation.getLatitude(), hllLocation.getLongitude(), mCurrentDirection);
        myLocation.setRadius(hllLocation.getAccuracy());
        myLocation.setLocTime(hllLocation.getTime());
        return myLocation;
    }

    /**
     * Creates the marker on first use and afterwards only moves and rotates it. It does nothing
     * until both a map and a position exist, so sensor events before the first fix only update
     * mCurrentDirection.
     */
    private void ensureCustomMarker() {
        if (mAMap == null
                || mMyLocation == null
                || mMyLocation.getLatLng() == null) {
            return;
        }
        if (mMyLocationMarker == null) {
            // Options are rebuilt from the current style only when a marker is created, so a style
            // change shows only after the marker is removed and created again.
            updateCustomMarkerOptions();
            if (mMyLocationMarkerOptions == null) {
                return;
            }
            mMyLocationMarkerOptions.position(HllConvertAmap.convertLatLng(mMyLocation.getLatLng()));
            mMyLocationMarkerOptions.rotateAngle(mCurrentDirection);
            mMyLocationMarker = mAMap.addMarker(mMyLocationMarkerOptions);
            // Made non-clickable, so the dot does not take marker clicks.
            mMyLocationMarker.setClickable(false);
        } else {
            mMyLocationMarker.setPosition(HllConvertAmap.convertLatLng(mMyLocation.getLatLng()));
            mMyLocationMarker.setRotateAngle(mCurrentDirection);
        }
    }

    /**
     * Falls back to the bundled ic_current_location drawable when the style has no icon, then
     * converts the result to AMap's descriptor type.
     */
    private BitmapDescriptor getCustomBluePointIcon(@Nullable com.wellaria.zenverex.map.model.BitmapDescriptor bitmapDescriptor) {
        com.wellaria.zenverex.map.model.BitmapDescriptor descriptor = bitmapDescriptor == null ?
                BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location) : bitmapDescriptor;
        return HllConvertAmap.convertBitmapDescriptor(descriptor);
    }

    /**
     * 定位回调处理
     * @param hllLocation 定位数据
     */
    private void handleCustomLocationChanged(@Nullable HLLLocation hllLocation) {
        // Ignores fixes that arrive while no map is set or after the feature was turned off.
        if (mAMap == null || !mMyLocationEnabled) {
            return;
        }
        // Assigned before the null check, so an invalid fix clears mMyLocation: getMyLocation then
        // returns null, the marker stays where it was and the listener is not called.
        mMyLocation = convertHllLocation(hllLocation);
        if (mMyLocation == null) {
            return;
        }
        ensureCustomMarker();
        // The listener hears only about fixes that passed validation, and only after the marker
        // has been updated.
        notifyLocationChanged(hllLocation);
    }

    /**
     * 通知定位数据刷新
     * @param hllLocation 定位数据
     * */
    private void notifyLocationChanged(@Nullable HLLLocation hllLocation) {
        IHLLLocationListener listener = mLocationChangedListener;
        if (listener != null) {
            listener.onLocationChanged(hllLocation);
        }
    }

    /**
     * 移除定位点
     * */
    private void removeCustomMarker() {
        if (mMyLocationMarker != null) {
            mMyLocationMarker.remove();
            mMyLocationMarker = null;
        }
    }

    /**
     * 开始定位
     * */
    private void startCustomLocationClientIfNeed() {
        if (!mMyLocationEnabled) {
            return;
        }
        // The client is created lazily from the application context and reused across restarts;
        // without an application nothing starts.
        if (mLocClient == null && Utils.getApplication() != null) {
            mLocClient = new HLLLocationClient(Utils.getApplication(), 0);
        }
        if (mLocClient == null) {
            return;
        }
        if (mLocationListener == null) {
            // Kept in a field so stopLocationClient can unregister exactly this object.
            mLocationListener = this::handleCustomLocationChanged;
        }
        mLocClient.registerLocationListener(mLocationListener);
        HLLLocationClientOption option = new HLLLocationClientOption();
        option.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);
        option.setCoordinateType(CoordinateType.GCJ02);
        option.setLocScene("amap_blue_point");
        // Defaults to 1000 when no style is set; a style's interval is cast to int, dropping any
        // fraction. The value is read only here, so a style set after enabling applies on the next
        // start.
        int interval = mMyLocationStyle == null ? 1000 : (int) mMyLocationStyle.getInterval();
        option.setTimeInterval(interval);
        mLocClient.setLocationClientOption(option);
        mLocClient.startLocation();
    }

    /**
     * 启动传感器
     * */
    private void startSensorIfNeed() {
        if (Utils.getApplication() == null) {
            return;
        }
        if (mSensorManager == null) {
            // The sensor manager is looked up once and kept for later starts.
            mSensorManager = (SensorManager) Utils.getApplication().getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager == null) {
            LogManager.getInstance().log(TAG, "startSensorIfNeed mSensorManager=null");
            return;
        }
        if (mSensorEventListener == null) {
            // Built once and reused, so stopSensor can unregister the same listener.
            mSensorEventListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {
                }

                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    if (sensorEvent == null) {
                        return;
                    }
                    // Only rotation-vector events are processed, which matches the single sensor
                    // registered below.
                    if (sensorEvent.sensor == null
                            || sensorEvent.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
                        return;
                    }
                    // getRotationMatrixFromVector needs at least the x, y and z components.
                    if (sensorEvent.values.length < 3) {
                        return;
                    }
                    try {
                        SensorManager.getRotationMatrixFromVector(mRotationMatrix, sensorEvent.values);
                        SensorManager.getOrientation(mRotationMatrix, mOrientation);
                    } catch (Exception e) {
                        LogManager.getInstance().log(TAG, "getRotationMatrixFromVector err=" + e);
                        return;
                    }
                    // mOrientation[0] is the azimuth in radians from -π to π; a negative value is
                    // moved into 0 to 360, for example -90° becomes 270°.
                    double azimuthRad = mOrientation[0];
                    double azimuthDeg = Math.toDegrees(azimuthRad);
                    if (azimuthDeg < 0) {
                        azimuthDeg = 360 + azimuthDeg;
                    }
                    if (mLastBearingDeg < 0) {
                        mLastBearingDeg = azimuthDeg;
                        updateDirectionAndMarker(azimuthDeg);
                    } else {
                        // Difference taken the short way round the circle: last 359°, new 1° gives
                        // |1 - 359| = 358, folded to 2, which passes the threshold. Changes of 1°
                        // or less never move the marker.
                        double delta = Math.abs(azimuthDeg - mLastBearingDeg);
                        if (delta > 180) {
                            delta = 360 - delta;
                        }
                        if (delta > 1) {
                            updateDirectionAndMarker(azimuthDeg);
                            // Updated only when a change is applied, so slow drift builds up
                            // against the old value until it exceeds 1°.
                            mLastBearingDeg = azimuthDeg;
                        }
                    }
                }
            };
        }
        // Removes any earlier registration before registering again, so repeated enabling keeps a
        // single registration.
        stopSensor();
        Sensor defaultSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (defaultSensor == null) {
            LogManager.getInstance().log(TAG, "TYPE_ROTATION_VECTOR defaultSensor=null");
            return;
        }
        mSensorManager.registerListener(mSensorEventListener, defaultSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 停止定位
     * */
    private void stopLocationClient() {
        // Stops the client but keeps it for reuse; destroy releases it.
        if (mLocClient == null) {
            return;
        }
        if (mLocationListener != null) {
            mLocClient.unRegisterLocationListener(mLocationListener);
        }
        mLocClient.stopLocation();
    }

    /**
     * 停止传感器
     * */
    private void stopSensor() {
        // Keeps the manager and listener so the next start can reuse them.
        if (mSensorManager != null && mSensorEventListener != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
    }

    /**
     * 更新marker属性
     * */
    private void updateCustomMarkerOptions() {
        // A default style is created and stored when none was set, so getMyLocationStyle is
        // non-null once a marker has been built.
        if (mMyLocationStyle == null) {
            mMyLocationStyle = new MyLocationStyle();
        }
        mMyLocationMarkerOptions = new MarkerOptions()
                .anchor(mMyLocationStyle.getAnchorU(), mMyLocationStyle.getAnchorV())
                .icon(getCustomBluePointIcon(mMyLocationStyle.getMyLocationIcon()))
                .zIndex(mMyLocationStyle.getZIndex());
    }

    /**
     * 更新方向和marker状态
     */
    private void updateDirectionAndMarker(double azimuthDeg) {
        // The azimuth is mirrored into the rotate angle: azimuth 90 gives 270, and azimuth 0 gives
        // 360, which is reset to 0. The cast truncates, so azimuth 359.6 gives (int) 0.4 = 0 and
        // azimuth 0.3 gives 359.
        mCurrentDirection = (int) (360 - azimuthDeg);
        if (mCurrentDirection >= 360) {
            mCurrentDirection = 0;
        }
        ensureCustomMarker();
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Both sources stop before the marker is removed; the enabled flag and the map reference
        // are left unchanged.
        stopLocationClient();
        stopSensor();
        removeCustomMarker();
        if (mLocClient != null) {
            mLocClient.destroy();
            mLocClient = null;
        }
    }

    /**
     * 获取我的位置
     * @return 我的位置参数
     */
    @Nullable
    public MyLocation getMyLocation() {
        // Holds the last fix that was handled, or null once an invalid fix arrives.
        return mMyLocation;
    }

    /**
     * 获取我的位置样式
     * @return 我的位置样式参数
     */
    @Nullable
    public MyLocationStyle getMyLocationStyle() {
        return mMyLocationStyle;
    }

    /**
     * 判断是否开启了我的位置
     * @return 是否开启
     */
    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * 注册位置回调
     * @param locationListener 位置回调
     */
    public void registerLocationChangedListener(@Nullable IHLLLocationListener locationListener) {
        mLocationChangedListener = locationListener;
    }

    /**
     * 设置地图对象
     * @param map 地图对象
     */
    public void setMap(@Nullable AMap map) {
        // The old marker belongs to the previous map, so it is removed first; a new one appears on
        // the new map with the next fix or heading change.
        removeCustomMarker();
        mAMap = map;
        if (mAMap != null) {
            mAMap.setMyLocationEnabled(false);
        }
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        // The flag is stored even without a map. Disabling stops updates at once, but nothing
        // starts until a map is present.
        mMyLocationEnabled = myLocationEnabled;
        if (mAMap == null) {
            if (!myLocationEnabled) {
                stopLocationClient();
                stopSensor();
            }
            return;
        }
        // AMap's own dot stays off in both branches, because this class draws the dot itself.
        mAMap.setMyLocationEnabled(false);
        if (myLocationEnabled) {
            startSensorIfNeed();
            // The sensor starts before the client; the marker only appears once the first valid
            // fix arrives.
            startCustomLocationClientIfNeed();
        } else {
            stopLocationClient();
            stopSensor();
            removeCustomMarker();
        }
    }

    public void setMyLocationStyle(@Nullable MyLocationStyle myLocationStyle) {
        // Only stored: a running client keeps its interval and an existing marker keeps its look
        // until they are restarted or recreated.
        mMyLocationStyle = myLocationStyle;
    }

    public void unRegisterLocationChangedListener() {
        // Later fixes still move the marker but are no longer forwarded.
        mLocationChangedListener = null;
    }
}
