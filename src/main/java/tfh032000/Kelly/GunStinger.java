package tfh032000.Kelly;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Wave gun: every scan of the current target launches a WaveGun, and the gun aims at the guess
 * factor that past waves saw the target visit most.
 */
public class GunStinger extends Gun
{
	// waves launched and not yet past the target
	private ArrayList waves = new ArrayList();
	private WaveGun newestWave = null;
	private double newestStartBearing = 0;
	private double newestBearingDirection = 0;
	private double firePower = 0;

	private double enemyDirection = 1;
	private double lastVelocity = 0;
	private long lastVelocityChangeTime = 0;

	public void onScannedRobot(ScannedRobotEvent e)
	{
		// Scans of any robot but the current target are ignored, matched without regard to case.
		Target target = robot.getTracker().getTarget();
		if ((target == null) || !target.getName().equalsIgnoreCase(e.getName()))
			return;

		// the waves in flight follow the enemy to where it is now
		for (int i=waves.size()-1; i>=0; i--)
		{
			WaveGun flying = (WaveGun)waves.get(i);
			flying.setTargetLocation(target.getLocation());
			if (flying.passed(-18.0))
				waves.remove(i);
		}

		double absBearing = robot.getHeadingRadians() + e.getBearingRadians();
		double velocity = e.getVelocity();
		// Speed across our line of sight; its sign says whether the enemy moves clockwise or
		// counter-clockwise as seen from us.
		double lateral = velocity * Math.sin(e.getHeadingRadians() - absBearing);
		// keep the last direction while the enemy stands still
		if (lateral != 0)
			enemyDirection = MovementRandom.sign(lateral);

		firePower = robot.getStrategy().getFirepowerForTarget(robot, target);

		WaveGun wave = new WaveGun(robot);
		wave.setGunLocation(robot.getLocation());
		wave.setTargetLocation(target.getLocation());
		wave.setBulletVelocity(Rules.getBulletSpeed(firePower));
		wave.setStartBearing(absBearing);
		// Radians per bin: MIDDLE_FACTOR bins span the escape angle on one side, and the sign
		// follows the enemy's direction.
		double bearingDirection = enemyDirection * wave.maxEscapeAngle() / WaveGun.MIDDLE_FACTOR;
		wave.setBearingDirection(bearingDirection);

		// segments, each kept below its count
		if (velocity != lastVelocity)
			lastVelocityChangeTime = robot.getTime();
		// Steps of 200 units, capped: 450 gives 2.
		wave.distanceIndex = (int)Math.min(WaveGun.DISTANCE_INDEXES - 1, e.getDistance() / 200);
		// Speed 0 to 8 maps to 0 to 4; 7.9 gives 3.
		wave.velocityIndex = (int)Math.abs(velocity / 2);
		wave.lastVelocityIndex = (int)Math.abs(lastVelocity / 2);
		// Ticks since the speed last changed, in steps of 10 and capped at the top index.
		wave.velocityChangedIndex = (int)Math.min(WaveGun.TIMER_INDEXES - 1, (robot.getTime() - lastVelocityChangeTime) / 10);
		// 0 when slowing, 1 when holding speed, 2 when speeding up.
		wave.accelIndex = (int)Math.signum(Math.abs(velocity) - Math.abs(lastVelocity)) + 1;
		// how many steps of WALL_INDEX_WIDTH bins the enemy can go its way before the wall
		Rectangle2D field = new Rectangle2D.Double(18, 18, robot.getBattleFieldWidth() - 36, robot.getBattleFieldHeight() - 36);
		Point2D gun = robot.getLocation().getPoint2D();
		wave.wallIndex = 0;
		// The projection keeps the current distance and steps the bearing one WALL_INDEX_WIDTH at
		// a time.
		while ((wave.wallIndex < WaveGun.WALL_INDEXES - 1) && field.contains(MovementRandom.vectorToLocation(
				absBearing + bearingDirection * WaveGun.WALL_INDEX_WIDTH * (wave.wallIndex + 1), e.getDistance(), gun)))
		{
			wave.wallIndex++;
		}
		// Updated only after the indexes above have read the previous scan's speed.
		lastVelocity = velocity;

		// Registered as a custom event so the engine tests it each tick.
		robot.addCustomEvent(wave);
		waves.add(wave);
		newestWave = wave;
		newestStartBearing = absBearing;
		newestBearingDirection = bearingDirection;
	}

	private double getAimBearing()
	{
		// When mostVisited equals MIDDLE_FACTOR, this aims at the bearing seen at the newest scan.
		return newestStartBearing + newestBearingDirection * (newestWave.mostVisited() - WaveGun.MIDDLE_FACTOR);
	}

	public void aim()
	{
		// Before the first target scan there is no wave to aim with.
		if (newestWave != null)
			robot.setTurnGunRightRadians(Utils.normalRelativeAngle(getAimBearing() - robot.getGunHeadingRadians()));
	}

	public void shoot(Target someTarget)
	{
		// hitTarget is stored even when no shot follows.
		hitTarget = someTarget;
		if ((hitTarget == null) || (newestWave == null) || (firePower <= 0))
			return;

		// on bearing when the gun is within one bin of the aim
		double gunOff = Utils.normalRelativeAngle(getAimBearing() - robot.getGunHeadingRadians());
		// The gun must be cool and within one bin of the aim, and more than 0.1 energy must remain
		// after the shot.
		if ((robot.getGunHeat() == 0) && (Math.abs(gunOff) <= Math.abs(newestBearingDirection)) && ((robot.getEnergy() - .1) > firePower))
		{
			Kelly.debug(">>FIRE<< " + firePower + " at " + hitTarget.getName());
			robot.setFire(firePower);
			hitTarget.statShotAt();
		}
	}
}
