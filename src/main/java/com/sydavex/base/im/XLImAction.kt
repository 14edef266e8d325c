/*
 * Names the IM operations; IMlBackImpl puts name at the start of each callback log line, so these
 * strings identify operations in the logs.
 */
package com.sydavex.base.im

sealed class XLImAction(val name: String) {
    object Login : XLImAction("login")
    object Logout : XLImAction("logout")
    object LoadConversation : XLImAction("loadConversation")
    object C2CChat : XLImAction("C2CChat")
    object C2CChatByImId : XLImAction("C2CChatByImId")
    object MarkC2CMessageAsRead : XLImAction("markC2CMessageAsRead")
    object MarkAllMessageAsRead : XLImAction("markAllC2CMessageAsRead")
    object DeleteConversation : XLImAction("deleteConversation")
    object DoForeground : XLImAction("doForeground")
}
