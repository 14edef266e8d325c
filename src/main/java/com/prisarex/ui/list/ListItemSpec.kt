/*
 * Lays out one list item by looking up the module registered for the model's type and letting it
 * create the component; a missing Android context or an unregistered type yields no component.
 */
package com.prisarex.ui.list

import com.prisarex.BrickManager
import com.prisarex.data.vo.ModuleItemVo
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.annotations.LayoutSpec
import com.facebook.litho.annotations.OnCreateLayout
import com.facebook.litho.annotations.Prop

@LayoutSpec
object ListItemSpec {

    @OnCreateLayout
    fun onCreateLayout(c: ComponentContext?, @Prop model: ModuleItemVo?): Component? {
        return c?.androidContext?.let {
            BrickManager.getModuleByType(model?.type)?.createComponent(it, model)
        }
    }
}
