/*
 * Title and body text for the personalized ad recommendation switch, with defaults.
 */
package com.sydavex.base.config

import java.io.Serializable

data class RecommendManagerConfig(
    var title: String? = "个性化广告推荐", //标题
    var content: String? = "关闭后仍会看到广告，但相关性会下降，建议开启以后过滤更多不感兴趣的广告" //主要内容
): Serializable
