package frontoffice.Database.Measure.Formula;

import java.util.Stack;


/**
 * Tank100Tsd(level): content in litres of the 100,000 l lying tank from the level in percent.
 */
public class TankNau extends TankTen {

	public TankNau() {
		super(100000, true);
	}
}
