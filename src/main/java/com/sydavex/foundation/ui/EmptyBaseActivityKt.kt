package com.sydavex.foundation.ui

import android.app.Activity
import com.bellarix.llandroidutilcode.util.ActivityUtils

/**
 * 作用：Activity是否已经销毁
 */
fun Activity?.isActivityFinished():Boolean = ActivityUtils.isActivityAlive(this).not()
