package tfh032000.Kelly;

import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

public class MovementFlatToo extends Movement
{
	static final double MAX_VELOCITY = 8;
	static final double MAX_TURNING = 10;
	static final double WALL_MARGIN = 30;
	static final double ROBOT_SIZE = 36;
	static final double ENEMY_CLOSE = 99;

	private static final double moveInward = .96;
	private static final double moveOutward = 1.05;

	private static final double tightTurnDegrees = 33;
	private static final double avoidHeadOnDegrees = 33;
	private static final double moveDefaultDistance = 44;
	private static final double moveDefaultAngle = 9 * RCMath.oneDegree;
	private double currentOrbitDirection = 1;

	private Spot centerLocation; 

	/**
	 * Look at ground coverage.
	 * Track whether game is stalled.
	 */
	private static final int groundCoverSize = 9;
	private static final int groundCoverStep = 11;
	private static final int [] groundCover = new int[groundCoverSize];
	private static final boolean [] groundCoverEvade = new boolean[groundCoverSize];
	private double groundCoverPos = 0.0;
	private double groundCoverPrevious = 0.0;

	private static final int lastFlipTimeLimit = 33;
	private static final int stallTimeWindow = 9;
	private long lastFlipTime = 0;
	private long stallTime = 0;

	public MovementFlatToo(Kelly bot)
	{
		super(bot);
	}

	public void init(Kelly bot)
	{
		this.robot = bot;
		centerLocation = new Spot(robot.getBattleFieldWidth()/2.0, robot.getBattleFieldHeight()/2.0);
	}

	/**
	 * Consider doing an evade. 
	 * Flips when the current ground coverage slot is marked for evasion,
	 * or when no flip has happened for a while, to keep movement random.
	 */
	void considerEvade() 
	{
		// Adding groundCoverSize before the modulo keeps the index in 0..8 for small negative
		// positions; a position below -9 would still give a negative index.
		int gcNow = (int)(groundCoverPos + groundCoverSize) % groundCoverSize;
		if (groundCoverEvade[gcNow])
		{
			groundCoverEvade[gcNow] = false;
			maybeFlip();
		}

		long timeNow = robot.getTime();
		// Fires once more than lastFlipTimeLimit ticks have passed since the last reversal. Only a
		// reversal resets lastFlipTime, so a stall or a skipped coin toss leaves this check true
		// on the next tick.
		if (lastFlipTime + lastFlipTimeLimit < timeNow)
		{
			// we haven't flipped in a while
			maybeFlip();
		}
	}

	private void maybeFlip()
	{
		long timeNow = robot.getTime();

		// insert some randomness to make driving unpredictable
		if (Math.random() < 0.50)
		{
			return;
		}

		if (robot.getStrategy().isRamOrRun()) 
		{
			// keep the current direction while ramming or running
		}
		else 
		{
			if (Math.random() < 0.60) 
			{
				// slow down for a few ticks
				stallTime = timeNow + (long)(Math.random() * stallTimeWindow);
			}
			else
			{
				// reverse the orbit direction
				lastFlipTime = timeNow;
				// Only a reversal counts as a flip for the time-limit check in considerEvade.
				currentOrbitDirection *= -1;
			}
		}
	}

