package tfh032000.Kelly;

import robocode.AdvancedRobot;

public class WaveGun extends Wave {
  /**
   * Segment counts; each index field must stay below its matching count or the array lookup
   * throws.
   */
  static final int DISTANCE_INDEXES = 5;
  static final int VELOCITY_INDEXES = 5;
  static final int WALL_INDEXES = 4;
  static final double WALL_INDEX_WIDTH = 5.5;
  static final int TIMER_INDEXES = 5;
  // number of guessfactor bins
  static final int FACTORS = 27;
  // bin of guessfactor zero
  static final int MIDDLE_FACTOR = 13;

  // visit counts segmented by distance, velocity, last velocity, velocity change and wall
  static double[][][][][][] factorsOldStyle =
      new double[DISTANCE_INDEXES][VELOCITY_INDEXES][VELOCITY_INDEXES][TIMER_INDEXES][WALL_INDEXES][FACTORS];
  // visit counts with few segments, fills up quickly
  static double[][][] factorsFast = new double[5][5][FACTORS];

  int distanceIndex;
  int velocityIndex;
  int lastVelocityIndex;
  int velocityChangedIndex;
  int accelIndex;
  int deccelIndex;
  int wallIndex;

  /**
   * Amount added to a bin on each visit.
   */
  double weight = 1.0;

  public WaveGun(AdvancedRobot robot) {
    init(robot, FACTORS);
  }

  public boolean test() {
    // Called once per tick as a custom event, so the wave moves one tick of bullet travel each
    // call.
    advance(1);
    //wave has passed the target, log where it went and stop tracking
    if (passed(-18.0)) {
      // Stats are not logged after every enemy is gone.
      if (getRobot().getOthers() > 0) {
        registerVisits();
      }
      // Always returns false; the wave only logs and takes itself off, without firing an event.
      getRobot().removeCustomEvent(this);
    }
    return false;
  }

  void registerVisits() {
    double[] visitsOldStyle = factorsOldStyle[distanceIndex][velocityIndex][lastVelocityIndex][velocityChangedIndex][wallIndex];
    // Both indices of the fast table are accelIndex.
    double[] visitsFast = factorsFast[accelIndex][accelIndex];
    int index = visitingIndex();
    visitsOldStyle[index] += weight;
    visitsFast[index] += weight;
  }

  int mostVisited() {
    double[] visitsOldStyle = factorsOldStyle[distanceIndex][velocityIndex][lastVelocityIndex][velocityChangedIndex][wallIndex];
    double[] visitsFast = factorsFast[accelIndex][accelIndex];
    // Starts at guess factor zero, so with no data or a tie the gun aims straight at the target.
    int mostVisitedIndex = MIDDLE_FACTOR;
    //segmented stats count much more than the fast ones
    double most = visitsFast[MIDDLE_FACTOR] + visitsOldStyle[MIDDLE_FACTOR] * 100.0;
    for (int i = 0; i < FACTORS; i++) {
      double visits = visitsFast[i] + visitsOldStyle[i] * 100.0;
      if (visits > most) {
        mostVisitedIndex = i;
        most = visits;
      }
    }
    return mostVisitedIndex;
  }
}
