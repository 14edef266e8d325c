/*
 * Contract for something that can present an upgrade dialog with a title and text.
 */
package com.sydavex.upgrade.delegate

interface IUpgradeDelegate {
    fun showUpgradeDialog(title: String, text: String)
}
