/*
 * A row for a multi-type adapter list that can carry a function entry, a stay entry or a reason
 * record.
 */
package com.bellarix.security.module

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SecurityListModel(
    val securityOrderStatus: Int?,
    val nowStatus: Int,
    val title: CharSequence?,
    val itemLevel: Int,
    val safetyHome: SecurityFunctionModel? = null,
    val safety: StayModel? = null,
    val reason: ReasonModel? = null
) : MultiItemEntity {

    /**
     * The adapter picks each row's view type from itemLevel, so rows with equal levels share one
     * layout.
     */
    override val itemType: Int
        get() = itemLevel
}
