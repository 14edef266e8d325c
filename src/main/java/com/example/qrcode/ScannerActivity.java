package com.example.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.RemoteView;

/**
 * QR scan screen: the camera preview decodes each frame, and a decoded code is confirmed by a beep
 * (or vibration) and returned to the caller as "result_content" with RESULT_OK; backing out returns
 * RESULT_CANCELED.
 */
public class ScannerActivity extends Activity {

    public static final String RESULT_CONTENT = "result_content";

    private BeepManager beepManager;
    /** The camera preview (the scan kit's view, as on the foundation scan page). */
    private RemoteView remoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rim = new FrameLayout(this);
        setContentView(rim);
        beepManager = new BeepManager(this);
        // every format, as ScanCodeActivity asks; the first code of a frame is the result
        remoteView = new RemoteView.Builder().setContext(this).setFormat(8191).build();
        remoteView.onCreate(savedInstanceState);
        remoteView.setOnResultCallback(result -> {
            if (result != null && result.length > 0 && result[0] != null) {
                handleDecode(result[0].showResult);
            }
        });
        rim.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
        beepManager.updateSettings();
    }

    @Override
    protected void onPause() {
        remoteView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        remoteView.onStop();
        super.onStop();
    }

    /** Called with the text of a decoded code. */
    public void handleDecode(String content) {
        if (content == null) {
            return;
        }
        beepManager.playBeepOrVibrate();
        setResult(RESULT_OK, new Intent().putExtra(RESULT_CONTENT, content));
        finish();
    }

    @Override
    protected void onDestroy() {
        remoteView.onDestroy();
        beepManager.close();
        super.onDestroy();
    }
}
