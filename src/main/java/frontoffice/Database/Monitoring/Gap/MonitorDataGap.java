package frontoffice.Database.Monitoring.Gap;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.CheckData.ChannelGap.FillChannelDataThread;
import frontoffice.Gui.CheckData.Gap.FillDataThread;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

/** Diese Klasse fuehrt die Monitoring Logik aus
* Dw Monitor arbeitet auf den in der Monitoring Tabelle eingetragenen Objekte
* und prueft die eingestellten Objekt auf Datengaps.
* Ist ein Monitoring Objekt ausgewählt, wird das Gap-Intervall und bei selectierter
* Funktion, die Datengaps ausgefuellt
*/
public class MonitorDataGap extends BasicMonitor
{
	/**Para ID zum ausfuellen der Gaps mit dem Mittelwert aus Wert vor und nach dem Gap*/
	public static final String PARA_CORRECT_AVG="CAVG";
	/**Para ID zum ausfuellen der Gaps mit dem Wert der vorherigen Zeit*/
	public static final String PARA_CORRECT_BEFORE="CBEFORE";

	private MonitoringEvent lastEvent=null;
	/**Gibt an ob das Geraet der letzte Wert mit den Wert aus dem Mittelwert aus 2 Dataset vor und nach dem Gap berechnen soll*/
	boolean fillAVG=false;
	boolean fillBefore=false;
	/**Wird bei einem MySql Server gesetzt, dann werden die DataSets ueber die Factory gespeichert*/
	boolean isMySQL=true;
	
