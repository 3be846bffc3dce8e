/*
 * Kelly robot variant that sets up Fancy, the shared tracker, a MovementFlatToo movement and a
 * GunWanky gun in init, and forwards scans to the gun only when it is a GunStinger. Enemy shots
 * reported through bulletIncoming are counted on the shooter's Target and handed to movement. Both
 * death and victory end the round the same way: log the tracker stats, dump the log and save the
 * gun.
 */
package tfh032000.Kelly;

import robocode.DeathEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

public class RandyDeux extends Kelly
{
	protected void init()
	{
		Fancy.init(this);
		myTracker.init(this);
		myMovement = new MovementFlatToo(this);
		myGun = new GunWanky();
		myGun.init(this);
	}

	public void onScannedRobot(ScannedRobotEvent e)
	{
		super.onScannedRobot(e);

		if(myGun instanceof GunStinger)
		{
			((GunStinger)myGun).onScannedRobot(e);
		}
	}

	public void bulletIncoming(String name, double energy)
	{
		super.bulletIncoming(name, energy);

		Target usualSuspect = myTracker.getTarget(name);

		// Shots from names the tracker has not recorded are dropped without counting.
		if (usualSuspect != null)
		{
			usualSuspect.shotFrom(); // count the shot in the target's stats
			myMovement.bulletIncoming(usualSuspect, energy);
		}
	}

	public void onDeath(DeathEvent event)
	{
		finishRound();
	}

	public void onRobotDeath(RobotDeathEvent event)
	{
		super.onRobotDeath(event);
	}

	public void onHitWall(HitWallEvent event)
	{
		debug("<<SMACK>> into the wall? angle=" + event.getBearing());
	}

	public void onWin(WinEvent event)
	{
		finishRound();
	}

	private void finishRound()
	{
		log(myTracker.getStats());
		logDump();
		myGun.save();
	}
}
