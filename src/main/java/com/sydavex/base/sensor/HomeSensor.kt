/*
 * Defines the names of home-page analytics events and offers two ways to send them. The
 * companion's trace helpers build a JSONObject directly, log it under the "XLSensor>>" tag and
 * pass it to the two-argument track of a fresh XLBaseSensor. Those helpers therefore skip
 * HomeSensor's own event name and its privacy check. The Builder path collects key/value pairs in
 * the base builder's map. build copies them into the inherited jsonObject and sets the event name.
 * The caller then invokes track, optionally passing a login id to use first.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.base.util.HarmonyOsUtil
import com.sydavex.base.util.ZhuoYiTongHelper
import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import org.json.JSONObject

class HomeSensor : XLBaseSensor() {         // 首页
    companion object {
        const val HOMEPAGE_EXPO = "homepage_expo"                               //首页曝光
        const val HOMEPAGE_CLICK = "homepage_click"                             //首页点击
        const val MAINPAGE_INPUTBOX_CLICK = "mainpage_inputbox_click"           //主角首页输入框点击
        const val HOMEPAGE_EP_EXPO = "homepage_ep_expo"                         //首页司机曝光
        const val HOMEPAGE_EP_CLICK = "homepage_ep_click"                       //首页司机点击
        const val HOMEPAGE_BUSINESS_EXPO = "homepage_business_expo"             //首页金刚位曝光
        const val HOMEPAGE_BUSINESS_CLICK = "homepage_business_click"           //首页金刚位点击
        const val MISSION_MODULE_EXPO = "missionmodule_expo"                    //任务模块曝光
        const val MISSION_MODULE_CLICK = "missionmodule_click"                  //任务模块点击
        const val MAINPAGE_SAVEADDR_CLICK = "mainpage_savedaddr_click"         //主角首页常用地址点击
        const val SECURITY_CENTER_CLICK = "security_center_click"               //安全中心点击
        const val POLICE_CLICK = "police_click"
        const val MODIFY_VIRTUAL_NUM_RESULT = "modify_virtual_num_result"       //修改虚拟号码结果
        const val MODIFY_VIRTUAL_NUM_CLICK = "modify_virtual_num_click"         //修改虚拟号码点击
        const val MODIFY_VIRTUAL_NUM_EXPO = "modify_virtual_num_expo"           //修改虚拟号码曝光
        const val WECHAT_REMIND_EXPO = "wechat_remind_expo"                     //微信已在地提醒曝光
        const val WECHAT_REMIND_CLICK = "wechat_remind_click"                   //微信已在地提醒点击
        const val BUSINESS_POPUP_EXPO = "business_popup_expo"                   //业务说弹窗曝光
        const val BUSINESS_POPUP_CLICK = "business_popup_click"                 //businessPopup点击
        const val PERMISSION_POPUP = "permission_popup"                         //权限点击
        const val CLEAN_CACHE_POPUP_EXPO = "clean_cache_popup_expo"             //清理缓存弹窗曝光
        const val CLEAN_CACHE_POPUP_CLICK = "clean_cache_popup_click"           //清理缓存弹窗点击
        const val CONTACT_POPUP_CLICK = "contact_popup_click"                   //联系司机弹窗点击
        const val APP_JUMP_FAIL = "app_jump_fail"                               //应用跳转失败
        const val PIN_REQUEST_STATUS = "pin_request_status"                     //Pin针接口请求状态
        const val NEWUSER_PACKAGE_CLICK = "newuser_package_click"               //新人礼包点击
        const val STARTUP_TIME = "startup_time"                                 //启动时间
        const val ADDRESS_SET_FAILED = "address_set_failed"                     //附近地址设置自动更新失败
        const val LOGOUT_POPUP_CLICK = "logout_popup_click"                     //注销账户提示弹窗点击
        const val LOGOUT_REQUEST_STATUS = "logout_request_status"               //注销账户申请状态
        const val SELECT_EP_POPUP_EXPO = "select_ep_popup_expo"                 //司机线上搜索弹窗曝光
        const val SELECT_EP_POPUP_CLICK = "select_ep_popup_click"               //司机线上搜索弹窗 提交 /选择页完成 按钮点击
        const val DOUBLE_SIM_POPUP_EXPO = "double_sim_popup_expo"               //选择手机卡弹窗曝光
        const val DOUBLE_SIM_POPUP_CLICK = "double_sim_popup_click"             //选择手机卡弹窗点击
        const val MAP_PIN_BUBBLE_CLICK = "map_pin_bubble_click"                 //地图一键 Pin 点气泡点击
        const val MAP_SET = "map_set"                                           //地图页最多设置 Pin 针数量
        const val ZHUO_YI_TONG = "zhuo_yi_tong"                                 //是否安装卓易通，是否鸿蒙，是否纯血鸿蒙
        const val APP_END = "app_end"                                           //应用退出
        const val HOMEPAGE_NEW_EXPO = "new_homepage_expo"                       // 新首页曝光
        const val HOMEPAGE_COUPON_TAG = "homepage_coupon_tag"                   // 首页优惠券运营位
        const val HOMEPAGE_LOWPRICE_TAG = "lowprice_tag"                   // 首页低价标签运营位

        /**
         * Sends only order_uuid. Each call creates a new XLBaseSensor instance, so no state
         * carries over between events and HomeSensor's "home" event name plays no part.
         */
        fun traceDoubleSimPopupExpo(orderUuid: String) {
            val params = JSONObject()
            params.put("order_uuid", orderUuid)
            DevLog.log("XLSensor>>", "$DOUBLE_SIM_POPUP_EXPO $params")
            XLBaseSensor().track(DOUBLE_SIM_POPUP_EXPO, params)
        }

        /**
         * Adds module_name next to order_uuid. Both values are put as given, so an empty string is
         * sent as an empty field rather than dropped.
         */
        fun traceDoubleSimPopupClick(orderUuid: String, moduleName: String) {
            val params = JSONObject()
            params.put("order_uuid", orderUuid)
            params.put("module_name", moduleName)
            DevLog.log("XLSensor>>", "$DOUBLE_SIM_POPUP_CLICK $params")
            XLBaseSensor().track(DOUBLE_SIM_POPUP_CLICK, params)
        }

        /**
         * The three virtual-number helpers share one pattern and differ only in event name and in
         * whether module_name is included; this one sends order_uuid alone.
         */
        fun traceModifyVirtualNumExpo(orderUuid: String) {
            val params = JSONObject()
            params.put("order_uuid", orderUuid)
            DevLog.log("XLSensor>>", "$MODIFY_VIRTUAL_NUM_EXPO $params")
            XLBaseSensor().track(MODIFY_VIRTUAL_NUM_EXPO, params)
        }

        fun traceModifyVirtualNumClick(orderUuid: String, moduleName: String) {
            val params = JSONObject()
            params.put("order_uuid", orderUuid)
            params.put("module_name", moduleName)
            DevLog.log("XLSensor>>", "$MODIFY_VIRTUAL_NUM_CLICK $params")
            XLBaseSensor().track(MODIFY_VIRTUAL_NUM_CLICK, params)
        }

        /**
         * Its payload is identical to the click helper's; only the event name tells a result apart
         * from a click.
         */
        fun traceModifyVirtualNumResult(orderUuid: String, moduleName: String) {
            val params = JSONObject()
            params.put("order_uuid", orderUuid)
            params.put("module_name", moduleName)
            DevLog.log("XLSensor>>", "$MODIFY_VIRTUAL_NUM_RESULT $params")
            XLBaseSensor().track(MODIFY_VIRTUAL_NUM_RESULT, params)
        }

        /**
         * Takes no arguments. All three booleans are read from ZhuoYiTongHelper and HarmonyOsUtil
         * at call time, so the event reflects the device at the moment it is sent.
         */
        fun traceZhuoYiTong() {
            val params = JSONObject()
            params.put("installed", ZhuoYiTongHelper.isInstalled())
            params.put("isHarmonyOS", HarmonyOsUtil.isHarmonyOS())
            params.put("isHarmonyOSNext", HarmonyOsUtil.isHarmonyOSNext())
            DevLog.log("XLSensor>>", "$ZHUO_YI_TONG $params")
            XLBaseSensor().track(ZHUO_YI_TONG, params)
        }
    }

    /**
     * Placeholder only. addTrackData overwrites it with the event passed to Builder.build, so a
     * HomeSensor made that way never tracks under "home".
     */
    override var eventName: String = "home"

    class Builder() : BaseBuilder<Builder>() {
        /**
         * Creates a new HomeSensor on every call and feeds it the builder's accumulated map.
         * Calling build twice on one builder yields two sensors carrying the same entries.
         */
        fun build(event: String): HomeSensor {
            val homeSensor = HomeSensor()
            homeSensor.addTrackData(event, map)
            return homeSensor
        }
    }

    /**
     * Copies every builder entry into the inherited jsonObject. An entry whose value is null
     * removes that key instead of storing null, as org.json's put does. It then adds common params
     * only when the stored privacy flag is true, and sets eventName last. It runs once per sensor,
     * from build.
     */
    private fun addTrackData(event: String, data: ArrayMap<String, Any?>) {
        data.forEach {
            jsonObject.put(it.key, it.value)
        }
        // Common params are only attached once the privacy policy has been accepted
        if (XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")) {
            addCommonParams(jsonObject)
        }
        eventName = event
    }

    /**
     * With the default empty login, the login call is skipped. Otherwise login(login) runs first,
     * and super.track is called in both cases.
     */
    fun track(login: String = "") {
        if (login.isNotEmpty()) {
            login(login)
        }
        super.track()
    }
}
