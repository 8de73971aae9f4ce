/*
 * Parses one OFK CSV line: the first field is a month/day/year date and the fields after it are
 * numeric column values. The constructor runs init at once, so isValid, getTime and getValueList
 * reflect the parse immediately, and any exception leaves the row invalid.
 */
package frontoffice.Service.ImportFileHandler.OFK;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Zeile bei OFK in der CSV-Datei initialisieren.
 */
public class OFKRow 
{	
	boolean valid = false;
	
	long time = 0;

	ArrayList<Double> valueList = new ArrayList<>();
	
	String line = null;
	
	public OFKRow(String line)
	{
		this.line=line;
		init();
	}
	
	public void init()
	{
		try
		{
			MyTokenizer m = new MyTokenizer(line,";","\"");
			// The line needs more than five fields: the date plus at least five values.
			if (m.values().size()>5)
			{
				// 12/30/2019
				time = DateTool.getUCT(m.get(0),"MM/dd/yyyy");
				Calendar c = Calendar.getInstance();
				// The time moves forward one day in the default time zone, so "12/30/2019" yields
				// the time of 12/31/2019.
				c.setTimeInMillis(time);
				c.add(Calendar.DAY_OF_YEAR, 1);
				time = c.getTimeInMillis();
				double v = 0;
				for (int i=1;i<m.values().size();i++)
				{
					// The text FALSE, in any case, counts as 0.
					if (m.get(i).equalsIgnoreCase("FALSE"))
					{
						v = 0;
					}
					else
					{
						v = m.getDoubleNullIfEmpty(i);
					}
					valueList.add(v);
				}
				// Times of 999999999 ms or less are rejected, which excludes dates at or near the
				// epoch.
				if (time>999999999)
				{
					valid=true;
				}
			}
		}
		catch (Exception e2)
		{
			FODebug.println("line: "+line);
			valid=false;
			e2.printStackTrace();
		}		
	}

	public boolean isValid() 
	{
		return valid;
	}

	public long getTime() 
	{
		return time;
	}
	
	public ArrayList<Double> getValueList() 
	{
		return valueList;
	}
	
	/**
	 * Test
	 * 
	 * @param args
	 */
	
	public static void main(String[] args) 
	{
		// Test harness: parses a sample line and prints its time and each value with its index.
		FODebug.init();
		try
		{
			String line = "\"12/30/2019\";\"11\";\"22\";\"3\";\"12\";\"5\";\"53\"";
			OFKRow r = new OFKRow(line);
			FODebug.p(" Time: "+DateTool.getTimeString(r.getTime()));
			int i=0;
			for (Double d:r.getValueList())
			{
				FODebug.p(i+" : "+d);
				i++;
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
		System.exit(0);			
	}

}
