package com.sydavex.base.push.service

import com.google.gson.annotations.SerializedName

/**
 * Business data common to every push: the action that picks the handling, where it leads and the
 * ids reported with it. Subclasses add the fields of their kind of push.
 */
open class BasePushDataVO {
    @SerializedName("action")
    var action: String? = ""

    /** A route opened first; when no page answers it, the action is handled instead. */
    @SerializedName("xlRoutePath")
    var xlRoutePath: String? = ""

    @SerializedName("uri")
    var uri: String? = ""

    /** 1: also shown as an in-app notice while the app is open. */
    @SerializedName("showInAppPush")
    var showInAppPush: Int? = 0

    @SerializedName("taskId")
    var taskId: String? = ""

    @SerializedName("stoneTaskId")
    var stoneTaskId: String? = ""

    @SerializedName("stoneSysTaskId")
    var stoneSysTaskId: String? = ""

    @SerializedName("stoneTemplateDetailId")
    var stoneTemplateDetailId: String? = ""

    @SerializedName("demandPaymentRole")
    var demandPaymentRole: String? = ""
}
