/*
 * A dialog anchored to the bottom of the screen that lists phrases and passes the tapped one back
 * to the caller. onCreate inflates the layout, finds the close button and list, fills the list,
 * then wires the close button. initView has to run first, because the later steps use the views it
 * finds. onStart sets the window's background, animation, dimming and placement each time the
 * dialog is shown.
 */
package com.bellarix.module_order.view.callagent.add

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.bellarix.module_order.R

class CallAgentCommonWordsDialog(
    context: Context,
    private val remarks: List<String>,
    private val onItemClick:(String) -> Unit
) : Dialog(context) {

    private var ivClose: ImageView? = null
    private var rvCommonWords: RecyclerView? = null
    private var adapter: CallAgentCommonWordsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_call_agent_common_words)
        initView()
        initRv()
        initListener()
    }

    private fun initListener() {
        ivClose?.setOnClickListener {
            dismiss()
        }
    }

    private fun initRv() {
        // A tap sends the row's text to onItemClick and then closes the dialog. The position is
        // only logged.
        adapter = CallAgentCommonWordsAdapter { position, data ->
            DevLog.log("CallAgentCommonWordsDialog", "position = $position, data = $data")
            onItemClick.invoke(data)
            dismiss()
        }
        val commonWords = ResUtil.getArray(R.array.i18n_call_agent_common_words)
        // Fall back to the built-in common words when no remarks were supplied
        adapter?.updateData(
            if (remarks.isEmpty()) {
                // If the resource array comes back null, the list is shown empty instead of
                // failing.
                commonWords?.asList() ?: listOf()
            } else {
                remarks
            }
        )
        rvCommonWords?.run {
            // The qualified this is needed because inside run, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@CallAgentCommonWordsDialog.adapter
            layoutManager = LinearLayoutManager(this@CallAgentCommonWordsDialog.context)
        }
    }

    private fun initView() {
        ivClose = findViewById(R.id.ivClose)
        rvCommonWords = findViewById(R.id.rvCommonWords)
    }

    override fun onStart() {
        super.onStart()

        val metrics = DisplayMetrics().also { window?.windowManager?.defaultDisplay?.getMetrics(it) }
        // A ColorDrawable with no color is transparent, so only the layout's own background shows.
        window!!.setBackgroundDrawable(ColorDrawable())
        window?.setWindowAnimations(R.style.CallAgentCommonWords)
        // Both a tap outside the dialog and the back key dismiss it.
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // The changed attributes are assigned back to the window below so that they take effect. A
        // dimAmount of 0.5 half-darkens the content behind the dialog.
        window?.attributes?.apply {
            dimAmount = 0.5f
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }?.also {
            window?.attributes = it
        }
    }
}
