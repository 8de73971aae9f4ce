package frontoffice.Database.Measure.Formula;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;
import frontoffice.Database.Measure.MeasurePos;

/**
 * pve(pv, load) gives the PV energy used on site in each period (Eigenverbrauch): the part of the
 * PV energy the load takes directly plus what a battery of the storage size of the measuring
 * point delivers from earlier surplus. Without storage it is min(pv, load).
 */
public class Pve extends PostfixMathCommand {

	Bat battery = null;

	public Pve(MeasurePos measurePos) {
		numberOfParameters = 2;
		battery = new Bat(measurePos);
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		double load = IsBitSet.pop(inStack);
		double pv = IsBitSet.pop(inStack);
		double direct = Math.max(0, Math.min(pv, load));
		inStack.push(direct + battery.step(pv, load));
	}
}
