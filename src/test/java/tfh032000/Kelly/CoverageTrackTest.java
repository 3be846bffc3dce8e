/*
 * Drives CoverageTrack through a FakeRobot and reads its per-slot visit counts back from
 * toString(). stayAtSlot puts the remaining distance inside a slot and calls setAheadWithTracking
 * once per tick, advancing time each time. counts() strips the prefix, blanks the '*' markers and
 * parses the numbers that are left.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CoverageTrackTest
{
	private final FakeRobot robot = new FakeRobot();
	private final CoverageTrack coverage = new CoverageTrack();

	/** Moves to a slot (ten units of distance each) and stays there for some ticks. */
	private void stayAtSlot(int slot, int ticks)
	{
		// Slot 3 gives a remaining distance of 30.5.
		robot.distanceRemaining = slot * 10 + 0.5;
		for (int i = 0; i < ticks; i++)
		{
			robot.time++;
			coverage.setAheadWithTracking(robot, 99);
		}
	}

	@Test
	void avoidanceIsOneAtAWellVisitedSlotAndLowerAtARareOne()
	{
		for (int slot = 0; slot < 6; slot++)
			stayAtSlot(slot, 50);

		// After 50 ticks in each of slots 0 to 5, slot 3 scores full avoidance, while slot 7,
		// never visited, scores less.
		stayAtSlot(3, 1);
		assertEquals(1.0, coverage.getAvoidance());
		stayAtSlot(7, 1);
		assertTrue(coverage.getAvoidance() < 1.0);
	}

	/** The visit count of each slot, read from the coverage's printout. */
	private long[] counts()
	{
		// Runs of spaces are split as one, so the blanked '*' markers leave no empty fields.
		String[] fields = coverage.toString().substring("CoverageTrack ".length()).replace('*', ' ').trim().split(" +");
		long[] result = new long[fields.length];
		for (int i = 0; i < fields.length; i++)
			result[i] = Long.parseLong(fields[i]);
		return result;
	}

	@Test
	void avoidanceBehindTheFirstSlotWrapsToTheFarEnd()
	{
		long[] before = counts();
		// The test expects a step 30 behind slot 0 to add 5 to slot 6 and leave slot 0 unchanged.
		coverage.addAvoidance(-30);
		long[] after = counts();
		assertEquals(before[6] + 5, after[6]);
		assertEquals(before[0], after[0]);
	}
}
