/*
 * Gives a fragment-hosted strategy its activity, its fragment and an optional binding cast to the
 * caller's type.
 */
package com.sydavex.base.strategy

import android.app.Activity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

interface IActivityFromFragment {

    fun activity(): Activity

    fun <T : ViewDataBinding> binding(): T?

    fun fragment(): Fragment
}
