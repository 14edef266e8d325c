/*
 * Declares an abstract Serializable base for logout models, with no members.
 */
package com.bellarix.account.common.model

import java.io.Serializable

abstract class BaseLogoutModel : Serializable
