// Stand-in for yuyakaido card-stack-view's Direction: where a card leaves the stack.
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    /**
     * Only Left and Right exist here; the library also has Top and Bottom.
     */
    Left, Right;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
}
