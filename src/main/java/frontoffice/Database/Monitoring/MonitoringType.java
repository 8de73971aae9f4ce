/*
 * Defines the common base and registry for monitoring kinds. Each subclass supplies its type code,
 * name, tooltip, event types, settings dialog, monitor object and executor. The base keeps a
 * per-type cache of Monitoring records loaded through the factory. The cache is reloaded when it
 * is more than five seconds old. A static list holds one instance of each available kind; it is
 * built once from licence and debug checks, sorted by name and searched by type code in get.
 */
package frontoffice.Database.Monitoring;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Monitoring.Channel.MonitoringTypeMinMaxChannel;
import frontoffice.Database.Monitoring.Channel.MonitoringTypeSensorChannel;
import frontoffice.Database.Monitoring.ChannelEqual.MonitoringTypeEqChannel;
import frontoffice.Database.Monitoring.ChannelLP.MonitoringTypeMinMaxChannelLP;
import frontoffice.Database.Monitoring.ChannelMinus.MonitoringTypeChannelMinus;
import frontoffice.Database.Monitoring.ChannelState.MonitoringTypeChannelState;
import frontoffice.Database.Monitoring.Correct.MonitoringTypeChannelPeak;
import frontoffice.Database.Monitoring.Correct.MonitoringTypeChannelZero;
import frontoffice.Database.Monitoring.Correct.MonitoringTypeDevicePeak;
import frontoffice.Database.Monitoring.Correct.MonitoringTypeDeviceZero;
import frontoffice.Database.Monitoring.Difference.MonitoringTypeDifference;
import frontoffice.Database.Monitoring.EWEMail.MonitoringTypeEWEMail;
import frontoffice.Database.Monitoring.Function.MonitoringTypeStructureFunction;
import frontoffice.Database.Monitoring.Gap.MonitoringTypeDataGap;
import frontoffice.Database.Monitoring.Gathering.MonitoringTypeGathering;
import frontoffice.Database.Monitoring.Mail.MonitoringTypeMailStatus;
import frontoffice.Database.Monitoring.Measure.MonitoringTypeMinMaxMP;
import frontoffice.Database.Monitoring.MeasureLP.MonitoringTypeMinMaxMeasureLP;
import frontoffice.Database.Monitoring.OPC.MonitoringTypeOPCVariable;
import frontoffice.Database.Monitoring.Prognose.MonitoringTypePrognose;
import frontoffice.Database.Monitoring.ReCollection.MonitoringTypeReCollection;
import frontoffice.Database.Monitoring.Relation.MonitoringTypeRelation;
import frontoffice.Database.Monitoring.Structure.MonitoringTypeMinMaxStructure;
import frontoffice.Database.Monitoring.StructureEq.MonitoringTypeEqStructure;
import frontoffice.Database.Monitoring.ValueRange.MonitoringTypeValueRange;
import frontoffice.Database.Monitoring.Wohnung.MonitoringTypeWohnung;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class MonitoringType implements Serializable
{
	/**
	 * Shared registry, null until list is first called with a non-null factory; after that the
	 * same instances are returned whatever listAll or factory later calls pass.
	 */
	public static ArrayList<MonitoringType> list = null;
	/**
	 * Cached Monitoring records of this type, replaced wholesale by monitorings() on each reload.
	 */
	public ArrayList<Monitoring> monitoringList = null;

	/**
	 * Integer type codes; createMonitoring stores getType() on each new record, and get and
	 * Monitoring.getAll select by it.
	 */
	public static final int DATAGAP = 1;
	public static final int MIN_MAX_CHANNEL = 2;
	public static final int MIN_MAX_MEASURE = 3;
	public static final int CHANNEL_STATE = 4;
	public static final int DEVICE_PEAK = 5;
	public static final int DEVICE_GATHERING = 6;
	public static final int MIN_MAX_LP_CHANNEL = 7;
	public static final int MIN_MAX_LP_MEASURE = 8;
	public static final int CHANNEL_PEAK = 9;
	public static final int SENSOR_CHANNEL = 10;
	public static final int MIN_MAX_STRUCTURE = 11;
	public static final int OPC_VARIABLE = 12;
	public static final int RECOLLECTION = 13;
	public static final int PROGNOSE = 14;
	public static final int VALUERANGE= 15;
	public static final int DEVICE_STRUCTURE_RELATION = 16;	
	public static final int DEVICE_STRUCTURE_DIFFERENCE = 17;	
	public static final int DEVICE_ZERO = 18;	
	public static final int CHANNEL_ZERO = 19;	
	public static final int WOHNUNG = 20;	
	public static final int CHANNEL_MINUS = 21;
	public static final int MAIL_STATUS = 22;
	public static final int STRUCTURE_FUNCTION = 23;
	public static final int EQ_STRUCTURE = 24;
	public static final int EQ_CHANNEL = 25;
	
	/**
	 * These codes sit in a separate range above 1000, apart from the consecutive codes 1 to 25.
	 */
	public static final int EWEDEVICE = 1001;
	public static final int EWEMAIL = 1002;
	
	public abstract int[] eventTypes();
	public abstract BasicMonitor getBasicMonitor(Monitoring monitoring);
	public abstract JDialog check(JFrame parent,Monitoring monitoring);
	public abstract int getType();
	public abstract String getName();
	public abstract void execute(Monitoring monitoring,MonitoringListener listener) throws Exception;
	
	/**
	 * The new record is bound to this type's factory and appended to the cached list, so
	 * getMonitoring and store see it before any reload.
	 */
	public Monitoring createMonitoring() throws Exception
	{
		Monitoring r = new Monitoring(factory);
		r.setType(getType());
		monitorings().add(r);	
		
		return r;
	}
	


	/**
	 * Time in milliseconds of the last successful load; 0 forces a load on the first call.
	 */
	long lastMonitoringLoad  = 0;


	public ArrayList<Monitoring> monitorings()
	{
		// Reloads when nothing is cached or the load is older than 5000 ms; loaded at t=10000, a
		// call at 15000 still uses the cache (10000 < 10000 is false), one at 15001 reloads.
		if (monitoringList==null || lastMonitoringLoad<(System.currentTimeMillis()-5000))
		{
			try
			{
				monitoringList = Monitoring.getAll(factory,getType());		
				lastMonitoringLoad = System.currentTimeMillis();
			}
			catch (Exception ex)
			{
				// On failure the timestamp is not advanced, so the previous list (possibly null)
				// is returned and the next call tries again.
				ex.printStackTrace();
			}	
		}

		return monitoringList;
	}

	/**
	 * Linear search through the current cache returning the first record with that source job ID,
	 * or null when none matches.
	 */
	public Monitoring getMonitoring(long sourceJobID)
	{
		Monitoring monitoring = null;
		
		for (Monitoring m:monitorings())
		{
			if (m.getSourceJobID()==sourceJobID)
			{
				monitoring = m;
				break;
			}
		}
			
		return monitoring;
	}
	public void store()
	{
		for (Monitoring monitoring:monitorings())
		{
			// Each record is stored on its own; an exception is printed and the loop goes on with
			// the remaining records.
			try { monitoring.store(); } catch (Exception e){e.printStackTrace();}
		}
	}

	public String toString()
	{
		return getName();
	}
	
	public abstract String getToolTip();

	/**
	 * Factory used for every database load of this type; shared with subclasses in the package.
	 */
	DBFactory factory = null;

	public MonitoringType(DBFactory factory)
	{
		this.factory = factory;
	}

	public DBFactory getFactory()
	{
		return factory;
	}
	
	public void setFactory(DBFactory factory)
	{
		this.factory = factory;
	}
	
	protected int[] eventTypes = null;

	/**
	 * Builds the registry only on the first call with a factory; listAll and the licence checks
	 * therefore decide the content only at that first build.
	 */
	public static ArrayList<MonitoringType> list(boolean listAll,DBFactory factory)
	{
		// the placeholder trees of the panels (built without a factory) must not fix the shared list
		if (factory==null) return new ArrayList<MonitoringType>();
		if (list==null)
		{
			//Testen ob eine LizenzPr√ºfung vorliegt
			LicenceCheck check = LicenceCheck.getDefault(factory);

			list = new ArrayList<MonitoringType>();

			list.add(new MonitoringTypeGathering(factory));
			list.add(new MonitoringTypeDataGap(factory));
			list.add(new MonitoringTypeDevicePeak(factory));
			list.add(new MonitoringTypeDeviceZero(factory));
			
			// The EWE mail kind is included when all kinds are requested, the licence reports EWE,
			// or debug display is on.
			if (listAll || LicenceCheck.getDefault(factory).isEWE() || FODebug.show())
			{
				list.add(new MonitoringTypeEWEMail(factory));
			}
			
			list.add(new MonitoringTypeChannelPeak(factory));
			
			list.add(new MonitoringTypeChannelZero(factory));
			
			list.add(new MonitoringTypeSensorChannel(factory));
			
			list.add(new MonitoringTypeMinMaxChannel(factory));
			list.add(new MonitoringTypeMinMaxChannelLP(factory));

			list.add(new MonitoringTypeChannelMinus(factory));
			
			// The two measure-point kinds depend on the licence reporting the measure module as
			// active.
			if (check.measureActive())
			{
				list.add(new MonitoringTypeMinMaxMP(factory));
				list.add(new MonitoringTypeMinMaxMeasureLP(factory));
			}
			
			list.add(new MonitoringTypeChannelState(factory));
			list.add(new MonitoringTypeMinMaxStructure(factory));
			
			
			list.add(new MonitoringTypeEqStructure(factory));
			list.add(new MonitoringTypeEqChannel(factory));
			list.add(new MonitoringTypeStructureFunction(factory));
			
			list.add(new MonitoringTypeReCollection(factory));			
			list.add(new MonitoringTypeMailStatus(factory));				
			list.add(new MonitoringTypePrognose(factory));	
			list.add(new MonitoringTypeValueRange(factory));
			list.add(new MonitoringTypeRelation(factory));
			
			MonitoringTypeWohnung monitoringTypeWohnung = new MonitoringTypeWohnung(factory);
			
			// Building the list loads the Wohnung monitorings from the database. The type is
			// listed if at least one already exists or if the load failed.
			ArrayList<Monitoring> wohnungMonitorings = monitoringTypeWohnung.monitorings();
			if (wohnungMonitorings==null || wohnungMonitorings.size()>0)
			{
				list.add(monitoringTypeWohnung);
			}
			
			list.add(new MonitoringTypeDifference(factory));	
			
									
			// The OPC variable kind appears only when all kinds are requested or debug display is
			// on.
			if (listAll || FODebug.show()) 
			{
				list.add(new MonitoringTypeOPCVariable(factory));
			}
		}	
		
		// Sorting in place happens on every call, so callers iterating the returned list share
		// this ordering.
		sortByName(list);
		return list;
	} 
	
	  public static synchronized void sortByName(ArrayList<MonitoringType> list)
	  {
	    Comparator<MonitoringType> myComparator = new Comparator<MonitoringType>()
	    {
	      public int compare(MonitoringType o1, MonitoringType o2)
	      {
	        int result = 0;

	          // String.compareTo orders by UTF-16 code units, so names starting with uppercase
	          // letters sort before lowercase ones.
	          result = o1.getName().compareTo(o2.getName());  	          	     

	        return result;
	      }
	    };

	    Collections.sort(list, myComparator);
	  }
	
	/**
	 * Returns the registered instance whose getType() equals type, or null; passing listAll true
	 * only widens the list if this call is the one that builds it.
	 */
	public static MonitoringType get(DBFactory factory,int type)
	{
		MonitoringType monitoringType = null;
		
		Iterator<MonitoringType> it = list(true,factory).iterator();

		// The loop ends at the first match because monitoringType stays non-null once a match is
		// kept.
		while (it.hasNext() && monitoringType==null)
		{
			monitoringType = it.next();

			if (monitoringType.getType()!=type)
			{
				monitoringType = null;
			}
		}			
		
		return monitoringType;
	}

}
