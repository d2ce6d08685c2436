/*
 * Receives row move, dismiss and drop events from a touch callback.
 */
package com.bellerio.ami.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onDrop(int from, int to, String id);
}
