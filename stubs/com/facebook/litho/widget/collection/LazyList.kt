// Stand-in for Litho's LazyList (com.facebook.litho.widget.collection): a scrolling list (in a refresh layout that is off) with one row per child, made when the list is built.
package com.facebook.litho.widget.collection

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.ComponentScope
import com.facebook.litho.Dimen
import com.facebook.litho.ResourceResolver
import com.facebook.litho.Style
import com.facebook.litho.widget.LithoRecyclerView
import com.facebook.litho.widget.SectionsRecyclerView

class LazyListScope internal constructor() {
    internal val rows = ArrayList<Component?>()

    fun <T> children(items: List<T>, id: (T) -> Any?, component: (T) -> Component?) {
        items.forEach { rows.add(component(it)) }
    }

    fun child(component: Component?, id: Any? = null) {
        rows.add(component)
    }
}

/**
 * The same space between rows (and before the first and after the last).
 */
class LinearSpacing(private val all: Dimen) {
    internal fun decoration(resolver: ResourceResolver, vertical: Boolean) = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val space = all.toPixels(resolver)
            if (vertical) outRect.set(0, space, 0, 0) else outRect.set(space, 0, 0, 0)
        }
    }
}

class LazyListComponent internal constructor(
    private val orientation: Int,
    private val style: Style?,
    private val itemDecoration: LinearSpacing?,
    private val touchInterceptor: LithoRecyclerView.TouchInterceptor?,
    private val rows: List<Component?>
) : Component() {

    override fun mount(c: ComponentContext): View {
        val list = LithoRecyclerView(c.androidContext)
        list.touchInterceptor = touchInterceptor
        list.layoutManager = LinearLayoutManager(c.androidContext, orientation, false)
        itemDecoration?.let { list.addItemDecoration(it.decoration(c.resourceResolver, orientation == RecyclerView.VERTICAL)) }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemViewType(position: Int) = position

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(rows[viewType]?.mount(c) ?: View(c.androidContext)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            }

            override fun getItemCount() = rows.size
        }
        val host = SectionsRecyclerView(c.androidContext, list)
        host.isEnabled = false
        style?.applyTo(host)
        return host
    }
}

/**
 * How the list sizes across its scrolling direction; here it always takes the size its style gives.
 */
enum class CrossAxisWrapMode { NoWrap, MatchFirstChild, Dynamic }

@Suppress("UNUSED_PARAMETER")
fun ComponentScope.LazyList(
    orientation: Int = RecyclerView.VERTICAL,
    crossAxisWrapMode: CrossAxisWrapMode = CrossAxisWrapMode.NoWrap,
    overlayRenderCount: Boolean = false,
    style: Style? = null,
    itemDecoration: LinearSpacing? = null,
    touchInterceptor: LithoRecyclerView.TouchInterceptor? = null,
    alwaysDetectDuplicates: Boolean = false,
    init: LazyListScope.() -> Unit
): Component {
    val scope = LazyListScope().apply(init)
    return LazyListComponent(orientation, style, itemDecoration, touchInterceptor, scope.rows)
}
