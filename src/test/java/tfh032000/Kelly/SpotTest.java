/*
 * Pins down the angle rules: Spot bearings run clockwise from north within 0 to 2π,
 * fromAngleDistance and getAngle/getDistance undo each other, and RCMath normalize and
 * optimizeTurn behave as shown.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpotTest
{
	@Test
	void bearingsRunClockwiseFromNorth()
	{
		assertEquals(0, new Spot(0, 5).getAngle(), 1e-9);
		assertEquals(Math.PI / 2, new Spot(5, 0).getAngle(), 1e-9);
		assertEquals(Math.PI, new Spot(0, -5).getAngle(), 1e-9);
		assertEquals(Math.PI * 1.5, new Spot(-5, 0).getAngle(), 1e-9);
		// (-1,-1) lies to the southwest, 225 degrees clockwise from north.
		assertEquals(Math.PI * 1.25, new Spot(-1, -1).getAngle(), 1e-9);
		assertEquals(Math.PI * 1.75, new Spot(-1, 1).getAngle(), 1e-9);
	}

	@Test
	void angleAndDistanceRoundTrip()
	{
		double[] angles = {0.3, 2.0, 4.0, 5.9, -0.5};
		for (double angle : angles)
		{
			Spot spot = Spot.fromAngleDistance(angle, 120);
			// Negative angles come back normalized; -0.5 returns as 2π - 0.5.
			assertEquals(RCMath.normalize(angle), spot.getAngle(), 1e-9);
			assertEquals(120, spot.getDistance(), 1e-9);
		}
	}

	@Test
	void normalizeAndOptimizeTurn()
	{
		assertEquals(Math.PI * 1.5, RCMath.normalize(-Math.PI / 2), 1e-9);
		assertEquals(Math.PI, RCMath.normalize(5 * Math.PI), 1e-9);
		assertEquals(0, RCMath.normalize(2 * Math.PI), 1e-9);
		// NaN normalizes to 0 rather than staying NaN.
		assertEquals(0, RCMath.normalize(Double.NaN));
		// optimizeTurn gives the shorter way round: 270 degrees becomes -90.
		assertEquals(-Math.PI / 2, RCMath.optimizeTurn(Math.PI * 1.5), 1e-9);
		assertEquals(Math.PI / 2, RCMath.optimizeTurn(-Math.PI * 1.5), 1e-9);
		assertEquals(1.0, RCMath.optimizeTurn(1.0));
	}
}
