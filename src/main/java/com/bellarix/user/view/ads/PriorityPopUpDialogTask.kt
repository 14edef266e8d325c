/*
 * Bundles a dialog weight and class with a lambda that shows it.
 */
package com.bellarix.user.view.ads

data class PriorityPopUpDialogTask(val priority: DialogWeight, val clazz:Class<*>, val show:() -> Unit)
