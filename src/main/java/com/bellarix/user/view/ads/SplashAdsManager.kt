/*
 * Keeps a locally cached copy of the splash ad in step with the view model's splash ad list.
 * requestSplashAds asks the view model for ads for the located city. The observer registered at
 * construction then either blanks the cached data or, on a pool thread, stores the first ad as
 * JSON along with the local path of its downloaded image.
 */
package com.bellarix.user.view.ads

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.hdid.util.ThreadPool
import com.google.gson.Gson
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.downloadImageFile
import com.sydavex.util.XlNewKv
import com.bellarix.user.view.MainViewModel

class SplashAdsManager(context: Context, owner: LifecycleOwner, private var mainViewModel: MainViewModel) {

    init {
        mainViewModel.splashAdsListModel.observe(owner){
            if(it != null){
                if(it.adsList.isEmpty()){
                    XlNewKv.putEnv("splashData", "")
                }else {
                    // Cache the first splash image and its data off the main thread
                    ThreadPool.getInstance().execute {
                        // Ads after index 0 are ignored.
                        val ads = it.adsList[0]
                        val downloadImageFile = downloadImageFile(context, ads.content)
                        // If downloadImageFile returns null, a null path is written under this
                        // key.
                        XlNewKv.putEnv(
                            "Splash_${ads.adId}",
                            downloadImageFile?.absolutePath
                        )
                        XlNewKv.putEnv("splashData", Gson().toJson(ads))
                    }
                }
            }
        }
    }


    fun requestSplashAds(){
        // Nothing is requested when there is no located city or its id is null or empty.
        LocalCommonRepository.getLocatedCity()?.cityId?.run {
            if(!TextUtils.isEmpty(this)){
                mainViewModel.splashAds(this)
            }
        }
    }
}
