package frontoffice.Database.Reporting.MeasureRange;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.MyTokenizer;

/**
 * Reads the energy balance settings of a measuring point from its description: entries
 * "SORT=n", "FACTOR=x" and "UNIT=text", separated by ';' (case is ignored, other text is
 * skipped). Without an entry the sort number is 0, the factor 1 and the unit the point's power
 * unit. One shared instance is pointed at each point in turn.
 */
public class MPParser
{
	static MPParser mpParser = null;

	int sortNr = 0;
	double factor = 1.0;
	String powerUnit = null;

	public static synchronized MPParser getDefault()
	{
		if (mpParser == null) mpParser = new MPParser();
		return mpParser;
	}

	public void setMeasurePos(MeasurePos measurePos)
	{
		sortNr = 0;
		factor = 1.0;
		powerUnit = measurePos.getPowerUnit();
		String d = measurePos.getDescription();
		if (d == null) return;
		for (String entry : new MyTokenizer(d).values())
		{
			int p = entry.indexOf('=');
			if (p <= 0) continue;
			String key = entry.substring(0, p).trim().toUpperCase();
			String value = entry.substring(p + 1).trim();
			try
			{
				if (key.equals("SORT")) sortNr = Integer.parseInt(value);
				else if (key.equals("FACTOR")) factor = Double.parseDouble(value.replace(',', '.'));
				else if (key.equals("UNIT")) powerUnit = value;
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
	}

	public int getSortNr()
	{
		return sortNr;
	}

	public double getFactor()
	{
		return factor;
	}

	public String getPowerUnit()
	{
		return powerUnit;
	}
}
