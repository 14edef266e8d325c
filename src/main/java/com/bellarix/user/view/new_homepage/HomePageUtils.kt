/*
 * Shows one tab fragment inside a container within a single transaction. The caller's hide lambda
 * runs first on the transaction. The fragment is then taken from lastFragment, from an
 * already-added fragment found by tag, or created through TheRouter and added under the tag. The
 * transaction is committed allowing state loss. The result is the shown fragment, or null after
 * reporting a missing manager or layout id or a failed creation.
 */
package com.bellarix.user.view.new_homepage

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.therouter.TheRouter
import welnolor.HadesCrash

inline fun showTabFragment(
    @IdRes layoutId: Int?,
    tag: String,
    path: String,
    manager: FragmentManager?,
    lastFragment: Fragment?,
    hide: FragmentTransaction.() -> Unit
): Fragment? {
    // In this case no transaction is begun at all.
    if (manager == null || layoutId == null) {
        HadesCrash.postCaughtException(
            IllegalArgumentException(
                "manager :${manager == null},layoutId=${layoutId == null}"
            )
        )
        return null
    }
    val trans = manager.beginTransaction()
    hide.invoke(trans)
    var fragment: Fragment? = lastFragment
    if (fragment != null) {
        trans.show(fragment)
    } else {
        fragment = manager.findFragmentByTag(tag)
        // A fragment found by tag but not yet added falls through and is added as the same
        // instance below.
        if (fragment != null && fragment.isAdded) {
            //如果已经有实例而且被add到RootView里面了，直接显示
            trans.show(fragment)
        } else {
            //如果没有实例，则创建一个并且add到底部Container容器里面
            if (fragment == null) {
                // Exceptions from creation are swallowed, and a failure surfaces only as the null
                // check below.
                try {
                    fragment = TheRouter.build(path).createFragment<Fragment?>()
                } catch (ignore: Throwable) {
                }
                if (fragment == null) {
                    //上报
                    HadesCrash.postCaughtException(
                        NullPointerException("TheRouter createFragment is null,path=$path")
                    )
                    // Returning here leaves the transaction uncommitted, so the hide steps from
                    // the lambda are not applied either.
                    return null
                }
            }
            trans.add(layoutId, fragment, tag)
        }
    }
    // This commits even after the host saved its state, so the change can be lost on restore
    // instead of throwing.
    trans.commitAllowingStateLoss()
    return fragment
}
