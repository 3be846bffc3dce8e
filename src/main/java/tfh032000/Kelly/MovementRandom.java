package tfh032000.Kelly;

import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

public class MovementRandom extends Movement
{
	static final double MAX_VELOCITY = 8;
	static final double WALL_MARGIN = 25;
	static final double ENEMY_RAM = 99;
	static final double ENEMY_INNER = 357;
	static final double ENEMY_OUTTER = 452;

	double movementLateralAngle = 22 * RCMath.oneDegree;
	Point2D robotLocation = new Point2D.Double(0,0);
	Point2D enemyLocation = new Point2D.Double(0,0);
	double enemyDistance;

	private static final double flipCoverageFactor = 0.30;
	private static final int flipTrackWindow = 7;
	private boolean [] flipTrack;
	private int flipTrackIndex;

	private static final double holdProb = 0.30;
	private static final double holdRangeBase = 3;
	private static final double holdRange = 9;

	private long evadeTick = 0;
	private boolean gettingCloser = true;
	private long holdTick;
	private CoverageTrack coverage = new CoverageTrack();


	public MovementRandom(Kelly bot)
	{
		super(bot);
	}

	public void init(Kelly bot)
	{
		this.robot = bot;

		// init flip array, make it start average
		flipTrack = new boolean[flipTrackWindow];
		// Three of seven slots start true, so the first flip chance is 1 - 3/7, about 0.57.
		for (int i=0; i<3; i++)
		{
			flipTrack[i] = true;
		}

		Kelly.debug(" INIT * INIT");
		Kelly.debug(" INIT * INIT");
		Kelly.debug(" INIT * INIT");
		coverage = new CoverageTrack();
	}

	// maybe flip or hold right after an evade was requested
	void considerChangingDirection()
	{
		// Flip and hold happen only on the tick right after evade() resets evadeTick; the tick
		// count then moves past 0.
		if (evadeTick == 0)
		{
			maybeFlip();
			maybeHold();
		} 
	}


	private void maybeHold()
	{
		if (Math.random() < holdProb)
		{
			holdTick = (long)(Math.random() * holdRange + holdRangeBase);
			Kelly.debug("*-HOLD-* "+holdTick);
		}
	}

	private void maybeFlip()
	{
		// Flip less often when recent flips were frequent or coverage avoidance is high.
		int countFlips = 0;
		for (int i=0; i<flipTrackWindow; i++)
		{
			if (flipTrack[i]) countFlips++;
		}
		double currentFlipProb = (countFlips) / ((double)flipTrackWindow);

		double useProb;
		// Each recent flip in the window lowers the chance of another. Coverage avoidance lowers
		// it further. The result can be negative, meaning never flip.
		useProb = 1.0 - currentFlipProb - (flipCoverageFactor * coverage.getAvoidance());
		boolean flipNow = (Math.random() < useProb);

		// remember this decision in the flip window
		flipTrackIndex = (flipTrackIndex + 1) % flipTrackWindow; 
		flipTrack[flipTrackIndex] = flipNow;				

		Kelly.debug("*-FLIP-* average="+currentFlipProb
				+" useProb="+useProb
				+" idx="+flipTrackIndex);
		if (flipNow)
		{
			movementLateralAngle *= -1;
		}	
	}


	public void update(Tracker theTracker)
	{
		Target chaseTarget;

		// move around the targeted robot
		chaseTarget = theTracker.getTarget();
		if (chaseTarget == null) 
		{
			Point2D centerLocation = new Point2D.Double(robot.getBattleFieldWidth()/2, robot.getBattleFieldHeight()/2);
			goTo(centerLocation);
			Spot botLoc = robot.getLocation();
			Spot centerLoc = new Spot(centerLocation.getX(), centerLocation.getY());
			if (botLoc.getDistanceRelative(centerLoc) < 10)
			{
				robot.setMaxTurnRate(2);
				robot.setTurnRightRadians(999);
			}
			return; // early
		}

		Spot botLoc = robot.getLocation();
		robotLocation = new Point2D.Double(botLoc.getX(), botLoc.getY());
		Spot targetLoc = chaseTarget.getLocation();
		enemyLocation = new Point2D.Double(targetLoc.getX(), targetLoc.getY());
		enemyDistance = targetLoc.getDistanceRelative(botLoc);

		// hysteresis between the inner and outer distances
		if (enemyDistance < ENEMY_INNER)
		{
			gettingCloser = false;
		}
		if (enemyDistance > ENEMY_OUTTER)
		{
			gettingCloser = true;
		}

		double scaleFromEnemy;
		if (gettingCloser)
		{
			scaleFromEnemy = 0.9;
		}
		else
		{
			scaleFromEnemy = 1.1;
		}

		considerChangingDirection();

		// shrink the orbit until the destination is inside the battlefield
		double tries;
		Point2D robotDestination = null;
		tries = 0;
		do 
		{
			robotDestination = vectorToLocation(
					absoluteBearing(enemyLocation, robotLocation) + movementLateralAngle, 
					enemyDistance * (scaleFromEnemy - tries/100), 
					enemyLocation);
			tries += 1;

		} while ((tries < 100) && (!fieldRectangle(WALL_MARGIN).contains(robotDestination)));

		if (enemyDistance < ENEMY_RAM)
		{
			if (robot.getEnergy() > chaseTarget.getEnergy()*1.05 + 5.0 )
			{
				// Charge!! TA-CHOW!!
				robotDestination = enemyLocation;
				Kelly.debug(" !RAMSTEIN!");
			}
			else 
			{
				Spot runAway = botLoc.getSpotRelative(targetLoc);
				// An offset of ENEMY_RAM away from the enemy, added to our location.
				Spot runAwayTurn = botLoc.getSpotPlus(Spot.fromAngleDistance(runAway.getAngle() + 9 * RCMath.oneDegree, ENEMY_RAM)); // 9 degrees right of away from other 
				robotDestination = new Point2D.Double(runAwayTurn.getX(), runAwayTurn.getY());
				Kelly.debug(" !RUN!AWAY!RUN!AWAY!");
			}
		} 
		goTo(robotDestination);

		if (holdTick > 0)
		{
			Kelly.debug("Holding="+holdTick);
			robot.setMaxVelocity(2); // wiggle in place to defeat gunner's pattern. 
			holdTick -= 1;
		}

		// count moves before considering the need to flip again. 
		evadeTick += 1;

		// flip when the destination is too close to head-on toward the enemy
		double angleBot = RCMath.optimizeTurn(absoluteBearing(robotLocation, enemyLocation));
		double angleGoTo = RCMath.optimizeTurn(absoluteBearing(robotLocation, robotDestination));
		double headOn = RCMath.optimizeTurn(angleBot - angleGoTo);
		// The flip chance comes from maybeFlip's own probability, not a certain reversal.
		if (Math.abs(headOn) < (RCMath.oneDegree * 59.4))
		{
			Kelly.debug("too tight? addEvade! addEvade!");			
			maybeFlip();
		}
	}