	/**Anzahl aktiver FillThreads,
	* auf 0 pruefen um ggf. weitere Gaps zu fuellen*/
	int fillThreadCount=0;


public MonitorDataGap(Monitoring monitoring)
{
	super(monitoring);
}

/**
* Fuehrt die Logik des Datengap-Monitorings aus. 
* Fuer jede gefundene Datenluecke der Monitoringobjekte wird ein Event erzeugt
* und die Luecke je nach Einstellung aufgefuellt.
*/
@Override
public void check()
{
	int days=0;
	int hours=0;
	int minutes=0,gap=900,myGap=0;

try
{
	isMySQL=factory.getDBType()==DBFactory.MYSQL;
	Device o=null;
	Job j=null;
	ArrayList<MonitoringObject> list=monitoring.monitoringObjects();
	setMax(list.size());
	long till=System.currentTimeMillis(),from=0;
	lastEvent=null;
	ArrayList<DataGap> dataGapList=null;
	days=monitoring.getParaInt("DAYS");
	hours=monitoring.getParaInt("HOURS");
	minutes=monitoring.getParaInt("MINUTES");
	fillAVG=monitoring.getParaBoolean(PARA_CORRECT_AVG);
	fillBefore=monitoring.getParaBoolean(PARA_CORRECT_BEFORE);
	// Gap in seconds, e.g. 1 day, 2 hours, 30 minutes gives 86400+7200+1800 = 95400; with no
	// parameters it falls back to 1200 (20 minutes).
	gap= days*86400+hours*3600+minutes*60;
	if (gap<=0) gap=1200;
	int count=0;
	myGap=gap;

	for(MonitoringObject mo: list)
	{
		count++;monitorProgress(count);
		o=mo.getDevice();
		//Wenn das Geraet eine kenntlich periode angegeben hat, so wird diese als Gap fur das Device genutzt
		if (o.getPeriod()==0 || o.getPeriod()>=gap)
		{
			// myGap is reset for every device, so a short period of one device does not carry over
			// to the next.
			myGap=gap;
		}
		else
		{
			// A device period shorter than the gap allows 20 % slack, e.g. a period of 900 s gives
			// a gap of 1080 s.
			myGap=(int)(o.getPeriod()*1.2); //Das Device periode Gap
		}
		//Letzte gesetze Warnmeldung
		checkLast(mo);
		j=o.getJob(Job.JOBTYPE_EXTERN);
		if (j==null) j=o.getJob(Job.JOBTYPE_READDEVICE);

		from=mo.getLastCheck();//letzter Check
		till=System.currentTimeMillis();
		long last=o.getLastTimeStamp();
		// Till is clipped to the newest data set, so the tail still awaiting data is not reported
		// as a gap.
		if (last>0 && last<till) till=last;
		lastEvent=getLastEvent(o,7); //letzte Warnmeldung vorhanden
		// With invalid data sets, channels are filled instead and the last check is not advanced,
		// so the same range is examined again next run.
		boolean hasInvalidDataset=o.hasInvalidDataSets(from, till);
		FODebug.p(DateTool.getTimeString(from)+" till:"+DateTool.getTimeString(till)+" hasInvalidDataset: "+hasInvalidDataset); 
		if (!hasInvalidDataset)
		{
			dataGapList= o.dataGaps(from,till,myGap);//wenn periode fehlt 20 min auf Daten warten
			FillDataThread fdt=null;
			for (DataGap t:dataGapList)
			{
				// Averaging wins when both options are set; neither fill runs for a device without
				// a period.
				if (fillAVG && o.getPeriod()>0)
				{
					fdt=new FillDataThread(this,o,from,till);
					fillThreadCount++;fdt.start();
					try 
					{
						// Waits at most fillThreadCount*90 s plus 50 ms, e.g. one active thread
						// gives 90050 ms; after that the loop goes on while the thread may still
						// run.
						fdt.join(fillThreadCount*90000L+50L);
						FODebug.p("fillThreadCount:"+fillThreadCount);
					}
					catch (Exception ex){ex.printStackTrace();}
				}
				else if (fillBefore && o.getPeriod()>0)
				{
					fillBefore(o,t);
				}
				// An event is written for every gap, whether or not it was filled.
				writeEvent("DATAGAP",7,o,t);
			}
			// One second before till, so the boundary data set is looked at again in the next run.
			mo.setLastCheck(till-1000); //eine Iteration geschafft
			mo.store();
		}
		else
		{
			fillChannel(o,from,till);
		}
	}
}
catch(Exception ex)
{
	ex.printStackTrace();
}

}

/*Fuellt die Daten ueber einen Vergleich innerhalb der Channel*/
public void fillChannel(Device d, long _from, long till)
{

	try
	{
		long lastTime=0;
		DBObjectList<Channel> channelList=new DBObjectList<Channel>(d.channels());
		FillChannelDataThread fdt=null;
		for (Channel channel:channelList)
		{
			fdt=new FillChannelDataThread(null,_from, till,channel);
			// run() is called directly, so the fill is synchronous and no new thread starts.
			fdt.run(); //synchron im aktuellen Thread ausfuehren
			for (DataGap t:fdt.getGapList())
			{
				// Gaps are compared by the sum of from and till, and only with the previous one,
				// also across channels, so the same gap reported back to back by several channels
				// gives one event.
				if (t.getFrom()+t.getTill()!=lastTime)
				{
					lastTime=t.getFrom()+t.getTill();
					writeEvent("DATAGAP",7,d,t);
				}
			}
		}
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

/**Erhaelt die Meldung ueber die Beendigung des fuelen einer Zeitraumes im Hintergrund
*@param f ein FillThread Instanz welches die Aufgabe beendet hat 
*/
public void fillReady(FillDataThread f)
{
	// Counted up in check() before each start; it must fall back to 0 once every thread has
	// reported.
	fillThreadCount--;
}


/**
@param e zu pruefender Event
@return true, wenn der Event eine Datenluecke (Typ 7) ist
*/
public boolean isMyEvent(MonitoringEvent e)
{
boolean ret=false;

switch (e.getType())
{
case 7:
	ret=true;
break;
default:
	ret=false;
break;
}
return ret;
}

/**Schreibt einen Event in die DB
@param eventName Name des Events
@param eventType Messagetype der fesgeschrieben werden soll
@param d Device wo der Fehler aufgetreten ist
@param t Datenluecke, deren Zeitraum in die Beschreibung eingeht
*/
private void writeEvent(String eventName,int eventType,Device d, DataGap t) throws Exception
{
	MonitoringEvent e=null;

	e=monitoring.createMonitoringEvent();
	e.setName(eventName);
	// The description holds the gap range; the event time is the start of the gap.
	e.setDescription(DateTool.getTimeString(t.getFrom())+" - "+DateTool.getTimeString(t.getTill()) );
	e.setDevice(d);
	e.setType(eventType);
	e.setTimeStamp(System.currentTimeMillis());
	e.setEventTime(t.getFrom());
	e.setValue(0.0);
	e.setNodeGroup(eventName);
	e.setNode(d.getDeviceLocation().getName());
	e.setLeaf(d.getName());
	e.store();
	lastEvent=e;
	lastEvents.add(e);
}
long winterTime=0;
public long getWinterTime()
{
	// Zero means not yet computed; the instant is built once per instance in the default time zone
	// and shifted by two hours.
	if (winterTime==0)
	{
		Calendar c=Calendar.getInstance();
		c.set(Calendar.YEAR, 2015);
		c.set(Calendar.MONTH, Calendar.OCTOBER);
		c.set(Calendar.DAY_OF_MONTH, 25);
		c.set(Calendar.HOUR_OF_DAY, 01);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND,0);

		c.add(Calendar.HOUR_OF_DAY, 2);
		winterTime=c.getTimeInMillis();
		FODebug.println("WT:"+DateTool.getGMTTimeString("dd.MM.yyyy HH:mm", c.getTime()));
	}
	return winterTime;
}

/**Fuellt die Datenluecke mit Mittelwerten aus den Datensaetzen vor und nach dem Gap.
*Bei Zaehlerstaenden mit mehreren fehlenden Perioden wird linear interpoliert.
*/
 public void fillAVG(Device d, DataGap t) throws Exception
{
	// Period in seconds turned into ms, e.g. 900 s gives 900000; the first filled data set lies
	// one period after the gap start.
	long timeGap=d.getPeriod()*1000;
	long time=t.getFrom()+timeGap;
	long till=t.getTill();
	//Gap muss mindestens eingetragen sein
	ChannelData beforeData=null;
	ChannelData afterData=null;
	DataSet dataSet=null;
	ChannelData channelData=null;
	DataSet before=DataSet.getLastBefore(d, time);
	DataSet after=DataSet.getFirstAfter(d,time);
	long lastValidDataTime=d.getLastTimeStamp(); //zeit des letzten gueltigen Datenset
	if (till>lastValidDataTime) till=lastValidDataTime;//kein neuen Datensaetze anhaengen
	double avgValue=0;
	double avgCorrected=0;
	double dif=0;
int pos=0;
boolean mMode=false;

	if (before!=null && after!=null)
	{
		// Number of missing periods, e.g. a gap of 3600000 ms with a period of 900 s gives 4.
		int gapCount=(int)((t.getTill()-t.getFrom())/d.getPeriod()/1000);
		// Do-while: at least one data set is written, even when time is already at or past till.
		do
		{
			pos++;
			dataSet=d.createDataSet();
			dataSet.setTimeStamp(time);
			dataSet.setPeriod(d.getPeriod());
			for(Channel ch:d.channels())
			{
				channelData=dataSet.createChannelData(ch.getChannelNr());
				channelData.setType(4);
				beforeData=before.getChannelData(ch.getChannelNr());
				afterData=after.getChannelData(ch.getChannelNr());
				if (beforeData!=null && afterData!=null)
				{
					dif=afterData.getValue()-beforeData.getValue();
					if (ch.isMeterCount())
					{
						// A single missing value takes the midpoint; longer gaps are interpolated
						// linearly, e.g. 100 before, 140 after and gapCount 4 give 110, 120, 130.
						if (gapCount<2)
						{
							avgValue=(beforeData.getValue()+afterData.getValue())/2;
							channelData.setValue(avgValue);
							// Corrected value is (value + offset) * factor, e.g. (10 + 2) * 1.5 =
							// 18.
							avgCorrected=(avgValue+ch.getOffset())*ch.getFactor();
							channelData.setCorrectedValue(avgCorrected);
						}
						else
						{
							mMode=true;
							avgValue=beforeData.getValue()+dif/gapCount*pos;
							channelData.setValue(avgValue);
							avgCorrected=(avgValue+ch.getOffset())*ch.getFactor();
							channelData.setCorrectedValue(avgCorrected);
						}
					}
					else
					{
						avgValue=(beforeData.getValue()+afterData.getValue())/2;
						channelData.setValue(avgValue);
						avgCorrected=(avgValue+ch.getOffset())*ch.getFactor();
						channelData.setCorrectedValue(avgCorrected);
					}
				}
			}
			try
			{
				//Bei MySql wird direkt ueber die Factory gespeichert
				if (dataSet.channelDatas().size()>0 && isMySQL)
				{
					factory.storeDataSet(dataSet);
					dataSet.setStoreActionUpdate();
				}
				else
					dataSet.store();
			}
			catch(Exception ex)
			{
				FODebug.p(d.getName()+" "+DateTool.getTimeString( dataSet.getTimeStamp()));
				ex.printStackTrace();
				// Rethrown, so the fill stops here; data sets stored earlier in the loop stay.
				throw ex;
			}
			// Once interpolation starts, before stays fixed as the anchor for all channels;
			// otherwise each new set becomes before, so averages halve toward after, e.g. 0 and 8
			// give 4, 6, 7.
			if (!mMode) before=dataSet;
			time+=timeGap;
		}
		while(time<till);
	}
}
 
 
/**Fuellt die Datenluecke mit den Werten des Datensatzes vor dem Gap.
*Ein Datensatz genau zur Umstellung auf die Winterzeit wird zuvor um eine Stunde verschoben.
*/
 public void fillBefore(Device d, DataGap t) throws Exception
{
	long timeGap=d.getPeriod()*1000;
	long time=t.getFrom()+timeGap;
	long till=t.getTill();
	//Gap muss mindestens eingetragen sein
	ChannelData beforeData=null;
	ChannelData afterData=null;
	DataSet dataSet=null;
	ChannelData channelData=null;
	DataSet before=DataSet.getLastBefore(d, time);
	DataSet after=DataSet.getFirstAfter(d,time);
	long lastValidDataTime=d.getLastTimeStamp(); //zeit des letzten gueltigen Datenset
	// A data set exactly at the winter time instant is moved back one hour, stored and taken as
	// before; the fill then restarts behind it up to the next data set.
	if (after!=null && after.getTimeStamp()==getWinterTime())
	{
		after.setTimeStamp(getWinterTime()-3600000); //eine Stunde weniger
		after.store();
		before=after;
		after=DataSet.getFirstAfter(d,after.getTimeStamp()+1000);
		time=before.getTimeStamp()+timeGap;
		if (after!=null) till=after.getTimeStamp();
	}
	
	if (till>lastValidDataTime) till=lastValidDataTime;//kein neuen Datensaetze anhaengen
boolean mMode=false;

	if (before!=null && after!=null)
	{
		do
		{
			dataSet=d.createDataSet();
			dataSet.setTimeStamp(time);
			dataSet.setPeriod(d.getPeriod());
			for(Channel ch:d.channels())
			{
				channelData=dataSet.createChannelData(ch.getChannelNr());
				channelData.setType(4);
				beforeData=before.getChannelData(ch.getChannelNr());
				afterData=after.getChannelData(ch.getChannelNr());
				if (beforeData!=null && afterData!=null)
				{
					// Values come from before only; after is checked just for the channel being
					// present.
					channelData.setValue(beforeData.getValue());
					channelData.setCorrectedValue(beforeData.getCorrectedValue());
				}
			}
			//Bei MySql wird direkt ueber die Factory gespeichert
			if (dataSet.channelDatas().size()>0 && isMySQL)
			{
				factory.storeDataSet(dataSet);
				dataSet.setStoreActionUpdate();
			}
			else
				dataSet.store();
			// mMode is never set here, so each new set becomes before; the copied values stay the
			// same.
			if (!mMode) before=dataSet;
			time+=timeGap;
		}
		while(time<till);
	}
}
 
}