	public void update(Tracker theTracker)
	{
		Target enemyTarget = theTracker.getTarget();
		if (enemyTarget == null) 
		{
			driveToCenter();
			return; // early
		}

		Spot botLoc = robot.getLocation();
		Spot enemyLoc = enemyTarget.getLocation();
		double scaleFromEnemy = 1.0;
		if (robot.getStrategy().isGettingCloser())
		{
			scaleFromEnemy = moveInward; 
		}
		else
		{
			scaleFromEnemy = moveOutward;
		}

		// This runs before the destination is chosen, so a reversal made here already applies to
		// this tick's orbit target.
		considerEvade();

		Spot robotDestination = null;
		if (robot.getStrategy().isRamstein())
		{
			// Charge!! TA-CHOW!!
			robotDestination = enemyLoc;
			Kelly.debug(" !RAMSTEIN!");
		}
		else if (robot.getStrategy().isRunAway())
		{
			// drive ahead, away from the enemy
			robotDestination = getRunAwayTarget(robot, enemyLoc);
			Kelly.debug(" !RUN!AWAY!RUN!AWAY! ");
		}
		else 
		{
			// orbit around the enemy
			robotDestination = getOrbitTarget(botLoc, enemyLoc, scaleFromEnemy);

			// The head-on check applies only in orbit mode. Ramming and running away aim at or
			// past the enemy on purpose.
			considerHeadOnEvade(enemyLoc, robotDestination);
		}

		goTo(robotDestination);
	}

	private void considerHeadOnEvade(Spot avoidHeadOnLoc, Spot moveLoc)
	{
		// If the destination lies close to the direction of the enemy,
		// the closer it is the more likely we flip.
		Spot botLoc = robot.getLocation();
		double angleBot = avoidHeadOnLoc.getSpotRelative(botLoc).getAngle();
		double angleGoTo = moveLoc.getSpotRelative(botLoc).getAngle();
		double headOn = Math.abs(RCMath.optimizeTurn(angleBot - angleGoTo));
		if (headOn < RCMath.oneDegree * avoidHeadOnDegrees)
		{
			// Probability falls linearly from 1 when heading straight at the enemy to 0 at 33
			// degrees. At 11 degrees off, bounceProb = 1 - 11/33, about 0.67.
			double bounceProb = (1.0 - headOn/(RCMath.oneDegree * avoidHeadOnDegrees));
			if (Math.random() < bounceProb)
			{
				maybeFlip();
			}
		}
	}

	private void driveToCenter()
	{
		goTo(centerLocation);
		Spot botLoc = robot.getLocation();
		if (botLoc.getDistanceRelative(centerLocation) < ROBOT_SIZE)
		{
			if (robot.getOthers() < 1) 
			{
				Fancy.party(robot);
			}
			else 
			{
				// spin in place at the center
				robot.setMaxTurnRate(2);
				// A huge turn request with a turn rate of 2 keeps the robot turning slowly until
				// new orders arrive.
				robot.setTurnRightRadians(999);
			}
		}
	}

	/**
	 * 
	 * @param fromLoc
	 * @param targetLoc
	 * @param scaleAmount .96 for in, 1.05 for out
	 * @return the destination
	 */
	private Spot getOrbitTarget(Spot fromLoc, Spot targetLoc, double scaleAmount)
	{
		Spot pathFromTarget = fromLoc.getSpotRelative(targetLoc);
		double targetDistance = pathFromTarget.getDistance();
		// This is the angle at which a 44-unit step subtends the enemy distance. At 400 units,
		// asin(44/400) is about 0.11 rad. When the distance is under 44, asin gives NaN; the
		// 99-unit close check below replaces that with the default angle.
		double offsetAngle = Math.abs(Math.asin(moveDefaultDistance / targetDistance));
		if ((offsetAngle > moveDefaultAngle) || (targetDistance < ENEMY_CLOSE))
		{
			offsetAngle = moveDefaultAngle;
		}
		double drivingAngle = pathFromTarget.getAngle() + (offsetAngle * currentOrbitDirection);

		Spot theDestination = null;

		// shrink the orbit until the destination is inside the battlefield
		double tries = 0;
		do 
		{
			// Each try cuts the radius by 1% of the enemy distance. With scale 1.05, the hundredth
			// try reaches 0.06 of the distance. If all 100 tries stay outside the field, the last
			// spot is used anyway.
			Spot movement = Spot.fromAngleDistance(drivingAngle, targetDistance * (scaleAmount - tries/100));
			theDestination = targetLoc.getSpotPlus(movement);
			tries += 1;

		} while ((tries < 100) && (!spotInsideBattlefield(theDestination)));

		// The result of this call is discarded.
		theDestination.getSpotRelative(fromLoc);
		return theDestination;
	}

