/*
 * Checks Target through FakeRobot scans. Scanned location comes from our heading plus the relative
 * bearing and from our position. getLocationFuture extends the straight-line motion, and the
 * average heading wraps through north. Energy drops between scans are counted as shots, and
 * toString and getStats report the statistics.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TargetTest
{
	private final FakeRobot robot = new FakeRobot();

	@Test
	void locationComesFromBearingPlusOurHeadingAndDistanceFromOurPosition()
	{
		robot.heading = Math.PI / 2;
		// bearing relative to us is -90 degrees: straight north of us
		robot.scan("sample.Walls", 100, 0, 100, 0, 0);
		Spot walls = robot.getTracker().getTarget("sample.Walls").getLocation();
		// With heading π/2 the relative bearing is -90°, so the absolute bearing is 0, and 100
		// north of (400, 300) is (400, 400).
		assertEquals(400, walls.getX(), 1e-9);
		assertEquals(400, walls.getY(), 1e-9);
	}

	@Test
	void futureLocationOfARobotDrivingStraightAheadOrBackwards()
	{
		for (int i = 0; i < 4; i++)
		{
			// Walls moves away at 8 a tick and is last scanned at 124; Crazy backs toward us at -8
			// and is last scanned at 176.
			robot.scan("sample.Walls", 100, 0, 100 + 8 * i, 0, 8);
			robot.scan("sample.Crazy", 100, 0, 200 - 8 * i, 0, -8);
			robot.time++;
		}
		Target walls = robot.getTracker().getTarget("sample.Walls");
		Spot future = walls.getLocationFuture(walls.getTime() + 5);
		assertEquals(400, future.getX(), 1e-9);
		// 5 ticks at 8 a tick add 40 to the last distance of 124.
		assertEquals(300 + 124 + 40, future.getY(), 1e-9);

		Target crazy = robot.getTracker().getTarget("sample.Crazy");
		future = crazy.getLocationFuture(crazy.getTime() + 5);
		assertEquals(400, future.getX(), 1e-9);
		assertEquals(300 + 176 - 40, future.getY(), 1e-9);
	}

	@Test
	void averageHeadingOfTwoScansEitherSideOfNorthPointsNorth()
	{
		// 359° and 1° must average to north; a plain mean of the two numbers would give 180°.
		robot.scan("sample.Walls", 100, 0, 100, RCMath.oneDegree * 359, 8);
		robot.time++;
		robot.scan("sample.Walls", 100, 0, 108, RCMath.oneDegree, 8);
		double heading = robot.getTracker().getTarget("sample.Walls").getDelta().getHeading();
		assertEquals(0, RCMath.optimizeTurn(heading), 1e-9);
	}

	@Test
	void energyDropBetweenCloseScansIsTakenForAShot()
	{
		// A drop of 2 in one tick counts as a shot at us: HitMe 0/1.
		robot.scan("sample.Walls", 100, 0, 300, 0, 0);
		robot.time++;
		robot.scan("sample.Walls", 98, 0, 300, 0, 0);
		Target walls = robot.getTracker().getTarget("sample.Walls");
		assertEquals("sample.Walls Hits=0.0%(0/0) HitMe=0.0%(0/1) RamCount=0 EnergySucked=0.0", walls.toString());

		robot.time += 9;
		robot.scan("sample.Walls", 96, 0, 300, 0, 0);
		// Ten ticks later a further drop of 2 leaves the count at one.
		assertEquals("sample.Walls Hits=0.0%(0/0) HitMe=0.0%(0/1) RamCount=0 EnergySucked=0.0", walls.toString());
	}

	@Test
	void hitStatsAreCappedAtTheShotsAndReported()
	{
		robot.scan("sample.Walls", 100, 0, 300, 0, 0);
		robot.scan("sample.Crazy", 100, Math.PI, 300, 0, 0);
		Target walls = robot.getTracker().getTarget("sample.Walls");
		// With no shots recorded, neither call raises the hit counts above zero, but energy sucked
		// still adds 16, the damage of a power 3 bullet (4 × 3 + 2 × 2).
		walls.statShotAtHit();
		walls.shotFromHit(3);
		assertEquals("sample.Walls Hits=0.0%(0/0) HitMe=0.0%(0/0) RamCount=0 EnergySucked=16.0", walls.toString());

		walls.statShotAt();
		walls.statShotAt();
		walls.statShotAt();
		walls.statShotAtHit();
		walls.shotFrom();
		walls.shotFromHit(1);
		// A power 1 hit does 4 damage, so energy sucked goes from 16 to 20; each line of getStats
		// starts with "STAT: ".
		assertEquals("STAT: sample.Walls Hits=33.33%(1/3) HitMe=100.0%(1/1) RamCount=0 EnergySucked=20.0\n"
				+ "STAT: sample.Crazy Hits=0.0%(0/0) HitMe=0.0%(0/0) RamCount=0 EnergySucked=0.0", robot.getTracker().getStats());
	}
}
