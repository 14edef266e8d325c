package com.prisarex

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.prisarex.data.vo.BaseModuleDataVo
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.prisarex.ui.column.ColumnModule
import com.prisarex.ui.list.ListModule
import com.prisarex.ui.page.PageData
import com.prisarex.ui.page.PageModule
import com.prisarex.ui.refresh.smart.SmartRefreshData
import com.prisarex.ui.refresh.smart.SmartRefreshModule
import com.prisarex.ui.tab.TabData
import com.prisarex.ui.tab.TabModule
import com.prisarex.ui.lottie.LottieDataVo
import com.prisarex.ui.lottie.LottieModule
import com.prisarex.ui.row.RowModule
import com.prisarex.ui.text.TextData
import com.prisarex.ui.text.TextModule

/**
 * Registry of the brick modules by type, with the data class each type's "data" is parsed into.
 */
object BrickManager {

    private var debug = false

    private val modules: MutableMap<String, BrickModule> = HashMap()

    private val dataClasses: MutableMap<String, Class<out BaseModuleDataVo>> = HashMap()

    init {
        registerModule(ColumnModule())
        registerModule(LottieModule(), LottieDataVo::class.java)
        registerModule(RowModule())
        registerModule(TextModule(), TextData::class.java)
        registerModule(ListModule())
        registerModule(PageModule(), PageData::class.java)
        registerModule(TabModule(), TabData::class.java)
        registerModule(SmartRefreshModule(), SmartRefreshData::class.java)
    }

    /**
     * A module registered later under the same type replaces the earlier one.
     */
    @JvmStatic
    @JvmOverloads
    fun registerModule(
        module: BrickModule,
        dataClass: Class<out BaseModuleDataVo> = BaseModuleDataVo::class.java
    ) {
        modules[module.type] = module
        dataClasses[module.type] = dataClass
    }

    @JvmStatic
    fun getModuleByType(type: String?): BrickModule? = type?.let { modules[it] }

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /**
     * Parses a module tree: each module's data into its type's class, submodules recursively.
     */
    val gson: Gson by lazy {
        val plain = Gson()
        GsonBuilder().registerTypeAdapter(
            ModuleItemVo::class.java,
            JsonDeserializer { json, _, context ->
                val obj = json.asJsonObject
                val rest = JsonObject()
                obj.entrySet().filter { it.key != "data" && it.key != "submodules" }
                    .forEach { rest.add(it.key, it.value) }
                plain.fromJson(rest, ModuleItemVo::class.java).apply {
                    val dataClass = dataClasses[type] ?: BaseModuleDataVo::class.java
                    obj.get("data")?.takeIf { it.isJsonObject }?.let {
                        data = context.deserialize(it, dataClass)
                    }
                    obj.get("submodules")?.takeIf { it.isJsonArray }?.let { array ->
                        submodules = array.asJsonArray.map {
                            context.deserialize<ModuleItemVo>(it, ModuleItemVo::class.java)
                        }
                    }
                }
            }
        ).create()
    }
}
