/*
 * Declares IAccountDelegate as a marker interface with no members.
 */
package com.bellarix.account.common.delegate

interface IAccountDelegate
