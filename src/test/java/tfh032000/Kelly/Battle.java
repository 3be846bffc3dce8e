/*
 * Runs one real Robocode battle and gathers each robot's printed output, driven distance and final
 * ranking for the tests to check. run() builds one shared engine on its first call and reuses it
 * for every later battle. For each battle it registers a fresh Battle as listener, runs the battle
 * to the end and then removes the listener. While the battle runs, onTurnEnded appends each
 * robot's output and adds up its travel, and onBattleCompleted keeps the sorted results that
 * scoreOf searches. run() is synchronized on the class, so two battles never share the engine's
 * listeners at once.
 */
package tfh032000.Kelly;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Runs a real battle in the Robocode engine, from the home that the build lays out, and keeps
 * the ranking and each robot's own output.
 */
class Battle extends BattleAdaptor
{
	private static RobocodeEngine engine;

	final Map<String, StringBuilder> output = new HashMap<String, StringBuilder>();
	// distance each robot has driven, from one turn's snapshot to the next
	final Map<String, Double> travelled = new HashMap<String, Double>();
	private final Map<String, IRobotSnapshot> lastSeen = new HashMap<String, IRobotSnapshot>();
	BattleResults[] ranking;
	int robotsFound;

	static synchronized Battle run(int rounds, String robots)
	{
		if (engine == null)
		{
			// Set only when the engine is first built, so it is in place before any battle starts;
			// every later battle reuses this engine.
			System.setProperty("RANDOMSEED", "32000");
			// The robocode.home system property, when given, overrides the default home directory.
			engine = new RobocodeEngine(new File(System.getProperty("robocode.home", "target/robocode")));
		}
		Battle battle = new Battle();
		// The pattern lists robots separated by commas; tests compare robotsFound with the number
		// they named, so a robot that was not found is noticed.
		RobotSpecification[] found = engine.getLocalRepository(robots);
		battle.robotsFound = found.length;
		engine.addBattleListener(battle);
		// The true argument makes runBattle wait until the battle ends, so by the next line every
		// turn and the ranking have been received.
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), found), true);
		engine.removeBattleListener(battle);
		return battle;
	}

	public void onTurnEnded(TurnEndedEvent event)
	{
		for (IRobotSnapshot robot : event.getTurnSnapshot().getRobots())
		{
			if (!output.containsKey(robot.getName()))
				output.put(robot.getName(), new StringBuilder());
			output.get(robot.getName()).append(robot.getOutputStreamSnapshot());
			IRobotSnapshot last = lastSeen.put(robot.getName(), robot);
			// Step is zero the first time a robot is seen and on turn 0 of every round, so the
			// jump to a new round's start point is not counted as driving; from (100,100) to
			// (103,104) the step is 5.
			double step = (last == null || event.getTurnSnapshot().getTurn() == 0) ? 0 : Math.hypot(robot.getX() - last.getX(), robot.getY() - last.getY());
			travelled.put(robot.getName(), step + (travelled.containsKey(robot.getName()) ? travelled.get(robot.getName()) : 0));
		}
	}

	public void onBattleCompleted(BattleCompletedEvent event)
	{
		ranking = event.getSortedResults();
	}

	String outputOf(String robotName)
	{
		StringBuilder text = output.get(robotName);
		// A robot that never appeared in any snapshot gives an empty string rather than null.
		return text == null ? "" : text.toString();
	}

	int scoreOf(String robotName)
	{
		for (BattleResults result : ranking)
		{
			// Results are matched by team leader name; -1 comes back when no result has that name.
			if (result.getTeamLeaderName().equals(robotName))
				return result.getScore();
		}
		return -1;
	}
}
