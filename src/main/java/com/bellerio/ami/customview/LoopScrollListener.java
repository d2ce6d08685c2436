/*
 * LoopView calls it on each release with an index already wrapped into its list.
 */
package com.bellerio.ami.customview;

/**
 * Told which item a {@link LoopView} settled on.
 */
public interface LoopScrollListener {
    void onItemSelect(int item);
}
