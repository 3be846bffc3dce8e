package tfh032000.Kelly;

import java.text.DecimalFormat;

public class RCMath
{
    public static final double radian = 57.2957795130823228646477;
    public static final double rightAngle = Math.PI / 2;
    public static final double oneDegree = Math.PI / 180;

    /**
     * Output a double in degrees and radians
     * @param rads
     * @return degrees followed by radians in parentheses
     */
   static String toD (double rads)
    {
        if (Double.isNaN(rads))
        {
            return "NaN(!!!)";
        }

        DecimalFormat df = new DecimalFormat("##.00");

        double degs = rads * radian;
        String result =  df.format(degs) + "(" + df.format(rads) + ")";
        return result;
    }

	/**
	 * Brings an angle into -PI to +PI (-180 to 180 Deg), correcting by at most one full turn
	 * @param angle
	 * @return normalized angle
	 */
	public static double optimizeTurn(double angle)
	{
		// Only one full turn is corrected. An input beyond ±3*PI stays out of range.
		if (angle < -Math.PI)
		{
			angle += Math.PI*2;
		}
		else if (angle > Math.PI)
		{
			angle -= Math.PI*2;
		}
		return angle;
	}

	/**
	 * All normalized angles should be between 0.0 deg and 360 degrees (0 to 2PI rads)
	 * @return normalized angle
	 */
	public static double normalize(double angle)
	{
		// NaN would never leave the loops' conditions unchanged, so it is mapped to 0.
		if (Double.isNaN(angle))
		{
			angle = 0.0;
		}
		// loop so angles several turns off are also brought into range
		while (angle < 0)
		{
			angle += Math.PI*2;
		}
		// The upper bound is exclusive, so 2*PI maps to 0.
		while (angle >= Math.PI*2)
		{
			angle -= Math.PI*2;
		}
		return angle;
	}

    public static final void checkNaN (double someValue)
    {
        if (Double.isNaN(someValue))
        {
            Kelly.debug("NaN!?");
        }
    }
}
