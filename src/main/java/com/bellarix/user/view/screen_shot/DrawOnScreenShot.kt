/*
 * Extends a screenshot downward with a white strip and draws rows of an icon and text lines into
 * it. The new bitmap is handed back through a callback. drawOnPicture does all the drawing, and
 * the private helpers convert dp to pixels with the screen density and build the two paints.
 */
package com.bellarix.user.view.screen_shot

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

class DrawOnScreenShot constructor(private val mContext: Context) {



    fun drawOnPicture(
        mBindBitmap: Bitmap,
        bottomConcatHeight:Float = 0f,
        drawItemList: List<DrawItemEntity>,
        finishDraw: (Bitmap) -> Unit
    ) {

        // Height grows by the strip converted to pixels and truncated to Int; with the default 0,
        // the copy keeps the original size.
        val bitmap: Bitmap = Bitmap.createBitmap(
            mBindBitmap.width,
            mBindBitmap.height + dp2px(bottomConcatHeight).toInt(),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(mBindBitmap, 0f, 0f, null)

        val shapePaint:Paint = createShapePaint()
        canvas.drawRect(
            0f,
            mBindBitmap.height.toFloat(),
            mBindBitmap.width.toFloat(),
            mBindBitmap.height + dp2px(bottomConcatHeight),
            shapePaint
        )

        val paint = createTextPaint()
        val firstItemDrawOffsetHeight = dp2px(22f)
        val nextItemDrawDiffHeight = dp2px(28f)
        val diffLineHeight = dp2px(20f)
        val textOffsetHeight = dp2px(12f)
        var index = 0
        for (item in drawItemList) {
            // An item whose only line is empty draws nothing but still advances index, so later
            // rows keep their fixed slots.
            if (item.textContent.size == 1 && item.textContent[0].isEmpty()) {
                index++
                continue
            }

            // Color and size persist on the shared paint, so an item that leaves them null
            // inherits the previous item's style.
            if (item.textColor != null && item.textColor != paint.color) {
                paint.color = item.textColor!!
            }

            if (item.textSize != null && dp2px(item.textSize!!) != paint.textSize) {
                paint.textSize = dp2px(item.textSize!!)
            }
            //画图
            val mBitmap = BitmapFactory.decodeResource(mContext.resources, item.iconPath)
            // Row top = 22dp + original height + 28dp × index. At density 2 with a 1000px
            // screenshot, index 1 puts the icon at y = 44 + 1000 + 56 = 1100.
            canvas.drawBitmap(
                mBitmap,
                dp2px(17f),
                firstItemDrawOffsetHeight + mBindBitmap.height + nextItemDrawDiffHeight * index,
                null
            )
            // Each further line of an item sits 20dp lower, and the 12dp offset places the
            // baseline below the row top. Row spacing stays 28dp whatever the line count.
            var diffTextIndex = 0

            for (text in item.textContent) {
                //内容
                canvas.drawText(
                    text,
                    dp2px(41f),
                    firstItemDrawOffsetHeight + mBindBitmap.height +
                            nextItemDrawDiffHeight * index +
                            diffTextIndex * diffLineHeight +
                            textOffsetHeight,
                    paint
                )
                diffTextIndex++
            }
            index++
        }
        // The callback runs on the caller's thread before drawOnPicture returns.
        finishDraw.invoke(bitmap)
    }

    private fun dp2px(
        dp: Float
    ): Float {
        return dp * mContext.resources.displayMetrics.density
    }

    private fun createTextPaint(): Paint {
        val paint = Paint()
        paint.isDither = true
        paint.isFilterBitmap = true
        paint.color = Color.BLACK
        //设置字体大小
        paint.textSize = dp2px(12f)
        return paint
    }

    private fun createShapePaint(): Paint {
        val paint = Paint()
        paint.isDither = true
        paint.isFilterBitmap = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL_AND_STROKE
        return paint
    }


}
