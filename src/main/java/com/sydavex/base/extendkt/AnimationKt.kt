package com.sydavex.base.extendkt

import android.view.animation.Animation

/**
 * 添加一个动画结束的监听
 *
 * @param onEnd The callback that is invoked when the animation ends
 */
inline fun Animation.doOnEnd(crossinline onEnd: (animation: Animation) -> Unit) =
    setAnimationListener(onEnd = onEnd)

/**
 * 添加一个动画开始的监听
 *
 * @param onStart The callback that is invoke when the animation starts
 */
inline fun Animation.doOnStart(crossinline onStart: (animation: Animation) -> Unit) =
    setAnimationListener(onStart = onStart)

/**
 * 添加一个动画重复播放的监听
 *
 * @param onRepeat The callback that is invoke when the animation repeats, if any
 */
inline fun Animation.doOnRepeat(crossinline onRepeat: (animation: Animation) -> Unit) =
    setAnimationListener(onRepeat = onRepeat)

/**
 * @param onStart Optional callback for animation start event.
 * @param onEnd Optional callback for animation end event.
 * @param onRepeat Optional callback for animation repeat event.
 */
inline fun Animation.setAnimationListener(
    crossinline onStart: (animation: Animation) -> Unit = {},
    crossinline onEnd: (animation: Animation) -> Unit = {},
    crossinline onRepeat: (animation: Animation) -> Unit = {}
): Animation.AnimationListener {
    // Callbacks left out default to no-ops, so every event is safe to receive.
    val listener = object : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) = onStart(animation)

        override fun onAnimationEnd(animation: Animation) = onEnd(animation)

        override fun onAnimationRepeat(animation: Animation) = onRepeat(animation)

    }
    // An Animation holds a single listener, so this replaces any earlier one. Chaining doOnStart
    // then doOnEnd keeps only the end callback.
    setAnimationListener(listener)
    // The listener is returned so the caller can reuse it.
    return listener
}
