/*
 * Checks the Tracker through FakeRobot scans and Robocode events. It picks the closest enemy but
 * skips teammates, and keeps that target until a hold has passed and another enemy is enough
 * closer. It clears the target on its death or on a ram of another robot, and matches names
 * without regard to case. It counts bullet hits and rams only when the target's energy really
 * fell.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;

class TrackerTest
{
	private final FakeRobot robot = new FakeRobot();
	private final Tracker tracker = robot.getTracker();

	@Test
	void picksTheClosestEnemySwitchingOnlyWhenMuchCloserAndAfterTheHold()
	{
		robot.others = 3;
		robot.teammate = "sample.Friend";
		// The teammate is closest, at 100, but is skipped in favor of Walls at 300.
		robot.scan("sample.Friend", 100, 0, 100, 0, 0);
		robot.scan("sample.Walls", 100, 0, 300, 0, 0);
		robot.scan("sample.Crazy", 100, Math.PI, 400, 0, 0);
		tracker.update();
		assertEquals("sample.Walls", tracker.getTargetName());

		// much closer, but inside the hold that the first pick started
		robot.time += 10;
		robot.scan("sample.Crazy", 100, Math.PI, 200, 0, 0);
		tracker.update();
		assertEquals("sample.Walls", tracker.getTargetName());

		// past the hold, but 40 closer is not enough
		robot.time += 4;
		robot.scan("sample.Crazy", 100, Math.PI, 260, 0, 0);
		tracker.update();
		assertEquals("sample.Walls", tracker.getTargetName());

		robot.time++;
		// Fifteen ticks after the first pick, Crazy at 200 is 100 closer than Walls's 300, and it
		// becomes the target.
		robot.scan("sample.Crazy", 100, Math.PI, 200, 0, 0);
		tracker.update();
		assertEquals("sample.Crazy", tracker.getTargetName());
	}

	@Test
	void deathOfTheTargetOrARamOfAnotherClearsTheTarget()
	{
		robot.others = 2;
		robot.scan("sample.Walls", 100, 0, 300, 0, 0);
		robot.scan("sample.Crazy", 100, Math.PI, 400, 0, 0);
		tracker.update();

		// Ramming the current target keeps it; ramming Crazy clears the target name to "".
		tracker.hitRobot(new HitRobotEvent("sample.Walls", 0, 100, true));
		assertEquals("sample.Walls", tracker.getTargetName());
		tracker.hitRobot(new HitRobotEvent("sample.Crazy", 0, 100, true));
		assertEquals("", tracker.getTargetName());

		tracker.update();
		// The death event in upper case still matches, and the dead robot is dropped from the
		// tracker.
		tracker.robotDeath(new RobotDeathEvent("SAMPLE.WALLS"));
		assertEquals("", tracker.getTargetName());
		assertNull(tracker.getTarget("sample.Walls"));
	}

	@Test
	void hitsAndRamsCountOnlyOnARealEnergyDrop()
	{
		robot.scan("sample.Walls", 50, 0, 300, 0, 0);
		Target walls = tracker.getTarget("sample.Walls");
		walls.statShotAt();
		walls.statShotAt();

		Bullet bullet = new Bullet(0, 400, 300, 3, "us", "sample.Walls", true, 1);
		// Reported energy 50 equals the last known 50, so this hit is not counted.
		tracker.bulletHit(new BulletHitEvent("sample.Walls", 50, bullet));
		assertEquals(0.0, walls.getShotAtPercent());
		tracker.bulletHit(new BulletHitEvent("sample.Walls", 38, bullet));
		// Energy fell from 50 to 38, so the hit counts: one hit of two shots is 0.5.
		assertEquals(0.5, walls.getShotAtPercent());
		assertEquals(38, walls.getEnergy());

		tracker.hitRobot(new HitRobotEvent("sample.Walls", 0, 38, true));
		assertEquals(0, walls.getRamHit());
		// No drop from 38 is no ram; the drop to 37.4 is 0.6, which counts as one.
		tracker.hitRobot(new HitRobotEvent("sample.Walls", 0, 37.4, true));
		assertEquals(1, walls.getRamHit());
	}

	@Test
	void namesMatchWithoutRegardToCaseAndEnergiesAddUp()
	{
		robot.scan("sample.Walls", 50, 0, 300, 0, 0);
		robot.scan("sample.Crazy", 30.5, Math.PI, 300, 0, 0);
		assertSame(tracker.getTarget("sample.Walls"), tracker.getTarget("SAMPLE.walls"));
		// Total energy is the sum over tracked enemies: 50 + 30.5.
		assertEquals(80.5, tracker.getTotalEnergy());
	}
}
