package frontoffice.Database.Reporting.MSCONS;

import frontoffice.Service.ImportFileHandler.MSCons.MSConsSegmentGroup10;
import frontoffice.Util.TimeValue;

import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes an EDIFACT MSCONS message for one meter: interchange and message header, sender (MS),
 * receiver (MR) and grid operator (DDE), the meter address and then per channel its location,
 * start time, period, OBIS code and one QTY per value. With the data type
 * MSConsSegmentGroup10.TYPE_SIMPLE the value times follow from start and period; otherwise each
 * QTY carries its own start (163) and end (164) time. Times are written in UTC (format 303).
 */
public class MSConsDocument
{
	ArrayList<String> dataList = null;
	String sender = null;
	String empfaenger = null;
	String netzBetreiber = null;
	String meterAddress = null;
	int dataType = 0;
	String nachrichtenNr = null;
	ArrayList<ChannelData> channelDataList = new ArrayList<ChannelData>();
	DecimalFormat df = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));

	static class ChannelData
	{
		String name;
		String obis;
		int period;
		ArrayList<TimeValue> values;
	}

	/**
	 * dataList receives the segments (without terminator); null starts an empty list.
	 */
	public MSConsDocument(ArrayList<String> dataList, String sender, String empfaenger, String netzBetreiber,
			String meterAddress, int dataType, String nachrichtenNr)
	{
		this.dataList = dataList != null ? dataList : new ArrayList<String>();
		this.sender = sender;
		this.empfaenger = empfaenger;
		this.netzBetreiber = netzBetreiber;
		this.meterAddress = meterAddress;
		this.dataType = dataType;
		this.nachrichtenNr = nachrichtenNr;
	}

	/**
	 * period in minutes; values as delivered by the channel, each stamped at the end of its
	 * period.
	 */
	public void addChannelData(String name, String obis, int period, ArrayList<TimeValue> values)
	{
		ChannelData c = new ChannelData();
		c.name = name;
		c.obis = obis;
		c.period = period;
		c.values = values != null ? values : new ArrayList<TimeValue>();
		channelDataList.add(c);
	}

	/**
	 * EDIFACT text with the release character '?' before the special characters.
	 */
	static String escape(String text)
	{
		if (text == null) return "";
		StringBuilder b = new StringBuilder();
		for (char ch : text.toCharArray())
		{
			if (ch == '?' || ch == ':' || ch == '+' || ch == '\'') b.append('?');
			b.append(ch);
		}
		return b.toString();
	}

	static String utc(String format, long time)
	{
		SimpleDateFormat f = new SimpleDateFormat(format);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(time);
	}

	static String dtm(int type, long time)
	{
		return "DTM+" + type + ":" + utc("yyyyMMddHHmm", time) + "?+00:303";
	}

	public void create() throws Exception
	{
		dataList.clear();
		long now = System.currentTimeMillis();
		String ref = escape(nachrichtenNr);
		dataList.add("UNA:+.? ");
		dataList.add("UNB+UNOC:3+" + escape(sender) + ":500+" + escape(empfaenger) + ":500+" + utc("yyMMdd:HHmm", now) + "+" + ref);
		int start = dataList.size();
		dataList.add("UNH+" + ref + "+MSCONS:D:04B:UN:2.2e");
		dataList.add("BGM+7+" + ref + "+9");
		dataList.add(dtm(137, now));
		dataList.add("NAD+MS+" + escape(sender) + "::293");
		dataList.add("NAD+MR+" + escape(empfaenger) + "::293");
		dataList.add("NAD+DDE+" + escape(netzBetreiber) + "::293");
		dataList.add("UNS+D");
		dataList.add("NAD+DP+" + escape(meterAddress));
		int lin = 0;
		for (ChannelData c : channelDataList)
		{
			lin++;
			long periodMs = c.period * 60000L;
			dataList.add("LOC+172+" + escape(meterAddress));
			if (c.values.size() > 0) dataList.add(dtm(163, c.values.get(0).getTime() - periodMs));
			dataList.add("DTM+672:" + c.period + ":806");
			dataList.add("LIN+" + lin);
			dataList.add("PIA+5+" + escape(c.obis) + ":SRW");
			for (TimeValue t : c.values)
			{
				double v = t.getValue();
				if (Double.isNaN(v)) v = 0;
				dataList.add("QTY+220:" + df.format(v));
				if (dataType != MSConsSegmentGroup10.TYPE_SIMPLE)
				{
					dataList.add(dtm(163, t.getTime() - periodMs));
					dataList.add(dtm(164, t.getTime()));
				}
			}
		}
		dataList.add("UNT+" + (dataList.size() - start + 1) + "+" + ref);
		dataList.add("UNZ+1+" + ref);
	}

	/**
	 * Writes each segment followed by the terminator (e.g. "'" or "<BR>\r\n") and closes the
	 * writer.
	 */
	public void write(Writer fw, String terminator) throws Exception
	{
		try
		{
			for (String s : dataList)
			{
				fw.write(s + terminator);
			}
		}
		finally
		{
			fw.close();
		}
	}
}
