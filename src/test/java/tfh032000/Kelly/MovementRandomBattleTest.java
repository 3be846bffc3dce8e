/*
 * Runs DefaultKelly against sample.RamFire for two rounds and checks that it drove more than 1000
 * units in all and printed no exception.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MovementRandomBattleTest
{
	@Test
	void defaultKellyDrivesWithoutError()
	{
		String us = "tfh032000.Kelly.testrobots.DefaultKelly*";
		Battle battle = Battle.run(2, us + ",sample.RamFire");
		assertEquals(2, battle.robotsFound);

		// The key is the name the snapshots report for our robot.
		assertTrue(battle.travelled.get(us) > 1000, "travelled " + battle.travelled.get(us));
		String out = battle.outputOf(us);
		assertFalse(out.contains("Exception"), out);
	}
}
