/*
 * Registry of known enemies, matched by name without regard to case; the first scan of a name
 * creates a TargetTrackDelta, and every scan is then passed to it. It also answers
 * target-selection queries, removes robots that die, and applies hit and ram results by writing
 * the reported energy straight into the target.
 */
package tfh032000.Kelly;

import java.util.ArrayList;

import robocode.ScannedRobotEvent;

public class TargetList
{
	/**
	 * Raw list of Target in the order first seen; this order breaks ties in the searches below.
	 */
	ArrayList targets = new ArrayList();

	public Target get(String name)
	{
		for (int i=0; i<targets.size(); i++)
		{
			Target result = (Target)targets.get(i);
			if (result.getName().equalsIgnoreCase(name))
				return result;
		}

		return null; // not found
	}

	public void scannedRobot(Kelly bot, ScannedRobotEvent e)
	{
		String name = e.getName();

		Target target = get(name);
		if (target == null)
		{
			target = add(name);
		}
		target.scannedRobot(bot, e);
	}

	private Target add(String newTargetName)
	{
		Target target = new TargetTrackDelta(newTargetName);
		targets.add(target);
		return target;
	}

	public Target getOldest()
	{
		Target result = null;
		// The strict comparison keeps the first-added target on ties; an empty list returns null.
		long targetTime = Integer.MAX_VALUE;
		for (int i=0; i<targets.size(); i++)
		{
			Target temp = (Target)targets.get(i);
			if (temp.getTime() < targetTime)
			{
				result = temp;
				targetTime = result.getTime();
			}
		}

		return result;
	}
	
	public int getCount()
	{
		return targets.size();
	}

	// Closest non-teammate; unless ramming or running, targets that hurt us count as closer
	public Target getClosest(Kelly bot)
	{
		Target result = null;
		double targetDistance = Double.MAX_VALUE;
		for (int i=0; i<targets.size(); i++)
		{
			Target temp = (Target)targets.get(i);
			double distance = temp.getDistanceRelative(bot.getLocation());
			if (!bot.getStrategy().isRamOrRun())
			{
				double energySucked = temp.getEnergySucked();
				// Each unit of damage taken counts as 5 units closer: a robot 300 away that has
				// taken 16 damage scores 220, ahead of one at 250 that has taken none.
				distance -= (5 * energySucked);
			}
			boolean isFriendly = bot.isTeammate(temp.getName());
            // Teammates are never chosen; if every target is a teammate the result is null.
            if (isFriendly == false)
			{
                if (distance<targetDistance)
                {
                    result = temp;
                    targetDistance = distance;
                }
			}
		}

		return result;
	}

	public void death(String deadTarget)
	{
		for (int i=0; i<targets.size(); i++)
		{
			Target temp = (Target)targets.get(i);
			if (temp.getName().equalsIgnoreCase(deadTarget))
			{
				Kelly.debug("[*]-DEAD[*] " + temp);
				Kelly.log("DEAD: " + temp);
				targets.remove(temp);
			}
		}
	}
	
	public void hit(String name, double power, double newEnergy)
	{
		Target victim = get(name);
		if (victim!=null)
		{
			double diff = victim.getEnergy() - newEnergy;
			// Only a real drop counts, so an equal or higher reported energy changes neither
			// energy nor the hit counter.
			if (diff > 0)
			{
				Kelly.debug("*HIT* " + name + " w/ " + power + " for " + diff+" damage!");
				// energy is protected, so same-package code can set it directly without a scan.
				victim.energy = newEnergy;
				victim.statShotAtHit();
			}
			else
			{
				Kelly.debug("*FALSE?HIT* " + name + " w/ " + power + " for " + diff+" damage!");
			}
		}
	}
	
	public void ram(String name, double newEnergy)
	{
		Target victim = get(name);
		if (victim!=null)
		{
			double diff = victim.getEnergy() - newEnergy;
			// Unlike hit, no log line is written when energy did not drop.
			if (diff > 0)
			{
				Kelly.debug("*RAM* " + name + " for " + diff+" damage!");
				victim.energy = newEnergy;
				victim.statRamHit();
			}
		}
	}
    
    public Target[] getArray()
    {
        Target[] result = new Target[targets.size()];
        for (int i=0; i<result.length; i++)
        {
            result[i] = (Target)targets.get(i);
        }
        return result;
    }

	public double getTotalEnergy()
	{
		double result = 0.0;
		for (int i=0; i<targets.size(); i++)
		{
			Target temp = (Target)targets.get(i);
			// Targets exist only after a scan, and the scan sets their energy, so the sentinel
			// starting value never reaches this sum.
			result += temp.getEnergy();
		}

		return result;
	}
}
