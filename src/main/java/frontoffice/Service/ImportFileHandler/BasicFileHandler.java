/*
 * Base thread for importing one file into the database: getByFile picks a handler type, builds the
 * matching subclass and returns it, and the caller then runs it as a thread, where run calls
 * startImport and then notifyListenerReady. The type comes from a fixed device-type table or,
 * failing that, from getFileType, which looks first at the file name's suffix and then at the
 * first six non-empty lines of the text. The handler's file, GMT offset and listener live here and
 * are shared with subclasses. When from and till are both zero, getByFile calls initFromTill
 * before returning, so the window is filled in from the file itself. The static counting helpers
 * feed the delimiter guesses in getFileType.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Service.ImportFileHandler.DeviceZip.ZipDeviceFileHandler;
import frontoffice.Service.ImportFileHandler.EON.EONFileHandler;
import frontoffice.Service.ImportFileHandler.EWEKMK.EWEKMKFileHandler;
import frontoffice.Service.ImportFileHandler.Goerlitz.GoerlitzFileHandler;
import frontoffice.Service.ImportFileHandler.MSCons.MSConsFileHandler;
import frontoffice.Service.ImportFileHandler.OFK.OFKFileHandler;
import frontoffice.Service.ImportFileHandler.Saller.Feldmeyer.FeldmeyerFileHandler;
import frontoffice.Service.ImportFileHandler.Saller.FischerHuebe.FischerHuebeFileHandler;
import frontoffice.Service.ImportFileHandler.Saller.Lebronze.LebronzeFileHandler;
import frontoffice.Service.ImportFileHandler.Saller.Luedenscheid.LuedenscheidFileHandler;
import frontoffice.Service.ImportFileHandler.Saller.SallerRelais.SallerRelaisFileHandler;
import frontoffice.Service.ImportFileHandler.UniHamburg.UniHamburgFileHandler;
import frontoffice.Service.ImportFileHandler.XML.XMLFileHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/** class used for importing data from a file into the database.
 */
abstract public class BasicFileHandler extends Thread implements FileHandlerListener
{
	/** csv semicolon default file type. */
	final public static int TYPE_DEFAULT_FILE = 0;

	/** ComServer file type */
	final public static int TYPE_COMSERVER_FILE = 1;

	/** BSL02 file type */
	final public static int TYPE_BSL02_FILE = 2;

	/** comma separated default file type */
	final public static int TYPE_DEFAULT_FILE_KOMMA = 4;

	/** tab separated default file type */
	final public static int TYPE_DEFAULT_FILE_TAB = 5;
	
	/** iLon100
	 * @see ILonFileHandler
	 */
	final public static int TYPE_ILON = 17;
	
	/** EON
	 * @see frontoffice.Service.ImportFileHandler.EON.EONFileHandler
	 */
	final public static int TYPE_EON = 22;
	
	/** WISAG File
	 * @see WISAGFileHandler
	 */
	final public static int TYPE_WISAG_FILE = 30;
	
	/** KEHAG File
	 * @see KEHAGFileHandler
	 */
	final public static int TYPE_KEHAG_FILE = 31;
	
	/** name unit File
	 * @see NameUnitFileHandler
	 */
	final public static int TYPE_NAME_UNIT_FILE = 32;
	
	/** XML File
	 * @see frontoffice.Service.ImportFileHandler.XML.XMLFileHandler
	 */
	final public static int TYPE_XML_BASIC = 33;
	
	/** Goerlitz Wetterdaten File
	 * @see frontoffice.Service.ImportFileHandler.Goerlitz.GoerlitzFileHandler
	 */
	final public static int TYPE_GOERLITZ = 34;
	
	/** Wetterdaten File
	 * @see WetterFileHandler
	 */
	final public static int TYPE_WETTER = 35;
	
	/** FOF File
	 * @see FOFFileHandler
	 */
	final public static int TYPE_FOF = 36;
		
	/** SALLER Lebronze File
	 * @see frontoffice.Service.ImportFileHandler.Saller.Lebronze.LebronzeFileHandler
	 */
	final public static int TYPE_SALLER_LEBRONZE = 37;
	
