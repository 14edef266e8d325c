/*
 * Shows a screen with no logic of its own, only inflating activity_sensor_encrypt_verify in
 * onCreate.
 */
package com.sydavex.base.datacollection

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sydavex.base.R

/**
 * 神策加密校验页
 */
class SensorEncryptVerifyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_encrypt_verify)
    }
}
