package com.prisarex.ui.list

import android.view.View
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.Style
import com.prisarex.data.vo.ModuleItemVo

/**
 * Litho component generated from [ListItemSpec].
 */
class ListItem private constructor(private val model: ModuleItemVo?, private val style: Style?) : Component() {

    override fun mount(c: ComponentContext): View? {
        val view = ListItemSpec.onCreateLayout(c, model)?.mount(c)
        view?.let { style?.applyTo(it) }
        return view
    }

    class Builder internal constructor() : Component.Builder<Builder>() {
        private var model: ModuleItemVo? = null

        fun model(model: ModuleItemVo?): Builder = apply { this.model = model }

        override fun build(): ListItem = ListItem(model, style)
    }

    companion object {
        @JvmStatic
        fun create(c: ComponentContext): Builder = Builder()
    }
}
