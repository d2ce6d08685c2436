// Stand-in for yuyakaido card-stack-view's CardStackListener: what happens to the top card.
package com.yuyakaido.android.cardstackview;

public interface CardStackListener {

    /** ratio: the horizontal drag as a share of the stack's width, up to 1. */
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();
}
