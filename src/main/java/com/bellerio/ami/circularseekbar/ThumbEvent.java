/*
 * Carried to the slider's listener when a thumb is grabbed, and again when it is released or the
 * gesture is cancelled.
 */
package com.bellerio.ami.circularseekbar;

/**
 * What happened to a thumb of {@link CircularSliderRange}.
 */
public enum ThumbEvent {
    PRESSED,
    RELEASED
}
