/*
 * Builds a full-size pager whose pages are the submodules of one module item. A DataDiffSection
 * diffs the submodule list, and its render event turns each submodule into the component made by
 * the BrickModule registered for that submodule's type. Page-selection events go to the optional
 * PageSelectHandler, which is bound to the handler as an event param. The BrickPage class that
 * Litho generates from this spec supplies the two event-handler factories used in the layout.
 */
package com.prisarex.ui.page

import com.prisarex.BrickManager
import com.prisarex.data.vo.ModuleItemVo
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.annotations.FromEvent
import com.facebook.litho.annotations.LayoutSpec
import com.facebook.litho.annotations.OnCreateLayout
import com.facebook.litho.annotations.OnEvent
import com.facebook.litho.annotations.Param
import com.facebook.litho.annotations.Prop
import com.facebook.litho.sections.SectionContext
import com.facebook.litho.sections.common.DataDiffSection
import com.facebook.litho.sections.common.RenderEvent
import com.facebook.litho.sections.widget.PageSelectedEvent
import com.facebook.litho.sections.widget.RecyclerCollectionEventsController
import com.facebook.litho.sections.widget.ViewPagerComponent
import com.facebook.litho.widget.ComponentRenderInfo
import com.facebook.litho.widget.RenderInfo
import com.facebook.yoga.YogaEdge
import kotlin.jvm.JvmStatic

@LayoutSpec
object BrickPageSpec {
    @JvmStatic
    @OnCreateLayout
    fun onCreateLayout(
        c: ComponentContext,
        @Prop(optional = true) eventsController: RecyclerCollectionEventsController?,
        @Prop(optional = true) pageSelectedHandler: PageSelectHandler?,
        @Prop(optional = true) initialPageIndex: Int?,
        @Prop(optional = true) moduleItemVo: ModuleItemVo?,
    ): Component? {
        // A null module, or null or empty submodules, yields no component at all, so an empty
        // pager is never built.
        if (moduleItemVo?.submodules.isNullOrEmpty()) return null

        // Pinning every edge to 0 makes the pager fill its parent.
        val builder = ViewPagerComponent.create(c)
            .positionPx(YogaEdge.ALL, 0)

        // A null initialPageIndex falls back to 0, the first page; the events controller lets the
        // caller scroll the pager from outside.
        return builder
            .dataDiffSection(
                DataDiffSection.create<ModuleItemVo>(SectionContext(c))
                    .data(moduleItemVo?.submodules)
                    .renderEventHandler(BrickPage.onViewPagerRenderEvent(c))
                    .build()
            )
            .eventsController(eventsController)
            .pageSelectedEventHandler(BrickPage.onViewPageSelectedHandler(c, pageSelectedHandler))
            .initialPageIndex(initialPageIndex ?: 0)
            .build()
    }

    @JvmStatic
    @OnEvent(RenderEvent::class)
    fun onViewPagerRenderEvent(
        c: ComponentContext?,
        @FromEvent model: ModuleItemVo?
    ): RenderInfo? {
        // Returns null when there is no context or the submodule has no type; a type with no
        // registered module still yields render info, but with a null component.
        return if (c == null || model?.type.isNullOrEmpty()) null else {
            ComponentRenderInfo.create()
                .component(BrickManager.getModuleByType(model?.type)?.createComponent(c.androidContext, model))
                .build()
        }
    }

    @JvmStatic
    @OnEvent(PageSelectedEvent::class)
    fun onViewPageSelectedHandler(
        c: ComponentContext,
        @FromEvent selectedPageIndex: Int,
        @Param pageSelectedHandler: PageSelectHandler?,
    ) {
        // With no handler given, selection events are ignored.
        pageSelectedHandler?.onSelected(selectedPageIndex)
    }

}
