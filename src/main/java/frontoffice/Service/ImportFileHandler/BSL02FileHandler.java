package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Imports a BSL02 text file for one device. Lines containing "Signal:" become one monthly row
 * each, other lines with a ';' become daily value pairs, and lines starting with '#' are skipped
 * but still counted.
 */
public class BSL02FileHandler extends BasicFileHandler
{
	/** the db factory to use */
	DBFactory factory = null;
	/** the device */
	Device device = null;
	/** time of first value */
	long from = 0;
	/** time of last value */
	long till = 0;

	/**
	 * Cleared by stopIt(). importFile() checks it before handling each line, so a stop takes
	 * effect between lines.
	 */
	boolean isActive = true;
	
	boolean isFileOK = false;

	/** Constructor with known from and till.
	 */
	public BSL02FileHandler(Device ndevice, File nfile, long nfrom, long ntill)
	{
		super("BSL02FileHandler");
		setName("BSL02FileHandler["+nfile.getName()+"]");
		this.device = ndevice;
		this.file = nfile;
		this.factory = ndevice.getDBFactory();
		this.from = nfrom;
		this.till = ntill;
	}

	/** Constructor if from and till are not known.
	 * those will be read from the file by initFromTill(),
	 * afterwards use getFrom() and getTill() to init the import manager.
	 */
	public BSL02FileHandler(File nfile)
	{
		// Leaves device and factory null, so this instance only reads from and till. fileIsOK()
		// and importFile() need a device.
		super("BSL02FileHandler");
		this.file = nfile;
		initFromTill();
	}

	public void startImport()
	{
		if( fileIsOK() )
		{
			importFile();
		}
	}
	
	public boolean isFileOK()
	{
		return isFileOK;
	}
	public boolean fileIsOK()
	{
		isFileOK = false;
		
		// Searching from index 2 skips a leading "w_". For 6050_20170430_235829_18010035.txt the
		// underscore is at 4, and deviceName becomes 18010035, which is the part after the last
		// underscore up to the first dot. A name without a dot throws here.
		int index = this.file.getName().indexOf("_",2);
		if( index > 2 )
		{
			String deviceName = this.file.getName().substring(file.getName().lastIndexOf("_")+1,file.getName().indexOf("."));
			
			Calendar today = Calendar.getInstance();
			today.setTimeInMillis(System.currentTimeMillis());			

			String sDay = null;
			String sMonth = null;
			if( this.file.getName().startsWith("w_") )
			{
				// New extended filename w_6050_20170501_100719_18010035.txt
				sDay = this.file.getName().substring(13,15);
				sMonth = this.file.getName().substring(11,13);
			}
			else
			{
				// old filename 6050_20170430_235829_18010035.txt
				sDay = this.file.getName().substring(11,13);
				sMonth = this.file.getName().substring(9,11);
			}
			
			int day = Integer.parseInt(sDay);
			int month = Integer.parseInt(sMonth)-1;	// January is used Month 0			
			
			if( deviceName.equalsIgnoreCase(this.device.getName()) )
			{
				// Einlesen nur am Folgetag im diesen Monats oder
				// Einlesen an jedem Tag eines Folgemonates, 
				//                    Vormonat - der älteste
				// gilt nicht für heute
				if( day != today.get(Calendar.DAY_OF_MONTH) || month != today.get(Calendar.MONTH) )
				{
					isFileOK = true;
				}				
			}
		}
		return isFileOK;
	}

