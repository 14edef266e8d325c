/*
 * Lists the screens where a follow-WeChat prompt can appear, each as a fixed singleton holding a
 * localized page name and title. Both strings are read through ResUtil when each object is first
 * accessed, so they keep the values from that moment.
 */
package com.sydavex.base.constant.enums

import com.sydavex.base.R
import com.sydavex.util.ResUtil

/**
 * Because the class is sealed, a when over scenes can cover every object, and scenes may share
 * strings.
 */
sealed class FollowWechatScene(val pageName: String, val title: String) {

    object MainHome: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_home), ResUtil.getString(R.string.i18n_follow_wechat_title_5))

    object MainMine: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_mine), ResUtil.getString(R.string.i18n_follow_wechat_title_5))

    object MsgCenter: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_msg_center), ResUtil.getString(R.string.i18n_follow_wechat_title_5))

    object OrderMatching: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_matching), ResUtil.getString(R.string.i18n_follow_wechat_title_2))

    /**
     * Uses the ride-share ongoing page name rather than a waiting one.
     */
    object OrderWaitingToDepart: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_on_going_rideshare), ResUtil.getString(R.string.i18n_follow_wechat_title_7))

    object OrderOnGoing: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_on_going), ResUtil.getString(R.string.i18n_follow_wechat_title_3))

    /**
     * Shares its page name with OrderOnGoing, so only the title tells the two apart.
     */
    object OrderOnGoingRideShare: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_on_going), ResUtil.getString(R.string.i18n_follow_wechat_title_6))

    object OrderLoading: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_loading), ResUtil.getString(R.string.i18n_follow_wechat_title_4))

    object OrderLoaded: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_loaded), ResUtil.getString(R.string.i18n_follow_wechat_title_4))

    /**
     * Carries the same page name and title as OrderLoaded, but it is still a distinct object.
     */
    object DriverCompleted: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_loaded), ResUtil.getString(R.string.i18n_follow_wechat_title_4))

    object SendBill: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_send_bill), ResUtil.getString(R.string.i18n_follow_wechat_title_4))

    object OrderCompleted: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_completed), ResUtil.getString(R.string.i18n_follow_wechat_title_4))

    /**
     * Its title comes from a dialog resource, not from the follow_wechat titles.
     */
    object OrderCancelled: FollowWechatScene(ResUtil.getString(R.string.i18n_follow_wechat_scene_order_cancelled), ResUtil.getString(R.string.i18n_module_dialog_publish_message))

}
