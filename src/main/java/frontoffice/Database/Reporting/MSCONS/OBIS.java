package frontoffice.Database.Reporting.MSCONS;

/**
 * An OBIS code A-B:C.D.E (optionally *F): A is the medium (1 electricity, 7 gas), B the channel,
 * C the measured quantity, D the kind of value and E the tariff. For example 1-1:1.29.0 is active
 * energy per period of channel 1, 1-1:1.25.0 its average power.
 */
public class OBIS
{
	String text = null;
	int medium = 0;
	int channelNr = 0;
	int c = 0;
	int d = 0;
	int e = 0;

	/**
	 * Throws when the text is not an OBIS code of the form A-B:C.D.E.
	 */
	public OBIS(String text) throws Exception
	{
		this.text = text.trim();
		String t = this.text;
		int p = t.indexOf('*');
		if (p >= 0) t = t.substring(0, p);
		int minus = t.indexOf('-');
		int colon = t.indexOf(':');
		if (minus < 0 || colon < minus) throw new Exception("No OBIS code: " + text);
		medium = Integer.parseInt(t.substring(0, minus).trim());
		channelNr = Integer.parseInt(t.substring(minus + 1, colon).trim());
		String[] cde = t.substring(colon + 1).split("\\.");
		if (cde.length < 2) throw new Exception("No OBIS code: " + text);
		c = Integer.parseInt(cde[0].trim());
		d = Integer.parseInt(cde[1].trim());
		if (cde.length > 2) e = Integer.parseInt(cde[2].trim());
	}

	public String getText()
	{
		return text;
	}

	public int getMedium()
	{
		return medium;
	}

	public int getChannelNr()
	{
		return channelNr;
	}

	/**
	 * The quantity part C.D.E, e.g. "1.29.0".
	 */
	public String getMessGroesse()
	{
		return c + "." + d + "." + e;
	}

	public int getMessGroesseInt()
	{
		return c;
	}

	/**
	 * Electricity values of kind 4, 5, 6 or 25 (demand, average and maximum power) are powers;
	 * every other kind is an amount per period or a meter reading.
	 */
	public boolean isPower()
	{
		return medium == 1 && (d == 4 || d == 5 || d == 6 || d == 25);
	}

	/**
	 * kW/kWh for active, kvar/kvarh for reactive electricity (C 3, 4, 5 to 8), m³ for a gas
	 * volume (C 1 to 3, 11 to 13) and kWh for other gas values.
	 */
	public String getMediumUnit()
	{
		if (medium == 7)
		{
			if ((c >= 1 && c <= 3) || (c >= 11 && c <= 13)) return "m\u00b3";
			return "kWh";
		}
		boolean reactive = c == 3 || c == 4 || (c >= 5 && c <= 8);
		if (isPower()) return reactive ? "kvar" : "kW";
		return reactive ? "kvarh" : "kWh";
	}

	public String toString()
	{
		return text;
	}
}
