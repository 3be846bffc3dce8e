/*
 * Keeps a ring of nine visit counters over the robot's straight-line travel. Each tracked move
 * shifts a fractional position by the change in remaining distance divided by ten, then adds one
 * to the slot it lands on; addAvoidance adds five at an offset instead. Once per tick, updateMath
 * turns the counters into a count-weighted mean and spread. getAvoidValue drops from 1 toward 0 as
 * the local weighted count falls below that mean.
 */
package tfh032000.Kelly;

public class CoverageTrack 
{
	private static final int stepSize = 10;
	private static final int windowSize = 9;
	/**
	 * Counts start as random whole numbers from 0 to 8, so the stats have some spread before any
	 * move is recorded.
	 */
	private final long[] track;
	private static final double deviationRange = .33;
	
	double lastDistance=0;
	/**
	 * Fractional slot index, kept in [0, 9) by update; winPos is its truncated integer.
	 */
	double windowPosition = 0;
	int winPos = 0;
	
	public CoverageTrack() {
		track= new long[windowSize];
		
		for (int i=0; i<windowSize; i++)
			track[i] = (int)(Math.random() * windowSize);
	}
	/**
	 * Returns 1 unless the spot we're at has been visited well below
	 * the average, in which case the value shrinks toward 0.
	 */
	public double getAvoidance() {
		return getAvoidValue(false);
	}
	public double getAvoidanceFuture() {
		return getAvoidValue(true);
	}
	public long getSafePlaceAhead(long maxTicksIntoFuture)
	{
		double searchPosition = windowPosition;
		long foundTick= 0;
		double foundMinValue = Long.MAX_VALUE;
		// Checks ticks 0 through maxTicksIntoFuture and advances 0.8 slot per tick. The strict
		// comparison keeps the earliest tick on ties, so equal counts everywhere return 0.
		for (int loop=0;loop<=maxTicksIntoFuture;loop++)
		{
			int lookup= ((int)searchPosition) % windowSize;
			double value = track[lookup];
			if (value< foundMinValue)
			{
				foundMinValue = value;
				foundTick = loop;
			}
			searchPosition += .8;
		}
		return foundTick;
	}
	/**
	 * add a distance to represent avoidance encodes into positional value
	 */
	public void addAvoidance(double someDistance) {
	
		double newWinPosition = windowPosition + someDistance / stepSize;
		// The cast truncates toward zero and % keeps the sign, so negatives are wrapped: position
		// 2 plus -50/10 gives -3, which wraps to 6.
		int newWinPos = ((int)newWinPosition) % windowSize;
		while(newWinPos<0)
			newWinPos += windowSize;
		
		track[newWinPos] +=5;
	}
	
	/**
	 * the math isn't optimized to be called over and over again, so
	 * we store a copy here across a tick.
	 */
	private long updateMathLast = 0;
	private double sum;
	private long max;
	private long min;
	private double px;
	private double px2;
	private double deviation;
	
	private void updateMath(long timeNow)
	{
		// Recomputes at most once per time value; later calls in the same tick reuse the cached
		// fields.
		if (updateMathLast >= timeNow)
			return;
		updateMathLast = timeNow;
		
		// Worst case, this is called twice in a tick...
		// Here we compute the statistics we're using to measure
		// whether someone is "predictable" to us
		min = Long.MAX_VALUE;
		max = Long.MIN_VALUE;
		sum = 0;
		for (int i=0;i<windowSize;i++)
		{
			long value = track[i];	
			sum += value;
			
			if (value > max) max=value;
			if (value < min) min=value;
		}
		
		px = 0;
		px2 = 0;
		
		for (int i=0;i<windowSize;i++)
		{
			long value = track[i];	
			// Each counter is weighted by its own share of the total, so px is a count-weighted
			// mean: counts 1 and 3 give 1*0.25 + 3*0.75 = 2.5.
			px += value * (value/ sum);
			px2 += value*value*(value/sum);
		}
	
		deviation = Math.sqrt(px2 - px*px);
	}

