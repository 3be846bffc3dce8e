/*
 * Models a bullet wave spreading from a fixed gun spot at a set speed, as a custom event condition
 * whose test is left to subclasses. Call init and the setters before use; advance grows the
 * traveled radius, passed compares it to the target's distance, and visitingIndex turns a bearing
 * into a bin.
 */
package tfh032000.Kelly;

import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.Condition;
import robocode.util.Utils;

public abstract class Wave extends Condition {
  private AdvancedRobot robot;
  private int numBins;
  private int middleBin;
  private double bulletVelocity;
  private double distanceFromGun;

  private double startBearing;
  private double bearingDirection;

  private Spot gunLocation;
  private Spot targetLocation;


  public void init(AdvancedRobot robot, int numBins) {
    this.robot = robot;
    this.numBins = numBins;
    // Bin of zero offset; with 27 bins it is 13.
    middleBin = (numBins - 1) / 2;
  }

  public abstract boolean test();

  /**
   * A negative offset, such as -18, reports the wave as passed that many pixels early.
   */
  public boolean passed(double distanceOffset) {
    return distanceFromGun
        > gunLocation.getDistanceRelative(targetLocation) + distanceOffset;

  }

  public void advance(int ticks) {
    distanceFromGun += ticks * bulletVelocity;
  }

  public int visitingIndex() {
    return visitingIndex(targetLocation.getPoint2D());
  }

  /**
   * Angle offset from startBearing is normalized to [-pi, pi], divided by bearingDirection and
   * shifted by middleBin, then rounded and clamped; e.g. 15.4 gives bin 15, and 30 clamps to 26
   * with 27 bins.
   */
  public int visitingIndex(Point2D location) {
    return
        (int) PUtils.minMax(
                            Math.round(
                                Utils.normalRelativeAngle(
                                    PUtils.absoluteBearing(
                                        gunLocation.getPoint2D(),
                                        location)
                                    - startBearing
                                    ) / bearingDirection + middleBin)
                            ,
                            0,
                            numBins - 1
                            );

  }

  public double maxEscapeAngle() {
    return PUtils.maxEscapeAngle(bulletVelocity);
  }

  /**
   * Positive while the location is still outside the wave; timeOffset adds that many more ticks of
   * travel.
   */
  public double distance(Point2D location, int timeOffset) {
    return gunLocation.getPoint2D().distance(location)
        - distanceFromGun
        - timeOffset * bulletVelocity;
  }

  public double distance(Spot location) {
    return distance(location.getPoint2D(), 0);
  }

  public AdvancedRobot getRobot() {
    return robot;
  }

  public void setBulletVelocity(double bulletVelocity) {
    this.bulletVelocity = bulletVelocity;
  }

  public void setStartBearing(double startBearing) {
    this.startBearing = startBearing;
  }

  public void setBearingDirection(double bearingDirection) {
    this.bearingDirection = bearingDirection;
  }

  public void setGunLocation(Spot gunLocation) {
    this.gunLocation = gunLocation;
  }

  public void setTargetLocation(Spot targetLocation) {
    this.targetLocation = targetLocation;
  }
}