	/** SALLER Luedenscheid File
	 * @see frontoffice.Service.ImportFileHandler.Saller.Luedenscheid.LuedenscheidFileHandler
	 */
	final public static int TYPE_SALLER_LUEDENSCHEID = 38;
	
	/** Powercast */
	final public static int TYPE_POWERCAST = 39;
	
	/** Uni Hamburg Wetter
	 * @see frontoffice.Service.ImportFileHandler.UniHamburg.UniHamburgFileHandler
	 */
	final public static int TYPE_UNI_HAMBURG = 40;
	
	/** SALLER Fischer Huebe
	 * @see frontoffice.Service.ImportFileHandler.Saller.FischerHuebe.FischerHuebeFileHandler
	 */
	final public static int TYPE_SALLER_FISCHER_HUEBE = 41;
	
	/** EWE SAP File */
	final public static int TYPE_EWE_SAP = 42;
	
	/** OFK File
	 * @see frontoffice.Service.ImportFileHandler.OFK.OFKFileHandler
	 */
	final public static int TYPE_OFK = 43;
	
	/** SALLER Relais File
	 * @see frontoffice.Service.ImportFileHandler.Saller.SallerRelais.SallerRelaisFileHandler
	 */
	final public static int TYPE_SALLER_RELAIS = 44;
	
	/** EWE KMK File
	 * @see frontoffice.Service.ImportFileHandler.EWEKMK.EWEKMKFileHandler
	 */
	final public static int TYPE_EWE_KMK = 45;
	
	/** SALLER Feldmeyer File
	 * @see frontoffice.Service.ImportFileHandler.Saller.Feldmeyer.FeldmeyerFileHandler
	 */
	final public static int TYPE_SALLER_FELDMEYER = 46;
	
    /** excel only file */
    final public static int TYPE_EXCEL = 8001;
    
	/** MS CONS File 
	 * @see frontoffice.Service.ImportFileHandler.MSCons.MSConsFileHandler
	 */
	final public static int TYPE_MSCONS = 10001;
	
	/** Packed ZIP File with data inside. 
	 */
	final public static int TYPE_ZIP_DEVICE = 11001;
	
	/**
	 * Periods scale from this value: HOUR_PERIOD is 3600, DAY_PERIOD 86400, WEEK_PERIOD 604800,
	 * and MONTH_PERIOD a fixed 30 days (2592000), not a calendar month.
	 */
	final public static int MINUTE_PERIOD = 60;

	/**
	 * 900 equals 15 times MINUTE_PERIOD.
	 */
	final public static int DEFAULT_PERIOD = 900;	
	
	final public static int HOUR_PERIOD = 60*60;	
	
	final public static int DAY_PERIOD = 24*HOUR_PERIOD;	
	
	final public static int WEEK_PERIOD = 7*DAY_PERIOD;	
	
	final public static int MONTH_PERIOD = 30*DAY_PERIOD;
	
	/** the file to import */
	protected File file = null;
	
	/** if set, this offset is used instead of UTC. */
	protected Integer gmtOffset = null;

	/**
	 * Single, package-visible listener; while it is null, both notify methods do nothing.
	 */
	FileHandlerListener listener = null;
	
	/** creates the thread with the given name.
	 */
	public BasicFileHandler(String name)
	{
		// The name is only the thread's name; subclasses such as BSL02FileHandler may later
		// replace it with setName.
		super(name);
	}
	
    /**
     * getByFile only sets this for the default, comma, tab, EWE KMK and fallback handlers; every
     * other handler keeps null unless a caller sets it.
     */
    public void setGMTOffset(Integer off)
    {
    	gmtOffset = off;
    }

    public Integer getGMTOffset()
    {
    	return gmtOffset;
    }
    
    /**
     * Replaces the file read by later calls such as getLineCount and initFromTill; constructors
     * normally set it already.
     */
    public void setFile(File nfile)
    {
    	this.file = nfile;
    }

    /**
     * The import window. getByFile hands from and till to each constructor, and when both are zero
     * it relies on initFromTill to compute them.
     */
    abstract public long getFrom();
    
    abstract public long getTill();
    
    abstract public void stopIt();
    
	/** inits the from and till date
	 */
    abstract public void initFromTill();

