/*
 * Routes brick actions to a click handler that opens an item's clickAction through the
 * NeuronsManager callback, then reports its clickTrack entries as an event; subclasses may
 * override onClick and dataTrace, but not the routing.
 */
package com.melvavex.neurous.smartcard.brick

import android.view.View
import com.prisarex.action.BrickActionHandler
import com.prisarex.data.vo.ModuleItemVo
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.smartcard.util.NeuronActivityUtils

open class BrickClickActionHandler : BrickActionHandler {
    final override fun onAction(
        v: View?,
        action: String?,
        extra: Any?
    ): Boolean {
        // Only the click action is handled; any other action, including null, returns false.
        return when(action) {
            "BRICK_CLICK_ACTION" -> {
                onClick(v, extra)
            }
            else -> {
                false
            }
        }
    }

    open fun onClick(v: View?, extra: Any?): Boolean {
        if(!NeuronActivityUtils.isActivityAlive(v?.context)) {
            return false
        }
        val moduleItem = extra as? ModuleItemVo ?: return false
        // Returns false when clickAction is null or empty. With no callback registered, the jump
        // is skipped but tracing still runs and the result is true; a view without a context
        // returns false before tracing.
        return moduleItem.data?.clickAction?.takeIf { it.isNotEmpty() }?.let { clickJumpUrl ->
            NeuronsManager.callback?.let { callback ->
                val context = v?.context ?: return false
                callback.handleJump(context, clickJumpUrl)
            }

            dataTrace(v, extra)
            return true
        } ?: return false
    }

    /**
     * brick需要暴露埋点数据
     * track 为每一个模块下的配置
     */
    open fun dataTrace(v: View?, extra: Any?) {
        val moduleItem = extra as? ModuleItemVo ?: return
        val track= moduleItem.data?.clickTrack ?: return
        val eventName = track["event"]
        if(eventName.isNullOrEmpty()) {
            return
        }

        val eventData = mutableMapOf<String, String>()
        // Copies every entry except event, turning null values into empty strings, so {event=tap,
        // pos=null} reports tap with {pos=""}.
        track.forEach {
            if(it.key == "event") {
                return@forEach
            }
            eventData[it.key] = it.value.orEmpty()
        }

        NeuronsManager.callback?.trackEvent(eventName, eventData)
    }
}
