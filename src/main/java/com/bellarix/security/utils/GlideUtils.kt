/*
 * Loads an image into an ImageView through Glide and shows a drawable resource when the load
 * fails. One helper takes a string path as it is. The other takes any Glide model and can round
 * the corners.
 */
package com.bellarix.security.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bellarix.security.R

object GlideUtils {
    fun loadImage(
        context: Context, imageView: ImageView, filePath: String?,
        def: Int = R.drawable.sec_center_ic_def2
    ) {
        Glide.with(context).load(filePath)
            .apply(RequestOptions().error(def))
            .into(imageView)
    }


    /**
     * `corner` is the rounding radius in pixels, applied through Glide's `RoundedCorners`
     * transform when positive.
     */
    fun loadCornersImage(
        context: Context, imageView: ImageView, url: Any?, corner: Int = 0,
        def: Int = R.drawable.sec_center_ic_def2
    ) {
        // With corner 0 or below, the options hold only the error drawable and no transform is
        // applied.
        Glide.with(context).load(url).apply(
            (if (corner > 0) RequestOptions().transform(RoundedCorners(corner)) else RequestOptions())
                .error(def)
        )
            .into(imageView)
    }
}
