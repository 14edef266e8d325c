/*
 * Subclasses convert distance and time into ETA/EDA, reporting it through the callback.
 */
package com.bellelor.map.kmp.track.business.core.data

abstract class KMPEdaEtaProcessHandler {

    abstract fun processEdaEta(distance: Double, time: Int, callBack: IEdaEtaProcessCallBack)

}
