/*
 * Order push payload parsed by getUuid, which reads only uuid; unset fields keep their defaults.
 */
package com.sydavex.base.push.service

import com.google.gson.annotations.SerializedName

class PushDriverVo : BasePushDataVO() {
    @SerializedName("uuid")
    var uuid: String? = ""

    @SerializedName("orderFrom")
    var orderFrom: Int? = 0

    @SerializedName("epId")
    var epId: String? = ""

    @SerializedName("seq_id")
    var seqId: String? = ""
}
