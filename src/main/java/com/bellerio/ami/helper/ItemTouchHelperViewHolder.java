/*
 * Lets a row react when its drag or swipe starts and ends.
 */
package com.bellerio.ami.helper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
