/*
 * Runs StingerBot against sample.Walls for three rounds and checks its printed output: it fired,
 * hit at least once and printed no exception.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GunStingerBattleTest
{
	@Test
	void waveGunFiresAndHits()
	{
		String us = "tfh032000.Kelly.testrobots.StingerBot*";
		Battle battle = Battle.run(3, us + ",sample.Walls");
		// Both robots must be found; otherwise the checks below would look at a battle without the
		// robot under test.
		assertEquals(2, battle.robotsFound);

		String out = battle.outputOf(us);
		assertTrue(out.contains(">>FIRE<<"));
		assertTrue(out.contains("*HIT*"));
		assertFalse(out.contains("Exception"), out);
	}
}
