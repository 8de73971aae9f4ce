package frontoffice.Database.Measure.Formula;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/**
 * IsGreaterThan(a, b) gives 1.0 when a > b, else 0.0.
 */
public class IsGreaterThan extends PostfixMathCommand {

	public IsGreaterThan() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		double value2 = IsBitSet.pop(inStack);
		double value1 = IsBitSet.pop(inStack);
		inStack.push(value1 > value2 ? 1.0 : 0.0);
	}
}
