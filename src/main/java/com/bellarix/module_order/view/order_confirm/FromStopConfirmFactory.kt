/*
 * Creates a new FromStopConfirm on each call rather than sharing one.
 */
package com.bellarix.module_order.view.order_confirm

internal val FromStopConfirmFactory = { FromStopConfirm() }
