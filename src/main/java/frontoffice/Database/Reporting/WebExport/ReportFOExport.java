/*
 * Copies devices, their channels and their measurement data from the report's database into an
 * external database addressed by server, instance, user and password report parameters. execute()
 * opens the external factory, then for each device chosen in the report finds or creates a
 * matching external device by an import name, adds any missing channels and appends data sets in
 * packages. The external factory is kept in a field that every copy method uses, so execute() must
 * set it before they run. Errors are printed and not rethrown.
 */
package frontoffice.Database.Reporting.WebExport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.TestFactory;
import frontoffice.Util.Check;

import java.io.Writer;
import java.util.Calendar;
import java.util.Iterator;

public class ReportFOExport extends BasicReport{
	public static final String PARA_SERVER = "PARA_SERVER";
	public static final String PARA_INSTANCE = "PARA_INSTANCE";
	public static final String PARA_USER = "PARA_USER";
	public static final String PARA_PASSWORD = "PARA_PASSWORD";
	
	String server = null;
	String instance = null;
	String user = null;
	String password = null;
	
	DBFactory factory = null;
	DBFactory webFactory = null;
	
	public ReportFOExport(Report report)
		throws Exception
	{
		super(report);
		// Missing parameters stay as returned by getPara; only the instance gets a fallback name.
		user = this.report.getPara(PARA_USER);
		
		instance = this.report.getPara(PARA_INSTANCE);
		if (Check.isEmpty(instance))
		{
			instance = "webdb";
		}
		
		server = this.report.getPara(PARA_SERVER);
		
		password = this.report.getPara(PARA_PASSWORD);
		
		//  password bearbeiten
		password=DBTool.simpleDecrypt(password);
	}
	
	public void execute()
	{
		try{
			factory = report.getDBFactory();
			// All later lookups and stores for the external side go through this factory.
			webFactory = 
				DBCallCenter.getExternFactory(
						server, instance, user, password);
						
			Device device;
			Device webDevice = null;
			String importName = null;
		
			//  zuerst Devices checken
			DBObjectList<Device> list = 
				report.userDeviceObjects();
			// One progress step per device plus a closing step: with 3 devices the maximum is 4,
			// reported as 1, 2, 3, then 4.
			setMax(list.size() + 1);
			int pos = 0;
			for (Iterator iter = list.iterator();
				iter.hasNext();)
			{
				pos++;
				reportProgress(pos);
				device = (Device)(iter.next());
				
				//  ImportName erzeugen
				importName = getImportName(device);

				//  webDevice suchen
				webDevice = Device.findByImportName(
						webFactory, importName);
				
				//  nicht gefunden, dann erzeugen
				if (webDevice == null)
				{
					// A device is created once; later runs find it again by the same import name
					// and only add channels and data.
					webDevice = createWebDevice(device, importName);
				}
				
				checkChannel(device, webDevice);
				copyData(device, webDevice);
			}
			pos++;
			reportProgress(pos);
		}catch(Exception e)
		{
			// Any exception ends the loop, so devices after the failing one are not exported in
			// this run.
			e.printStackTrace();
		}
	}

	/**
	 * The import name ties an external record to its source id, e.g. device id 42 gives
	 * "FOEXPORT_42".
	 */
	public String getImportName(Device device)
	{
		String ret = "FOEXPORT_" + device.getid();
		return ret;
	}
	
	public String getImportName(DeviceLocation deviceLocation)
	{
		String ret = "FOEXPORT_" + deviceLocation.getid();
		return ret;
	}
	
	/**
	 * Starts from the external device's last time stamp, so repeated runs continue where the
	 * previous one stopped.
	 */
	public long getStartTime(Device webDevice)
	{
		long ret = 0;
		try{
			ret = webDevice.getLastTimeStamp();
		}catch(Exception e)
		{
			// If the time stamp cannot be read, ret stays 0 and the five-year limit below sets the
			// start.
			e.printStackTrace();
		}
			

		if (report.getTimeType() == Report.TIMETYPE_FREE)
		{
			// With a free time range, the report's from time replaces the time stamp.
			ret = report.getFromTime();
		}
		
        //  noch mal eine Begrenzung einbauen: hoechstens 5 Jahre zurueck
        {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -5);
            // A start of 0 thus becomes now minus five years.
            if (ret < c.getTimeInMillis())
            {
                ret = c.getTimeInMillis();
            }
        }
		
