/*
 * Tracks the earliest and latest date in column A across sheet rows. One instance is fed every row
 * through init, and isValid becomes true once any row holds a date above 99999999 ms.
 */
package frontoffice.Service.ImportFileHandler.Saller.Feldmeyer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Ermittelt den Zeitraum aus der Datumsspalte.
 */
public class FeldmeyerDateRow 
{
	Row row = null;	
	long from = 0;
	long till = 0;
	boolean valid = false;	
	
	public void init(Row row)
	{
		try
		{
			if (row.getLastCellNum()>0)
			{
				long time = 0;
				Cell cDate = row.getCell(0);
				Long t = FeldmeyerRow.readDate(cDate);
				if (t!=null)
				{
					time=t;
				}
				// The first accepted date sets both bounds and later dates only widen them, e.g.
				// dates 5, 3, 8 give from 3 and till 8.
				if (time>99999999)
				{
					if (from==0 && till==0)
					{
						from=time;
						till=time;
					}
					else if (time<from)
					{
						from=time;
					}
					else if (time>till)
					{
						till=time;
					}
					valid=true;
				}
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}		
	}
	
	
	public boolean isValid() 
	{
		return valid;
	}

	public long getFrom() 
	{
		return from;
	}

	public long getTill() 
	{
		return till;
	}	


}
