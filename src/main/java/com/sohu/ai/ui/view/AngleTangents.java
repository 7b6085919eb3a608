/*
 * Holds float tangents of 30 and 60 degrees, computed once when the class loads.
 */
package com.sohu.ai.ui.view;

/**
 * @说明：存放相关常量
 */
public interface AngleTangents
{
	public final static float tan30Degrees = (float) Math.tan(Math.toRadians(30));

	public final static float tan60Degrees = (float) Math.tan(Math.toRadians(60));
}
