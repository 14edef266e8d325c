@file:JvmName("UserRepositoryDelegateKt")

package com.bellarix.app.delegate

import com.sydavex.http.repository.IRepositoryDelegate

/**
 * Returns a new UserRepositoryDelegate per call; Java sees it on UserRepositoryDelegateKt.
 */
fun createRepositoryDelegate(): IRepositoryDelegate = UserRepositoryDelegate()
