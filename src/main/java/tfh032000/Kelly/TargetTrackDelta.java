package tfh032000.Kelly;

import robocode.ScannedRobotEvent;

/** 
 * Tracks a target with a short history of motion deltas.
 */

public class TargetTrackDelta extends Target
{
	protected Spot loc = null; // Absolute

	protected Spot motionVector = null;

	private final static int historyWindow = 4;

	// Per row: DeltaX : DeltaY : Heading : Turning : Acceleration, historyWindow rows as a ring buffer
	protected double[][] deltas;
	protected int deltaAt = 0;
	protected double lastHeading = 0;
	protected double lastVelocity = 0;

	public TargetTrackDelta(String name)
	{
		super(name);
		this.deltas = new double[this.historyWindow][5];
	}

	public Spot getLocation()
	{
		return this.loc;
	}

	public Spot getLocationFuture(long whatTime)
	{
		// Uses the average of the two newest samples. The start heading is the direction of that
		// averaged motion, so a robot driving backwards is followed backwards.
		Spot deltaChange = getDelta();
		double stepDistance = deltaChange.getDistance();
		double stepTurn = deltaChange.getTurning();
		double startHeading = deltaChange.getAngle();

		long timeDiff = whatTime - this.time;
		Spot result = new Spot(this.loc.getX(),this.loc.getY());

		// Step forward one tick at a time, turning by the average turn rate
		double workHeading = startHeading;
		// A time in the past gives zero steps and returns the last scanned spot.
		for (int i=0; i<timeDiff; i++)
		{
			workHeading += stepTurn;
			Spot newStep = Spot.fromAngleDistance(workHeading, stepDistance); // No out of bounds checking!
			result = result.getSpotPlus(newStep);
		}

		return result;
	}

	public void scannedRobot(Kelly bot, ScannedRobotEvent e)
	{
		this.name = e.getName();

		// Setup motion in History
		double heading = e.getHeadingRadians();
		motionVector = Spot.fromAngleDistance(e.getHeadingRadians(), e.getVelocity());

		double headingNew = RCMath.normalize(heading);
		double headingOld = this.lastHeading;
		// Heading change is normalized so turning is not read as a near-full circle across the
		// wrap.
		double headingDiff = RCMath.optimizeTurn(headingNew - headingOld);
		double velocityNew = e.getVelocity();
		double velocityOld = this.lastVelocity;
		double velocityDiff = velocityNew - velocityOld;
		// Jumps beyond 2 per tick are treated as noise, since a real robot cannot change speed
		// that fast.
		if (velocityDiff > 2.0 || velocityDiff < -2.0) // Ignore impossible accelerations
			velocityDiff = 0.0;

		motionVector = new Spot(motionVector.getX(),motionVector.getY(),headingNew,headingDiff,velocityNew,velocityDiff);


		addDelta(motionVector);

		this.lastHeading = headingNew;
		this.lastVelocity = velocityNew;

		// The result is discarded, so this call has no effect.
		getMomentum(99); // Clamped to the whole history
		// An energy drop between close scans means a bullet was fired
		double newEnergy = e.getEnergy();
		long newTime = e.getTime();
		double diff = this.energy - newEnergy;
		// Any energy drop within 2 ticks counts as a shot here, with no power range check.
		if ( (diff > 0) && (newTime - this.time < 2))
		{
			bot.bulletIncoming(name, diff);
		}
		energy = newEnergy;
		time = newTime;

		// Scan bearing is relative to our heading; adding our heading gives the absolute direction
		// used to place the target on the field.
		double absBearing = e.getBearingRadians() + bot.getHeadingRadians();
		Spot botLocation = new Spot(bot.getX(), bot.getY()); // Current
		Spot scanLoc = Spot.fromAngleDistance(absBearing, e.getDistance());
		// Apply robot location
		this.loc = scanLoc.getSpotPlus(botLocation);
	}

	private String toStringHistory()
	{
		String result = "";
		for (int i=0; i<this.historyWindow; i++)
		{
			if (i==this.deltaAt)
				result += " *";
			else
				result += "  ";
			result += "("+((int)this.deltas[i][0])+","+((int)this.deltas[i][1])+","+"h"+((int)this.deltas[i][2])+","+"t"+(RCMath.toD(this.deltas[i][3]))+","+"a"+((int)this.deltas[i][4])+")";
		}
		return result;
	}

	private void addDelta(Spot newVector)
	{
		// Advances before writing, so deltaAt always marks the newest entry.
		this.deltaAt++;
		if (this.deltaAt >= this.historyWindow)
			this.deltaAt = 0;
		
		this.deltas[this.deltaAt][0] = newVector.getX();
		this.deltas[this.deltaAt][1] = newVector.getY();
		this.deltas[this.deltaAt][2] = newVector.getHeading();
		this.deltas[this.deltaAt][3] = newVector.getTurning();
		this.deltas[this.deltaAt][4] = newVector.getAcceleration();
	}

	// Average of the newest distanceBack history entries
	protected Spot getMomentum(int distanceBack)
	{
		if (distanceBack > this.historyWindow)
			distanceBack = this.historyWindow;
		// Zero still proceeds and divides by zero, giving NaN averages.
		if (distanceBack < 1)
		{
			Kelly.debug(" WHO CALLED WITH 0 HISTORY?!");
			Kelly.debug(" WHO CALLED WITH 0 HISTORY?!");
			Kelly.debug(" WHO CALLED WITH 0 HISTORY?!");
		}

		double avHeading = 0;
		double avTurning = 0;
		double avVelocity = 0;
		double avAcceleration = 0;
		double avX = 0;
		double avY = 0;

		// Walk the ring buffer backwards from the newest entry
		int searchHistory = this.deltaAt;
		double newestHeading = this.deltas[this.deltaAt][2];
		for (int i=0; i<distanceBack; i++)
		{
			avX += this.deltas[searchHistory][0];
			avY += this.deltas[searchHistory][1];
			avHeading += RCMath.optimizeTurn(this.deltas[searchHistory][2] - newestHeading);
			avTurning += this.deltas[searchHistory][3];
			avAcceleration += this.deltas[searchHistory][4];
			// Adding the window size before the modulo avoids a negative index when stepping back
			// from 0.
			searchHistory = ((searchHistory - 1) + this.historyWindow) % this.historyWindow;
		}

		// Headings are averaged as turns from the newest one, so the 0/2pi wrap does not split them.
		avHeading = RCMath.normalize(newestHeading + avHeading / distanceBack);
		avTurning /= distanceBack;
		avAcceleration /= distanceBack;


		// Velocity is never summed, so the result always carries velocity 0.
		Spot result = new Spot(avX,avY).scale(1.0/distanceBack);
		result = new Spot(result.getX(),result.getY(),avHeading,avTurning,avVelocity,avAcceleration);

		return result;
	}

	protected Spot getDelta()
	{
		// the average of the two newest entries
		return getMomentum(2);
	}

}
