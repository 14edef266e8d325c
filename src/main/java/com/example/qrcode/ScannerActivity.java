package com.example.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * QR scan screen: a decoded code is confirmed by a beep (or vibration) and returned to the caller
 * as "result_content" with RESULT_OK; backing out returns RESULT_CANCELED.
 */
public class ScannerActivity extends Activity {

    public static final String RESULT_CONTENT = "result_content";

    private BeepManager beepManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        beepManager = new BeepManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        beepManager.updateSettings();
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
        beepManager.close();
        super.onDestroy();
    }
}
