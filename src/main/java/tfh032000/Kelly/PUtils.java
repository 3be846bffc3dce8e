package tfh032000.Kelly;

import java.awt.geom.Point2D;

import robocode.Rules;

/**
 * Small math helpers for the waves.
 */
public class PUtils
{
	/**
	 * Clamps value into [min, max]; if min exceeds max, min wins.
	 */
	public static double minMax(double value, double min, double max)
	{
		return Math.max(min, Math.min(max, value));
	}

	/** Absolute bearing from one point to another, clockwise from north. */
	public static double absoluteBearing(Point2D source, Point2D target)
	{
		return MovementRandom.absoluteBearing(source, target);
	}

	/**
	 * Widest angle a robot at top speed can move off the line while a bullet of this speed flies.
	 */
	public static double maxEscapeAngle(double bulletVelocity)
	{
		// For a power 3 bullet at speed 11: asin(8 / 11) ≈ 0.815 radians. Speeds below 8 give NaN.
		return Math.asin(Rules.MAX_VELOCITY / bulletVelocity);
	}
}