	/** import the file.
	 */
	public void importFile()
	{
		try
		{
			String line = null;
			BufferedReader br = new BufferedReader(new FileReader(file));
			int count = 0;
			DataPackage pack = null;
			while( (line = br.readLine()) != null && isActive)
			{
				count++;
				notifyListenerLine("",count);

				if( !line.trim().startsWith("#") )
				{
					// A line that fails to parse or store is printed and skipped, and the import
					// goes on.
					try
					{
						// Month lines also hold ';' and would pass checkLineData(), so this test
						// must come first.
						if( checkLineMonthValue(line) )
						{
							pack = getMonthData(line);
							factory.storeDataPackage(pack);
						}
						else
						{
							if( checkLineData(line) )
							{
								pack = getData(line);
								factory.storeDataPackage(pack);
							}
						}
					}
					catch (Exception ex)
					{
						FODebug.println("line:"+line);
						ex.printStackTrace();
					}
				}
			}
			br.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** init from and till.
	 * Before running import, init will read the
	 * dates of the first and last data line of the file.
	 */
	public void initFromTill()
	{
		String line = null;
		int count = 0;
		int ncount = 0;
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(file));
			String st1 = "";
			String st2 = "";
			int firstData = 0;
			int db = 0;
			while( (line = br.readLine()) != null )
			{
				db = dateBegin(line);
				count++;
				ncount++;
				// firstData is the first line number with a date found after position 0. st1 comes
				// from that line, and st2 from the last dated line after it.
				if( firstData == 0 && db > 0 )
					firstData = count;
				if( line.trim().length() > 0 && db >= 0 )
				{
					if( count == firstData )
					{
						// Takes eight characters, "dd.MM.yy". For "0045 6430495;31.12.00;..."
						// dateBegin gives 13, and this yields "31.12.00". A shorter line throws
						// and ends the scan with from and till unchanged.
						st1 = line.substring(db,db+8);
					}
					else
					{
						if( firstData != 0 && count > firstData )
						{
							st2 = line.substring(db,db+8);
						}
					}
				}
			}
			from = frontoffice.Util.DateTool.getUTC(st1.trim(),"dd.MM.yy");
			till = frontoffice.Util.DateTool.getUTC(st2.trim(),"dd.MM.yy");
			br.close();
		}
		catch (Exception e)
		{
			FODebug.println(ncount+" line:"+line);				
			e.printStackTrace();
		}
	}
	
