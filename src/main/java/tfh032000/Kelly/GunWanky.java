package tfh032000.Kelly;

public class GunWanky extends Gun 
{
	private Spot targetLoc = new Spot(0,0);
	private long targetTravelTime = 0;
	
	private Spot targetFutureLoc = targetLoc;
	private long targetFutureTravelTime = 0;
	
	private static final int energyLevelBuffer = 33;
	
	private double firePower = 2.8;
	
	public void shoot(Target someTarget) 
	{
		hitTarget = someTarget;
		target();
		fire();
		
	}
	private void target() 
	{
		if (hitTarget == null)
			return;
		
		Spot botLoc = robot.getLocation();
		double distance = hitTarget.getDistanceRelative(botLoc); 

		long flightTime = 0;
		Spot targetLocLead = null;

		double useFirePower = firePower;
		long fadeStart=404;
		long fadeZone=151;
		// Past 404, power fades in repeating 151-unit bands. fadeZone/2 is integer 75, so the
		// denominator is 226. At distance 500: (96+75)/226 ≈ 0.757, and power 2.8 becomes about
		// 0.68.
		if (distance > fadeStart)
		{
			double fadePercent = Math.abs(
				Math.max(distance-fadeStart,0)%fadeZone 
				 + fadeZone/2)
				/(fadeZone + fadeZone/2);
			
			useFirePower = firePower * (1-fadePercent);
			Kelly.debug(" fade(" + distance + ") to " + useFirePower);
		}
		
		// Easy targets are easy
		if (useFirePower > hitTarget.getEnergy() / 4)
			useFirePower = hitTarget.getEnergy() / 4;	
		// if I'm winning, lets kill him quick
		if (robot.getEnergy() > hitTarget.getEnergy() * 3 &&
			robot.getEnergy() > energyLevelBuffer)
			// don't swap hurtful bullets
			useFirePower = .6;
		//try to snipeshot
		if (robot.getEnergy() < energyLevelBuffer && distance > 222)
			useFirePower = 0.9;
		
		// If I'm losing, kill 2 with two bullets
		if (robot.getEnergy() < hitTarget.getEnergy() / 3)
			// don't swap hurtful bullets
			useFirePower = .5;

		// Safe mode smaller bullets
		if (robot.getStrategy().isSafeAim())
			useFirePower = .1;

		// Average energy of the remaining opponents.
		double enemyEnergy = (robot.myTracker.getTotalEnergy() / robot.getOthers());
		// kill a pair to strike at ties...
		if (robot.getOthers()>2 && (enemyEnergy )/2 > robot.getEnergy())
			useFirePower = .7;
		
		// we need to be able to make a bullet
		if (useFirePower < .1)
			useFirePower = .1;

		// modes will get the big guns out for sneaky ramming
		if (robot.getStrategy().isRamOrRun())
			useFirePower = firePower;
		// if they all spin, then use bigger
		
		// XXX need to track success.  keep track of hits on these guys?
		// XXX Keep track of our average power used, count sneak deaths

		if (hitTarget.getName().indexOf("SpinBot")>=0)
			useFirePower = firePower;
		
		// Refines the lead by feeding each predicted distance into the next flight time. The time
		// is truncated to whole ticks.
		for (int i=1;i<10;i++)
		{
			flightTime = (long)getBulletTime(useFirePower,distance);
			targetLocLead = hitTarget.getLocationRelativeFuture(botLoc,robot.getTime(), flightTime);
			distance = targetLocLead.getDistance();	
		}
		targetLoc = targetLocLead.getSpotPlus(botLoc);
		targetTravelTime = flightTime;
		
		// overrun the future
		botLoc = new FuturePredictor().getFuture(1, robot);

		// again with the future
		for (int i=1;i<5;i++)
		{
			flightTime = (long)getBulletTime(useFirePower,distance);
			targetLocLead = hitTarget.getLocationRelativeFuture(botLoc,robot.getTime(), flightTime);
			distance = targetLocLead.getDistance();	
		}
		
		targetFutureLoc = targetLocLead.getSpotPlus(botLoc);
		targetFutureTravelTime = flightTime;
	}

	private void fire() 
	{
		if (hitTarget != null)
		{
			Spot botLoc = robot.getLocation();
			double distance = targetLoc.getSpotRelative(botLoc).getDistance(); 
			
			// Power comes from the stored travel time and the current distance, not from
			// useFirePower.
			double usePower = getPowerByTimeDist(targetTravelTime, distance);
			
			Spot targetRelative = targetLoc.getSpotRelative(botLoc);
			double shootAngle = targetRelative.getAngle();
			double gunAngle = robot.getGunHeadingRadians();
			double gunOff = RCMath.optimizeTurn(shootAngle - gunAngle);
			double myShot = 0;
			hitTarget.getDelta().getDistance();
			
			// Is our shot on the map?
			if (aimOffMap(gunAngle, distance))
				Kelly.debug("aiming at point off the map?!");
			// RAMSTEIN !  QUIT SHAKING
			else if (robot.getStrategy().isRamOrRun())
			{
				myShot=3;
			}
			else if (hitTarget.getEnergy() < usePower*4)
			{
				Kelly.debug("Weak target ("+hitTarget.getEnergy()+") == weak Bullet!");
				myShot = .1;
			}
			
			// Aim bot?
			else if (Math.abs(gunOff) > 0.1 && !(robot.getStrategy().isRamstein()))
				Kelly.debug(" bad-aim off=" + RCMath.toD(gunOff));
			
			// Gun can't turn that fast
			else if ((Math.abs(gunOff)) > .4 && robot.getStrategy().isSafeAim())
				Kelly.debug(" bad-aim(Safe-more)off=" + RCMath.toD(gunOff)); 
			else if ((Math.abs(gunOff)) > .5 )
				Kelly.debug(" bad-aim(Horrible!)off=" + RCMath.toD(gunOff)); 

			else
			{
				myShot = usePower;
			}
			
			// only fire with a cool gun and some energy left over
			if (myShot > 0 && ((robot.getGunHeat() == 0) && (robot.getEnergy() - .1) > myShot))
			{
				Kelly.debug(">>FIRE<< " + myShot + " at " + hitTarget.getName());
				robot.setFire(myShot);
				hitTarget.statShotAt();
			}
		}
	}


	private boolean aimOffMap(double shootAngle, double distance) {
		// Is our shot on the map?
		Spot botLoc = robot.getLocation();
		Spot shoot = Spot.fromAngleDistance(shootAngle, distance);
		Spot boom = botLoc.getSpotPlus(shoot);

		if ((boom.getX() < robot.getBattleFieldWidth()) &&
			(boom.getY() < robot.getBattleFieldHeight()) &&
			(boom.getX()>0) && 
			(boom.getY()>0)
			)
			return false;
		else
			return true;
	}
	public void aim() 
	{
		// Turns toward the future lead, so the next tick's fire check sees the gun already near
		// that bearing.
		if (hitTarget != null)
		{
			Spot botFuture = new FuturePredictor().getFuture(1, robot);
			
			Spot targetFutureRelative = targetFutureLoc.getSpotRelative(botFuture);
			double shootAngle = targetFutureRelative.getAngle();
			double gunAngle = robot.getGunHeadingRadians();
			double gunOff = RCMath.optimizeTurn(shootAngle - gunAngle);
			robot.setTurnGunRightRadians(gunOff);
		}
	}
}
