/*
 * Lists upgrade outcomes; UpgradeListenerImpl sends each one's ordinal as the DataWrapper code.
 */
package com.sydavex.upgrade

 enum class MountNewVersion{
    ON_DOWNLOADED,
    ON_NEW_VERSION,
    ON_NO_NEW_VERSION,
    ON_FAILURE,
}