	/**
	 * Returns a handler built but not started. Worked case: a device of type 1004 maps straight to
	 * TYPE_SALLER_RELAIS without opening the file; a device of any other unlisted type with a name
	 * ending in .fof gets TYPE_FOF from getFileType.
	 */
	public static BasicFileHandler getByFile(Device device, File nfile, long from, long till, Integer gmtoffset)
	{
		BasicFileHandler fileHandler = null;

		int type = BasicFileHandler.TYPE_DEFAULT_FILE;

		if( device.getType() == 1001 )
		{
			type = BasicFileHandler.TYPE_SALLER_LEBRONZE;	
		}
		else if( device.getType() == 114 )
		{
			type = BasicFileHandler.TYPE_EWE_KMK;			
		}
		else if( device.getType() == 1002 )
		{
			type = BasicFileHandler.TYPE_SALLER_LUEDENSCHEID;	
		}
		else if( device.getType() == 1005 )
		{
			type = BasicFileHandler.TYPE_SALLER_FELDMEYER;	
		}
		else if( device.getType() == 1003 )
		{
			type = BasicFileHandler.TYPE_SALLER_FISCHER_HUEBE;	
		}
		else if( device.getType() == 1004 )
		{
			type = BasicFileHandler.TYPE_SALLER_RELAIS;	
		}
		else
		{
			// Only devices outside the fixed table are classified by file name and content.
			type = BasicFileHandler.getFileType(nfile);			
		}
		
        // Each type maps to one branch. A type with no branch here, such as TYPE_POWERCAST or
        // TYPE_EWE_SAP, reaches the final else and gets a semicolon DefaultFileHandler.
        if( type == BasicFileHandler.TYPE_ZIP_DEVICE )
        {
            fileHandler = new ZipDeviceFileHandler(device,nfile,from,till);
        }
		// gefundene Typen werden direkt initialisiert:
		else if( type == BasicFileHandler.TYPE_SALLER_LEBRONZE )
        {
            fileHandler = new LebronzeFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_SALLER_LUEDENSCHEID )
        {
            fileHandler = new LuedenscheidFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_SALLER_FELDMEYER )
        {
            fileHandler = new FeldmeyerFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_SALLER_FISCHER_HUEBE )
        {
            fileHandler = new FischerHuebeFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_FOF )
        {
            fileHandler = new FOFFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_XML_BASIC )
        {
            fileHandler = new XMLFileHandler(device,nfile,from,till);
        }
        else if( type == BasicFileHandler.TYPE_EXCEL )
        {
        	// special format files are checked first,
        	// otherwise a simple excel file is expected.
            if( CECExcelFileHandler.isMyFile(nfile) )
            {
                fileHandler = new CECExcelFileHandler(device,nfile,from,till);
            }
            else if( FeldmeyerFileHandler.isMyFile(nfile) )
            {
                fileHandler = new FeldmeyerFileHandler(device,nfile,from,till);
            }
            else
            {
                fileHandler = new ExcelFileHandler(device,nfile,from,till);
            }
        }

        else if( type == BasicFileHandler.TYPE_BSL02_FILE )
        {
            // BSL02 rows are built per day, so the device's period is set to DAY_PERIOD here and
            // persisted before the import runs.
            fileHandler = new BSL02FileHandler(device,nfile,from,till);
            if( device.getPeriod() != BasicFileHandler.DAY_PERIOD )
            {
	            try
	            {
	            	// The period is set in memory before store; if store throws, the in-memory
	            	// change stays, the error is only printed, and the handler is still returned.
	            	device.setPeriod(BasicFileHandler.DAY_PERIOD);
	            	device.store();
	            }
	            catch (Exception ex)
	            {
	            	ex.printStackTrace();
	            }
            }
        }
//		ComServer Multi
//		File name: 20150705192704.csv
//		; Messrangie: 0x000 [MSW L2]
//		; Format: LOGD Values+Status
//		; 1;13;C;I1V32;I1V32;I1V32;I1V32
//		; 4;OK-Rang;Wirkleistung;Scheinleistung;Blindleistung
//		;;;kW;kVA;kVa
//		;;;0.0;0.0;0.0
		
//		; Ãœbertrag vom Vorabend 
		
		//ptr	msw	Diff vProt Solar	Prot.ID
		else if( type == BasicFileHandler.TYPE_WISAG_FILE )
        {
            fileHandler = new WISAGFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_GOERLITZ )
        {
            fileHandler = new GoerlitzFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_OFK )
        {
            fileHandler = new OFKFileHandler(device,nfile,from,till);
        }
//		Timestamp;IRO;Minute;Stunde;Code;Epos Sollwert;Epos Istwert;False Temperatur;StrÃ¶m A;StrÃ¶m B;StrÃ¶m C
//		;;Seconds;Seconds;;Wh/m;Wh/m;C;A;A;A
//		15.07.2011 07:39:25;8;319;19;0;12;7;102;0,52;0,44;0,51
//		15.07.2011 07:40:25;8;404;40;0;9;7;103;0,58;0,50;0,58
		else if( type == BasicFileHandler.TYPE_NAME_UNIT_FILE )
        {
            fileHandler = new NameUnitFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_KEHAG_FILE )
        {
            fileHandler = new KEHAGFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_UNI_HAMBURG )
        {
            fileHandler = new UniHamburgFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_COMSERVER_FILE )
        {
            fileHandler = new ComServerFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_ILON )
        {
            fileHandler = new ILonFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_EON )
        {
            fileHandler = new EONFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_MSCONS )
        {
            fileHandler = new MSConsFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_WETTER )
        {
            fileHandler = new WetterFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_SALLER_RELAIS )
        {
            fileHandler = new SallerRelaisFileHandler(device,nfile,from,till);
        }
		else if( type == BasicFileHandler.TYPE_DEFAULT_FILE )
        {
            // The three DefaultFileHandler branches differ only in the separator: none passed
            // here, "," for comma files and "\t" for tab files; each also gets the caller's GMT
            // offset.
            fileHandler = new DefaultFileHandler(device,nfile,from,till);
            fileHandler.setGMTOffset(gmtoffset);
        }
		else if( type == BasicFileHandler.TYPE_DEFAULT_FILE_KOMMA )
        {
            fileHandler = new DefaultFileHandler(device,nfile,from,till,",");
            fileHandler.setGMTOffset(gmtoffset);
        }
		else if( type == BasicFileHandler.TYPE_DEFAULT_FILE_TAB )
        {
            fileHandler = new DefaultFileHandler(device,nfile,from,till,"\t");
            fileHandler.setGMTOffset(gmtoffset);
        }
		else if( type == BasicFileHandler.TYPE_EWE_KMK )
        {
            // EWE KMK gets an explicit ";" separator and the GMT offset like the default handlers.
            fileHandler = new EWEKMKFileHandler(device,nfile,from,till,";");
            fileHandler.setGMTOffset(gmtoffset);
        }
		else
        {
            // Fallback for any type without its own branch; it behaves like the semicolon default.
            fileHandler = new DefaultFileHandler(device,nfile,from,till);
            fileHandler.setGMTOffset(gmtoffset);
        }

		// Only both bounds at zero trigger the file scan; a single zero bound is passed on
		// unchanged. For BSL02 the scan reads the first and last dated lines.
		if( from == 0 && till == 0 )
		{
			fileHandler.initFromTill();
		}

//		ZÃ¤hlerstand:
//		Messwert (channel #,    measurement ID) :   Wirkenergie (255,  1:8.0.1) 
//		Energiemenge:   0.0  [kWh]
		
//		BSL02x01Y0000	ok
//		Eintragungen Zeitzonen Bezug Einspeisung
//		- Seit Inbetriebnahme:  0.000.000.000 Ws  0.000.000.000 Ws
//		- Jahr 2017:  0.000.000.000 Ws  0.000.000.000 Ws
//		- Monat August 2017:  0.000.000.000 Ws  0.000.000.000 Ws
//		- Tag 21.08.2017:  0.000.000.000 Ws  0.000.000.000 Ws

		
//		Name;Zählerstand;Verbrauch;
//		Stromzaehler_1 - Umschaltung Strom *4 per 22.4.	 0.0 kWh	 103.0 kWh

//			Zählerstand:
//			Messwert (Kanal #, Datentyp,    Messart) :   Wirkenergie (255,  1:8.0.1) 
//			Energiemenge:   22774.0  [kWh]
		
//			1-1:1.8.0*255(00283.0*kWh)
//			1-1:16.7.0*255(00000.0*kW,*C)
//			1-1:1.8.1*255(00283.0*kWh)
//			1-1:1.8.2*255(00000.0*kWh)

		
		return fileHandler;
	}

