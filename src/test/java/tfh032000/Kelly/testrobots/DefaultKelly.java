package tfh032000.Kelly.testrobots;

import tfh032000.Kelly.Kelly;

/** A Kelly robot that keeps the defaults of create(): MovementRandom and GunWanky. */
public class DefaultKelly extends Kelly
{
	/**
	 * Skips super.init(), so the gun and movement from create() are kept.
	 */
	protected void init()
	{
		myTracker.init(this);
		myGun.init(this);
	}
}
