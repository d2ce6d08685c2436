package com.bellerio.ami.swipedeck;

import android.view.View;

/**
 * Callback interface between calling class view drag listeners or onclick listeners
 */
public interface SwipeCallback {
    void cardSwipedLeft(View view);

    void cardSwipedRight(View view);

    void cardActionUp();

    void cardActionDown();

    boolean isDragEnabled();

    void cardOffScreen(View view);
}
