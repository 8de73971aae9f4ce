package frontoffice.Database.Measure.Formula;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/**
 * Tank10Tsd(level) gives the content in litres of a 10,000 l tank from its filling level in
 * percent of the height. The tank is a lying cylinder, so the content follows the circle segment.
 * Levels outside 0..100 are clipped.
 */
public class TankTen extends PostfixMathCommand {

	double capacity = 10000;
	boolean lying = true;

	public TankTen() {
		numberOfParameters = 1;
	}

	protected TankTen(double capacity, boolean lying) {
		this();
		this.capacity = capacity;
		this.lying = lying;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		double level = IsBitSet.pop(inStack) / 100.0;
		inStack.push(content(level));
	}

	double content(double level) {
		level = Math.max(0, Math.min(1, level));
		if (!lying) {
			return capacity * level;
		}
		// circle segment of a unit circle filled to 2*level of its diameter
		double theta = 2 * Math.acos(1 - 2 * level);
		return capacity * (theta - Math.sin(theta)) / (2 * Math.PI);
	}
}
