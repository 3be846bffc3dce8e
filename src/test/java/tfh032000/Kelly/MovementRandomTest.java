/*
 * Puts a full-energy RamFire 60 units west of a FakeRobot using MovementRandom and checks that one
 * movement update drives the body within 20 degrees of east, away from the enemy.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MovementRandomTest
{
	@Test
	void runsAwayFromACloseEnemyThatItCannotRam()
	{
		FakeRobot robot = new FakeRobot();
		robot.myMovement = new MovementRandom(robot);
		robot.heading = 1.0;
		// a stronger enemy 60 west of us
		robot.scan("sample.RamFire", 100, Math.PI * 1.5, 60, 0, 0);
		robot.getTracker().update();

		robot.getMovement().update(robot.getTracker());
		double awayFromEnemy = Math.PI / 2;
		// A cosine above cos 20° means the angles are within 20° of each other on either side,
		// however the angles wrap.
		assertTrue(Math.cos(robot.drivingBearing() - awayFromEnemy) > Math.cos(RCMath.oneDegree * 20), "driving " + robot.drivingBearing());
	}
}
