package frontoffice.Database.Measure.Formula;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/**
 * IsBitSet(value, bit) gives 1.0 when bit number bit (0 = lowest) of the whole number value is
 * set, else 0.0. Status channels deliver their flags this way.
 */
public class IsBitSet extends PostfixMathCommand {

	public IsBitSet() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		int bit = (int) pop(inStack);
		long value = (long) pop(inStack);
		double result = 0;
		if (bit >= 0 && bit < 64 && ((value >> bit) & 1L) == 1L) {
			result = 1;
		}
		inStack.push(result);
	}

	/**
	 * The number on top of the stack; Double and Integer are accepted.
	 */
	static double pop(Stack inStack) throws ParseException {
		Object p = inStack.pop();
		if (p instanceof Number) {
			return ((Number) p).doubleValue();
		}
		throw new ParseException("Invalid parameter type");
	}
}
