/*
 * Toast kinds passed to XLLottieToastBuilder.setToastType.
 */
package com.bellarix.toast

enum class ToastType {
    SUCCESS, WARN, NORMAL, ERROR, CUSTOM, HORIZONTAL
}
