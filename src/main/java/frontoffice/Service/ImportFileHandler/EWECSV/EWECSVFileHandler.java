/*
 * Imports a semicolon-separated meter export into one channel of a device, as timestamped data
 * sets. Any File-only constructor first scans the rows to find the time range and to classify the
 * row interval as 900 or 3600 seconds. startImport then finds or creates the device from the file
 * name and the channel from the header block. It next collects the data rows, shifts the repeated
 * October clock-change hour, and merges the values into existing or new data sets. All these steps
 * share the fields from, till, period, iList, ewecsvChannel, channel and isActive.
 */
package frontoffice.Service.ImportFileHandler.EWECSV;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;
import frontoffice.Service.ImportFileHandler.CharsetDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class EWECSVFileHandler extends BasicFileHandler 
{
	
	/**
	 * Only the device constructors and setFactory set this; after a File-only constructor it stays
	 * null until setFactory is called, and initDevice and store both need it.
	 */
	private DBFactory factory=null;
	private Device device=null;
	Channel channel=null;
	
	/**
	 * Millisecond timestamps. A from of 0 means not yet known: initFromTill fills both, and store
	 * takes them from the first and last collected row if from is still 0.
	 */
	private long from=0,till=0;
	/**
	 * Only checkLine tokenizes with this; EWECSVData is built from the raw line.
	 */
	private String delemiter=";";

	/**
	 * Cleared by stopIt; every read loop tests it, so reading stops after the current line.
	 */
	boolean isActive=true;
	private String dateFormat="dd.MM.yyyy HH:mm";

	/**
	 * Filled by startImport and read by checkListDST and store, so store needs startImport to have
	 * run first.
	 */
	ArrayList<EWECSVData> iList=null;
	
	EWECSVChannel ewecsvChannel=null;
	
	/**
	 * Row interval in seconds: 0 while unknown, otherwise 900 or 3600 after initFromTill.
	 */
	int period=0;
	
	/**
	 * Forces the device type to 113 and stores it; a failure is only printed. This constructor
	 * does not scan the file, so createChannel computes period lazily.
	 */
	public EWECSVFileHandler(Device device,File file,long from,long till)
	{
		super("EWECSVFileHandler["+file.getName()+"]");
		this.device=device;
		this.file=file;
		this.factory=device.getDBFactory();
		this.from=from;
		this.till=till;
		
		try
		{
			if(device.getType()!=113)
			{
				device.setType(113);
				device.store();
			}
		}
		catch(Exception ex){ex.printStackTrace();}
		
	}


	public EWECSVFileHandler(Device device,File file,long from,long till,String delemiter)
	{
		this(device, file, from, till);
		
		this.setName("EWECSVFileHandler["+file.getName()+"]");
		this.delemiter=delemiter;
		
	}

	public EWECSVFileHandler(File file)
	{
		super("EWECSVFileHandler["+file.getName()+"]");
		this.file=file;
		initFromTill();
	}



	/**
	 * gmtOffset is set before initFromTill so that the scan already runs with it.
	 */
	public EWECSVFileHandler(File file,Integer offset)
	{
		super("EWECSVFileHandler["+file.getName()+"]");
		gmtOffset=offset;
		this.file=file;
		initFromTill();
	}

	public EWECSVFileHandler(File file,String delemiter)
	{
		super("EWECSVFileHandler["+file.getName()+"]");
		this.file=file;
		// The delimiter must be set before initFromTill, because checkLine uses it during that
		// scan.
		this.delemiter=delemiter;
		initFromTill();
	}

	public void initDevice()
	{
		try
		{
			// Acts only without a device and for file names starting with DE, ignoring case. The
			// device name is the text before the first space, or else before the first underscore;
			// for example "DE123 20240801.csv" gives "DE123". A separator at position 0 yields no
			// name.
			if(device==null && file!=null && file.getName().toUpperCase().startsWith("DE"))
			{
				
				//Device-Name aus der Datei
				int pos=file.getName().indexOf(" ");
				if(pos<0)pos=file.getName().indexOf("_");
				if(pos>0)
				{
					String deviceName=file.getName().substring(0, pos).trim();
					
					//Device ermitteln oder anlegen
					this.device=Device.findByImportName(this.factory, deviceName);
					if(device==null)
					{
						// A new device gets the import name as its name, a 900-second period and
						// type 113.
						this.device=factory.getDefaultDeviceLocation().createDevice();
						this.device.setImportName(deviceName);
						this.device.setName(deviceName);
						this.device.setPeriod(900);
						this.device.setType(113);
						this.device.store();
					}
					
					if(device!=null)
					{
						
						//channel suchen oder anlegen
						initEWECSVChannel();
						if(ewecsvChannel!=null)
						{
							channel=device.findChannelByImportName(ewecsvChannel.getChannelImportName());
							if(channel==null)
							{
								createChannel();
							}
						}
					}
					
					
				}
			}
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	public void createChannel()
	{
		try
		{
			// Creates nothing while period stays 0, for example when the file has fewer than two
			// valid rows; channel is then left unset.
			if(period==0)initFromTill();
			
			if(period>0)
			{
				int channelNr=device.getMaxChannelNr()+1;
				this.channel=device.createChannel();
				this.channel.setChannelNr(channelNr);

				
				//Alle Channel durchsuchen und Vergleich mit Name
				String name=ewecsvChannel.getChannelName();
				// Counts same-named channels, ignoring case, starting from 1. One existing "Bezug"
				// therefore gives the name "Bezug [2]".
				int pos=1;
				for(Channel ch:device.channels())
				{
					if(ch.getName().equalsIgnoreCase(name))
					{
						pos++;
					}
				}
				if(pos>1)name=name+" ["+pos+"]";
				this.channel.setName(name);
				
				this.channel.setImportName(ewecsvChannel.getChannelImportName());
				
				
				//Medium richtet sich nach der Periode
				Medium medium=null;
				double factor=1.0;
				
				// Hourly rows are taken as gas in kWh and every other period as electricity; the
				// factor is 1.0 either way.
				if(this.period==3600)
				{
					medium=Medium.get(factory, Medium.GAS_KWH);
				}
				else
				{
					medium=Medium.get(factory, Medium.STROM);
				}
				
				channel.setPeriod(this.period);
				channel.setMedium(medium);
				channel.setFactor(factor);
				channel.setWebFactor(factor);
				channel.setDescription(ewecsvChannel.getChannelDescription());

				channel.setShortName(ewecsvChannel.getChannelName());

				channel.store();
				
				// The device's description and period are overwritten with this channel's values.
				device.setDescription(ewecsvChannel.getChannelDescription());
				device.setPeriod(this.period);
				device.store();
				
			}
			else
			{
				FODebug.println("Period 0: "+device.getName());
			}
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public void startImport()
	{
		try
		{
			initDevice();
			
			if(device!=null)
			{
				// File laden
				int maxCount=getLineCount();
				String line=null;
				BufferedReader f=new BufferedReader(new FileReader(file));
				int count=0,p=0;
				
				
				iList=new ArrayList<EWECSVData>();
				EWECSVData csvData=null;
				// This read uses the default charset, while initEWECSVChannel uses the detected
				// one.
				while((line=f.readLine())!=null && isActive)
				{
					count++;
					p=(int)(((double)count/maxCount)*80);
					notifyListenerLine("read...",p);
					
					
					if(checkLine(line))
					{
						// A row that throws is printed and skipped, so one bad row does not end
						// the import.
						try
						{
							csvData=new EWECSVData(line);
							
							if(csvData.getTime()>0 && csvData.isValid())
							{
								iList.add(csvData);
							}
							else
							{
								FODebug.println(dateFormat+" EData:"+line);
							}
						}
						catch(Exception ex){ex.printStackTrace();}
					}
				}
				f.close();

				//Abgleich der Sommerzeituhr
				checkListDST(iList);
				
				//Datensätze ablegen
				
				if(iList.size()>0 && this.ewecsvChannel!=null)
				{
					store();
				}
				
				
			}
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Skips lines until one contains "punkte:" after its first character, as in "# Zählpunkte:".
	 * The next three trimmed lines are then taken as the name, date and unit lines, and the date
	 * line is not used. A channel is built only if the unit line has a ';' after position 0.
	 */
	public void initEWECSVChannel()
	{
		try
		{
			String line=null;
			
			//für die Channel-Namen
			CharsetDetector cd = new CharsetDetector();
			Charset charset=cd.detectCharset(file);
            FileInputStream fo=new FileInputStream(file);
            InputStreamReader fi=new InputStreamReader(fo,charset);
			BufferedReader f=new BufferedReader(fi);
	        
			boolean start=false;
			String nameLine=null;
			String dateLine=null;
			String unitLine=null;
			
			while((line=f.readLine())!=null && isActive)
			{
				line=line.trim();
				
				if(!start)
				{
					if(line.indexOf("punkte:")>0)
					{
						start=true;
					}	
				}
				else
				{
					if(nameLine==null)
					{
						nameLine=line;
					}
					else if(dateLine==null)
					{
						dateLine=line;
					}
					else if(unitLine==null)
					{
						unitLine=line;
						break;
					}
				}
			}
			f.close();
			
			if(nameLine!=null && unitLine!=null && unitLine.indexOf(";")>0)
			{
				this.ewecsvChannel=new EWECSVChannel(nameLine,unitLine);
			}
			
		}
		catch(Exception e){e.printStackTrace();}
	}

	
	@SuppressWarnings("unused")
	public void store()
	{
		try
		{
			// Progress again runs from 0 to 80, now labelled "save...".
			int maxCount=iList.size();
			
			if(ewecsvChannel==null)
			{
				initEWECSVChannel();
			}
			
			if(ewecsvChannel!=null)
			{
				this.channel=device.findChannelByImportName(ewecsvChannel.getChannelImportName());
				if(channel==null)
				{
					createChannel();
				}
			}
			
			boolean isMySQL=factory.getDBType()==DBFactory.MYSQL;
			DataSet dataSet=null;
			ChannelData channelData=null;
			
			int count=0,p=0;
			
			HashMap<Long,DataSet> dataSetMap=new HashMap<Long,DataSet>();
			
			// This relies on iList being in time order, since from and till come from its first
			// and last element.
			if(this.from==0 && iList.size()>0)
			{
				from=iList.get(0).getTime();
				till=iList.get(iList.size()-1).getTime();
			}
			
			//Bestehende erst einmal in Map aufnehmen
			for(DataSet d:device.dataSetsFillAll(from-100000, till+100000))
			{
				dataSetMap.put(d.getTimeStamp(), d);
			}

			
			//Alle DataSet-Lesen
			for(EWECSVData eonData:this.iList)
			{
				count++;
				p=(int)(((double)count/maxCount)*80);
				notifyListenerLine("save...",p);
				
				dataSet=dataSetMap.get(eonData.getTime());
				
				if(dataSet==null)
				{
					dataSet=device.createDataSet();
					dataSet.setTimeStamp(eonData.getTime());
					dataSet.setPeriod(channel.getPeriod());
				}
				
				//Channel-Zuweisung
				channelData=dataSet.getChannelData(channel.getChannelNr());
				if(channelData==null)
				{
					channelData=dataSet.createChannelData(channel.getChannelNr());
				}
				
				channelData.setValue(eonData.getValue());
				// The corrected value is the raw value times the channel factor, which is 1.0 for
				// channels created here.
				channelData.setCorrectedValue(eonData.getValue()*channel.getFactor());
				
				
				try
				{
					// For an existing set only this channel's value is written. A new set is
					// written whole: on MySQL through the factory and then marked for update,
					// elsewhere by itself.
					if(dataSet.exists())
					{
						//nur Channeldaten werden storiert
						channelData.store();
					}
					else
					{
						if(isMySQL)
						{
							//Wird als neuer Insert exportiert
							factory.storeDataSet(dataSet);
							dataSet.setStoreActionUpdate();
						}
						else
						{
							dataSet.store();
						}
					}
				}
				catch(DBException dE)
				{
					//Exist Warnung unterdrückt
					FODebug.println("M:"+dE.getMessage());
				}
				
			}
			
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public long getFrom()
	{
		return from;
	}
	
	@Override
	public long getTill()
	{
		return till;
	}
	
	@Override
	public void initFromTill()
	{
		try
		{
			String line=null;
			BufferedReader f=new BufferedReader(new FileReader(file));
			
			long time=0;
			
			EWECSVData eonData=null;
			int count=0;
			while((line=f.readLine())!=null && isActive)
			{
				// The first valid row sets from, each later one moves till, and count includes the
				// first row. For example, 96 quarter-hour rows span 95*900 s, and 85500/96 gives
				// 890, which maps to 900. For 24 hourly rows, 82800/24 gives 3450, which maps to
				// 3600. An exception from any row ends the whole scan.
				if(checkLine(line))
				{
					eonData=new EWECSVData(line);
					
					if(eonData.isValid())
					{
						time=eonData.getTime();
					
						count++;
						if(from==0)
							from=time;
						else
							till=time;
					}
					
				}
				
			}
			f.close();
			
			if(till>from)
			{
				long dif=till-from;
				
				this.period=(int)(dif/count/1000);
				
				if(this.period>0)
				{
					// Intervals under 1300 s count as 15 minutes and all others as one hour.
					if(period<1300)
					{
						this.period=900;	
					}
					else
					{
						this.period=3600;
					}
				}
			}
			
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void stopIt()
	{
		isActive=false;
	}
	
	
	/**
	 * Accepts a line that has at least 7 characters once trimmed and does not start with '#' or
	 * "Datum". It must also have at least two fields, and more than three digits in its first
	 * field. "03.08.2024 00:00;1555;;;" passes, but "Datum/Zeit;..." does not.
	 */
	protected boolean checkLine(String line)
	{
		boolean checkLine=false;
		
		if(line.trim().length()>=7)
		{
			
			//Kommentarzeile
			if(!line.trim().startsWith("#"))
			{
				
				if(!line.trim().startsWith("Datum"))
				{
					MyTokenizer m=new MyTokenizer(line,delemiter);
					
					//03.08.2024 00:00;1555;;;
					if(m.values().size()>=2)
					{
						String d=m.values().get(0);
						
						//nur Datum erkennen
						
						int c=0;
						for(int i=0;i<d.length();i++)
						{
							if(Character.isDigit(d.charAt(i)))
							{
								c++;
								if(c>3)
								{
									checkLine=true;
									break;
								}
							}
						}
					}
				}
			}
		}
		
		
		
		return checkLine;
	}
	

	
	/**
	 * Matches hour 2 on the last Sunday of October, using the zero-based month 9 and DAY_OF_WEEK
	 * 1. The first row for each minute is moved back 3600000 ms and a repeat is left as is. So a
	 * first 02:15 becomes 01:15 and a later 02:15 stays. The minute set is reset whenever the year
	 * changes.
	 */
	public void checkListDST(ArrayList<EWECSVData> list)
	{
		Calendar c=DateTool.getGMTCalendar();
		ArrayList<Integer> checked=new ArrayList<Integer>();
		int checkedYear=-1;
		
		for(EWECSVData d:list)
		{
			c.setTimeInMillis(d.getTime());
			if(c.get(Calendar.YEAR)!=checkedYear)
			{
				checked.clear();
				checkedYear=c.get(Calendar.YEAR);
			}
			
			//Sommerzeit-Uhr 10.=Oktober, >24, Sonntag und die 02.-Stunde, die UTC Offset bei Winterzeit ist
			if(c.get(Calendar.MONTH)==9 && c.get(Calendar.DAY_OF_MONTH)>24 && c.get(Calendar.DAY_OF_WEEK)==1)
			{
				//Sommerzeituhr
				if(c.get(Calendar.HOUR_OF_DAY)==2)
				{
					//nur einmal auf 2x reagieren
					if(!checked.contains(c.get(Calendar.MINUTE)))
					{
						d.setTime(d.getTime()-3600000L);
						checked.add(c.get(Calendar.MINUTE));
					}
				}
			}
		}
	}
	
	/**
	 * Prüft welcher Dateityp vorliegen kann 
	 */
	synchronized static public boolean isMyFile(ArrayList<String> lines)
	{
		boolean ret=false;
		
		// Needs more than five lines and more than three marker hits, counted over all lines; the
		// same marker repeated also counts.
		if(lines.size()>5)
		{
			int count=0;
			for(int i=0;i<lines.size();i++)
			{
				if(lines.get(i).indexOf("# Datum der Auswertung:")>=0)count++;
				if(lines.get(i).indexOf("Zeitraum der Auswertung:")>=0)count++;
				if(lines.get(i).indexOf("# Zählpunkte:")>=0)count++;
				if(lines.get(i).indexOf("Datum/Zeit;")>=0)count++;
			}
			if(count>3)ret=true;
		}
		return ret;
	}

	
	public DBFactory getFactory()
	{
		return factory;
	}
	
	public void setFactory(DBFactory factory)
	{
		this.factory = factory;
	}

	
	/**
	 * Test runner: the File constructor scans the file before any factory is set, and the printed
	 * range comes from that scan. After that, the factory is set, the import is started and waited
	 * on for up to five seconds, and the process exits.
	 */
	public static void main(String[] args)
	{
		FODebug.init();
		try
		{
			DBFactory factory=TestFactory.getFactory();
			
			File file=new File("e:\\Daten\\Import\\DE00000000000000000000000000000001 20240801 bis 20240901.csv_esales.txt");
			EWECSVFileHandler h=new EWECSVFileHandler(file);
			h.setFactory(factory);
			
			FODebug.p(DateTool.getTimeString(h.getFrom())+"  "+DateTool.getTimeString(h.getTill()));
			
			h.start();
			h.join(5000);
			
			
		}
		catch(Exception e){e.printStackTrace();}
		System.exit(0);
	}
	
}
