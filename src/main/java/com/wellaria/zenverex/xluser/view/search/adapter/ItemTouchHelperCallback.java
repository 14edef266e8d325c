/*
 * Sets up drag-only reordering for a RecyclerView. Long-press drag is off, so drags start only
 * when the adapter calls startDrag. Grid layouts may drag in four directions and other layouts
 * only up and down. Swipe flags are zero. Each move passes the two adapter positions to an adapter
 * implementing ItemMoveCallback. Drag start and end go to holders implementing ItemDragCallback.
 */
package com.wellaria.zenverex.xluser.view.search.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the dragged view's translation before the holder restyles itself.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemDragCallback) {
            ((ItemDragCallback) viewHolder).onItemHolderDragEnd();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            //如果要实现上下左右拖动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        //得到条目初始位置
        int fromPosition = viewHolder.getAdapterPosition();
        //得到最终要去的位置
        int toPosition = viewHolder1.getAdapterPosition();
        //交换位置
        if (recyclerView.getAdapter() instanceof ItemMoveCallback){
            ((ItemMoveCallback) recyclerView.getAdapter()).onItemMove(fromPosition, toPosition);
        }
        // Returning true tells ItemTouchHelper the move was made, so the dragged view keeps
        // following the finger.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Any non-idle state counts as a drag start. Swipes can't happen with zero swipe flags.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemDragCallback) {
            // 不是空闲状态
            ((ItemDragCallback) viewHolder).onItemHolderDragStart();
        }
    }

    public interface ItemDragCallback {
        void onItemHolderDragStart();

        void onItemHolderDragEnd();
    }

    public interface ItemMoveCallback {
        void onItemMove(int start, int end);
    }
}
