/*
 * Reads one spreadsheet row with date, blade count and moisture in columns A to C. The constructor
 * parses at once, and isValid is true only when the date lies above 99999999 ms and both numbers
 * could be read. readDate is static so that FeldmeyerDateRow applies the same date rules.
 */
package frontoffice.Service.ImportFileHandler.Saller.Feldmeyer;

import frontoffice.Util.DateTool;

import java.util.Calendar;
import java.util.Date;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;

/**
 * Mit diesem Objekt wird eine Zeile der XLSX Datei eingelesen (Datum,Schaufeln,Feuchte)
 */
public class FeldmeyerRow 
{
	Row row = null;	
	long time = 0;
	boolean valid = false;
	double schaufeln = 0;
	double feuchte = 0;
	
	public FeldmeyerRow(Row row)
	{
		this.row=row;
		init();
	}

	public void init()
	{
		try
		{
			// The row needs more than two cells so that columns A to C can exist.
			if (row.getLastCellNum()>2)
			{
				Cell cDate = row.getCell(0);
				Long t = readDate(cDate);
				if (t!=null)
				{
					time=t;
				}
				// Moisture is read only after the blade count succeeds. A row missing either value
				// stays invalid, with only some of its values set.
				if (time>99999999)
				{
					Cell cSchaufeln = row.getCell(1);
					Double v = readValue(cSchaufeln);
					if (v!=null)
					{
						schaufeln=v;
						Cell cFeuchte = row.getCell(2);
						v = readValue(cFeuchte);
						if (v!=null)
						{
							feuchte=v;
							valid=true;
						}
					}
				}
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}		
	}
	
	public Double readValue(Cell cell)
	{
		Double ret = null;
		try
		{			
			// Numeric cells are taken as they are, and text cells are trimmed and parsed, e.g. "
			// 12.5 " gives 12.5. Empty text, other cell types, unparsable text and any exception
			// give null.
			if (cell.getCellType()==CellType.NUMERIC)
			{
				ret=cell.getNumericCellValue();
			}
			else if (cell.getCellType()==CellType.STRING)
			{
				String s = cell.getStringCellValue();
				if (s!=null && s.length()>0)
				{
					ret=Double.parseDouble(s.trim());
				}
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
		return ret;
	}
	
	public static Long readDate(Cell cell)
	{
		Long ret = null;
		try
		{			
			// A text date in day.month.year form and a numeric spreadsheet date both come out one
			// day later in the default time zone, e.g. "30.12.2019" gives the time of 31.12.2019.
			// Other cell types give null.
			if (cell.getCellType()==CellType.STRING)
			{
				String d = cell.getStringCellValue();
				if (d!=null)
				{
					d=d.trim();
					ret = DateTool.getUCT(d,"dd.MM.yyyy");
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(ret);
					c.add(Calendar.DAY_OF_YEAR, 1);
					ret = c.getTimeInMillis();
				}
			}
			else if (cell.getCellType()==CellType.NUMERIC)
			{
				Date d = cell.getDateCellValue();
				if (d!=null)
				{
					ret = d.getTime();
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(ret);
					c.add(Calendar.DAY_OF_YEAR, 1);
					ret = c.getTimeInMillis();
				}
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
		return ret;
	}
	
	public boolean isValid() 
	{
		return valid;
	}

	public long getTime() 
	{
		return time;
	}	
	
	public double getSchaufeln() 
	{
		return schaufeln;
	}
	
	public double getFeuchte() 
	{
		return feuchte;
	}
}
