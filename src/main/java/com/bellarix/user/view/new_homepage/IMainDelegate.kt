/*
 * Gives code holding only this interface the launcher activity, its MainViewModel, its
 * ActivityMainBinding and a ViewModelProvider.
 */
package com.bellarix.user.view.new_homepage

import androidx.lifecycle.ViewModelProvider
import com.bellarix.module_order.databinding.ActivityMainBinding
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.MainViewModel

interface IMainDelegate {

    fun vm(): MainViewModel

    fun binding(): ActivityMainBinding

    fun activity(): LauncherActivity

    fun getViewModeProvider(): ViewModelProvider
}
