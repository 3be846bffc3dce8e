/*
 * Feeds sixty scans of an enemy driving east along y = 550 and tests every wave on each tick, so
 * waves pass the target and record where it went. It then checks that the gun aims more than 0.1
 * radians clockwise of the last bearing, toward the side the enemy keeps moving.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import robocode.Condition;
import robocode.util.Utils;

class GunStingerTest
{
	@Test
	void wavesThatPassTheTargetOnOneSideMoveTheAimToThatSide()
	{
		FakeRobot robot = new FakeRobot();
		robot.myGun = new GunStinger();
		robot.myGun.init(robot);

		// the enemy drives east, clockwise as seen from us, on every wave
		double bearing = 0;
		for (int tick = 0; tick < 60; tick++)
		{
			double enemyX = 150 + 8 * tick;
			double enemyY = 550;
			// atan2(dx, dy) gives the bearing clockwise from north, as Spot uses it.
			bearing = Math.atan2(enemyX - robot.x, enemyY - robot.y);
			robot.scan("sample.Walls", 100, bearing, Math.hypot(enemyX - robot.x, enemyY - robot.y), Math.PI / 2, 8);
			robot.getTracker().update();
			// The loop runs over a copy, so the customEvents list can change while the waves are
			// tested.
			for (Condition wave : robot.customEvents.toArray(new Condition[0]))
				wave.test();
			robot.time++;
		}

		robot.getGun().aim();
		// Gun heading stays 0, so the relative turn the gun was given equals the absolute aim
		// bearing.
		double aimOffTarget = Utils.normalRelativeAngle(robot.turnGun - bearing);
		assertTrue(aimOffTarget > 0.1, "aim off target " + aimOffTarget);
	}
}