	public void evade()
	{
		evadeTick = 0;
	}

	void goTo(Point2D destination)
	{
		Spot botLoc = robot.getLocation();
		Spot dest = new Spot(destination.getX(), destination.getY());
		double angle = dest.getSpotRelative(botLoc).getAngle();
		double turnAngle = RCMath.optimizeTurn(angle - robot.getHeadingRadians());
		double moveDist = 999; // we keep getting there....
		if (Math.abs(turnAngle) > (RCMath.rightAngle))
		{	
			// turn PI rads away, but also reverse the move.
			turnAngle = RCMath.optimizeTurn(turnAngle + Math.PI);

			moveDist *= -1;
		}

		robot.setMaxTurnRate(10);
		robot.setTurnRightRadians(turnAngle);

		// now move. Keep details about ground coverage to help AVOID bullets. 
		coverage.setAheadWithTracking(robot, moveDist);

		// full speed only when avoidance is high
		double useAvoidance = coverage.getAvoidance();
		if (useAvoidance > 0.55) 
		{ 
			useAvoidance = 1; 
		}
		else 
		{
			useAvoidance = 0; 
		}
		// Speed is 3.2 normally and 8 when avoidance exceeds 0.55.
		double weightedSpeedLimit = 3.2 + 4.8 * useAvoidance;

		// stop while turning sharply
		robot.setMaxVelocity(Math.abs(robot.getTurnRemaining()) > 33 ? 0 : weightedSpeedLimit);
	}

	/**
	 * Returns a point from the indicated location, with
	 * the given vector (angle & length).
	 */
	static Point2D vectorToLocation(double angle, double length, Point2D sourceLocation)
	{
		return vectorToLocation(angle, length, sourceLocation, new Point2D.Double());
	}
	/**
	 * Sets targetLocation to a point from the sourceLocation, with
	 * the given vector (angle & length), and returns targetLocation.
	 * The targetLocation is returned so that methods can be easily
	 * chained, and is not guaranteed to be a new object.
	 */
	static Point2D vectorToLocation(double angle, double length, Point2D sourceLocation, Point2D targetLocation)
	{
		// Sine goes with x and cosine with y: angle 0 points up +y and angles grow clockwise,
		// matching absoluteBearing's atan2(dx, dy).
		targetLocation.setLocation(sourceLocation.getX() + Math.sin(angle) * length,
				sourceLocation.getY() + Math.cos(angle) * length);
		return targetLocation;
	}

	/**
	 * Returns the absolute bearing (in radians) between two points.
	 */	
	static double absoluteBearing(Point2D source, Point2D target)
	{
		return Math.atan2(target.getX() - source.getX(), target.getY() - source.getY());
	}

	RoundRectangle2D fieldRectangle(double margin)
	{
		return new RoundRectangle2D.Double(margin, margin,
				robot.getBattleFieldWidth() - margin*2,
				robot.getBattleFieldHeight() - margin*2, 75, 75);
	}

	/*
	 * Little sign() function
	 */
	static int sign(double v)
	{
		// Zero counts as positive.
		return v < 0 ? -1 : 1;
	}

	public void bulletIncoming(Target shooter, double energy)
	{
		String targetName = robot.myTracker.getTargetName();
		String name = shooter.getName();
		// only react to bullets from the current target
		if (targetName.equals(name))
		{	
			evade();
		}
		else
		{
			Kelly.debug(" not my Target? "+targetName);
		} 
	}
}
