/*
 * Base for movement policies that update from the tracker each tick and may react to bullet hits.
 */
package tfh032000.Kelly;

import robocode.HitByBulletEvent;

public abstract class Movement
{
	protected Kelly robot = null;
	
	public abstract void update(Tracker tracker);
	public Movement(Kelly bot)
	{
		// The abstract init runs here, before any subclass field initializers.
		init(bot);
	}
	public abstract void init(Kelly bot);
	
	public void hitByBullet(HitByBulletEvent e) 
	{}
	public void evade() 
	{}
	public void bulletIncoming(Target shooter, double energy) 
	{}
}
