package frontoffice.Database.Measure.Formula;

import java.util.Stack;


/**
 * Tank10TsdRichter(level): content in litres of the 10,000 l standing tank from the level in
 * percent.
 */
public class TankTenRichter extends TankTen {

	public TankTenRichter() {
		super(10000, false);
	}
}
