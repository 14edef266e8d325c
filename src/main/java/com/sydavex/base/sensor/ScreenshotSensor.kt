/*
 * Sends screenshot-module exposure and click events through CommonSensor, each with a single
 * parameter: page_name for exposure and module_name for click.
 */
package com.sydavex.base.sensor

/**
 * [pageName] 页面名称(page_name)
 */
fun screenshotModuleExpo(pageName: String) {
    CommonSensor.Builder().putParams("page_name", pageName)
        .build(SCREENSHOT_MODULE_EXPO).track()
}

/**
 * [moduleName] 模块名称(module_name)
 */
fun screenshotModuleClick(moduleName: String) {
    CommonSensor.Builder().putParams("module_name", moduleName)
        .build(SCREENSHOT_MODULE_CLICK).track()
}

/**
 * 截图模块曝光
 */
private const val SCREENSHOT_MODULE_EXPO = "screenshot_module_expo"

/**
 * 截图模块点击
 */
private const val SCREENSHOT_MODULE_CLICK = "screenshot_module_click"
