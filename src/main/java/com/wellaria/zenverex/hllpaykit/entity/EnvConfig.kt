/*
 * Defines integer codes for the pre-release, test, debug, production and gray-release
 * environments, plus a source-only Usage annotation for marking where such a code is expected.
 * Here value is fixed at ENV_STG.
 */
package com.wellaria.zenverex.hllpaykit.entity

class EnvConfig {
    @Usage
    private val value = ENV_STG

    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER
    )
    annotation class Usage

    companion object {
        const val ENV_PRE = 1 //预发布
        const val ENV_STG = 2 //测试
        const val ENV_DEV = 3 //调试
        const val ENV_PRD = 4 //生产
        const val ENV_GRA = 5 //灰度
    }
}
