/*
 * An abstract team robot that wires a tracker, a movement, a gun and a strategy together and runs
 * them in a fixed order each tick. Battle events go to the tracker, and bullet hits on this robot
 * also go to the movement. Static debug and log helpers write to the robot's output stream once
 * run has started.
 */
package tfh032000.Kelly;

import java.io.PrintStream;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.WinEvent;

public abstract class Kelly extends TeamRobot
{	
	// the tracker tells us in a generic way where a given target is at
	protected Tracker myTracker = null;
	// the movement is in charge of where we are at
	protected Movement myMovement = null;
	// the gun is in charge of putting a bullet in a target
	protected Gun myGun = null;
	// strategy drives the modes and tactics 
	protected Strategy myStrategy = null;
	
	// debugging
	private static PrintStream debugOut = null;
	
	public Kelly()
	{
		// create runs inside the constructor, so an override in a subclass runs before that
		// subclass's field initializers.
		create();
	}
	
	protected void create()
	{
		myTracker = new Tracker();
		myMovement = new MovementRandom(this);
		myGun = new GunWanky();
		myStrategy = new Strategy();
	}
	public void run()
	{
		// Until this assignment, debug and logDump print nothing.
		debugOut = out;
		
		init();
		
		while(true)
		{
			// The tracker refreshes first so strategy and gun see this tick's target. Movement
			// follows, the gun turns last, and execute then sends all queued orders at once.
			myTracker.update();
			
			myStrategy.updateMode(this, myTracker);
			
			myGun.shoot(myTracker.getTarget());
			myMovement.update(myTracker);
			
			myGun.aim();
			execute();
		}
	}
	protected abstract void init();

	public void onScannedRobot(ScannedRobotEvent e)
	{
		myTracker.scannedRobot(e);
	}
	
	public void onHitByBullet(HitByBulletEvent e) 
	{
		myTracker.hitByBullet(e);
		myMovement.hitByBullet(e);
	}
	public void onRobotDeath(RobotDeathEvent event) {
		myTracker.robotDeath(event);
	}
	public void onBulletHit(BulletHitEvent event)
	{
		myTracker.bulletHit(event);
	}
	public void onHitRobot(HitRobotEvent event)
	{
		myTracker.hitRobot(event);
	}
	public void onBulletHitBullet(BulletHitBulletEvent event) {}
	public void onBulletMissed(BulletMissedEvent event) {}
	public void onDeath(DeathEvent event) {}
	public void onHitWall(HitWallEvent event) {}
	public void onWin(WinEvent event) {}
	
	public static void debug(String msg) 
	{
		if (debugOut != null)
			debugOut.println(msg);
	}
	private static String logData = "";
	public static void log(String msg)
	{
		// Text builds up until logDump prints it and clears the buffer; the buffer is cleared even
		// when there is no stream.
		logData += msg + "\n";
	}
	public static void logDump()
	{
		if (debugOut != null)
			debugOut.println(logData);
		logData = "";
	}
	
	// functions for diagnostic and reporting
	public Strategy getStrategy() 
	{
		return myStrategy;
	}
	public Tracker getTracker() 
	{
		return myTracker;
	}
	public Gun getGun() 
	{
		return myGun;
	}
	public Movement getMovement() 
	{
		return myMovement;
	}
	public Spot getLocation() 
	{
		return new Spot(getX(),getY());
	}

	public void bulletIncoming(String name, double energy)
	{
		debug("*Incoming* (" + name + ") " + energy + " ???");
	}
	
}
