/*
 * Abstract record of one enemy: name, time and energy of the last reading, and counters for our
 * shots, their shots, rams and damage taken. Subclasses supply the location and motion history,
 * and the distance and future-position helpers here build on their getLocation. Energy starts at
 * Integer.MAX_VALUE until a reading replaces it, so no energy drop looks like a bullet before the
 * first scan.
 */
package tfh032000.Kelly;

import robocode.ScannedRobotEvent;

/**
 * Target goals are to know what is getting hit.
 */
public abstract class Target
{
	// Instance Vars
	protected String name = "";
	protected long time;
	/**
	 * Before any reading, considerEnergyDrop sees a difference far above 3, so no shot is
	 * reported.
	 */
	protected double energy = Integer.MAX_VALUE;
	public Target(String name){this.name=name;}

	public String getName()
	{
		return name;
	}

	// Instance Vars - Stats
	// Hits / Misses
	protected int s_shotAt = 0;
	protected int s_shotAtHit = 0;
	// How many bullets they've shot at us
	protected int s_shotFrom = 0;
	protected int s_shotFromHit = 0;
	protected int s_ramHit = 0;
	protected double s_energySucked = 0.0;
	public void statShotAt(){s_shotAt++;}
	public void statShotAtHit()
	{
		// A hit with no counted shot is ignored, which keeps the ratio at or below 1.
		if (s_shotAtHit < s_shotAt)
			s_shotAtHit++;
	}
	public double getShotAtPercent(){return (s_shotAt>0) ? ((double)s_shotAtHit)/s_shotAt : 0.0;}

	public void shotFrom(){s_shotFrom++;}
	public void shotFromHit(double energy)
	{
		// Scoring of energy
		double damageDone = (4 * energy) + 2 * Math.max(energy-1, 0);
		statEnergySucked(damageDone);

		if (s_shotFromHit < s_shotFrom)
			s_shotFromHit++;
	}
	public double getShotFromPercent(){return (s_shotFrom>0) ? ((double)s_shotFromHit)/s_shotFrom : 0.0;}

	public void statRamHit(){s_ramHit++;}
	public int getRamHit(){return s_ramHit;}

	private void statEnergySucked(double value){s_energySucked+=value;}
	public double getEnergySucked(){return s_energySucked;}
	// Stats
	public String toString()
	{
		// Truncated to two decimals: a ratio of 0.123456 becomes 1234.56, then 1234, then 12.34.
		double hitPercent = (int)(getShotAtPercent()*100*100)/100.0;
		double hitMePercent = (int)(getShotFromPercent()*100*100)/100.0;
		return name +
		" Hits="+hitPercent + "%("+s_shotAtHit+"/"+s_shotAt+")"+
		" HitMe="+hitMePercent + "%("+s_shotFromHit+"/"+s_shotFrom+")"+
		" RamCount="+getRamHit() +
		" EnergySucked="+getEnergySucked();
	}

	public abstract void scannedRobot(Kelly bot, ScannedRobotEvent e);

	///////////////////////////
	// Location
	public abstract Spot getLocation();
	/** Average motion over the given number of recent history entries. */
	protected abstract Spot getMomentum(int distanceBack);

	protected abstract Spot getDelta();

	public Spot getLocationFuture(long whatTime)
	{
		// Here the prediction is no motion; subclasses can extrapolate instead.
		return getLocation();
	}

	public long getTime()
	{
		return time;
	}
	public double getEnergy()
	{
		return this.energy;
	}

	public double getDistanceRelative(Spot loc)
	{
		return getLocation().getSpotRelative(loc).getDistance();
	}

	public Spot getLocationRelativeFuture(Spot loc, long timeNow, long ticksIntoFuture)
	{
		long timeFuture = timeNow + ticksIntoFuture;
		Spot targetLocFuture = getLocationFuture(timeFuture);
		Spot targetRelative = targetLocFuture.getSpotRelative(loc);
		return targetRelative;
	}

	protected void considerEnergyDrop(double newEnergy, Kelly bot)
	{
		long newTime = bot.getTime();
		double diff = energy - newEnergy;

		// An energy drop in bullet power range, seen recently, means a shot was fired
		if ((diff >= 0.1) && (diff <= 3) && (newTime - time < 3))
		{
			bot.bulletIncoming(name, diff);
		}
	}

	protected Spot getSpotAtTime(long time)
	{
		return getLocation();
	}
}
