/*
 * Receives the processed ETA/EDA result, which may be null, when processing ends.
 */
package com.bellelor.map.kmp.track.business.core.data

import com.bellelor.map.kmp.track.common.model.KMPEtaEdaInfo

interface IEdaEtaProcessCallBack {

    abstract fun onFinish(etaEdaInfo: KMPEtaEdaInfo?)

}
