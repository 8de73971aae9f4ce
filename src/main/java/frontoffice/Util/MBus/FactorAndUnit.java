/*
 * Pairs a numeric factor with unit text; a null Unit throws on construction.
 */
package frontoffice.Util.MBus;

public class FactorAndUnit
{
    public double Factor;
    public String Unit;

    public FactorAndUnit(double Factor, String Unit)
    {
        this.Factor = Factor;
        this.Unit = new String(Unit);
    }

}
