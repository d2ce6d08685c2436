/*
 * Connects RecyclerView's ItemTouchHelper gestures to an ItemTouchHelperAdapter, with long-press
 * drag and swipe both enabled. Grid layouts can drag in four directions and can't swipe; other
 * layouts drag vertically and swipe horizontally. During a drag, onMove records the first source
 * position and the latest target position and forwards every step to the adapter. When the gesture
 * ends, clearView restores the row, sends one onDrop with the overall from and to positions and
 * the stored partner id, then resets both positions. A swipe fades the row as it moves sideways
 * and is reported as a dismissal.
 */
package com.bellerio.ami.helper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

  public static final float ALPHA_FULL = 1.0f;

  private final ItemTouchHelperAdapter mAdapter;
  String partnerId;
  /**
   * First adapter position of the current drag; onMove sets it once per gesture and clearView
   * clears it.
   */
  private Integer mFrom = null;
  /**
   * Latest target position of the current drag; each accepted move overwrites it.
   */
  private Integer mTo = null;


  public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, String partnerId) {
    super();
    mAdapter = adapter;
    this.partnerId = partnerId;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return true;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Set movement flags based on the layout manager
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
          | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
      final int swipeFlags = 0;
      return makeMovementFlags(dragFlags, swipeFlags);
    } else {
      final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
      final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
      return makeMovementFlags(dragFlags, swipeFlags);
    }
  }

  @Override
  public boolean onMove(RecyclerView recyclerView,
      RecyclerView.ViewHolder source,
      RecyclerView.ViewHolder target) {
    // A move between different view types is refused, so rows of one type never swap with another
    // and no positions are recorded.
    if (source.getItemViewType() != target.getItemViewType()) {
      return false;
    }

    // Only the first accepted move of a gesture sets the start: moves 2 to 3 and then 3 to 4 keep
    // mFrom at 2 and end with mTo at 4.
    if (mFrom == null) {
      mFrom = source.getAdapterPosition();
    }
    mTo = target.getAdapterPosition();

    // Notify the adapter of the move
    mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // Notify the adapter of the dismissal
    mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
  }

  @Override
  public void onChildDraw(Canvas c,
      RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder,
      float dX,
      float dY,
      int actionState,
      boolean isCurrentlyActive) {
    // Fade the item out as it is swiped away
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      // Alpha falls linearly with distance: on a 400 px wide row, a dX of -100 gives 1 - 100/400 =
      // 0.75.
      float alpha = ALPHA_FULL - Math.abs(dX) / viewHolder.itemView.getWidth();
      viewHolder.itemView.setAlpha(alpha);
      viewHolder.itemView.setTranslationX(dX);
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX,
          dY, actionState, isCurrentlyActive);
    }
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // We only want the active item to change
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
      // Only holders that implement ItemTouchHelperViewHolder get the selection callback; other
      // holders are skipped.
      if (viewHolder instanceof ItemTouchHelperViewHolder) {
        ItemTouchHelperViewHolder itemViewHolder =
            (ItemTouchHelperViewHolder) viewHolder;
        itemViewHolder.onItemSelected();
      }
    }

    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);

    // Resets the alpha that onChildDraw lowered during a swipe, so a reused row isn't left faded.
    viewHolder.itemView.setAlpha(ALPHA_FULL);

    if (viewHolder instanceof ItemTouchHelperViewHolder) {
      // Tell the view holder it's time to restore the idle state
      ItemTouchHelperViewHolder itemViewHolder =
          (ItemTouchHelperViewHolder) viewHolder;
      itemViewHolder.onItemClear();
    }
    // Both positions exist only if onMove accepted at least one step, so a plain swipe or a
    // cancelled drag produces no onDrop.
    if (mFrom != null && mTo != null) {
      mAdapter.onDrop(mFrom, mTo,partnerId);
    }
    // Clearing both fields lets the next gesture record its own start position.
    mFrom = mTo = null;


  }
}