	/**
	 * Move away from targetLoc, picking the side that needs the least turning.
	 *   
	 * @param bot
	 * @param targetLoc
	 * @return the destination
	 */
	private Spot getRunAwayTarget(Kelly bot, Spot targetLoc)
	{
		Spot fromLoc = bot.getLocation();
		double aheadDistance = 99;
		double aheadOrbit = 171;
		double aheadDeflectDegrees = 16.5;
		int numberOfTries = 99;

		// a spot straight ahead, away from the target
		Spot pathFromTarget = fromLoc.getSpotRelative(targetLoc);
		Spot aheadStep = Spot.fromAngleDistance(pathFromTarget.getAngle(), aheadDistance);
		Spot aheadLoc = fromLoc.getSpotPlus(aheadStep);

		double aheadAngle = aheadStep.getAngle();

		// The sweep covers the half-circle minus 16.5 degrees. sweepStart points back toward the
		// robot, so the first try (swing = sweepRange) lands almost straight ahead of aheadLoc on
		// each side.
		double sweepRange = Math.PI - (aheadDeflectDegrees * RCMath.oneDegree);
		double sweepStart = RCMath.normalize(aheadAngle + Math.PI);

		Spot bestRight = null;
		Spot bestLeft = null;
		Spot theDestination = aheadLoc; // worst case go straight ahead. 

		// Sweep around aheadLoc on both sides, narrowing the swing each try,
		// and keep the first spot on each side that lies inside the battlefield.
		double tries = 0;
		do 
		{
			// The swing shrinks linearly toward sweepStart over 99 tries. The loop keeps the first
			// in-field spot on each side, which is the one closest to straight ahead.
			double swing = (1.0 - tries/numberOfTries) * sweepRange;
			// swing to each side..
			Spot swingRight = Spot.fromAngleDistance(sweepStart + swing, aheadOrbit);
			Spot swingLeft = Spot.fromAngleDistance(sweepStart - swing, aheadOrbit);
			Spot rightLoc = aheadLoc.getSpotPlus(swingRight);
			Spot leftLoc = aheadLoc.getSpotPlus(swingLeft);

			if ((bestLeft == null) && (spotInsideBattlefield(leftLoc))) 
			{
				bestLeft = leftLoc;
			}
			if ((bestRight == null) && (spotInsideBattlefield(rightLoc))) 
			{
				bestRight = rightLoc;
			}
			tries += 1;

		} while ((tries < numberOfTries) && ((bestLeft == null) || (bestRight == null)));

		// pick left or right by turning less. 
		// Try each forward and reversed. Pick lowest absolute value turn.
		double botHeading = bot.getHeadingRadians();

		// large defaults so a side without a spot is not preferred
		double turnLeft = 7.853981633974483;
		double turnRight = 7.853981633974483;
		if (bestLeft != null)
		{
			Spot goHere = bestLeft.getSpotRelative(fromLoc);
			turnLeft = RCMath.optimizeTurn(goHere.getAngle() - botHeading);
			// The robot can reach a spot by driving in reverse, so the turn needed to point its
			// back at the spot is also weighed.
			double turnReverse = RCMath.optimizeTurn(goHere.getAngle() - botHeading - Math.PI);
			if (Math.abs(turnReverse) < Math.abs(turnLeft))
			{
				turnLeft = turnReverse;
			}
		}
		if (bestRight != null)
		{
			Spot goHere = bestRight.getSpotRelative(fromLoc);
			turnRight = RCMath.optimizeTurn(goHere.getAngle() - botHeading);
			double turnReverse = RCMath.optimizeTurn(goHere.getAngle() - botHeading - Math.PI);
			if (Math.abs(turnReverse) < Math.abs(turnRight))
			{
				turnRight = turnReverse;
			}
		}
		Kelly.debug("turn?away?"
				+" left="+RCMath.toD(turnLeft)
				+" right="+RCMath.toD(turnRight)
				);

		// On a tie the left side wins. If neither side found a spot, the destination stays at
		// aheadLoc.
		if (Math.abs(turnRight) < Math.abs(turnLeft))
		{
			if (bestRight != null)
			{
				theDestination = bestRight;
			}
			Kelly.debug("chose right "+RCMath.toD(turnRight));
		}
		else
		{
			if (bestLeft != null)
			{
				theDestination = bestLeft;
			}
			Kelly.debug("chose left "+RCMath.toD(turnLeft));
		}

		Spot moveRel = theDestination.getSpotRelative(fromLoc);
		Kelly.debug(" getRunAwayT"
				+" from("+(int)fromLoc.getX()+","+(int)fromLoc.getY()+")"
				+" to("+(int)targetLoc.getX()+","+(int)targetLoc.getY()+")"
				+" path("+(int)pathFromTarget.getX()+","+(int)pathFromTarget.getY()+")"
				+"\n"
				+" aheadLoc="+aheadLoc
				+" aheadAngle="+RCMath.toD(aheadAngle)
				+" sweepRang="+RCMath.toD(sweepRange)
				+" sweepStart="+RCMath.toD(sweepStart)
				+"\n"
				+" move("+(int)theDestination.getX()+","+(int)theDestination.getY()+")"
				+" movAngl="+RCMath.toD(moveRel.getAngle())
				+" moveDist="+moveRel.getDistance()
				+" tries="+tries
				);
		return theDestination;
	}

