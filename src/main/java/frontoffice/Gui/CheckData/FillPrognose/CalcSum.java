/*
 * Accumulates weighted values; getAVG returns their weighted mean, or 0.0 unless total weight is
 * positive.
 */
package frontoffice.Gui.CheckData.FillPrognose;

class CalcSum
{
	int count = 0;
	double sum = 0.0;
	
	public CalcSum()
	{
	}
	
	public void add(int c, double value)
	{
		count += c;
		sum += value * (double)c;
	}
	
	public double getAVG()
	{
		if (count > 0)
		{
			return sum / (double)count;
		}
		return 0.0;
	}
}
