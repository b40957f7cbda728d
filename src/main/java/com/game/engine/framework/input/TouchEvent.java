package com.game.engine.framework.input;

/** A touch on the game's view, in view pixels with the origin at the top left. */
public class TouchEvent {
    /**
     * AndroidInput reuses instances after the next poll, so copy any field that must outlast it.
     */
    public static final int TOUCH_DOWN = 0;
    public static final int TOUCH_UP = 1;
    public static final int TOUCH_DRAGGED = 2;

    /** TOUCH_DOWN, TOUCH_UP or TOUCH_DRAGGED. */
    public int type;
    public int x;
    public int y;
}
