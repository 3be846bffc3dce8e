package tfh032000.Kelly;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import robocode.Condition;
import robocode.ScannedRobotEvent;

/**
 * Stands in for the Robocode host in unit tests: a RandyDeux that answers the state the parts
 * read and records the orders they give.
 */
class FakeRobot extends RandyDeux
{
	/**
	 * Defaults put us at the centre of the 800 by 600 field with full energy, one opponent and
	 * time 20.
	 */
	double x = 400, y = 300, heading, gunHeading, energy = 100, velocity, gunHeat, distanceRemaining, turnRemaining;
	long time = 20;
	int others = 1;
	String teammate = "";

	/**
	 * Each setter overwrites, so these hold only the last order given.
	 */
	double turnRight, ahead, fired, turnGun;
	final List<Condition> customEvents = new ArrayList<Condition>();

	FakeRobot()
	{
		// Robot printouts go to a buffer that nothing reads, keeping them out of the test output.
		out = new PrintStream(new ByteArrayOutputStream());
		// Runs after out is set, so anything init prints has a stream.
		init();
	}

	/** Feeds a scan of an enemy at an absolute bearing and distance from us. */
	void scan(String name, double energy, double absBearing, double distance, double heading, double velocity)
	{
		// The event takes a bearing relative to our heading, so our heading is subtracted; it is
		// stamped with the fake clock.
		ScannedRobotEvent e = new ScannedRobotEvent(name, energy, absBearing - this.heading, distance, heading, velocity, false);
		e.setTime(time);
		onScannedRobot(e);
	}

	/** The bearing the body will drive along, after the turn and with the move's sign. */
	double drivingBearing()
	{
		// A negative move drives backwards, half a turn from the body's heading.
		return heading + turnRight + (ahead < 0 ? Math.PI : 0);
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public long getTime() { return time; }
	public double getEnergy() { return energy; }
	public int getOthers() { return others; }
	public double getHeadingRadians() { return heading; }
	public double getGunHeadingRadians() { return gunHeading; }
	/**
	 * The radar always reads north.
	 */
	public double getRadarHeadingRadians() { return 0; }
	public double getBattleFieldWidth() { return 800; }
	public double getBattleFieldHeight() { return 600; }
	public double getVelocity() { return velocity; }
	public double getGunHeat() { return gunHeat; }
	public double getDistanceRemaining() { return distanceRemaining; }
	public double getTurnRemaining() { return turnRemaining; }
	public boolean isTeammate(String name) { return teammate.equals(name); }

	/**
	 * Orders the tests don't check are accepted and dropped.
	 */
	public void setAdjustGunForRobotTurn(boolean independent) {}
	public void setAdjustRadarForGunTurn(boolean independent) {}
	public void setColors(Color body, Color gun, Color radar) {}
	public void setMaxTurnRate(double rate) {}
	public void setMaxVelocity(double limit) {}
	public void setTurnRadarRightRadians(double radians) {}
	public void setTurnRightRadians(double radians) { turnRight = radians; }
	public void setAhead(double distance) { ahead = distance; }
	public void setFire(double power) { fired = power; }
	public void setTurnGunRightRadians(double radians) { turnGun = radians; }
	/**
	 * Kept so that tests can call test() on each wave themselves.
	 */
	public void addCustomEvent(Condition condition) { customEvents.add(condition); }
	public void removeCustomEvent(Condition condition) { customEvents.remove(condition); }
}
