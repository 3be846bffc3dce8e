package tfh032000.Kelly;

/**
 *  Strategy - Pulls together how to apply new information
 *
 *  Think of this as extended i.e. "None, Hit by fire, Running Away"
 */
public class Strategy
{
	/*
	 * Upon spotting an enemy, what should be done this turn.
	 */
	private static final double ENEMY_RAM = 111.0;
	private static final double ENEMY_INNER = 404.0;
	private static final double ENEMY_OUTTER = 555.0;
	private static final double ENEMY_DYNAMIC = 70.0;
	private static final double ENERGY_LOW = 24.0;

	private boolean modeRamstein;
	private boolean modeRunAway;
	private boolean modeGettingCloser;
	private boolean modeSafeAim;
	private boolean modeAgressive;

	public void resetAllModes()
	{
		modeRamstein = false;
		modeRunAway = false;
		modeGettingCloser = false;
		modeSafeAim = false;
		modeAgressive = false;
	}

	public boolean isAgressive()
	{
		return modeAgressive;
	}

	public boolean isGettingCloser()
	{
		return modeGettingCloser;
	}

	public boolean isRamstein()
	{
		return modeRamstein;
	}

	public boolean isRunAway()
	{
		return modeRunAway;
	}

	public boolean isSafeAim()
	{
		return modeSafeAim;
	}

	public boolean isRamOrRun()
	{
		return (modeRamstein || modeRunAway);
	}

	/**
	 * Target rules run first, and the round rule may then override them with run-away for the
	 * first ticks.
	 */
	public void updateMode(Kelly robot, Tracker theTracker)
	{
		updateTarget(robot, theTracker.getTarget());
		updateRound(robot, theTracker);
	}

	private void updateRound(Kelly robot, Tracker theTracker)
	{
		long time = robot.getTime();

		// Before tick 9, run-away overrides whatever updateTarget chose.
		if (time < 9)
		{
			switchRunAway(); // Don't duel at start, dodge
		}
	}

	/**
	 * Ramming and running are kept mutually exclusive by these two switches.
	 */
	private void switchRamstein()
	{
		modeGettingCloser = true;
		modeRunAway = false;
		modeRamstein = true;
	}

	private void switchRunAway()
	{
		modeGettingCloser = false;
		modeRamstein = false;
		modeRunAway = true;
	}

	private void updateTarget(Kelly robot, Target target)
	{
		// Update Movements and Power selections

		if (target == null)
		{
			resetAllModes();
			return;
		}

		// Consider mode for the target
		double energyBot = robot.getEnergy();
		double energyTarget = target.getEnergy();

		Spot botLoc = robot.getLocation();
		double targetDistance = target.getDistanceRelative(botLoc);

		// Keep-away distance shrinks as the target gets weaker, grows if it hits us often
		double dynamicDistance = ENEMY_DYNAMIC * (1-(target.getEnergy()/100));
		if (target.getShotFromPercent() >= 0.33)
			dynamicDistance += 50;

		// Between the two thresholds the previous getting-closer choice is kept, giving
		// hysteresis.
		if (targetDistance < ENEMY_INNER - dynamicDistance)
		{
			modeGettingCloser = false; // Close enough
		}

		if (targetDistance > ENEMY_OUTTER - dynamicDistance)
		{
			modeGettingCloser = true; // Too far away
		}

		// Beyond ramming distance, no ram or run needed
		if (targetDistance > ENEMY_RAM)
		{
			modeRunAway = false;
			modeRamstein = false;
		}

		// If our energy equals the target's this divides by zero and yields infinity or NaN, and
		// either fails the comparison below.
		double enemyEnergyLeftRatio = robot.myTracker.getTotalEnergy() / (energyBot - energyTarget);
		if (
				// within ram distance
				(targetDistance < ENEMY_RAM) &&
				// I'm not already Running Away
				(!modeRunAway) &&
				// enemy will be soon killable
				(energyBot > energyTarget * 1.3 + 15) &&
				// compared to the remaining enemies, I look stronger than them
				(enemyEnergyLeftRatio < robot.getOthers())
			)
		{
			switchRamstein();
		}

		// Too close and not ramming: get away
		if ( (targetDistance < ENEMY_RAM) && (!modeRamstein) )
		{
			switchRunAway();
		}

		// Consider mode for the target (ram)
		if ( (modeRamstein) &&
			(energyTarget - ENERGY_LOW > energyBot) )
		{
			switchRunAway();
		}

		// Consider mode for round (last gasp)
		if (!modeRamstein && (energyTarget < 3) && (energyBot>ENERGY_LOW))
		{
			switchRamstein();
		}
		else if (!modeRamstein && (energyTarget <= 0.2) && (energyBot > 12))
		{
			switchRamstein();
		}
		else if (!modeRamstein && (energyTarget == 0))
		{
			switchRamstein();
		}

		// SAFE_AIM
		if (energyTarget > 50 && target.getEnergySucked() < 15)
		{
			modeSafeAim = true;
		}
		else
		{
			modeSafeAim = false;
		}
	}

