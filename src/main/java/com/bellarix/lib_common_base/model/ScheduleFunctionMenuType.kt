/*
 * A closed set of menu action kinds, one singleton per action, so a when over
 * ScheduleFunctionMenuType can be exhaustive without an else branch.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

/**
 * Serializable lets the Serializable ScheduleFunctionMenu serialize its type field; data objects
 * keep a deserialized copy equal to its singleton.
 */
sealed class ScheduleFunctionMenuType : Serializable {
    data object CallDriver : ScheduleFunctionMenuType()
    data object SendImMsg : ScheduleFunctionMenuType()
    data object Call110 : ScheduleFunctionMenuType()

    data object CancelOrder : ScheduleFunctionMenuType()
    data object HurryUp : ScheduleFunctionMenuType()
    data object ChangeTime : ScheduleFunctionMenuType()
    data object ModifyAddress : ScheduleFunctionMenuType()

    data object ScheduleShare : ScheduleFunctionMenuType()
    data object ContractService : ScheduleFunctionMenuType()
    data object OrderShare : ScheduleFunctionMenuType()

    data object BlockDriver : ScheduleFunctionMenuType()
    data object RewardDriver : ScheduleFunctionMenuType()
}
