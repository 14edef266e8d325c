/*
 * Renders a pager module as a centered Column around a BrickPage, and returns nothing when
 * PageData.visible is 0. The current page is kept twice: once in state, which drives re-renders,
 * and once in a ref, which callbacks from earlier renders still read. Another view can move the
 * pager through the OnPageChangeListener stored in the attacher's viewMap under this module's
 * viewId. A swipe reports the new page to the OnTabChangeListener stored under PageData.attach.
 * Both paths first compare the new index with the ref, so repeating the current index does
 * nothing. When scrolling is disabled, an overlay covers the pager and turns a tap into a click
 * action for the current submodule.
 */
package com.prisarex.ui.page

import android.graphics.Color
import com.prisarex.BrickContext
import com.prisarex.attacher.BrickViewAttacher
import com.prisarex.attacher.OnPageChangeListener
import com.prisarex.attacher.OnTabChangeListener
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.createStyle
import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Style
import com.facebook.litho.core.heightPercent
import com.facebook.litho.core.widthPercent
import com.facebook.litho.flexbox.positionType
import com.facebook.litho.kotlinStyle
import com.facebook.litho.useRef
import com.facebook.litho.useState
import com.facebook.litho.sections.widget.RecyclerCollectionEventsController
import com.facebook.litho.view.backgroundColor
import com.facebook.litho.view.onClick
import com.facebook.litho.widget.Text
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType

open class PageComponent(
    val moduleVo: ModuleItemVo?
) : KComponent() {

    override fun ComponentScope.render(): Component? {
        val pageData = moduleVo?.data as? PageData
        // Only visible == 0 hides the module; null PageData or any other value still renders.
        if (pageData?.visible == 0) return null
        // Kept in state so the same controller instance is passed to BrickPage on every render and
        // can scroll it programmatically.
        val eventsController = useState { RecyclerCollectionEventsController() }
        // -1 means no page has been reported yet.
        val currentPosition = useState { -1 }
        // Same instance across renders, so callbacks kept from earlier renders see the latest index.
        val latestPosition = useRef { -1 }
        val attacher = context.getTreeProp(BrickViewAttacher::class.java)

        // Each render stores a new listener under the same viewId, replacing the one from the
        // previous render.
        moduleVo?.viewId?.let {
            attacher?.viewMap?.let { map ->
                map[it] = object : OnPageChangeListener {
                    override fun onChange(index: Int) {
                        // If the pager is on page 2 and is told to go to page 2, nothing happens.
                        if (latestPosition.value != index) {
                            latestPosition.value = index
                            currentPosition.update(index)
                            eventsController.value.requestScrollToPositionWithSnap(index, false)
                        }
                    }
                }
            }
        }

        return moduleVo?.submodules?.takeIf { it.isNotEmpty() }?.let {
            // Created once and kept in state, so the handler keeps the moduleVo and attacher from
            // the first render; only the ref keeps its index check current.
            val pageSelectedHandler = useState {
                PageSelectHandler { index ->
                    if (latestPosition.value != index) {
                        latestPosition.value = index
                        currentPosition.update(index)
                        val data = moduleVo?.data as? PageData
                        if (data != null) {
                            // Looks up the view registered under the attach key and notifies it
                            // only if it implements OnTabChangeListener.
                            attacher?.viewMap?.get(data.attach).let {
                                if (it is OnTabChangeListener) {
                                    it.onChange(index)
                                }
                            }
                        }
                    }
                }
            }


            val brickContext = context.getTreeProp(BrickContext::class.java)
            Column(
                style = createStyle(layoutParamsVo = moduleVo.layoutParamsVo),
                alignItems = YogaAlign.CENTER,
                justifyContent = YogaJustify.CENTER
            ) {
                // The pager is absolutely positioned to fill the Column and always starts at page
                // 0.
                child(
                    BrickPage.create(context)
                        .kotlinStyle(
                            Style.widthPercent(100f)
                                .heightPercent(100f)
                                .positionType(YogaPositionType.ABSOLUTE)
                        )
                        .eventsController(eventsController.value)
                        .initialPageIndex(0)
                        .pageSelectedHandler(pageSelectedHandler.value)
                        .moduleItemVo(moduleVo)
                        .build()
                )
                // Transparent overlay that swallows swipes when scrolling is disabled
                if (pageData != null && !pageData.canScroll) {
                    // Added after the pager, so this absolute, transparent text lies on top and
                    // receives the touches.
                    child(
                        Text(
                            "  ",
                            style = Style.widthPercent(100f)
                                .heightPercent(100f)
                                .backgroundColor(Color.TRANSPARENT)
                                .positionType(YogaPositionType.ABSOLUTE)
                                .onClick {
                                    // Before any page change, currentPosition is -1, so getOrNull
                                    // gives null and the action is dispatched with no submodule.
                                    brickContext?.dispatchAction(it.view, "BRICK_CLICK_ACTION", moduleVo.submodules?.getOrNull(currentPosition.value))
                                }
                        )
                    )
                }
            }
        }
    }
}
