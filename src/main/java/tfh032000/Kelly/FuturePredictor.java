package tfh032000.Kelly;

/**
 * Predicts where our own robot will be a number of ticks from now.
 */
public class FuturePredictor
{
	/**
	 * Assumes heading and velocity stay fixed; a negative velocity projects the spot backwards.
	 */
	public Spot getFuture(long ticksIntoFuture, Kelly robot)
	{
		// Straight on at the current heading and velocity, clockwise from north as Spot uses
		Spot travel = Spot.fromAngleDistance(robot.getHeadingRadians(), robot.getVelocity() * ticksIntoFuture);
		return robot.getLocation().getSpotPlus(travel);
	}
}
