package frontoffice.Gui.Analysis.BandChart;

/**
 * Holds one timestamp and a per-channel value array whose size is fixed at construction.
 */
public class ValuesPerPeriod
{

	int anzValues = 0;
	long timeVal ;
	double[] channelVal;

	public ValuesPerPeriod(int anzValues)
	{
		this.anzValues = anzValues ;
		channelVal = new double[anzValues];
	}

}