	public boolean spotInsideBattlefield(Spot checkSpot)
	{
		boolean result = false;

		Point2D checkPoint = new Point2D.Double(checkSpot.getX(), checkSpot.getY());

		double useMargin = WALL_MARGIN;

		// The field size is taken from twice the center, so init must run first. The rounded
		// corners with a 75 arc pull in-field spots away from the corners.
		RoundRectangle2D field = new RoundRectangle2D.Double( useMargin, useMargin, 
				centerLocation.getX()*2 - useMargin*2, 
				centerLocation.getY()*2 - useMargin*2,
				75,75);

		result = field.contains(checkPoint);
		return result;
	}

	public void addEvade(int ticksIntoFuture)
	{
		double searchPos = groundCoverPos;
		int searchSlot = 0;
		int searchMin = Integer.MAX_VALUE;
		// The loop checks ticksIntoFuture+1 steps. The first step is the current slot.
		for (int loop = 0; loop <= ticksIntoFuture; loop++)
		{
			int checkPos = ((int)(searchPos) % groundCoverSize);
			if (groundCover[checkPos] < searchMin)
			{
				searchMin = groundCover[checkPos];
				searchSlot = checkPos;
			}
			// Each step moves forward about 9.73 slots, i.e. about 0.73 slots ahead modulo 9. Only
			// the one least-covered slot is chosen.
			searchPos += 9.727272727272727;
			while (searchPos < 0)
			{
				searchPos += groundCoverSize;
			}
		}
		groundCoverEvade[searchSlot] = true;
	}

	public String getGroundCoverageString()
	{
		String result = "GC("+groundCoverPos+")";
		for (int i=0; i<groundCoverSize; i++)
		{
			if ((int)groundCoverPos == i)
			{
				result += "*";
			}
			else
			{
				result += " ";
			}
			int value = groundCover[i];
			if (value > 99)
			{
				result += groundCover[i];
			}
			else if (value > 9)
			{
				result += "0"+groundCover[i];
			}
			else
			{
				result += "00"+groundCover[i];
			}

			if (groundCoverEvade[i])
			{
				result += "+ ";
			}
			else
			{
				result += "  ";
			}
		}
		return result;		
	}

