package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * Text popup over the court: drawn while active, in style 0 or 1, at width and height per glyph
 * and at scale, which stays between minScale and maxScale.
 */
public class Goal extends MovingObject
{
	/**
	 * Static, so all popups share one scale range.
	 */
	public static float minScale, maxScale;
	public int active, style;
	public String text = "";
	/**
	 * scale starts at 1 and text starts empty until a caller sets them.
	 */
	public float width, height, scale = 1;

	public Goal(final float pX, final float pY)
	{
		super(pX, pY, 1, 1);
	}
}
