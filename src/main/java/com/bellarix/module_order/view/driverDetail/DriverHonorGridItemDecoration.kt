package com.bellarix.module_order.view.driverDetail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the medal grid: horizontalPadding between columns (none at the outer edges) and
 * verticalPadding above every row but the first.
 */
class DriverHonorGridItemDecoration(
    private val spanCount: Int,
    private val horizontalPadding: Int,
    private val verticalPadding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        outRect.left = column * horizontalPadding / spanCount
        outRect.right = horizontalPadding - (column + 1) * horizontalPadding / spanCount
        outRect.top = if (position >= spanCount) verticalPadding else 0
    }
}
