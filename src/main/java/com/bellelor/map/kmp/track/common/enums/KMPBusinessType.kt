/*
 * The two business scenarios; KMPOrder.businessType defaults to RIDE_HAILING.
 */
package com.bellelor.map.kmp.track.common.enums

enum class KMPBusinessType {
    RIDE_HAILING,
    CARPOOL
}
