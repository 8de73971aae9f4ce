package frontoffice.Database.Reporting.GradTag;

/**
 * The specific load of one month and the weight (its consumption) it has in the weighted mean
 * the efficiency class is computed from.
 */
public class Effizienz
{
	double factor = 0;
	double gewichtung = 0;

	public Effizienz(double factor, double gewichtung)
	{
		this.factor = factor;
		this.gewichtung = gewichtung;
	}

	public double getFactor()
	{
		return factor;
	}

	public double getGewichtung()
	{
		return gewichtung;
	}
}
