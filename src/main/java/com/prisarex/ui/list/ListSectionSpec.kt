/*
 * Builds a group section with one single-component child per data model, in list order, each
 * rendering a ListItem whose model is that entry.
 */
package com.prisarex.ui.list

import com.prisarex.data.vo.ModuleItemVo
import com.facebook.litho.annotations.Prop
import com.facebook.litho.sections.Children
import com.facebook.litho.sections.SectionContext
import com.facebook.litho.sections.annotations.GroupSectionSpec
import com.facebook.litho.sections.annotations.OnCreateChildren
import com.facebook.litho.sections.common.SingleComponentSection

@GroupSectionSpec
object ListSectionSpec {

    @OnCreateChildren
    fun onCreateChildren(
        c: SectionContext,
        @Prop dataModels: List<ModuleItemVo>?
    ): Children {
        val childrenBuilder = Children.create()
        // A null list produces an empty Children set instead of failing.
        dataModels?.let {
            for (moduleItem in dataModels) {
                childrenBuilder.child(
                    SingleComponentSection.create(c)
                        .component(ListItem.create(c).model(moduleItem).build())
                )
            }
        }
        return childrenBuilder.build()
    }
}
