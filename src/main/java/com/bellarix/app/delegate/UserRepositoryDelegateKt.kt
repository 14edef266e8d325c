@file:JvmName("UserRepositoryDelegateKt")

package com.bellarix.app.delegate

import com.sydavex.http.repository.IRepositoryDelegate

/**
 * Returns a new UserRepositoryDelegate per call; Java sees it as create() on UserRepositoryDelegateKt.
 */
@JvmName("create")
fun createRepositoryDelegate(): IRepositoryDelegate = UserRepositoryDelegate()
