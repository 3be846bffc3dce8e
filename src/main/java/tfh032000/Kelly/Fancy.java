/*
 * Sets the robot's colours. party holds the robot still while swinging its body, gun and radar
 * toward fixed headings, with a small random radar jitter.
 */
package tfh032000.Kelly;

import java.awt.Color;

import robocode.AdvancedRobot;

public class Fancy
{
	public static void init(AdvancedRobot bot)
	{
		bot.setColors(Color.blue, Color.red, Color.yellow);
	}
	public static void party(Kelly robot)
	{
		double turn = RCMath.optimizeTurn(Math.PI/2 - robot.getHeadingRadians());
		double gun = RCMath.optimizeTurn(Math.PI - robot.getGunHeadingRadians());
		double radar = RCMath.optimizeTurn((-1*Math.PI/2) - robot.getRadarHeadingRadians());
		
		robot.setTurnRightRadians(turn);
		robot.setTurnGunRightRadians(gun);
		robot.setTurnRadarRightRadians(radar + (Math.random()*3) * (Math.PI/180));
		
		robot.setMaxTurnRate(10);
		robot.setAhead(0);
		
		// Once body and gun are within a thousandth of a radian of their targets, each call picks
		// a new random middle colour.
		if (Math.abs(turn)+Math.abs(gun)<.001)
			robot.setColors(Color.blue, new Color((int)(Math.random()*255), (int)(Math.random()*255), (int)(Math.random()*255)), Color.yellow);
	}
}
