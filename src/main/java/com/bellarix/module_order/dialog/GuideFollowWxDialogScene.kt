/*
 * Lists the four contexts that decide GuideFollowWxDialog's texts, header image and report labels.
 */
package com.bellarix.module_order.dialog

enum class GuideFollowWxDialogScene {
    ORDER_COMPLETION, ORDER_CANCEL, RIDESHARE_WAIT_PAY, RIDESHARE_WAIT_INVITATION
}
