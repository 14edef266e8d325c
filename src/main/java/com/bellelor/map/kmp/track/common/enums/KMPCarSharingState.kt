/*
 * Int codes 0 to 4 for the carpool sharing state, 0 meaning no sharing; as plain Int constants
 * rather than an enum, they give no type check against other values.
 */
package com.bellelor.map.kmp.track.common.enums

/**
 * 拼车场景状态
 */
class KMPCarSharingState {
    companion object {
        /**
         * 非拼车
         */
        const val CAR_SHARE_NO_SHARE = 0

        /**
         * 拼给我
         */
        const val CAR_SHARE_RECEIVE_ME = 1

        /**
         * 帮拼别人
         */
        const val CAR_SHARE_RECEIVE_OTHER = 2

        /**
         * 我拼给别人
         */
        const val CAR_SHARE_SEND_ME = 3

        /**
         * 别人拼给别人
         */
        const val CAR_SHARE_SEND_OTHER = 4
    }
}
