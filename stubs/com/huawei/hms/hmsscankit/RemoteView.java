// Stand-in for HMS Scan Kit (Huawei): the camera scan view. There is no camera on this machine, so it keeps its
// settings, lifecycle state and torch switch, reports error 1 (no camera) when started, and decodes frames handed to it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    public static final int ERROR_NO_CAMERA = 1;

    private final Rect boundingBox;
    private final int format;
    private boolean lightOn;
    private boolean started;
    private OnResultCallback resultCallback;
    private OnErrorCallback errorCallback;
    private OnLightVisibleCallBack lightVisibleCallBack;

    private RemoteView(Activity activity, Rect boundingBox, int format) {
        super(activity);
        this.boundingBox = boundingBox;
        this.format = format;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
        started = true;
        if (errorCallback != null) errorCallback.onError(ERROR_NO_CAMERA);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        lightOn = false;
    }

    /** A camera frame reaching the started scanner: the codes ZXing finds in it go to the result callback. */
    public void onPreviewFrame(Bitmap frame) {
        if (!started || resultCallback == null) return;
        HmsScan[] found = ScanUtil.decodeWithBitmap(getContext(), frame, null);
        if (found.length > 0) resultCallback.onResult(found);
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnErrorCallback(OnErrorCallback callback) {
        errorCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightVisibleCallBack = callback;
    }

    public static class Builder {
        private Activity activity;
        private Rect boundingBox;
        private int format;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            this.boundingBox = rect;
            return this;
        }

        public Builder setFormat(int format, int... otherFormats) {
            this.format = format;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, boundingBox, format);
        }
    }
}
