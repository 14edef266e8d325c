/*
 * Builds the car's map marker, showing a custom image decoded from a configured file when one is
 * cached and a bundled default drawable otherwise. loadCustomImage reads the path from
 * BaseDelegateManager config, decodes the file on ThreadPoolHelper's pool and stores the first
 * non-null bitmap in the singleton's shared cachedBitmap. buildMarkerView inflates the marker
 * layout and picks its image from that cache and the useDefaultImage flag, and getCarMarker turns
 * the view into a BitmapDescriptor. Let loadCustomImage finish before the first marker is built: a
 * build with an empty cache sets the default flag, and later builds then keep the default image.
 */
package com.wellaria.zenverex.map.xlcommon.car;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.xlcommon.R;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.map.base.upload.core.thread.ThreadPoolHelper;

import java.util.concurrent.Callable;

public class CarResourceManager {
    /**
     * Created eagerly, so the cache and flag below are shared by every caller of getInstance.
     */
    private static CarResourceManager instance = new CarResourceManager();
    /**
     * Holds the first non-null bitmap decoded from the configured path. cacheBitmap ignores later
     * bitmaps and loadCustomImage returns early once this is set, so it is never replaced.
     */
    private Bitmap cachedBitmap;
    /**
     * Set to true when a view is built with no cached bitmap. No path in this class sets it back
     * to false once it is true.
     */
    private boolean useDefaultImage = false;

    private CarResourceManager() {
    }

    public static CarResourceManager getInstance() {
        return instance;
    }

    /**
     * Two cases fall back to the bundled default drawable: buildMarkerView returning null after an
     * exception, and fromView returning null.
     */
    public BitmapDescriptor getCarMarker() {
        BitmapDescriptor carMarker;

        View view = buildMarkerView();
        if (view == null) {
            carMarker = BitmapDescriptorFactory.fromResource(R.drawable.mbsp_car_marker_default);
        } else {
            carMarker = BitmapDescriptorFactory.fromView(view);
            if (carMarker == null) {
                carMarker = BitmapDescriptorFactory.fromResource(R.drawable.mbsp_car_marker_default);
            }
        }

        return carMarker;
    }

    /**
     * Returns null instead of throwing when inflation or the carImage lookup fails, for example a
     * ClassCastException if that id is not an ImageView. getCarMarker relies on that null.
     */
    public View buildMarkerView() {
        try {
            View markView = inflateMarkerView();
            ImageView imageView = (ImageView) markView.findViewById(R.id.carImage);
            // This check comes before the cache check, so a bitmap cached after an earlier
            // no-cache build is still not shown.
            if (useDefaultImage) {
                imageView.setImageResource(R.drawable.mbsp_car_marker_default_user);
            } else if (cachedBitmap != null) {  //有缓存直接显示
                useDefaultImage = false;
                imageView.setImageBitmap(cachedBitmap);
            } else {
                //没有缓存时使用默认图片,并记住该状态
                useDefaultImage = true;
                imageView.setImageResource(R.drawable.mbsp_car_marker_default_user);
            }

            return markView;
        } catch (Exception e) {
            LogUtils.logError("CarResourceManager", "error" + e.getMessage());
            return null;
        }
    }

    private View inflateMarkerView() {
        // Inflates with the application context and no parent, so each call yields a new detached
        // view.
        return View.inflate(Utils.getApplication(), R.layout.mbsp_marker_car, null);
    }

    /**
     * BitmapFactory.decodeFile returns null for an unreadable file. A null here leaves the cache
     * empty, so a later loadCustomImage call can try again.
     */
    private void cacheBitmap(Bitmap bitmap) {
        //预加载时缓存，有缓存则放弃
        if (cachedBitmap != null) {
            return;
        }

        cachedBitmap = bitmap;
    }

    /**
     * Every completion path of loadCustomImage ends here. The argument is always null, so a caller
     * cannot tell whether an image was cached.
     */
    private void notifyPrepareDone(CarPrepareCallBack callBack) {
        //没有执行结果,回调 null
        if (callBack == null) {
            return;
        }

        callBack.onPrepared(null);
    }

    /**
     * If a bitmap is already cached, the method returns without invoking callBack. Otherwise the
     * callback fires either at once, when no path is configured, or after the background task ends
     * in any way.
     */
    public void loadCustomImage(CarPrepareCallBack callBack) {
        //已准备完毕,直接返回
        if (cachedBitmap != null) {
            return;
        }

        // With an empty default, a missing key is handled the same as an empty path.
        String path = BaseDelegateManager.getInstance().getConfigValue("EXTENSION_CAR_IMAGE_PATH", String.class, "");
        if (TextUtils.isEmpty(path)) {
            //没有配置:直接通知完毕
            notifyPrepareDone(callBack);
            return;
        }

        // Decoding runs as a task on the shared pool. The anonymous helper methods only forward to
        // BitmapFactory and to the cache and notify steps.
        ThreadPoolHelper.getInstance().submit(new Callable() {
            @Override
            public Object call() throws Exception {
                return decodeBitmap();
            }

            public Bitmap decodeBitmap() throws Exception {
                return BitmapFactory.decodeFile(path);
            }
        }, new ThreadPoolHelper.SingleThreadExeCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The cast lets a null decode result through, and cacheBitmap then leaves the
                // cache empty.
                handleBitmap((Bitmap) o);
            }

            public void handleBitmap(Bitmap bitmap) {
                //缓存解码得到的bitmap
                cacheBitmap(bitmap);
                //通知预加载完毕
                notifyPrepareDone(callBack);
            }

            @Override
            public void onFail(Exception e) {
                //预加载失败也算结束
                notifyPrepareDone(callBack);
            }

            @Override
            public void onRejected() {
                //被拒绝任务当做失败处理
                notifyPrepareDone(callBack);
            }
        });
    }
}
