package frontoffice.Database.Measure.Formula;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;
import frontoffice.Database.Measure.MeasurePos;

/**
 * bat(pv, load) gives the state of charge of a battery after each period: the PV energy above the
 * load charges it up to the storage size of the measuring point, the load above the PV energy
 * discharges it down to 0. The rows of a formula are evaluated in time order, so the state is
 * carried from one period to the next.
 */
public class Bat extends PostfixMathCommand {

	MeasurePos measurePos = null;
	double charge = 0;

	public Bat(MeasurePos measurePos) {
		numberOfParameters = 2;
		this.measurePos = measurePos;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		double load = IsBitSet.pop(inStack);
		double pv = IsBitSet.pop(inStack);
		step(pv, load);
		inStack.push(charge);
	}

	/**
	 * Moves the charge by the surplus of the period and gives what the battery delivers to the
	 * load.
	 */
	double step(double pv, double load) {
		double max = measurePos != null ? measurePos.getStorageMax() : 0;
		double surplus = pv - load;
		double delivered = 0;
		if (surplus > 0) {
			charge = Math.min(max, charge + surplus);
		} else {
			delivered = Math.min(charge, -surplus);
			charge -= delivered;
		}
		return delivered;
	}
}