	void goTo(Spot destination)
	{
		Spot botLoc = robot.getLocation();
		Spot movement = destination.getSpotRelative(botLoc);
		double bearing = movement.getAngle();
		double turnAngle = RCMath.optimizeTurn(bearing - robot.getHeadingRadians());
		// The distance is always 99 so the robot never arrives. The destination is re-aimed every
		// tick.
		double moveDist = 99; // we keep getting there....

		// drive backwards when the turn is too large
		double angleToReverse = RCMath.oneDegree * (robot.getStrategy().isRamOrRun() ? 90 : 111);
		if (Math.abs(turnAngle) > angleToReverse)
		{	
			// turn PI rads away, but also reverse the move.
			turnAngle = RCMath.optimizeTurn(turnAngle + Math.PI);
			moveDist *= -1;
		}

		robot.setMaxTurnRate(MAX_TURNING);
		robot.setTurnRightRadians(turnAngle);

		// now move. Keep details about ground coverage to help AVOID bullets. 
		setAheadWithGroundCoverage(moveDist);

		considerSpeedLimit();
	}

	private void setAheadWithGroundCoverage(double distance)
	{
		double newDistance = robot.getDistanceRemaining();
		// The change in getDistanceRemaining since the last setAhead is the distance driven. One
		// unit of groundCoverPos equals 11 units of distance. A jump of more than 100 comes from a
		// new order and is ignored.
		double diff = newDistance - groundCoverPrevious;  
		// ignore crazy big values
		if (Math.abs(diff) > 100) diff = 0;
		groundCoverPos += diff / groundCoverStep;
		// keep in bounds of table lookup
		while (groundCoverPos >= groundCoverSize)
		{
			groundCoverPos -= groundCoverSize;
		}
		while (groundCoverPos < 0.0)
		{
			groundCoverPos += groundCoverSize;
		}
		int gcPos = ((int)groundCoverPos) % groundCoverSize;
		if ((gcPos < 0) || (gcPos >= groundCoverSize))
		{
			Kelly.debug("HUH?!"
					+" nd="+newDistance
					+" gcPos="+groundCoverPos
					+" winPos="+gcPos
					);
		}
		// Counts how often each slot is occupied. addEvade prefers the least-used slot.
		groundCover[gcPos]++;
		robot.setAhead(distance);
		groundCoverPrevious = robot.getDistanceRemaining();
	}

	/**
	 * Limits speed: slower while stalling, and slow or stopped during large turns.
	 */
	private void considerSpeedLimit()
	{
		double weightedSpeedLimit = MAX_VELOCITY; // usually

		if (! robot.getStrategy().isRamOrRun())
		{
			// stall until stallTime
			long timeNow = robot.getTime();
			if (stallTime > timeNow)
			{
				weightedSpeedLimit = 4;
			}
		}
		// getTurnRemaining is compared against degree constants.
		if (robot.getStrategy().isRamOrRun() && Math.abs(robot.getTurnRemaining()) > (tightTurnDegrees * 2))
		{
			// slow down, but keep turning...
			weightedSpeedLimit = 3;
		}
		else if (! robot.getStrategy().isRamOrRun() && Math.abs(robot.getTurnRemaining()) > avoidHeadOnDegrees)
		{
			// In orbit mode a turn remaining beyond 33 stops the robot. That also overrides the
			// stall limit.
			weightedSpeedLimit = 0; // turn before moving on
		}
		robot.setMaxVelocity(weightedSpeedLimit);			
	}

	public void bulletIncoming(Target shooter, double energy)
	{
		// only react to bullets from the current target
		Target currentTarget = robot.myTracker.getTarget();
		if (currentTarget == shooter)
		{
			Spot targetLoc = shooter.getLocation();
			double dist = targetLoc.getDistanceRelative(robot.getLocation());
			double bulletTime = Gun.getBulletTime(energy, dist);
			// search for an evade slot within half the bullet's flight time
			addEvade((int)(bulletTime/2));
		}
		else
		{
			Kelly.debug(" not my Target? "+shooter.getName());
		} 
	}

}
