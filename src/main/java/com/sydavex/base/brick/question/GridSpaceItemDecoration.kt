package com.sydavex.base.brick.question

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the cells of a grid with spanCount columns: rowSpace between rows and colSpace
 * between columns, none at the outer edges.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val rowSpace: Int,
    private val colSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val column = position % spanCount
        // Each cell gives up the same width, so the columns stay equal.
        outRect.left = column * colSpace / spanCount
        outRect.right = colSpace - (column + 1) * colSpace / spanCount
        outRect.top = if (position >= spanCount) rowSpace else 0
        outRect.bottom = 0
    }
}
