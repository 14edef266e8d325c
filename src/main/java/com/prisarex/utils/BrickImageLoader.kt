package com.prisarex.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.litho.ComponentScope
import com.facebook.litho.State
import com.facebook.litho.onCleanup
import com.facebook.litho.useEffect
import com.facebook.litho.useState

/**
 * Loads a background picture for a brick; the state holds null until the picture is decoded, then
 * the picture clipped to the given corner radii (px). Sizes 0 or less load the original size.
 */
fun ComponentScope.loadImage(
    androidContext: Context,
    pictureUrl: String,
    scaleType: ImageView.ScaleType,
    cornerTLRadiusResId: Float,
    cornerTRRadiusResId: Float,
    cornerBRRadiusResId: Float,
    cornerBLRadiusResId: Float,
    imageWidth: Float,
    imageHeight: Float
): State<Drawable?> {
    val image = useState<Drawable?> { null }
    useEffect(pictureUrl) {
        val radii = floatArrayOf(
            cornerTLRadiusResId, cornerTLRadiusResId, cornerTRRadiusResId, cornerTRRadiusResId,
            cornerBRRadiusResId, cornerBRRadiusResId, cornerBLRadiusResId, cornerBLRadiusResId
        )
        val target = object : CustomTarget<Bitmap>(
            if (imageWidth > 0) imageWidth.toInt() else Int.MIN_VALUE,
            if (imageHeight > 0) imageHeight.toInt() else Int.MIN_VALUE
        ) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                image.update(RoundedDrawable(BitmapDrawable(androidContext.resources, resource), radii))
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        }
        Glide.with(androidContext).asBitmap().load(pictureUrl).into(target)
        onCleanup { Glide.with(androidContext).clear(target) }
    }
    return image
}

/**
 * Draws the wrapped drawable clipped to a rounded rectangle of its bounds.
 */
private class RoundedDrawable(private val inner: Drawable, private val radii: FloatArray) :
    Drawable() {
    override fun draw(canvas: Canvas) {
        val path = Path().apply {
            addRoundRect(RectF(bounds), radii, Path.Direction.CW)
        }
        canvas.save()
        canvas.clipPath(path)
        inner.bounds = bounds
        inner.draw(canvas)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) = inner.setAlpha(alpha)
    override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) = inner.setColorFilter(colorFilter)
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
}
