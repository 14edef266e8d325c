/*
 * Exposes a top-level function that returns a new UserRepo factory.
 */
@file:JvmName("UserRepoKt")

package com.bellarix.account.user.repo

import com.bellarix.account.common.repo.IUserRepoFactory

fun createUserRepoFactory(): IUserRepoFactory {
    return UserRepoFactory()
}
