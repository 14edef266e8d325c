/*
 * Wraps a ticket id that Gson reads from the JSON key ticketid.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SaveTicketModel(@SerializedName("ticketid") val ticketId: String) : Serializable
