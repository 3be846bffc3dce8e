/*
 * A 2D point or vector in compass form (angle clockwise from north, x from sin, y from cos),
 * optionally carrying heading, turning, velocity, acceleration and a timestamp. Every helper
 * returns a new Spot instead of changing this one. The two-coordinate constructors set heading to
 * the vector's own angle and leave the other motion fields at zero, so getSpotRelative,
 * getSpotPlus and scale keep position only.
 */
package tfh032000.Kelly;

import java.awt.geom.Point2D;

/** Holds a location (x,y) plus optional motion data. */
public class Spot
{
	private double x = 0.0;
	private double y = 0.0;

	private double heading;
	private double turning;
	private double velocity;
	private double acceleration;

	private long timestamp;

	public Spot(double x, double y)
	{
		this.x = x;
		this.y = y;
		this.heading = getAngle(); // 0 is up / +PI is down
	}

	public Spot(Point2D somePoint)
	{
		this.x = somePoint.getX();
		this.y = somePoint.getY();
		this.heading = getAngle(); // 0 is up / +PI is down
	}

	public Spot(double x, double y, double heading, double turning, double velocity, double acceleration)
	{
		this.x = x;
		this.y = y;
		this.heading = heading;
		this.turning = turning;
		this.velocity = velocity;
		this.acceleration = acceleration;
	}

	public Spot addTimeStamp(long time)
	{
		// A full copy, so the caller's Spot keeps its old timestamp.
		Spot result = new Spot(x,y,heading,turning,velocity,acceleration);
		result.timestamp = time;
		return result;
	}

	public Spot getSpotRelative(Spot relative)
	{
		return new Spot(x-relative.x,y-relative.y);
	}

	public double getDistance()
	{
		// Length from the origin, which is the step size when the Spot holds a delta.
		return Math.sqrt( (x*x) + (y*y) );
	}
	
	public double getDistanceRelative(Spot relative)
	{
		return Math.sqrt( (x-relative.x)*(x-relative.x) + (y-relative.y)*(y-relative.y) );
	}

	/** Angle clockwise from north in radians.  0 - north, pi - south. */
	public double getAngle()
	{
		// Handled apart to avoid dividing by zero; the origin itself returns 0.
		if (y == 0)
		{
			if (x >0)
				return Math.PI/2;
			else if (x<0)
				return Math.PI*1.5;
			else
				return 0.0;
		}
	    // Example (1,-1): atan(-1) is -pi/4, plus pi for y<0 gives 3pi/4, which is south-east.
	    double angle = Math.atan(x/y);
	    angle += (y<0 ? Math.PI : 0);
	    // Only the x<0, y>0 quadrant lands here, e.g. (-1,1): -pi/4 becomes 7pi/4.
	    if (angle < 0)
	    	angle += 2*Math.PI;
	    
	    return angle;
	}

	public Spot scale(double someValue)
	{
		Spot result = new Spot(someValue * x, someValue * y);
		return result;
	}

	public String toString()
	{
		String result = "["+((int)x)+","+((int)y)+" d"+((int)this.getDistance())+" h"+((int)(heading * RCMath.radian))+" t"+((int)(turning * RCMath.radian))+" v"+((int)velocity)+" a"+((int)acceleration)+" @"+timestamp+"]";
		return result;
	}

	public Spot getSpotPlus(Spot addThis)
	{
		return new Spot(x+addThis.x,y+addThis.y);
	}

	///////
	// Accessors
	public double getX(){return x;}
	public double getY(){return y;}

	public double getHeading(){return heading;}
	public double getTurning(){return turning;}
	public double getVelocity(){return velocity;}
	public double getAcceleration(){return acceleration;}

	public long getTimestamp(){return timestamp;}

	public Point2D getPoint2D()
	{
		return new Point2D.Double(x,y);
	}

	// Convert an Angle + Distance back to a Spot

	public static Spot fromAngleDistance(double bearing, double distance)
	{
		// Bearing is measured clockwise from north
		if (bearing < 0)
			bearing += Math.PI*2;
		// Bearing pi/2 with distance 10 gives about (10, 0), due east.
		double x = Math.sin(bearing)*distance;
		double y = Math.cos(bearing)*distance;
        return new Spot(x,y);
	}
}
