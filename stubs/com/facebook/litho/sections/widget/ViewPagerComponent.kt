// Stand-in for Litho Sections' pager (com.facebook.litho.sections.widget.ViewPagerComponent, RecyclerCollectionEventsController, PageSelectedEvent): one page per row of a data section.
package com.facebook.litho.sections.widget

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.EventHandler
import com.facebook.litho.Style
import com.facebook.litho.sections.Section
import com.facebook.yoga.YogaEdge

/**
 * Moves the pager it is given to.
 */
class RecyclerCollectionEventsController {
    internal var pager: ViewPager? = null

    fun requestScrollToPositionWithSnap(position: Int, animated: Boolean) {
        pager?.setCurrentItem(position, animated)
    }
}

class PageSelectedEvent(@JvmField val selectedPageIndex: Int)

class ViewPagerComponent private constructor(
    private val section: Section?,
    private val eventsController: RecyclerCollectionEventsController?,
    private val pageSelectedHandler: EventHandler<PageSelectedEvent>?,
    private val initialPageIndex: Int,
    private val style: Style?
) : Component() {

    override fun mount(c: ComponentContext): View {
        val pages = section?.components() ?: emptyList()
        val pager = ViewPager(c.androidContext)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = pages[position].mount(c) ?: View(c.androidContext)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.setCurrentItem(initialPageIndex, false)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pageSelectedHandler?.dispatchEvent(PageSelectedEvent(position))
            }
        })
        eventsController?.pager = pager
        style?.applyTo(pager)
        return pager
    }

    class Builder internal constructor() : Component.Builder<Builder>() {
        private var section: Section? = null
        private var eventsController: RecyclerCollectionEventsController? = null
        private var pageSelectedHandler: EventHandler<PageSelectedEvent>? = null
        private var initialPageIndex = 0

        /** Offsets of an absolutely placed pager; the pager here fills its place. */
        fun positionPx(edge: YogaEdge, px: Int): Builder = this

        fun dataDiffSection(section: Section?): Builder = apply { this.section = section }

        fun eventsController(controller: RecyclerCollectionEventsController?): Builder =
            apply { eventsController = controller }

        fun pageSelectedEventHandler(handler: EventHandler<PageSelectedEvent>?): Builder =
            apply { pageSelectedHandler = handler }

        fun initialPageIndex(index: Int): Builder = apply { initialPageIndex = index }

        override fun build(): ViewPagerComponent =
            ViewPagerComponent(section, eventsController, pageSelectedHandler, initialPageIndex, style)
    }

    companion object {
        @JvmStatic
        fun create(c: ComponentContext): Builder = Builder()
    }
}
