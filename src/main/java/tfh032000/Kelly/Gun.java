package tfh032000.Kelly;

public abstract class Gun
{
	protected Kelly robot = null;
	protected Target hitTarget = null;
	public abstract void aim();
	public abstract void shoot(Target someTarget);
	public void init(Kelly bot)
	{
		robot = bot;
		// Keeps gun heading independent of body turns, so aim turns stay valid while moving.
		robot.setAdjustGunForRobotTurn(true);
	}
	public void save()
	{
	}
	protected double getPowerByTimeDist(long time, double distance)
	{
		// solve bullet speed (20 - 3*power) for the power that covers distance in time
		double result = ((distance/time)-20)/-3;
		
		// A time that needs a bullet slower than power 3 gives nothing. One that needs a bullet
		// faster than any gets the fastest, power .1, which lands a little after that tick.
		if (result > 3)
			result = 0;
		else if (result < .1)
			result = .1;
		
		// Inside 54 the full power of 3 is used regardless of timing.
		if (distance < 54)
			result = 3;
		
		return result;
	}
	
	public static double getBulletTime(double someFirePower, double distance)
	{
		// Power 3 gives speed 11, so 220 units take 20 ticks.
		double flightSpeed = 20 - 3*someFirePower;
		double flightTime = distance/flightSpeed;
		return flightTime;
	}
	
}
