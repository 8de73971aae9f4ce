/*
 * Pairs a formula name with a TimeValueInterface value in a mutable holder; the constructor sets
 * both fields, and plain getters and setters read or replace each one independently, with no null
 * checks.
 */
package frontoffice.Database.Measure.Formula;

import frontoffice.Util.TimeValueInterface;

public class FormulaObject
{
    String formulaName = null;
    TimeValueInterface object = null;

    /**
     * Formula Object
     *
     * @param formulaName
     * @param object
     */
    public FormulaObject(String formulaName, TimeValueInterface object)
    {
	super();
	this.formulaName = formulaName;
	this.object = object;
    }

    public String getFormulaName()
    {
	return formulaName;
    }

    public void setFormulaName(String formulaName)
    {
	this.formulaName = formulaName;
    }

    public TimeValueInterface getObject()
    {
	return object;
    }

    public void setObject(TimeValueInterface object)
    {
	this.object = object;
    }

}
