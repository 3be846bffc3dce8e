package tfh032000.Kelly.testrobots;

import tfh032000.Kelly.GunStinger;
import tfh032000.Kelly.RandyDeux;

/** RandyDeux with the wave gun picked in init(), as a Kelly robot does it. */
public class StingerBot extends RandyDeux
{
	protected void init()
	{
		// super.init() runs first, so its gun choice is replaced here.
		super.init();
		myGun = new GunStinger();
		myGun.init(this);
	}
}
