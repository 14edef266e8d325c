/*
 * Renders a scrollable strip of tabs from a module item's submodules and keeps the selected index
 * in Litho state, starting at 0. Each submodule is built through BrickManager by its type and
 * wrapped in a clickable Column. When the indicator height is positive, a text component follows
 * it as an underline, coloured only under the selected tab. A click updates the state and notifies
 * the OnPageChangeListener found in the BrickViewAttacher's viewMap under the data's attach key,
 * while an OnTabChangeListener stored under this module's viewId lets that other view move the
 * selection.
 */
package com.prisarex.ui.tab

import androidx.recyclerview.widget.RecyclerView
import com.prisarex.BrickManager
import com.prisarex.attacher.BrickViewAttacher
import com.prisarex.attacher.OnPageChangeListener
import com.prisarex.attacher.OnTabChangeListener
import com.prisarex.data.vo.LayoutParamsVo
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.compound.CompoundComponent
import com.prisarex.ui.compound.CompoundData
import com.prisarex.utils.createStyle
import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Style
import com.facebook.litho.dp
import com.facebook.litho.useState
import com.facebook.litho.view.onClick
import com.facebook.litho.widget.collection.LazyList
import com.facebook.litho.widget.collection.LinearSpacing
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify

class TabComponent (
    private val moduleVo: ModuleItemVo?
) : KComponent() {

    override fun ComponentScope.render(): Component? {

        // A visible flag of 0 hides the whole strip; a null module or null data still renders the
        // list.
        if (moduleVo?.data?.visible == 0) return null

        val data = moduleVo?.data as? TabData

        // Only "column" gives a vertical list; null data or any other value falls back to
        // horizontal.
        val direction = if ("column" == data?.flexDirection) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL

        return LazyList(
            orientation = direction,
            style = createStyle(moduleVo?.layoutParamsVo),
            itemDecoration = LinearSpacing(0.dp)
        ) {
            // Without TabData no children are added, so the list renders empty.
            data?.apply {
                // Selected tab index, read by the listener and by every click handler below.
                val state = useState { 0 }
                // The attacher comes from a tree prop; when it is absent no listener is registered
                // and clicks notify nobody.
                val saver = this@render.context.getTreeProp(BrickViewAttacher::class.java)

                // lets an attached view switch the selected tab
                moduleVo?.viewId?.let { viewId ->
                    if (saver != null) {
                        saver.viewMap?.put(viewId, object : OnTabChangeListener {
                            override fun onChange(position: Int) {
                                // Skips the update when the requested position is already
                                // selected.
                                if (position != state.value) {
                                    state.update(position)
                                }
                            }
                        })
                    }
                }


                // Items are keyed by the item itself, and each position is the first index whose
                // entry equals compoundVo, so equal entries share one position.
                moduleVo?.submodules?.let { submodules ->
                    children(submodules, id = { it }) { compoundVo ->
                        if (compoundVo.data is CompoundData) {
                            (compoundVo.data as CompoundData).checked =
                                (state.value == submodules.indexOf(compoundVo))
                        }

                        // If no module is found for the type, the null component is still passed
                        // to child.
                        val component = BrickManager.getModuleByType(compoundVo.type)
                            ?.createComponent(androidContext, compoundVo)

                        if (component is CompoundComponent) {
                            component.updateChecked(state.value == submodules.indexOf(compoundVo))
                        }

                        val module = ModuleItemVo().apply {
                            type = "text"
                            layoutParamsVo = LayoutParamsVo().apply {
                                // Indicator width is the tab width minus a margin on each side,
                                // e.g. width 100 and indicatorMargin 8 give 84; a missing width
                                // starts from 0 and goes negative.
                                width = (compoundVo.layoutParamsVo?.width ?: 0f) - indicatorMargin -
                                    indicatorMargin
                                height = indicatorHeight.toFloat()
                                backgroundColor = indicatorColor
                                this.marginLeft = indicatorMargin
                                this.marginRight = indicatorMargin
                                this.corner = 3f
                            }
                        }

                        // With a non-positive indicator height the tab gets no indicator and no
                        // style from its own layout params, only the click handler.
                        if (module.layoutParamsVo?.height!! <= 0)
                            Column(justifyContent = YogaJustify.SPACE_BETWEEN,
                                alignItems = YogaAlign.SPACE_BETWEEN,
                                style = Style.onClick {
                                    // Selects this tab locally first, then tells the view
                                    // registered under attach, if it is an OnPageChangeListener,
                                    // to move to the same position.
                                    var current = submodules.indexOf(compoundVo)
                                    state.update(current)
                                    var subscriber = saver?.viewMap?.get(
                                        this@apply.attach
                                    ) as? OnPageChangeListener

                                    subscriber?.onChange(current)
                                }
                            ) {
                                child(component)
                            }
                        else
                            Column(justifyContent = YogaJustify.SPACE_BETWEEN,
                                alignItems = YogaAlign.SPACE_BETWEEN,
                                style =  createStyle(compoundVo.layoutParamsVo)!!.onClick {
                                    var current = submodules.indexOf(compoundVo)
                                    state.update(current)
                                    var subscriber = saver?.viewMap?.get(
                                        this@apply.attach
                                    ) as? OnPageChangeListener

                                    subscriber?.onChange(current)
                                }
                            ) {
                                child(component)
                                // Every tab gets an indicator, so all tabs reserve the same
                                // height; only the selected one is painted with indicatorColor.
                                if (state.value == submodules.indexOf(compoundVo)) {
                                    module.layoutParamsVo?.backgroundColor = indicatorColor
                                    child(BrickManager.getModuleByType("text")?.createComponent(this.androidContext, module))
                                } else {
                                    module.layoutParamsVo?.backgroundColor = "#00000000"
                                    child(BrickManager.getModuleByType("text")?.createComponent(this.androidContext, module))
                                }
                            }
                    }
                }
            }
        }
    }

}