	public void setAheadWithTracking(Kelly bot, double distance) {
		update(bot);
		updateMath(bot.getTime());
		
		bot.setAhead(distance);
		// This is stored after setAhead so the next update measures its diff from the distance
		// just ordered, and so getAvInFront knows the direction of travel.
		lastDistance = bot.getDistanceRemaining();
	}
	private void update(Kelly bot) {
		if (bot.getOthers() < 1)
			return;
		if (bot.getStrategy().isRamOrRun())
			return;
		// deal with things in distance
		double newDistance = bot.getDistanceRemaining();
		// Dividing by stepSize moves one slot per 10 units of change; a diff of 25 moves 2.5
		// slots.
		double diff = newDistance-lastDistance;
		
		// adjust our virtual position in the array
		windowPosition += (diff / stepSize);
		while (windowPosition >= windowSize)
			windowPosition -= windowSize;
		while (windowPosition < 0)
			windowPosition += windowSize;
		winPos = ((int)windowPosition) % windowSize;
		
		if ((winPos<0) || (winPos>=windowSize))
		{
			Kelly.debug("HUH?! nd=" + newDistance + " dif=" + diff + " wp=" + windowPosition
			+ " array=" + track + " a.length=" + track.length + " winPos=" + winPos);
		}
		// Normal, nothing happened, so increase this value
		track[winPos] += 1;
        Kelly.debug(toString());
	}
	private double getAvoidValue(boolean inFuture) {
		double rightHere;
		if (inFuture)
			rightHere = getAvInFront(winPos);
		else 
			rightHere = getAverageAtPosition(winPos);			
		// Before the first updateMath, px and deviation are 0 and counts are never negative, so
		// the result is 1. With deviation 3 the band is 0.99; an offset of -1.99 lies 1.0 below
		// it, giving 1 - 1/1.98, about 0.49.
		double offset= (rightHere - px);
		double result;
		if (offset<-1*deviation*deviationRange)
		{
			double below = Math.abs(offset-(-1*deviation*deviationRange));
			result = Math.max(0, 1-below/(2*deviation*deviationRange));
		}
		else 
			result = 1;
		return result;
	}
	private double getAverageAtPosition(int startingPosition) {
		int pos1=startingPosition;
		// Adding windowSize - 1 before % wraps the left neighbour of slot 0 to slot 8.
		int pos0=(pos1+windowSize-1)%windowSize;
		int pos2=(pos1+1)%windowSize;
		double result = track[pos1] * .4;
		result += track[pos0] * .3;
		result += track[pos2] * .3;
		return result;
	}
	private double getAvInFront(int startingPosition) {
		int posF1, posF2, posF3, posF4;
		// A positive lastDistance means driving forward, so the look-ahead runs toward higher
		// slots; otherwise it runs toward lower ones, wrapping around.
		if (lastDistance > 0)
		{
			posF1=(startingPosition+1)%windowSize;
			posF2=(startingPosition+2)%windowSize;
			posF3=(startingPosition+3)%windowSize;
			posF4=(startingPosition+4)%windowSize;
		}
		else
		{
			posF1=(startingPosition-1+windowSize)%windowSize;
			posF2=(startingPosition-2+windowSize)%windowSize;
			posF3=(startingPosition-3+windowSize)%windowSize;
			posF4=(startingPosition-4+windowSize)%windowSize;			
		}
		// The weights favour farther slots, with .6 on the slot three away.
		double result = track[posF1] * .1;
		result += track[posF2] * .3;
		result += track[posF3] * .6;
		return result;
	}
	public String toString()
	{
		String result = "CoverageTrack ";
		for (int i=0;i<windowSize;i++)
		{
			// Marks the slot under the current position with a star and zero-pads each count to
			// three digits.
			if ((int)windowPosition == i)
				result += "*";
			else
				result += " ";
			if (track[i] > 99)
				result += track[i] + " ";
			else if (track[i] > 9)
				result += "0" + track[i] + " ";
			else
				result += "00" + track[i] + " ";
		}
		return result;
	}
}
