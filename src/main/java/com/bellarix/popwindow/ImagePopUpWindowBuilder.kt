/*
 * Builds a popup whose body is a single image loaded from a URL with Glide. The view is inflated,
 * the image request is started, and the result becomes the inherited popUpWindow's custom view,
 * all during construction.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.view.LayoutInflater
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ImagePopUpWindowBuilder(
    activity: Activity,
    title:CharSequence? = null,
    cancel:CharSequence? = null,
    imageUrl:String,
    roundingRadius:Int? = 10,
    errorImg:Int? = null
):AbstractPopUpWindowBuilder(activity,title,cancel) {

    var errorImg:Int ?= null
    var roundingRadius:Int? = 10
    var imageUrl:String? = null

    init {
        this.imageUrl = imageUrl
        val rootView = LayoutInflater.from(activity).inflate(R.layout.view_image_popup, null,false)
        val imageView = rootView?.findViewById<ImageView>(R.id.image)
        if (imageView != null) {
            // The constructor arguments drive the request: a null radius falls back to 10 for the
            // rounded corners, and a null errorImg falls back to lib_popup_loading if loading
            // fails. The lookup is skipped when the layout has no R.id.image view.
            Glide.with(activity)
                .load(imageUrl)
                .apply(RequestOptions().transform(RoundedCorners(roundingRadius?:10)).error(errorImg ?: R.mipmap.lib_popup_loading))
                .into(imageView)
        }
        popUpWindow?.setCustomView(rootView)
    }
}