		return ret;
	}
	
	public void copyData(Device device, Device webDevice)
	{
		try{
			long startTime = getStartTime(webDevice);
				
			DataPackage p = null;
			DataPackageRow r = null;
			p = DataPackage.create(webDevice);
			p.setPeriod(device.getPeriod());
				
			int i = 0;
				
			// The range ends one hour (3600000 ms) past now.
			for (DataSet d : device.dataSetsFillAll(
					startTime, 
					System.currentTimeMillis() + 3600000L))
			{
				i++;
					
				r = p.createRow(d.getTimeStamp());
					
				for (ChannelData cd : d.channelDatas())
				{
					r.addValue(
							cd.getChannelNr(),
							cd.getValue(),
							cd.getType(),
							cd.getCorrectedValue(),
							cd.getCorrectedType()
					);
				}
				
				//  alle 500 Zeilen speichern und neues Paket beginnen
				if (i % 500 == 0)
				{
					webFactory.storeDataPackageAdd(p);
					p = DataPackage.create(webDevice);
						p.setPeriod(device.getPeriod());
				}
			}
			if (p.rows().size() > 0)
			{
				webFactory.storeDataPackageAdd(p);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//  Channel anlegen
	public void checkChannel(Device device, Device webDevice)
	{
		try{
			Channel webChannel = null;
					
			for (Channel channel : device.channels())
			{
				// Only channel numbers missing on the external device are copied; existing
				// channels are left unchanged.
				if (webDevice.getChannel(channel.getChannelNr()) == null)
				{
					webChannel = channel.copy(webDevice.getDBFactory());
					webChannel.setDevice(webDevice);
					// The copy gets ID 0 and is marked for insert before store(), so it is stored
					// as a new channel of the external device.
					webChannel.setID(0);
					webChannel.setStoreActionInsert();
					webChannel.store();
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	//  WebDevice erzeugen
	public Device createWebDevice(Device device, String importName)
	{
		Device ret = null;
		try{
			DeviceLocation deviceLocation = device.getDeviceLocation();
			
			//  Device Location suchen
			String importNameLocation = getImportName(deviceLocation); 
			
			DeviceLocation webDeviceLocation = 
				DeviceLocation.findByImportName(webFactory, importNameLocation);
			
			// Location resolution: reuse by import name, else claim a same-named location that has
			// no import name, else create a new one, with the suffix "_FOExport" if the same-named
			// location already belongs to another import.
			if (webDeviceLocation == null)
			{
				//  webDeviceLocation nicht gefunden... dann Location mit gleichem Namen suchen
				webDeviceLocation = DeviceLocation.find(
						webFactory, 
						deviceLocation.getName());
				
				if (webDeviceLocation != null)
				{
					//  Location mit gleichem Namen gefunden
					
					if (Check.isEmpty(webDeviceLocation.getImportName()))
					{
						//  hat keinen Import .. einfach importgruppe nachtragen
						webDeviceLocation.setImportName(importNameLocation);
						webDeviceLocation.store();
					}else{
						//  hat schon einen Import, eine neue Location 
						//  mit angepasstem Namen erzeugen
						webDeviceLocation = 
							createWebDeviceLocation(
									deviceLocation, 
									importNameLocation, 
									deviceLocation.getName() 
										+ "_FOExport");
					}
				}else{
					//  gar keine Location gefunden
					//  also neuen Anlegen
					webDeviceLocation = 
						createWebDeviceLocation(
								deviceLocation,
								importNameLocation,
								deviceLocation.getName());
				}
			}
			
			//  device erzeugen
			ret = device.copy(webFactory);
			ret.setDeviceLocation(webDeviceLocation);
			ret.setImportName(importName);
			ret.setID(0);
			ret.setStoreActionInsert();
			ret.store();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Returns null if any step threw.
		return ret;
	}
	
	//  DeviceLocation erzeugen
	public DeviceLocation createWebDeviceLocation(
			DeviceLocation deviceLocation, String importNameLocation, String name)
	{
		DeviceLocation ret = null;
		try{
			ret = deviceLocation.copy(webFactory);
			ret.setName(name);
			ret.setImportName(importNameLocation);
			ret.setID(0);
			ret.setStoreActionInsert();
			ret.store();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@Override
	public void writeAllPrint(Writer fw) {
	}
	
	// bei diesem Report wird execute() aufgerufen
	public static void main(String args[])
	{
		try{
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			Report report = Report.find(factory, "TestWebExport");
			ReportFOExport r = new ReportFOExport(report); 
			r.execute();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		System.exit(0);
	}
}
