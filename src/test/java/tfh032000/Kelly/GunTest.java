package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GunTest
{
	private final FakeRobot robot = new FakeRobot();
	private final Gun gun = robot.getGun();

	@Test
	void powerByTimeAndDistance()
	{
		// 340 units in 20 ticks is 17 per tick, and 20 - 3 × 1 = 17 gives power 1.
		assertEquals(1.0, gun.getPowerByTimeDist(20, 340), 1e-9);
		// too fast for any bullet gets the fastest; slower than power 3 flies gets none
		assertEquals(0.1, gun.getPowerByTimeDist(10, 300));
		// 7.5 per tick is below the 11 of a power 3 bullet.
		assertEquals(0, gun.getPowerByTimeDist(40, 300));
		assertEquals(3, gun.getPowerByTimeDist(10, 50));
	}

	/** A still enemy north of us at the given distance and energy; returns what the gun fired. */
	private double shootAt(double energy, double distance)
	{
		// Reset, so a skipped shot reads as 0.
		robot.fired = 0;
		robot.scan("sample.SittingDuck", energy, 0, distance, 0, 0);
		robot.getTracker().update();
		gun.shoot(robot.getTracker().getTarget());
		return robot.fired;
	}

	@Test
	void firesOnlyWhenTheGunIsCoolAndOnTarget()
	{
		assertTrue(shootAt(100, 200) > 0.1);

		robot.gunHeat = 0.4;
		assertEquals(0, shootAt(100, 200));

		robot.gunHeat = 0;
		// 0.3 radians off the target is outside the aiming tolerance.
		robot.gunHeading = 0.3;
		assertEquals(0, shootAt(100, 200));

		// the gun turns toward the target from where we will be next tick
		robot.heading = Math.PI / 2;
		robot.velocity = 8;
		shootAt(100, 200);
		gun.aim();
		// Next tick we are at (408, 300), with the target at (400, 500): atan2(-8, 200), minus the
		// gun's 0.3.
		assertEquals(Math.atan2(-8, 200) - 0.3, robot.turnGun, 1e-9);
	}

	@Test
	void safeAimFiresItsSmallBulletAtOrdinaryRange()
	{
		robot.scan("sample.SittingDuck", 100, 0, 250, 0, 0);
		robot.getTracker().update();
		robot.getStrategy().updateMode(robot, robot.getTracker());
		gun.shoot(robot.getTracker().getTarget());
		assertEquals(0.1, robot.fired);
	}

	@Test
	void weakTargetGetsTheSmallestBullet()
	{
		// A target with 1 energy left gets the 0.1 minimum.
		assertEquals(0.1, shootAt(1, 150));
	}
}
