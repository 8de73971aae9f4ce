/*
 * Imports Twincat log records from the database into the device, channel and data-set tables.
 * execute fetches the new logs of the last 24 months and passes each one to save. save resolves or
 * creates the device, channel and medium for the log, writes its value into a data set, then marks
 * the log with status 1. Media are cached per value ID in a static map that every instance shares.
 * An optional listener is told when the import starts, how far it has got and when it ends.
 */
package frontoffice.Database.Service.ImportTwincatLog;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.TwincatLog;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.TestFactory;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class ImportTwincatLog {

	ImportJob importJob=null;
	Job job=null;
	DBFactory factory=null;
	
	boolean test=false;
	
	ImportJobListener listener=null;	
	
	
	public ImportTwincatLog(ImportJob importJob) {
		this.importJob=importJob;
		factory=importJob.getDBFactory();		
	}
	
	
	public void execute() throws Exception {		
		// The flag reflects only whether build.xml exists in the working directory, so a value
		// given to setTest before execute is overwritten here.
		test=new File("build.xml").exists();
		try {
			// The lower bound is 24 months before now, and the upper bound is one hour after now,
			// so logs stamped up to an hour ahead are still fetched.
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.add(Calendar.MONTH, -24);
			if(listener!=null)listener.importStared();
			job=importJob.getJob();
	
			DBObjectList<TwincatLog> myList = TwincatLog.getAllNew(factory, c.getTimeInMillis(),System.currentTimeMillis()+3600000L);
			int maxCount=myList.size();
			int count=0;
			FODebug.println("Start:" + myList.size());
			for(TwincatLog f:myList) {
					count++;
					save(f);
					// Progress is count/maxCount as a whole percent, e.g. 3 of 4 logs gives 75;
					// with no logs the loop never runs, so there is no division by zero.
					if(listener!=null)listener.importProgress((int)((((double)count/maxCount)*100D)));
			}
			
		} finally {
			// save catches its own exceptions, so this finally mainly covers failures in getJob or
			// getAllNew; importReady is still sent in those cases.
			if(listener!=null)listener.importReady();
		}
		
	}
	

	/**
	 * Any exception is printed and swallowed, so one bad log does not stop the loop in execute;
	 * such a log keeps its old status because setStatus is never reached.
	 */
	public void save(TwincatLog l) {
		try {
			DeviceLocation deviceLocation=getDeviceLocation(l);
			Device device=getDevice(deviceLocation,l);
			Channel channel=getChannel(device,l);
			// The data set is searched from one hour before to 24 hours after the log's timestamp
			// and is keyed on that timestamp.
			DataSet dataSet = device.findOrCreateDataSet(l.getTimeStamp()-3600000L, l.getTimeStamp()+86400000L,l.getTimeStamp());		
			dataSet.setPeriod(channel.getPeriod());
			ChannelData channelData=dataSet.getChannelData(channel.getChannelNr());
			// Values are written only when the channel has no data in this set yet, so a second
			// log for the same set and channel leaves the first value in place.
			if(channelData==null) {
				channelData =	dataSet.createChannelData(channel.getChannelNr());
				channelData.setType(l.getValueID());
				channelData.setValue(l.getValue());
				channelData.setCorrectedType(0);				
				// For a newly created channel the factor is 1 and the offset is 0, so a raw value
				// of 230 gives (230+0)*1 = 230.
				channelData.setCorrectedValue((l.getValue()+channel.getOffset()) * channel.getFactor());
			}
			dataSet.store();
			// Status 1 marks the log as imported and is stored only after the data set has been
			// stored.
			l.setStatus(1);
			l.store();
			device.clearDataSetMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * The log argument is not read: every device goes under the factory's default location, and
	 * the result is null if that lookup throws.
	 */
	public DeviceLocation getDeviceLocation(TwincatLog l) {
		DeviceLocation ret=null;
		try {
			ret=factory.getDefaultDeviceLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	

	/**
	 * Devices are matched on the log's device ID as text, e.g. ID 5 becomes "5". A new device gets
	 * that ID as its import name and short name, and a period of 900. The result is null if the
	 * lookup or the store throws.
	 */
	public Device getDevice(DeviceLocation deviceLocation,TwincatLog l) {
		Device ret=null;		
		try {
			ret = Device.findByImportName(factory,l.getDeviceID()+"");
			if(ret==null) {
				ret = deviceLocation.createDevice();
				ret.setName(l.getDeviceName());
				ret.setImportName(l.getDeviceID()+"");
				ret.setPeriod(900);
				ret.setShortName(l.getDeviceID()+"");
				ret.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;		
	}

	/**
	 * The import name joins the device, terminal and channel IDs with dashes. For device 5,
	 * terminal 3 and channel 2 it is "5-3-2", and a new channel gets number 3*1000+2 = 3002. The
	 * channel number is the key that save uses for the channel's data.
	 */
	public Channel getChannel(Device device,TwincatLog l) {
		Channel ret=null;
		try {
			ret=Channel.findByImportName(device,l.getDeviceID()+"-"+l.getTerminalID()+"-"+l.getChannelID());
			if(ret==null) {
				ret=device.createChannel();
				ret.setName(l.getTerminalName()+"/"+l.getChannelName());
				ret.setImportName(l.getDeviceID()+"-"+l.getTerminalID()+"-"+l.getChannelID());
				ret.setDescription(l.getDeviceName()+"\r\n"+l.getTerminalName()+"\r\n"+l.getChannelName());
				ret.setPeriod(900);
				ret.setChannelNr(l.getTerminalID()*1000+l.getChannelID());				
				ret.setMedium(getMedium(l));
				ret.setFactor(1f);
				ret.setOffset(0f);				
				ret.setType(0);
				ret.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Creates a medium with the next free type number above 1000.
	 */
	public Medium createMedium(String name, String unit, String powerUnit) {
		Medium medium=null;
		try {
			int type=0;
			// type ends as one more than the highest existing type, e.g. types {1, 5, 1003} give
			// 1004; types {1, 5} give 6, which the next line raises to 1001.
			for(Medium m:factory.mediums()) 
				if(m.getType()>=type) type=m.getType()+1;
			if(type<=1000) type=1000+1;
			medium=factory.createMedium(type);
			medium.setCanSum(false);
			medium.setName(name);
			medium.setUnit(unit);
			medium.setPowerUnit(powerUnit);
			medium.store();
			return medium;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// Null is returned if listing, creating or storing throws.
		return medium;
	}	
	
	/**
	 * The map is static, so the cache outlives each import and is shared by every instance and
	 * factory.
	 */
	static HashMap<Integer,Medium> mediumMap=new HashMap<Integer,Medium>();

	public Medium getMedium(TwincatLog l) {
		Medium medium=null;
		medium=mediumMap.get(l.getValueID());
		if(medium==null) {
			try {
				// Value IDs 11, 12, 142 and all unlisted IDs map to the predefined media. The
				// others are looked up by name and created on first use.
				switch (l.getValueID()) {
				case 11 :
					medium = Medium.get(factory, Medium.AMPERE);
					break;
				case 12 :
					medium = Medium.get(factory, Medium.VOLT);
					break;
				case 13 :
					medium = Medium.find(factory,"Wirkleistung");
					if(medium==null) medium=createMedium("Wirkleistung", "kW","kW");
					break;
				case 14 :
					medium = Medium.find(factory,"Wirkleistung_MW");
					if(medium==null) medium=createMedium("Wirkleistung_MW", "MW","MW");
					break;
				case 140 :
					medium = Medium.find(factory,"Scheinleistung");
					if(medium==null) medium=createMedium("Scheinleistung", "VA","VA");
					break;
				case 141 :
					medium = Medium.find(factory,"Blindleistung");
					if(medium==null) medium=createMedium("Blindleistung", "Var","Var");
					break;
				case 142 :
					medium = Medium.get(factory, Medium.STROM);
					break;
				case 143 :
					medium = Medium.find(factory,"CosPhi");
					if(medium==null) medium=createMedium("CosPhi", "°","°");
					break;
				case 144 :
					medium = Medium.find(factory,"Frequenz");
					if(medium==null) medium=createMedium("Frequenz", "Hz","Hz");
					break;
				default:	
					medium = Medium.get(factory, Medium.STROM);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is cached even when it is null after a failed lookup, so later logs with
			// that value ID get null without a new lookup.
			mediumMap.put(l.getValueID(), medium);
		}
		return medium;
	}
	
		
	
	public boolean isTest() {
		return test;
	}


	public void setTest(boolean test) {
		this.test=test;
	}


	public ImportJobListener getListener() {
		return listener;
	}


	public void setListener(ImportJobListener listener) {
		this.listener=listener;
	}



	/**
	 * Runs the job named "Neuer Job 1" against the test factory and always exits with status 0,
	 * even after an exception.
	 */
	public static void main(String[] args) {
		FODebug.init();
		ImportJob importJob=null;
		DBFactory factory=null;
		ImportTwincatLog importHourFiles=null;
		try {
			factory=TestFactory.getFactory();
			importJob=ImportJob.find(factory, "Neuer Job 1");
			importHourFiles=new ImportTwincatLog(importJob);
			importHourFiles.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}



	
}
