/*
 * Order and vehicle details with defaults on every field; being Serializable, the whole object can
 * be serialized.
 */
package com.bellarix.security.module

import java.io.Serializable

data class Call110Model(
    val orderId: String? = null,
    val orderStatus: Int? = null,
    val licensePlate: String? = null,
    val vehicleColor: String? = null,
    val vehicleSubtype: String? = null,
    val isEpOrder: Boolean = false,
    val epId: String? = ""
) : Serializable
