/*
 * Defines a two-argument JEP function that pops two numbers off the evaluation stack and pushes
 * 1.0 if they are equal, else 0.0; any operand that is not Integer or Double raises
 * ParseException.
 */
package frontoffice.Database.Measure.Formula;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class IsEqual extends PostfixMathCommand
{
    double[] value = null;

    public IsEqual()
    {
	numberOfParameters = 2;
    }

    public void run(Stack inStack) throws ParseException
    {
	double result = 0;

	/* Remove the parameters and check to make sure we've pushed them onto the stack */
	checkStack(inStack);
	// The second argument is on top of the stack, so it is popped first.
	Object param2 = inStack.pop();
	Object param1 = inStack.pop();

	double value1 = 0;
	double value2 = 0;
	if (param1 instanceof Double)
	{
	    value1 = (Double) param1;
	}
	else if (param1 instanceof Integer)
	{
	    value1 = (Integer) param1;
	}
	else
	{
	    throw new ParseException("Invalid parameter type");
	}

	if (param2 instanceof Double)
	{
	    value2 = (Double) param2;
	}
	else if (param2 instanceof Integer)
	{
	    value2 = (Integer) param2;
	}
	else
	{
	    throw new ParseException("Invalid parameter type");
	}



	// Integer 2 and Double 2.0 compare equal after widening to double.
	if (value1 == value2)
	    result = 1;

	/* Push the result to the stack */
	inStack.push(result);
    }
}
