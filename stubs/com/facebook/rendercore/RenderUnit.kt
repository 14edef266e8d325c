// Stand-in for RenderCore (com.facebook.rendercore.RenderUnit.RenderType): whether mounted content is a view or a drawable.
package com.facebook.rendercore

class RenderUnit private constructor() {
    enum class RenderType {
        DRAWABLE, VIEW
    }
}
