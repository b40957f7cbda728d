package com.game.engine.framework;

import com.game.engine.framework.input.TouchEvent;
import java.util.List;

/** Touch and accelerometer input, polled once per frame. */
public interface Input {
    /**
     * Returns the touch events that arrived since the previous call. The list and its events
     * belong to the input and are reused by the next call.
     */
    List<TouchEvent> getTouchEvents();

    /** Key events are never produced: the back key reaches the game through the activity. */
    List<?> getKeyEvents();

    /** Acceleration along the device's x axis in m/s², or 0 without an accelerometer. */
    float getAccelX();
}