	/**
	  return the position in the string, where the date begin.
	 -------------------------------------------------------- */
	public int dateBegin(String str)
	{
		// Returns the index two before the first '.' when two digits precede it and a second '.'
		// follows, otherwise -1. A '.' at index 1 makes charAt(-1) throw, which also yields -1.
		int ret = -1;
		try
		{
			int db = str.indexOf('.');
			int se = str.indexOf('.',db+1);
			if( db > 0 && se > 0 )
			{
				if( Character.isDigit(str.charAt(db-1))
						&&
						Character.isDigit(str.charAt(db-2)) )
				{
					ret = db-2;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}


	/** Datenzeile:
	 0045 6430495;31.12.00;10000,000000;00,000000;
	 -------------------------------------------- */
	public DataPackage getData(String line)
	{
		String st = null;
		String st2 = null;
		long v = 0;
		String strt = "";
		String str = "";
		
		DataPackage pack = DataPackage.create(this.device);
		pack.setPeriod(device.getPeriod());
		DataPackageRow row = null;

		StringTokenizer stok = new StringTokenizer(line,";");

		strt = stok.nextToken();
		str = stok.nextToken(); 
		st = stok.nextToken(); 
		v = DateTool.getUTC(str,"dd.MM.yy");

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(v);
		cal.add(Calendar.DATE,7);
		
		// Filters only when both bounds are set, comparing the line date, not the shifted row
		// dates. An out-of-range line returns a package without rows, which importFile() still
		// stores.
		if( this.from != 0 && this.till != 0 )
		{
			// Wenn von bis gesetzt ist, dann müssen die Daten innerhalb liegen.
			// Ansonsten wird alle Daten importiert.
			if( v < this.from || v > this.till )
			{
				return pack;
			}
		}
		String sub1 = null;
		String sub2 = null;

		// Values come in 20-character steps of two 10-character fields, keyed j+1 and j+2, so 1
		// and 2, then 21 and 22. The first pair is dated seven days after the line date, and each
		// later pair a day earlier. A length that is not a multiple of 20 throws.
		for( int j=0; j<(st.length()); j+=20 )
		{
			row = pack.createRow(cal.getTimeInMillis());
			// Overrides the device period set above.
			pack.setPeriod(DAY_PERIOD);
			sub1 = st.substring(j,j+10);
			sub2 = st.substring(j+10,j+20);

			row.addValue(j+1,Double.valueOf(sub1).doubleValue());
			row.addValue(j+2,Double.valueOf(sub2).doubleValue());
			
			// put date one day back for the next value pair
			cal.add(Calendar.DATE,-1);
		}
		return pack;
	}

	/** Datenzeile:
	 0045 23.12.07 06:00:00;  RSSI:0 ;    0;    1;   22;    0;    0 ;    1;    0;
	 -------------------------------------------- */
	public DataPackage getMonthData(String line)
	{
		String st = null;
		long v = 0;
		String strt = "";
		String str = "";
		String value = null;
		
		DataPackage pack = DataPackage.create(this.device);
		DataPackageRow row = null;

		int pos = 0;

		StringTokenizer stok = new StringTokenizer(line,";");
		
		strt = stok.nextToken();
		str = stok.nextToken(); 
		v = DateTool.getUTC(str,"dd.MM.yy HH:mm:ss");
		
		if( this.from != 0 && this.till != 0 )
		{
			// Wenn von bis gesetzt ist, dann müssen die Daten innerhalb liegen.
			// Ansonsten wird alle Daten importiert.
			if( v < this.from || v > this.till )
			{
				return pack;
			}
		}

		row = pack.createRow(v);
		pack.setPeriod(MONTH_PERIOD);

		// Each token adds exactly one value, so positions stay aligned. The value is the text
		// after the first ':' (the whole token if there is none), or 0 when nothing follows the
		// ':'.
		while( stok.hasMoreTokens() )
		{
			st = stok.nextToken().trim(); 
			pos = st.indexOf(':');
			if( pos+1 < st.length() )
			{
				value = st.substring(pos+1).trim();
				if( st.toLowerCase().indexOf("phonetime") < 0 )
				{
					row.add(Double.valueOf(value));
				}
				else
				{
					// phonetime values are stored as 0
					row.add(Double.valueOf(0));					
				}
			}
			else
			{
				row.add(Double.valueOf(0));
			}
		}
		return pack;
	}


	public void stopIt()
	{
		this.isActive = false;
	}


/*
0045 23.12.07 06:00:00		36;    0;    2;    3;    3;    0;    4;    3;    0;
0045 25.12.07 16:00:00		81;    1@   23;    i;    u;    [;    v/    %%;    4;

0045 6430495;31.12.00;10000,000000;00,000000;
12345;31.12.00;00,000000;

0045 6430495;26.02.01;-2987,559570;-5511;
*/

	/** Checks the line for validity.
	 *@return true if line is valid
	 */
	protected boolean checkLineData(String line)
	{
		boolean ret = true;
		
		if( line.trim().length() == 0 )
			ret = false;

		if( ret )
		{
			// A ';' at index 0 counts as no ';', even if more follow.
			ret = ( line.indexOf(";") > 0 );
		}		
		return ret;
	}

	/** Checks the line for validity.
	 *@return true if line is valid
	 */
	protected boolean checkLineMonthValue(String line)
	{
		boolean ret = true;
		
		if( line.trim().length() == 0 )
			ret = false;

		if( ret )
		{
			// "Signal:" at the very start of the line does not count.
			ret = (line.indexOf("Signal:") > 0);
		}		
		return ret;
	}

	public long getFrom()
	{
		return this.from;
	}
	public void setFrom(long val)
	{
		this.from = val;
	}
	public long getTill()
	{
		return this.till;
	}
	public void setTill(long val)
	{
		this.till = val;
	}
}
