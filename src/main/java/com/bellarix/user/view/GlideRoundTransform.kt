/*
 * Glide transformation that clips each image to rounded corners. The corner size is scaled by the
 * system display density once, at construction. transform then hands that radius to roundCorners,
 * which paints the source through a shader onto a pooled bitmap of the same size.
 */
package com.bellarix.user.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

internal class GlideRoundTransform @JvmOverloads constructor(context: Context, roundCornerPx: Int = 10) :
    BitmapTransformation() {
    /**
     * For example, roundCornerPx 10 on a density of 3.0 gives a radius of 30 px.
     */
    private val radius = (roundCornerPx * Resources.getSystem().displayMetrics.density)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return roundCorners(pool, toTransform, radius)
    }

    fun getId(): String {
        // The radius is rounded, so 29.6 and 30.4 both give the suffix 30.
        return this.javaClass.name + Math.round(radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    companion object {

        /**
         * 将图片转换成圆角
         *
         * @param pool        Bitmap池
         * @param source      需要转换的图片
         * @return 圆角图片
         */
        private fun roundCorners(pool: BitmapPool, source: Bitmap, radius: Float): Bitmap {
            // The output keeps the source size regardless of outWidth and outHeight; ARGB_8888
            // keeps an alpha channel for the corners.
            val bitmap = pool[source.width, source.height, Bitmap.Config.ARGB_8888]
            val canvas = Canvas(bitmap)
            val paint = Paint()
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
            // The shader clamps the source into the rectangle, and only the rounded shape is
            // drawn, so the corner areas outside it get no source pixels.
            canvas.drawRoundRect(rectF, radius, radius, paint)
            return bitmap
        }
    }
}
