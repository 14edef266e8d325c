/*
 * Maps an integer code onto a singleton: 0 gives User, 1 gives Driver, and any other value falls
 * back to User.
 */
package com.bellarix.widget

sealed class UserType(val value: Int) {
    object User: UserType(0)
    object Driver: UserType(1)
    companion object{
        fun fromValue(value: Int): UserType {
            return when (value) {
                User.value -> User
                Driver.value -> Driver
                else -> User
            }
        }
    }
}
