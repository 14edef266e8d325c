/*
 * Named ret codes; KMPMapApi treats only SUCCESS (0) as success.
 */
package com.bellelor.map.kmp.common.core.delagate.net

class KMPNetRetCode {

    companion object {
        const val SUCCESS = 0

        const val PARAMS_ERROR = -1
    }
}
