package com.bellarix.module_order.view.modifyaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 修改上车点: opened with "key_from_stop" (the start as JSON) and "key_order_from"; confirming
 * returns RESULT_OK with the start under "key_from_stop", as the confirm pages' 10011 branch reads.
 */
class ModifyAddressActivity : AppCompatActivity() {

    private var fromStop: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromStop = intent?.getStringExtra("key_from_stop")
        setContentView(TextView(this).apply {
            text = "确认上车点"
            gravity = Gravity.CENTER
            setOnClickListener { confirm() }
        })
    }

    /** Returns the start point to the confirm page; nothing is returned without one. */
    fun confirm() {
        val stop = fromStop ?: return finish()
        setResult(Activity.RESULT_OK, Intent().putExtra("key_from_stop", stop))
        finish()
    }
}
