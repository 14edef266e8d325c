/*
 * Serializable holder for a single nullable approval id, with a hand-written toString.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

data class ApproveInfo(
    val approvalId: String?
) : Serializable
{
    override fun toString(): String {
        return "ApproveInfo(approvalId=$approvalId)"
    }
}
