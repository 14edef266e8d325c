/*
 * Checks location permission and GPS state and records when each check last passed, in a map
 * shared across threads. A pass stores System.currentTimeMillis() under its key and a failure
 * stores 0. hasPerMissionCache can then tell from the map alone whether a key passed within a
 * given window. updateTime and clearCache set or reset any key directly.
 */
package com.sydavex.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.therouter.getApplicationContext
import com.sydavex.util.DevLog
import com.sydavex.util.XLUtils
import java.util.concurrent.ConcurrentHashMap

object LOCUtil {

    const val SOME_TIME_KEY_LOCATION = "time_key_location"

    const val SOME_TIME_KEY_GPS = "time_key_gps"

    /**
     * Maps each key to the millisecond time of its last pass; a stored 0 looks stale for any
     * window shorter than the current epoch time.
     */
    var sSomeTimeIntervers = ConcurrentHashMap<String, Long>()

    fun isGrantLocationPermission(): Boolean{
        var either = listOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
        )
        // Both permissions must be granted: the first denied one stores 0 and returns at once.
        // With no application context nothing is stored and false is returned.
        var grantall = false
        getApplicationContext()?.let {
            either.forEach { permission->
                grantall =  ActivityCompat.checkSelfPermission(
                  it,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
                if(!grantall){
                    sSomeTimeIntervers[SOME_TIME_KEY_LOCATION] = 0
                    return grantall
                }
            }
        }
        if(grantall){
            sSomeTimeIntervers[SOME_TIME_KEY_LOCATION] = System.currentTimeMillis()
        }
        return  grantall
    }

    fun isGrantBGLocationPermission(): Boolean{
        // Before Android 10 there is no separate background location permission, so it counts as
        // granted; from Android 10 on, a null application context throws at the !!.
        if (Build.VERSION.SDK_INT >=    Build.VERSION_CODES.Q  ){
            var  grantall = ContextCompat.checkSelfPermission(
                getApplicationContext()!!,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            return    grantall
        }
        return  true
    }

    fun hasPerMissionCache(key: String, expiretime: Long): Boolean{
        var hasPer = false
        sSomeTimeIntervers.apply {
            if(containsKey(key)){
                var curTime = System.currentTimeMillis()
                var time = this[key]!!
                // The bound is inclusive: stored 1000, now 1500 and expiretime 600 give 500 <=
                // 600, so true; a missing key gives false.
                if(curTime - time <= expiretime){
                    hasPer = true
                    DevLog.log("lbs_LOCUtil", "$key $hasPer ")
                    return hasPer
                }
            }
            DevLog.log("lbs_LOCUtil", "$key $hasPer ")
            return hasPer
        }

    }

    fun isOpenGps(context: Context):Boolean{
        var isOpenGps = XLUtils.isOpenGps(context)
        if(isOpenGps){
            sSomeTimeIntervers[SOME_TIME_KEY_GPS] = System.currentTimeMillis()
        }else{
            sSomeTimeIntervers[SOME_TIME_KEY_GPS] = 0
        }
        return isOpenGps
    }

    fun updateTime(key: String){
        sSomeTimeIntervers[key] = System.currentTimeMillis()
    }

    fun clearCache(key: String){
        sSomeTimeIntervers[key] =  0
    }
}
