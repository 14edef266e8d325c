/*
 * Keeps one process-wide car bitmap for the moving-car marker and builds views from it.
 * prepareCarView decodes an image file on a thread pool and keeps the first bitmap; obtainCarView
 * inflates a fresh view per call showing that bitmap or a bundled default drawable. Once a view
 * falls back to the default, later views keep it until clear resets both the bitmap and that flag.
 * Callers should call prepareCarView and wait for its callback before requesting views.
 */
package com.wellaria.zenverex.xlmap.pick.car;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.wellaria.zenverex.map.common.util.FileUtils;
import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.xlmap.base.ExtensionKey;
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext;
import com.wellaria.zenverex.xlmap.base.utils.ThreadPoolHelper;
import com.wellaria.zenverex.xlmap.pick.R;

import java.util.concurrent.Callable;

public class CarResourceManager {

    private static final String TAG = "CarResourceManager";

    /**
     * Eagerly created singleton, so the bitmap and flag are shared by every caller.
     */
    private static CarResourceManager mInstance = new CarResourceManager();

    private CarResourceManager() {

    }

    /**
     * Set when a view was built without a bitmap; later views stay on the default even after a
     * bitmap loads, keeping the marker's look consistent.
     */
    private boolean isUsedDefaultCar = false;

    private Bitmap mCarBitmap;

    private View createDefaultCarView() {
        return View.inflate(Utils.getApplication(), R.layout.mbsp_move_car_view, null);
    }


    public static CarResourceManager getInstance() {
        return mInstance;
    }

    /**
     * The callback always gets null; it only signals that preparation ended, so callers check
     * hasLoadCarImage to learn the outcome.
     */
    private void onPrePareFinish(CarPrepareCallBack callBack) {
        if (callBack == null) return;
        callBack.onPrePareFinish(null);
    }

    private void setResultCarImage(Bitmap bitmap) {
        // First bitmap wins; later results are ignored until clear.
        if (mCarBitmap != null) {
            return;
        }
        mCarBitmap = bitmap;
    }

    public void clear() {
        mCarBitmap = null;
        isUsedDefaultCar = false;
    }

    public BitmapDescriptor getMoveCarBitmapDescriptor() {
        View carView = obtainCarView();

        if (carView == null) {
            return null;
        }

        return BitmapDescriptorFactory.fromView(carView);
    }

    public boolean hasLoadCarImage() {
        return mCarBitmap != null;
    }

    public View obtainCarView() {
        // Any exception, such as an inflation failure, is logged and yields null, which
        // getMoveCarBitmapDescriptor passes on.
        try {
            View defaultCarView = createDefaultCarView();
            ImageView view = defaultCarView.findViewById(R.id.carImage);
            //如果之前已经在使用默认车辆  继续使用
            if (isUsedDefaultCar) {
                view.setImageResource(R.drawable.mbsp_move_car_default);
                return defaultCarView;
            }
            if (mCarBitmap != null) {
                isUsedDefaultCar = false;
                view.setImageBitmap(mCarBitmap);
            } else {
                isUsedDefaultCar = true;
                view.setImageResource(R.drawable.mbsp_move_car_default);
            }
            return defaultCarView;
        } catch (Exception e) {
            LogUtils.e(TAG, "error" + e.getMessage());
        }
        return null;
    }

    public void prepareCarView(final CarPrepareCallBack callBack) {
        // Returns without calling back when a bitmap already exists, so a waiting caller should
        // check hasLoadCarImage first.
        if (mCarBitmap != null) return;

        // The path comes from the RES_CAR_PATH extension, defaulting to empty; a missing file
        // completes at once on the calling thread.
        final String carPath = XLDelegateContext.getBaseDelegateManager().getExtension(ExtensionKey.RES_CAR_PATH, String.class, "");
        if (!FileUtils.isExistingFile(carPath)) {
            onPrePareFinish(callBack);
            return;
        }
        ThreadPoolHelper.getInstance().execute(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                // BitmapFactory.decodeFile returns null for an undecodable file; storing that
                // leaves the default car in use.
                return BitmapFactory.decodeFile(carPath);
            }
        }, new ThreadPoolHelper.SingleThreadExeCallBack() {
            @Override
            public void onSuccess(Object result) {
                Bitmap bitmap = (Bitmap) result;
                // The bitmap is stored first, so a car view built in the callback shows it.
                setResultCarImage(bitmap);
                onPrePareFinish(callBack);
            }

            @Override
            public void onFail(Exception e) {
                // Failure and rejection report completion the same way as success, so the caller
                // is released whatever the outcome.
                onPrePareFinish(callBack);
            }

            @Override
            public void onRejected() {
                onPrePareFinish(callBack);
            }

        });
    }
}