	/** getting the file type by the file name or the first 6 non empty lines.
	 */
	static public int getFileType(File f)
	{
		// Name suffixes are tested first, case-insensitively and without a dot, so a name ending
		// in "zip" counts even without ".zip"; content is read only when no suffix matches.
		int ret = BasicFileHandler.TYPE_DEFAULT_FILE;
		
		if( f.getName().toLowerCase().endsWith("zip") )
		{
			ret = BasicFileHandler.TYPE_ZIP_DEVICE;
		}
		else if( f.getName().toLowerCase().endsWith("fof") )
		{
			ret = BasicFileHandler.TYPE_FOF;
		}
		else if( new File(f.getParentFile().getAbsolutePath()+File.separator+"Toolbase").exists()
				&&  f.getName().toLowerCase().endsWith("csv") )
		{
			ret = BasicFileHandler.TYPE_POWERCAST;
		}
        else if( f.getName().toLowerCase().endsWith("xls") || f.getName().toLowerCase().endsWith("xlsx") )
        {
            // Excel files are checked for the Lebronze layout first; every other xls or xlsx
            // becomes TYPE_EXCEL, and getByFile later decides between the CEC, Feldmeyer and plain
            // Excel handlers.
            if( LebronzeFileHandler.isMyFile(f) )
            {
                ret = BasicFileHandler.TYPE_SALLER_LEBRONZE;
            }
            else
            {
                ret = BasicFileHandler.getFileTypeExcel(f);
            }
        }
		else if( f.getName().toLowerCase().endsWith("xml") )
		{
			ret = BasicFileHandler.getFileTypeXML(f);
		}
		else
		{
			try
			{
				// The charset is detected before reading so the probe lines decode the way the
				// file was written.
				CharsetDetector csd = new CharsetDetector();
				Charset charSet = csd.detectCharset(f);
				FODebug.p("charSet:"+charSet);
				String line = null;
				FileInputStream fis = new FileInputStream(f);				
				InputStreamReader isr = new InputStreamReader(fis, charSet);
				BufferedReader br = new BufferedReader(isr);
				int count = 0;
				
				// Holds at most six trimmed, non-empty lines; blank lines are skipped and do not
				// count toward the six.
				ArrayList<String> lines = new ArrayList<String>();
				
				while( ((line=br.readLine()) != null) && (count < 6))
				{				
					line = line.trim();
					if( line.length() > 0 )
					{
						lines.add(line);
						count++;
					}
				}
				br.close();
				
				// count is reused as the index of the current probe line in the delimiter
				// heuristic below.
				count=0;
				
				// Probes run in this order and the first match wins, so a file accepted by two
				// probes gets the earlier type.
				if( KEHAGFileHandler.isMyFile(lines) )
				{
					ret = BasicFileHandler.TYPE_KEHAG_FILE;	
				}
				else if( NameUnitFileHandler.isMyFile(lines) )
				{
					ret = BasicFileHandler.TYPE_NAME_UNIT_FILE;	
				}
				else if( WISAGFileHandler.isMyFile(lines) )
				{
					ret = BasicFileHandler.TYPE_WISAG_FILE;	
				}
				else if( GoerlitzFileHandler.isMyFile(lines) )
				{
					ret = BasicFileHandler.TYPE_GOERLITZ;	
				}
				else if( OFKFileHandler.isMyFile(lines) )
				{
					ret = BasicFileHandler.TYPE_OFK;	
				}
                else if( ILonFileHandler.isMyFile(lines) )
                {
                    ret = BasicFileHandler.TYPE_ILON;   
                }
                else if( EONFileHandler.isMyFile(lines) )
                {
                    ret = BasicFileHandler.TYPE_EON;   
                }
                else if( MSConsFileHandler.isMyFile(lines) )
                {
                    ret = BasicFileHandler.TYPE_MSCONS;   
                }
                else if( WetterFileHandler.isMyFile(lines) )
                {
                    ret = BasicFileHandler.TYPE_WETTER;   
                }
                else if( UniHamburgFileHandler.isMyFile(lines) )
                {
                    ret = BasicFileHandler.TYPE_UNI_HAMBURG;   
                }
                else if( FischerHuebeFileHandler.isMyFile(lines) )
                {
                    ret = BasicFileHandler.TYPE_SALLER_FISCHER_HUEBE;   
                }
                else if( SallerRelaisFileHandler.isMyFile(lines) )
                {
                    ret = BasicFileHandler.TYPE_SALLER_RELAIS;   
                }
                else if( EWEKMKFileHandler.isMyFile(lines) )
                {
                    ret = BasicFileHandler.TYPE_EWE_KMK;   
                }
                else
                {
    				/* Counting the , and the ; */
    				for( String zeile:lines )
    				{
						// Only the first probe line can mark a ComServer file: it must start with
						// "Zeit" and contain no semicolon.
						if( count == 0 && zeile.indexOf("Zeit") == 0 )
						{
							if( zeile.indexOf(";") < 0 )
							{
								ret = BasicFileHandler.TYPE_COMSERVER_FILE;
								break;
							}
						}
						
						// A semicolon after the last colon marks the default CSV type, but the
						// loop does not stop, so a later line with commas or tabs after its last
						// colon can still switch the result. Example: "15.07.2011 07:39:25;8;319"
						// has 2 semicolons after the last colon.
						int scaad = BasicFileHandler.getSemiCountAfterDate(zeile);						
						if( scaad > 0 )
						{
							// csv default file is this one
							ret = BasicFileHandler.TYPE_DEFAULT_FILE;
						}
						else
						{
							// Comma or tab counts are tried only when no semicolon follows the
							// last colon, and a hit ends the scan.
							scaad = BasicFileHandler.getKommaCountAfterDate(zeile);						
							if( scaad > 0 )
							{
								ret = BasicFileHandler.TYPE_DEFAULT_FILE_KOMMA;
			    				break;
							}			
							scaad = BasicFileHandler.getTabCountAfterDate(zeile);						
							if( scaad > 0 )
							{	
								ret = BasicFileHandler.TYPE_DEFAULT_FILE_TAB;
			    				break;
							}
							
							// BSL02 is chosen only on the first line when it has no semicolon and
							// a colon past position 0. Example: "Zählerstand:" has its colon at
							// index 11 and nothing after it, so the comma and tab counts are 0 and
							// the type becomes TYPE_BSL02_FILE.
							if( count == 0 && zeile.indexOf(";") < 0 && zeile.indexOf(":") > 0 )
							{
								ret = BasicFileHandler.TYPE_BSL02_FILE;
			    				break;
							}
						}
						count++;
    				}
                }
				// On an exception the result stays at whatever was last assigned, the default
				// unless a probe or heuristic had already set it.
				FODebug.println("ret:"+ret);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return ret;
	}
	
	static public int getFileTypeExcel(File file)
    {
	    // Returns TYPE_EXCEL for every file; telling the Excel layouts apart happens in getByFile.
	    int ret = BasicFileHandler.TYPE_EXCEL; // xls in any case
	    return ret;
    }

	static public int getFileTypeXML(File file)
	{
		// Returns TYPE_XML_BASIC for every file.
		int ret = BasicFileHandler.TYPE_XML_BASIC;
		return ret;
	}
	
	/** return the number of commas in the string
	 */
	static public int getKommaCount(String line)
	{
		// Counts every comma in the line; colons are not considered, unlike the AfterDate variant.
		int ret = 0;
		for( int j=0; j<line.length(); j++)
		{
			if( line.charAt(j) == ',' )
			{
				ret++;
			}
		}
		return ret;
	}
	
	/** return the number of commas in the string after the last ':'
	 */
	static public int getKommaCountAfterDate(String line)
	{
		// Each colon resets the count, so only commas after the last colon remain. Example:
		// "12:00:00,5,7" returns 2; a line without any colon counts all of its commas.
		int ret = 0;
		for( int j=0; j<line.length(); j++)
		{
			if( line.charAt(j) == ',' )
			{
				ret++;
			}
			else if( line.charAt(j) == ':' )
			{
				ret = 0;
			}
		}
		return ret;
	}
	
	/** return the number of semicolons in the string
	 */
	static public int getSemiCount(String line)
	{
		// Counts every semicolon in the line.
		int ret = 0;
		for( int j=0; j<line.length(); j++)
		{
			if( line.charAt(j) == ';' )
			{
				ret++;
			}
		}
		return ret;
	}
	
	/** return the number of semicolons in the string after the last ':'
	 */
	static public int getSemiCountAfterDate(String line)
	{
		// Same reset rule as the comma version. Example: "07:39:25;8;319" returns 2, while "a;b:c"
		// returns 0 because the colon comes last.
		int ret = 0;
		for( int j=0; j<line.length(); j++)
		{
			if( line.charAt(j) == ';' )
			{
				ret++;
			}
			else if( line.charAt(j) == ':' )
			{
				ret = 0;
			}
		}
		return ret;
	}
	
	/** return the number of tabs in the string
	 */
	static public int getTabCount(String line)
	{
		// Counts every tab character in the line.
		int ret = 0;
		for( int j=0; j<line.length(); j++)
		{
			if( line.charAt(j) == '\t' )
			{
				ret++;
			}
		}
		return ret;
	}
	
	/** return the number of tabs in the string after the last ':'
	 */
	static public int getTabCountAfterDate(String line)
	{
		// Same reset rule with tabs; a tab before the last colon does not count.
		int ret = 0;
		for( int j=0; j<line.length(); j++)
		{
			if( line.charAt(j) == '\t' )
			{
				ret++;
			}
			else if( line.charAt(j) == ':' )
			{
				ret = 0;
			}
		}
		return ret;
	}
	
	/**
	 * Synchronized on the class, so calls to this and getDigitCount are serialized.
	 * Character.isLetter also counts non-ASCII letters such as ä.
	 */
	static public synchronized int getCharCount(String text)
	{
		int ret = 0;
		for(int i=0; i<text.length(); i++)
		{
			if( Character.isLetter(text.charAt(i)) )
			{
				ret++;
			}
		}
		return ret;
	}
	
	/**
	 * Character.isDigit accepts Unicode digits, not only 0 to 9.
	 */
	static public synchronized int getDigitCount(String text)
	{
		int ret = 0;
		for(int i=0; i<text.length(); i++)
		{
			if( Character.isDigit(text.charAt(i)) )
			{
				ret++;
			}
		}
		return ret;
	}
	
    /**
     * Only one listener is kept; a new one replaces the previous one.
     */
    public void setListener(FileHandlerListener nlistener)
    {
        listener = nlistener;
    }

    /**
     * Forwards progress per line; BSL02FileHandler calls it with an empty text and the running
     * line number.
     */
    public void notifyListenerLine(String line, int count)
    {
        if( listener != null )
        {
            listener.notifyListenerLine(line, count);
        }
    }

    public void notifyListenerReady()
    {
        if( listener != null )
        {
            listener.notifyListenerReady();
        }
    }

	/**
	 * Does the actual import; run calls it on the handler's own thread.
	 */
	abstract public void startImport();

	/** for thread use.
	 */
	public boolean fileIsOK()
	{
		// Handlers that do not override this always pass; BSL02FileHandler overrides it with
		// file-name and date checks.
		return true;
	}
	
	/**
	 * The ready notification follows even when startImport decides to skip the import, but an
	 * exception escaping startImport ends the thread before it is sent.
	 */
	public void run()
	{
		startImport();
		notifyListenerReady();
	}

	/** gets the line count, which is the file length
	 */
	public int getLineCount()
	{
		// Counts every line, including blank and comment lines, decoded with the platform default
		// charset; on a read error it returns the lines counted so far.
		int count = 0;
		try
		{
			String line = null;
			BufferedReader br = new BufferedReader(new FileReader(file));
			while( (line = br.readLine()) != null )
			{
				count++;
			}
			br.close();
			return count;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return count;
	}

    public static void main(String[] args)
	{
		// Runs getFileType on a fixed local path and prints the resulting type code.
		File f = new File("c:\\temp"+File.separator+"exp16.csv");
		int type = BasicFileHandler.getFileType(f);
		FODebug.println("Type:"+type);
	}
}
