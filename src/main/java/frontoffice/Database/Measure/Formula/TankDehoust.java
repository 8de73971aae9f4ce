package frontoffice.Database.Measure.Formula;

import java.util.Stack;


/**
 * Tank5Tsd(level): content in litres of the 5,000 l standing tank from the level in percent; the
 * content grows in step with the level.
 */
public class TankDehoust extends TankTen {

	public TankDehoust() {
		super(5000, false);
	}
}
