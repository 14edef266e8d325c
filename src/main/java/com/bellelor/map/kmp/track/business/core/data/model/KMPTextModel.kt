/*
 * One piece of display text, with a flag for highlighting.
 */
package com.bellelor.map.kmp.track.business.core.data.model

class KMPTextModel {

    var text: String = ""

    //是否高亮显示
    var isHighlight: Boolean = false

}
