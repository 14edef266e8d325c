/*
 * Acts as the default root module. Component creation goes to a wrapped BrickModule when one is
 * given, and falls back to RootComponent otherwise. createView converts the BrickVo, builds the
 * component and wraps it in a tree-prop provider. Descendants such as RowComponent can then read
 * the BrickContext and a new BrickViewAttacher from that provider.
 */
package com.prisarex.ui.root

import android.content.Context
import android.view.View

import com.prisarex.BrickContext
import com.prisarex.attacher.BrickViewAttacher
import com.prisarex.data.vo.BrickVo
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.AOSPLithoLifecycleProvider
import com.facebook.litho.Component
import com.facebook.litho.LithoView
import com.facebook.litho.TreePropProviderImpl

class RootModule(private val brickModule: BrickModule? = null) :
    RootBrickModule {

    /**
     * Reports the wrapped module's type, so lookups treat this root as that module; without a
     * wrapped module the type is "root".
     */
    override val type: String
        get() = brickModule?.type ?: "root"

    @Suppress("KDocMissingDocumentation")
    override fun createView(
        context: Context,
        brickContext: BrickContext,
        moduleVo: BrickVo?
    ): View {
        val component = createComponent(
            context,
            convertToModuleItemVo(moduleVo)
        )
        val lifecycleOwner = brickContext.lifecycleOwner
        // With no lifecycle owner the LithoView is built without a lifecycle provider; otherwise
        // AOSPLithoLifecycleProvider ties it to the owner's lifecycle.
        return if (null == lifecycleOwner) {
            LithoView.create(
                context,
                TreePropProviderImpl(
                    arrayOf<Pair<Class<*>, Any?>>(
                        BrickContext::class.java to brickContext,
                        BrickViewAttacher::class.java to BrickViewAttacher(),
                    ),
                    component
                )
            )
        } else {
            LithoView.create(
                context,
                TreePropProviderImpl(
                    arrayOf<Pair<Class<*>, Any?>>(
                        BrickContext::class.java to brickContext,
                        BrickViewAttacher::class.java to BrickViewAttacher(),
                    ),
                    component
                ), AOSPLithoLifecycleProvider(
                    lifecycleOwner
                )
            )
        }
    }

    /**
     * The wrapped module's component is used when it produces one; RootComponent is the fallback
     * when no module is wrapped or the call yields null.
     */
    @Suppress("KDocMissingDocumentation")
    override fun createComponent(
        context: Context,
        moduleVo: ModuleItemVo?
    ): Component =
        brickModule?.createComponent(context, moduleVo)
            ?: RootComponent(moduleVo)
}
