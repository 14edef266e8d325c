/*
 * Glide listener for GIF loads that makes each loaded GIF loop three times and otherwise leaves
 * Glide's own handling unchanged.
 */
package com.bellarix.module_order.widget

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class RewardGifLoadListener : RequestListener<GifDrawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<GifDrawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide hand the failure on to the target as usual.
                return false
            }

            /**
             * Sets the loop count on a ready GIF; the other parameters only mirror onResourceReady
             * and are not read.
             */
            private fun setGifLoopCount(
                resource: GifDrawable?,
                model: Any?,
                target: Target<GifDrawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                //循环3
                resource?.loopCount = 3
                // False means the event is not consumed, so Glide still puts the drawable into its
                // target.
                return false
            }

            override fun onResourceReady(
                resource: GifDrawable?,
                model: Any?,
                target: Target<GifDrawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ) = setGifLoopCount(resource, model, target, dataSource, isFirstResource)
        }
