/*
 * Checks the Strategy mode flags by feeding scans of one enemy due north. seeEnemy scans it, lets
 * the tracker pick it as target, updates the modes and advances time by one tick. The FakeRobot
 * starts at time 20 with 100 energy, so each test changes only what it needs.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StrategyTest
{
	private final FakeRobot robot = new FakeRobot();
	private final Strategy strategy = robot.getStrategy();

	/** One enemy straight north of us, picked as the target, then the modes updated. */
	private void seeEnemy(String name, double energy, double distance)
	{
		robot.scan(name, energy, 0, distance, 0, 0);
		robot.getTracker().update();
		strategy.updateMode(robot, robot.getTracker());
		// The next call's scan falls on a later tick.
		robot.time++;
	}

	@Test
	void closeEnemyIsRammedWhenClearlyStrongerAndRunFromWhenNot()
	{
		// At 100 energy against 40, an enemy 80 away is rammed.
		seeEnemy("sample.Walls", 40, 80);
		assertTrue(strategy.isRamstein());
		assertFalse(strategy.isRunAway());

		// Modes are cleared so the ram decision does not carry into the next case.
		strategy.resetAllModes();
		robot.energy = 70;
		seeEnemy("sample.Walls", 90, 80);
		assertTrue(strategy.isRunAway());
		assertFalse(strategy.isRamstein());

		// At 300 away, the same enemy is neither rammed nor run from.
		seeEnemy("sample.Walls", 90, 300);
		assertFalse(strategy.isRamOrRun());
	}

	@Test
	void runsAwayBeforeTickNine()
	{
		// Before tick nine the robot runs away even from an enemy 300 away.
		robot.time = 5;
		seeEnemy("sample.Walls", 100, 300);
		assertTrue(strategy.isRunAway());
	}

	@Test
	void gettingCloserKeepsItsLastValueBetweenTheInnerAndOuterDistances()
	{
		// At 600, getting closer turns on; at 480 it stays on; at 300 it turns off; back at 480 it
		// stays off, because 480 lies between the inner and outer distances.
		seeEnemy("sample.Walls", 100, 600);
		assertTrue(strategy.isGettingCloser());
		seeEnemy("sample.Walls", 100, 480);
		assertTrue(strategy.isGettingCloser());
		seeEnemy("sample.Walls", 100, 300);
		assertFalse(strategy.isGettingCloser());
		seeEnemy("sample.Walls", 100, 480);
		assertFalse(strategy.isGettingCloser());
	}

	@Test
	void nearlyDeadTargetIsRammedFromAfar()
	{
		robot.energy = 50;
		seeEnemy("sample.Walls", 2, 300);
		assertTrue(strategy.isRamstein());
	}

	@Test
	void safeAimOnlyAgainstAStrongTargetThatHasNotHurtUs()
	{
		seeEnemy("sample.Walls", 80, 300);
		assertTrue(strategy.isSafeAim());
		// shotFromHit records that this target has hurt us, which ends safe aim against it.
		robot.getTracker().getTarget("sample.Walls").shotFromHit(3);
		seeEnemy("sample.Walls", 80, 300);
		assertFalse(strategy.isSafeAim());
		// A target at 40 energy counts as weak, so safe aim stays off.
		seeEnemy("sample.Crazy", 40, 300);
		assertFalse(strategy.isSafeAim());
	}

	@Test
	void firepowerStaysWithinRangeAndTakesTheKillShot()
	{
		robot.scan("sample.SpinBot", 100, 0, 200, 0, 0);
		assertEquals(3.0, strategy.getFirepowerForTarget(robot, robot.getTracker().getTarget("sample.SpinBot")));

		// A target at 0.2 energy still gets the smallest bullet, 0.1; at 0 energy it gets none.
		robot.scan("sample.Walls", 0.2, 0, 200, 0, 0);
		Target walls = robot.getTracker().getTarget("sample.Walls");
		assertEquals(0.1, strategy.getFirepowerForTarget(robot, walls));

		robot.scan("sample.Walls", 0, 0, 200, 0, 0);
		assertEquals(0.0, strategy.getFirepowerForTarget(robot, walls));

		// low on energy and far off gives 0.9, more than a target with 3 left needs
		robot.energy = 20;
		robot.scan("sample.Walls", 3, 0, 300, 0, 0);
		// 0.75 is the kill shot: a bullet of power 0.75 does 4 × 0.75 = 3 damage, exactly the
		// target's energy.
		assertEquals(0.75, strategy.getFirepowerForTarget(robot, walls), 1e-9);
	}
}
