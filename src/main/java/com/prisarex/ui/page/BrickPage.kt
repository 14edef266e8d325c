package com.prisarex.ui.page

import android.view.View
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.EventHandler
import com.facebook.litho.sections.common.RenderEvent
import com.facebook.litho.sections.widget.PageSelectedEvent
import com.facebook.litho.sections.widget.RecyclerCollectionEventsController
import com.facebook.litho.Style
import com.prisarex.data.vo.ModuleItemVo

/**
 * Litho component generated from [BrickPageSpec].
 */
class BrickPage private constructor(
    private val eventsController: RecyclerCollectionEventsController?,
    private val pageSelectedHandler: PageSelectHandler?,
    private val initialPageIndex: Int?,
    private val moduleItemVo: ModuleItemVo?,
    private val style: Style?
) : Component() {

    override fun mount(c: ComponentContext): View? {
        val view = BrickPageSpec.onCreateLayout(c, eventsController, pageSelectedHandler, initialPageIndex, moduleItemVo)?.mount(c)
        view?.let { style?.applyTo(it) }
        return view
    }

    class Builder internal constructor() : Component.Builder<Builder>() {
        private var eventsController: RecyclerCollectionEventsController? = null
        private var pageSelectedHandler: PageSelectHandler? = null
        private var initialPageIndex: Int? = null
        private var moduleItemVo: ModuleItemVo? = null

        fun eventsController(eventsController: RecyclerCollectionEventsController?): Builder =
            apply { this.eventsController = eventsController }

        fun pageSelectedHandler(pageSelectedHandler: PageSelectHandler?): Builder =
            apply { this.pageSelectedHandler = pageSelectedHandler }

        fun initialPageIndex(initialPageIndex: Int?): Builder = apply { this.initialPageIndex = initialPageIndex }

        fun moduleItemVo(moduleItemVo: ModuleItemVo?): Builder = apply { this.moduleItemVo = moduleItemVo }

        override fun build(): BrickPage =
            BrickPage(eventsController, pageSelectedHandler, initialPageIndex, moduleItemVo, style)
    }

    companion object {
        @JvmStatic
        fun create(c: ComponentContext): Builder = Builder()

        @JvmStatic
        fun onViewPagerRenderEvent(c: ComponentContext): EventHandler<RenderEvent<ModuleItemVo>> =
            EventHandler { BrickPageSpec.onViewPagerRenderEvent(c, it.model) }

        @JvmStatic
        fun onViewPageSelectedHandler(c: ComponentContext, pageSelectedHandler: PageSelectHandler?): EventHandler<PageSelectedEvent> =
            EventHandler { BrickPageSpec.onViewPageSelectedHandler(c, it.selectedPageIndex, pageSelectedHandler) }
    }
}
