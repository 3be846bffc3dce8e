/*
 * Runs RandyDeux against SittingDuck and Walls for four rounds and checks that it ranks first with
 * more points than each of them. It also checks that it printed a fire line, a hit line and a STAT
 * line for some sample robot.
 */
package tfh032000.Kelly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RandyDeuxBattleTest
{
	@Test
	void randyDeuxFiresHitsReportsAndWins()
	{
		Battle battle = Battle.run(4, "tfh032000.Kelly.RandyDeux*,sample.SittingDuck,sample.Walls");
		assertEquals(3, battle.robotsFound);

		String us = "tfh032000.Kelly.RandyDeux*";
		assertEquals(us, battle.ranking[0].getTeamLeaderName());
		assertTrue(battle.scoreOf(us) > battle.scoreOf("sample.Walls"));
		assertTrue(battle.scoreOf(us) > battle.scoreOf("sample.SittingDuck"));

		String out = battle.outputOf(us);
		assertTrue(out.contains(">>FIRE<<"));
		assertTrue(out.contains("*HIT*"));
		// (?s) lets '.' match line breaks, so the STAT line may sit anywhere in the output.
		assertTrue(out.matches("(?s).*STAT: sample\\.\\S+ Hits=.*"));
	}
}
