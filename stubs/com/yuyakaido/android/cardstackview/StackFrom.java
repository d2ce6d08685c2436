// Stand-in for yuyakaido card-stack-view's StackFrom: None stacks the cards without offsets.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    /**
     * Only None exists here; the library also has other values, such as Top and Bottom.
     */
    None
}
