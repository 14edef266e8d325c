package com.bellarix.lib_common_base.model

/**
 * Each type is a singleton object, so a when expression over it needs no else branch. Adding an
 * object breaks such expressions until they handle it.
 */
sealed class ScheduleFunctionMenuType {
    object CallDriver : ScheduleFunctionMenuType()
    object SendImMsg : ScheduleFunctionMenuType()
    object Call110 : ScheduleFunctionMenuType()

    object CancelOrder : ScheduleFunctionMenuType()
    object HurryUp : ScheduleFunctionMenuType()
    object ChangeTime : ScheduleFunctionMenuType()
    object ModifyAddress : ScheduleFunctionMenuType()

    object ScheduleShare : ScheduleFunctionMenuType()
    object ContractService : ScheduleFunctionMenuType()
    object OrderShare : ScheduleFunctionMenuType()

    object BlockDriver : ScheduleFunctionMenuType()
    object RewardDriver : ScheduleFunctionMenuType()
}
