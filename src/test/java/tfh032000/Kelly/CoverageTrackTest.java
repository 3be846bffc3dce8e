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

		stayAtSlot(3, 1);
		assertEquals(1.0, coverage.getAvoidance());
		stayAtSlot(7, 1);
		assertTrue(coverage.getAvoidance() < 1.0);
	}
}
