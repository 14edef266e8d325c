@file:JvmName("IRepositoryDelegateKt")

package com.sydavex.http.repository

import com.therouter.TheRouter

/**
 * 获取 Repository 委托接口实现
 *
 * 通过 TheRouter 获取实现
 *
 * @return 委托接口实例，可能为 null（当未实现时）
 */
internal fun getRepositoryDelegate(): IRepositoryDelegate? {
    // Looked up on every call; nothing is cached here.
    return TheRouter.get(IRepositoryDelegate::class.java)
}
