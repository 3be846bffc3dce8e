/*
 * Tests the private destination choosers of MovementFlatToo and its static ground-cover arrays.
 * The choosers are called by reflection: destination() looks a method up by name and exact
 * parameter types and invokes it on the FakeRobot's movement. shared() reads a static array the
 * same way. These arrays are shared by every instance, so each test that uses them clears or fills
 * them first.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MovementFlatTooTest
{
	private final FakeRobot robot = new FakeRobot();
	private final MovementFlatToo movement = (MovementFlatToo)robot.getMovement();

	private Spot destination(String method, Class<?>[] types, Object... args) throws Exception
	{
		// getDeclaredMethod finds only methods declared on MovementFlatToo itself, and the types
		// must match exactly, such as double.class rather than Double.class.
		Method chooser = MovementFlatToo.class.getDeclaredMethod(method, types);
		chooser.setAccessible(true);
		return (Spot)chooser.invoke(movement, args);
	}

	@Test
	void runAwayAndOrbitDestinationsStayInsideTheField() throws Exception
	{
		Class<?>[] runAway = {Kelly.class, Spot.class};
		// Each row is our x and y, then the enemy's x and y, on the 800 by 600 field: near the
		// west wall, in two corners and near the south edge.
		double[][] fromAndEnemy = {{50, 300, 120, 300}, {40, 40, 100, 90}, {760, 560, 700, 500}, {400, 35, 400, 100}};
		for (double[] place : fromAndEnemy)
		{
			robot.x = place[0];
			robot.y = place[1];
			assertTrue(movement.spotInsideBattlefield(destination("getRunAwayTarget", runAway, robot, new Spot(place[2], place[3]))));
		}

		Class<?>[] orbit = {Spot.class, Spot.class, double.class};
		assertTrue(movement.spotInsideBattlefield(destination("getOrbitTarget", orbit, new Spot(400, 35), new Spot(400, 200), 1.05)));
		assertTrue(movement.spotInsideBattlefield(destination("getOrbitTarget", orbit, new Spot(40, 40), new Spot(300, 300), 1.05)));
	}

	/** One of the arrays that every MovementFlatToo shares. */
	private static Object shared(String name) throws Exception
	{
		Field field = MovementFlatToo.class.getDeclaredField(name);
		field.setAccessible(true);
		// The field is static, so it is read with a null instance.
		return field.get(null);
	}

	@Test
	void incomingFireFromTheCurrentTargetMarksAnEvadeSlot() throws Exception
	{
		// the evade slots are shared by every MovementFlatToo: start this test with none marked
		Arrays.fill((boolean[])shared("groundCoverEvade"), false);

		// Walls, 300 north, is closer than Crazy, 500 south, so Walls becomes the target.
		robot.others = 2;
		robot.scan("sample.Walls", 100, 0, 300, 0, 0);
		robot.scan("sample.Crazy", 100, Math.PI, 500, 0, 0);
		robot.getTracker().update();

		// A '+' in the coverage string marks an evade slot; fire from the non-target Crazy must
		// leave none.
		robot.bulletIncoming("sample.Crazy", 2);
		assertFalse(movement.getGroundCoverageString().contains("+"));
		robot.bulletIncoming("sample.Walls", 2);
		assertTrue(movement.getGroundCoverageString().contains("+"));
	}

	@Test
	void evadeMarksTheLeastCoveredSlotOnTheWay() throws Exception
	{
		boolean[] evade = (boolean[])shared("groundCoverEvade");
		Arrays.fill(evade, false);
		int[] counts = (int[])shared("groundCover");
		// Every slot holds 10 except slot 5, which is the only least-covered slot.
		Arrays.fill(counts, 10);
		counts[5] = 0;

		// eleven steps from slot 0 pass slots 0 to 7; slot 5 is first met at step 7
		movement.addEvade(10);
		assertTrue(evade[5]);
		assertFalse(evade[7]);
	}
}
