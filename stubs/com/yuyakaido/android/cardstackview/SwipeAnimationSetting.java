// Stand-in for yuyakaido card-stack-view's SwipeAnimationSetting: how swipe() takes the top card off.
package com.yuyakaido.android.cardstackview;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

public class SwipeAnimationSetting {

    final Direction direction;
    final int duration;
    final Interpolator interpolator;

    private SwipeAnimationSetting(Builder builder) {
        direction = builder.direction;
        duration = builder.duration;
        interpolator = builder.interpolator;
    }

    public static class Builder {

        private Direction direction = Direction.Right;
        private int duration = 200;
        private Interpolator interpolator = new AccelerateInterpolator();

        public Builder setDirection(Direction direction) { this.direction = direction; return this; }
        public Builder setDuration(int duration) { this.duration = duration; return this; }
        public Builder setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; return this; }
        public SwipeAnimationSetting build() { return new SwipeAnimationSetting(this); }
    }
}
