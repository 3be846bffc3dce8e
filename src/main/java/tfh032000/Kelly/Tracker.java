package tfh032000.Kelly;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/**
 * Keeps the current target and steers the radar; targets are tracked by name and an empty name
 * means no target.
 */
public class Tracker {
  //how many ticks before the oldest target needs to be scanned again
  static final int radarBuffer = 22;
  //how many px closer a new target has to be, to switch targets
  static final int radarSwitchBuffer = 50;
  //too much switching, and im worthless...(see switchTarget function comments)
  static final int currentTargetBuffer = 13;
  //this is the name of my current target (or blank for none).
  private String currentTarget = "";
  /**
   * Tick of the last switch, read by switchTarget so a new target is held at least
   * currentTargetBuffer + 1 ticks.
   */
  public long currentTargetTick;
  //this will remember my Robot object
  Kelly robot = null;
  //this is a list of my targets
  private TargetList myTargets = new TargetList();
  //setup, remembers the robot
  public void init(Kelly bot) {
    robot = bot; //copy this robot object
    //keep the radar independent of gun turns
    robot.setAdjustRadarForGunTurn(true);
  }
  //every turn, do this to refresh/recalculate/update/set values
  public void update() {
    // Target is picked before the radar moves, since updateRadar locks onto whatever getTarget
    // returns.
    pickBestTarget();
    updateRadar();
  }
  //when we find a target, this is called for details
  public void scannedRobot(ScannedRobotEvent event) {
    //tell myTargets to handle this bot
    myTargets.scannedRobot(robot, event);
  }
  //we were hit by a bullet...yikes!
  public void hitByBullet(HitByBulletEvent e) {
    //get absolute angle
    double angle = e.getBearingRadians() + robot.getHeadingRadians();
    //get bullet power
    double power = e.getPower();
    //display this hit (for debugging)
    robot.out.println("*(Ouch!)* " + e.getName() +
                      " angle=" + RCMath.toD(angle) +
                      " power=" + power);
    //get the Target object of this robot
    Target shooter = myTargets.get(e.getName());
    //was it a legit target?
    if (shooter != null) {
      //tell Target object to track a shot...
      shooter.shotFromHit(power);
    }
  }
  //get current target
  public Target getTarget() {
    //if no bots remain, throw out target
    if (robot.getOthers() < 1) currentTarget = "";
    //return the Target object belonging to the currentTarget
    return (myTargets.get(currentTarget));
  }
  //get a target by name
  public Target getTarget(String name) {
    return (myTargets.get(name));
  }
  //evaluate our targets, and pick the best one...
  private void pickBestTarget() {
    //holds the distance from my current target in pixels
    double nowDistance = Double.MAX_VALUE;
    //holds the distance from my closest target
    double closestDistance = Double.MAX_VALUE;
    //the current target
    Target someBot = getTarget();
    //i still have a target
    if (someBot != null) {
      //get the distance
      nowDistance = someBot.getDistanceRelative(robot.getLocation());
    }
    //find closest target
    someBot = myTargets.getClosest(robot);
    //myTargets has at least 1 target that is alive...
    if (someBot != null) {
      //get the distance
      closestDistance = someBot.getDistanceRelative(robot.getLocation());
    }
    //if the closest target beats the current one by more than the buffer, switch to it
    if (closestDistance + radarSwitchBuffer < nowDistance) {
      // Only reached when the closest target is not null, because closestDistance stays at
      // MAX_VALUE otherwise and the test fails.
      switchTarget(someBot.getName());
    }
  }
  //requests a new target to be the current target
  private void switchTarget(String toWho) {
    //if blank...
    if (currentTarget.equalsIgnoreCase("")) {
      //force a switch...
      switchTargetForce(toWho);
      //we're done here
      return;
      //if to same target...
    } else if (currentTarget.equalsIgnoreCase(toWho)) {
      //nothing to do...
      return;
    }
    //if its been x ticks since last switch...
    //e.g. buffer of 5 means the 6th tick will do a switch
    if (robot.getTime() - currentTargetTick > currentTargetBuffer) {
      //go ahead and make the switch
      switchTargetForce(toWho);
      //we're done here
      return;
    }
  }
  //force a switch NOW
  private void switchTargetForce(String toWho) {
    // The tick is reset even when switching from no target, so a forced pick also starts the hold
    // time.
    currentTarget = toWho;
    currentTargetTick = robot.getTime();
  }
  //called from update every turn
  private void updateRadar() {
    //this target we will scan for...
    Target scanTarget = getTarget();
    //the oldest target we are tracking
    Target oldestTarget = myTargets.getOldest();
    //at least one target is tracked...
    if (oldestTarget != null) {
      //holds how old the target is in ticks
      long oldestTargetAge = robot.getTime() - oldestTarget.getTime();
      //target is too old!...
      if (oldestTargetAge > radarBuffer + 5) {
        //nobody to scan for specifically
        scanTarget = null;
        //target isnt very old yet...
      } else if (oldestTargetAge > radarBuffer) {
        //lets scan for this target, since the currentTarget is too old!
        scanTarget = oldestTarget;
      }
    }

    //less targets found than should be?? (corruption?)
    if (myTargets.getCount() < robot.getOthers()) {
      //we need to track down where the sub-target list went!
      Kelly.debug("RADAR only found " + myTargets.getCount() +
                  " of " + robot.getOthers() + " targets.");
      //might be safer to just scan!
      scanTarget = null;
    }

    //the amount of radian to turn the radar by
    double sweep = 0;
    //if there is a someBot that radar is trying to lock onto...
    if (scanTarget != null) {
      //here is where the target is ONE STEP FROM NOW
      Spot oneStepAhead = scanTarget.getSpotAtTime(robot.getTime() + 1);
      //get this spots angle from me...
      double bearing = oneStepAhead.getSpotRelative(robot.getLocation())
          .getAngle();
      //get radar heading
      double botRadar = robot.getRadarHeadingRadians();
      //calculate angle to turn radar (shortcut bearing)
      double radarOff = RCMath.optimizeTurn(bearing - botRadar);
      //turn amount negative (left)
      if (radarOff < 0) {
        //set the sweep it 22.5 degrees past the turn amount (radians)
        sweep = radarOff - Math.PI / 8;
        //turn amount positive (right)
      } else {
        //set the sweep it 22.5 degrees more than turn amount (radians)
        sweep = radarOff + Math.PI / 8;
      }
    } else {
      //default radar sweep (90 degrees to the right)
      sweep = Math.PI / 2.00;
    }
    //no targets? dont scan
    if (robot.getOthers() < 1) {
      // With no enemies left the radar stays still instead of sweeping.
      sweep = 0;
    }
    // Set again every tick so the radar keeps turning apart from the gun even if another part of
    // the robot changed it.
    robot.setAdjustRadarForGunTurn(true);
    //set the radar to turn right by angle sweep
    robot.setTurnRadarRightRadians(sweep);
  }
  //(ROBOCODE callback)
  //when a robot is destroyed, track it here (no reason to scan)
  public void robotDeath(RobotDeathEvent e) {
    //name of the clodhopper
    String name = e.getName();
    //the poor guy didnt stand a chance (helps sort data)
    myTargets.death(name);
    //was this the one i was targeting?
    if (currentTarget.equalsIgnoreCase(name)) {
      //then lets fight someone else
      Kelly.debug("currentTarget is DEAD: " + name);
      // Clearing the name makes the next pickBestTarget switch at once, since a blank target skips
      // the hold time.
      currentTarget = "";
    }
  }
  //(ROBOCODE callback)
  //did i ever get a bullet on target?
  public void bulletHit(BulletHitEvent e) {
    //get the bullet that hit
    Bullet theBullet = e.getBullet();
    //bullets power
    double power = theBullet.getPower();
    //name of clodhopper
    String name = e.getName();
    //track the energy of the robot who got shot
    double energy = e.getEnergy();
    //let myTargets handle this hit...
    myTargets.hit(name, power, energy);

  }
  /**
   * A ram against anyone but the current target drops it, so the next pick can take the robot just
   * hit if it is closest.
   */
  public void hitRobot(HitRobotEvent e) {
    //who did i slam into?
    String name = e.getName();
    //his energy
    double energy = e.getEnergy();
    //track this...
    myTargets.ram(name, energy);
    //rammed someone other than my target: drop the current target
    if (!currentTarget.equalsIgnoreCase(name)) {
      // Blank means getTarget looks up "" until the next pick chooses again.
      currentTarget = "";
    }
  }
  //get the target array
  public Target[] getArray() {
    // Enemies are listed in the order they were first seen, as getStats relies on.
    return myTargets.getArray();
  }
  //get the current target name
  public String getTargetName() {
    return currentTarget;
  }
  //dump text of current stats
  public String getStats() {
    //oh boy...
    String result = "";
    //make an array of all targets i am following
    Target[] show = myTargets.getArray();
    //go through them in order of appearance (no sort)
    for (int i = 0; i < show.length; i++) {
      //not the first one?
      if (i > 0) {
        //start new line
        result += "\n";
      }
      //get this targets status
      result += "STAT: " + show[i].toString();
    }
    // Empty string when no targets are tracked; lines are separated with no trailing newline.
    return result;
  }
  //get the sum of all enemies energy
  public double getTotalEnergy() {
    // Sum of energy as TargetList keeps it, after hit, ram and death updates.
    return myTargets.getTotalEnergy();
  }
}
