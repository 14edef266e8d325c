/*
 * Provides Glide-based ImageView loading helpers and a blocking file download. loadImageByResId
 * turns an optional resource ID into a drawable and passes it to loadImageWithDrawable. That
 * function builds RequestOptions for size override, rounded corners (optionally after a center
 * crop) and circle crop, then uses the drawable as both placeholder and error image. The loadImage
 * overloads are shortcuts into loadImageByResId. Failures are logged through DevLog and not
 * rethrown.
 */
package com.sydavex.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

fun ImageView.loadImageByResId(
    model: Any?,
    resId: Int? = null, isGif: Boolean = false,
    centerCrop: Boolean = false,
    cornerRadius: Int = 0, circleCrop: Boolean = false,
    listener: RequestListener<Drawable>? = null,
    width: Int = 0, height: Int = 0,
    cornerType: RoundedCornersTransformation.CornerType? = null,
) {
    // A null or non-positive resId, or a failed lookup, gives no placeholder, and the load still
    // proceeds.
    val imageDrawable = try {
        if (resId != null && resId > 0) {
            ResUtil.getDrawable(resId)
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
    loadImageWithDrawable(
        model, imageDrawable, isGif,
        centerCrop, cornerRadius, circleCrop, listener, width, height, cornerType
    )
}

fun ImageView.loadImageWithDrawable(
    model: Any?,
    drawable: Drawable? = null,
    isGif: Boolean = false,
    centerCrop: Boolean = false,
    cornerRadius: Int = 0,
    circleCrop: Boolean = false,
    listener: RequestListener<Drawable>? = null,
    width: Int = 0, height: Int = 0,
    cornerType: RoundedCornersTransformation.CornerType? = null,
) {
    try {
        // Holds Glide's request manager for this view, despite the name.
        val context = Glide.with(this)
        // The returned builders are not used; loading always goes through the manager itself
        if (isGif) context.asGif() else context.asBitmap()
        var request = context.load(model)
        val requestOptions = RequestOptions()
        // An unset side stays at its original size; for example width=200, height=0 gives
        // override(200, SIZE_ORIGINAL).
        if (width > 0 || height > 0) requestOptions.override(
            if (width > 0) width else Target.SIZE_ORIGINAL,
            if (height > 0) height else Target.SIZE_ORIGINAL
        )
        // The corner radius is given in pixels with a margin of 0; without a cornerType, the
        // two-argument constructor is used.
        if (cornerRadius > 0) {
            if (cornerType != null) {
                requestOptions.transform(*cropThen(centerCrop, RoundedCornersTransformation(cornerRadius, 0, cornerType)))
            } else {
                requestOptions.transform(*cropThen(centerCrop, RoundedCornersTransformation(cornerRadius, 0)))
            }
        }
        if (circleCrop) requestOptions.circleCrop()
        request = request.apply(requestOptions)
        if (listener != null) request.listener(listener)
        // Skipped when corners are set, because cropThen has already put CenterCrop first in that
        // path.
        if (centerCrop && cornerRadius <= 0) request.centerCrop()
        // The same drawable is shown while loading and on failure.
        drawable?.let { request.placeholder(it).error(it) }
        request.into(this)
    } catch (e: Exception) {
        DevLog.log(
            "ImageLoad",
            "loadImage 图片加载出现异常了：url$model width: $width  height: $height  isGif: $isGif  circleCrop: $circleCrop requestListener: $listener exception: ${e.message}"
        )
    }
}

/**
 * Transformations run in array order; with centerCrop the bitmap is cropped first and the corners
 * are then rounded on the cropped result.
 */
private fun cropThen(
    centerCrop: Boolean,
    corners: RoundedCornersTransformation
): Array<Transformation<Bitmap>> =
    if (centerCrop) arrayOf(CenterCrop(), corners) else arrayOf(corners)

fun ImageView.loadImage(model: Any?) {
    // No placeholder and no crop, corner or size options.
    loadImageByResId(model, isGif = true)
}

/**
 * Loads with resId as placeholder and error image, corners rounded by roundCorner px.
 */
fun ImageView.loadImage(model: Any?, resId: Int, roundCorner: Int = 0) {
    // A roundCorner of 0 means no rounding, and a non-positive resId means no placeholder.
    loadImageByResId(model, resId, cornerRadius = roundCorner)
}

fun downloadImageFile(context: Context, url: String): File? {
    return try {
        // The application context keeps the request from being tied to an activity's lifecycle.
        val futureTarget =
            Glide.with(context.applicationContext)
                .load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        // get() blocks the calling thread until the download finishes, and Glide rejects this call
        // on the main thread; any failure returns null.
        futureTarget.get()
    } catch (e: Exception) {
        DevLog.log("ImageLoad", "图片下载异常url:$url")
        null
    }
}