	// Attacker and target, this is for information on expected damage result
	public double getFirepowerForTarget(Kelly robot, Target someTarget)
	{
		double distance = someTarget.getDistanceRelative(robot.getLocation());
		double firePower = 2.8;
		int energyLevelBuffer = 33;
		long fadeStart = 444L;
		long fadeZone = 151L;

		// First make firepower out of distance
		double useFirePower = firePower;
		if (distance > fadeStart)
		{
			// With distance 500: ((56 % 151) + 75) / 226 = 131 / 226, about 0.58, leaving 2.8 *
			// 0.42, about 1.18; the modulo makes this repeat every 151 units rather than fall
			// steadily.
			double fadePercent = Math.abs((Math.max(distance - fadeStart, 0) % fadeZone) + fadeZone/2) / (fadeZone + fadeZone/2);
			useFirePower *= (1.0-fadePercent);
		}

		// Absolute maximum
		if (useFirePower > someTarget.getEnergy() / 4)
		{
			useFirePower = someTarget.getEnergy() / 4;
		}

		// Far ahead in energy: fire light shots
		if ( (robot.getEnergy() > someTarget.getEnergy() * 3.0) && (robot.getEnergy() > energyLevelBuffer))
		{
			useFirePower = 0.6;
		}

		// Fire less, we're in trouble
		if ( (robot.getEnergy() < energyLevelBuffer) && (distance > 222))
		{
			useFirePower = 0.9;
		}

		// Far behind in energy
		if ( (robot.getEnergy() < someTarget.getEnergy()/3))
		{
			useFirePower = 0.5;
		}

		if (robot.getStrategy().isSafeAim())
		{
			useFirePower = 0.1;
		}

		double enemyEnergy = robot.myTracker.getTotalEnergy() / robot.getOthers();

		// Several enemies left, and on average they are much stronger than us
		if ( (robot.getOthers()>2) && (enemyEnergy / 2 > robot.getEnergy()) )
		{
			useFirePower = 0.7;
		}

		// This value is immediately replaced by the next block, so ram or run ends at 2.8.
		if (robot.getStrategy().isRamOrRun())
		{
			useFirePower = 9;
		}

		if (robot.getStrategy().isRamOrRun())
		{
			useFirePower = firePower;
		}

		if (someTarget.getName().indexOf("SpinBot") >= 0)
		{
			useFirePower = 9.0;
		}

		// Kill shot
		if (someTarget.getEnergy()<useFirePower*4)
			useFirePower = maxBulletPower(someTarget.getEnergy());

		
		// The result stays within 0.1..3, except for a dead target, which gets 0.
		if (useFirePower < 0.1)
			useFirePower = 0.1;
		if (useFirePower > 3)
			useFirePower = 3;

		if (someTarget.getEnergy() <= 0)
			useFirePower = 0.0;

		return useFirePower;
	}

	public double maxBulletPower(double energyLevel)
	{
		// Example: energy 8 gives min(10/6, 2), about 1.67.
		return Math.min((energyLevel + 2) / 6, energyLevel / 4);
	}
}
