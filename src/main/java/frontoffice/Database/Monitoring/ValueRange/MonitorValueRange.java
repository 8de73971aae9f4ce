/*
 * Checks each monitoring object's data source (a channel or a measure position) against a limit
 * and writes an error event (type 30) or a recovery event (type 31). check picks one of three
 * modes from the parameters. The sum and average modes compare one aggregate over a window. The
 * default mode scans single values for a run beyond the limit that lasts at least the configured
 * duration. Each mode resolves the source and loads this monitor's newest event, which decides
 * whether an error or a recovery may be written. It then stores lastCheck on the monitoring
 * object. A positive testTillTime replaces the end of the checked range, and main uses it for
 * replay runs.
 */
package frontoffice.Database.Monitoring.ValueRange;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.TimePart;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorValueRange extends BasicMonitor{
	/**
	 * Parameter keys read from the Monitoring configuration.
	 */
	public static final String PARA_LIMES="LIMES";
	public static final String PARA_UEBERSCHREITUNG="UEBERSCHREITUNG";
	public static final String PARA_POWER="USE_POWER";
	public static final String PARA_CHECK_SUM="USE_CHECK_SUM";
	public static final String PARA_CHECK_AVG="USE_CHECK_AVG";
	
	/**
	 * Shared by all check modes and by getLastEvent, which overwrites it; each mode resets it at
	 * the start of a run.
	 */
	private MonitoringEvent lastEvent = null;
	/**
	 * When greater than 0, used as the end of the checked range in place of a time taken from the
	 * data or the clock.
	 */
	long testTillTime=0;
	
	public MonitorValueRange(Monitoring monitoring) {
		super(monitoring);
	}

	/**
	 * The sum mode wins when both the sum and average flags are set; with neither flag, the
	 * default scan runs.
	 */
	public void check() {
		boolean checkSum=monitoring.getParaBoolean(PARA_CHECK_SUM);
		boolean checkAvg=monitoring.getParaBoolean(PARA_CHECK_AVG);
		if (checkSum){
			checkSum();
		}else if (checkAvg){
			checkAvg();
		}else{
			checkDefault();
		}	
	}
	
	public void checkDefault(){
		try{
			Channel channel = null;
			MeasurePos measurePos=null;
			ArrayList<MonitoringObject> list=monitoring.monitoringObjects();
			setMax(list.size());
			int days=monitoring.getParaInt("DAYS");
			int hours=monitoring.getParaInt("HOURS");
			int minutes = monitoring.getParaInt("MINUTES");
			// The duration a deviation must last, in ms. Example: 1 day, 2 hours and 30 minutes
			// gives 86400000 + 7200000 + 1800000 = 95400000.
			long limesTime=days*24*3600000L+(long)hours*3600000L+(long)minutes*60000L;
			double limes=monitoring.getParaDouble(PARA_LIMES);
			boolean ueberschreitung = monitoring.getParaBoolean(PARA_UEBERSCHREITUNG);
			
			boolean power = monitoring.getParaBoolean(PARA_POWER);
			
			long tillTime=0;
			long nextStartTime=0;
			lastEvent = null;
			int count=0;
			boolean eventIsChecked=false;
			double errorValue=0;
			
			long startTime=0;

			TimeValueInterface object=null;
			for (MonitoringObject monitoringObject:list){
				count++;
				monitorProgress(count);
				eventIsChecked=false;
				channel = monitoringObject.getChannel();
				measurePos = monitoringObject.getMeasurePos();
				// Falls back to the structure data source's channel and position only when the
				// object itself has neither.
				if (channel==null&&measurePos==null&&monitoringObject.getStructureDataSource()!=null){
					channel = monitoringObject.getStructureDataSource().getChannel();
					measurePos = monitoringObject.getStructureDataSource().getMeasurePos();
				}
				// A channel takes precedence over a measure position; objects with neither are
				// skipped.
				if (channel!=null){object=channel;}else{object=measurePos;}
				if (object==null){continue;}
				
				checkLast(monitoringObject);
				
				// The scan starts 1000 ms after the stored last check.
				startTime=monitoringObject.getLastCheck()+1000;
				
				lastEvent = getLastEvent(object);
				
				// This flag gates writing: an error is written only when it is true, and a
				// recovery only when it is false and a last event exists.
				boolean notLastEventIsError=checkIsNotLastEvent(lastEvent,30);
								
				if (getTestTillTime()>0){
					tillTime=getTestTillTime();
				}else if(object.getLastValue()!=null){
					tillTime=object.getLastValue().getTime();
				}
				// The next run re-reads the final limesTime of this range, so a deviation that
				// began near the end can still reach full length. Example: tillTime 12:00 with a 1
				// h limit gives 11:00.
				if (tillTime>0){nextStartTime=tillTime-limesTime;}
				
				FODebug.p("RANGECHECK startTime:"+DateTool.getTimeString(startTime)+" tillTime:"+DateTool.getTimeString(tillTime)+" monitoringObject.getLastCheck():"+DateTool.getTimeString(monitoringObject.getLastCheck()));
				if (tillTime>=startTime-limesTime){
				
					ArrayList<TimePart> partList = monitoring.timeParts(startTime, tillTime);
			
					long errorStart=-1;
					long firstCorrectTime=-1;
					double firstCorrectValue=0;
			
					boolean hasError=false;
					long lastErrorTime=-1;
					for (TimePart p:partList){
						// Stops at the first part that confirmed an error. errorStart is reset for
						// each part, so a deviation run never spans two parts.
						if (hasError){break;}
						errorStart=-1;
						hasError=false;
						ArrayList<TimeValue> valueList=null;
				
						// Uses power values only when they were requested and the source can sum.
						if (power&&object.canSum()){
							valueList=object.powerTimeValues(p.getFrom(), p.getTill());
						}else{
							valueList=object.timeValues(p.getFrom(), p.getTill());
						}
					
						FODebug.p("RANGECHECK From:"+DateTool.getTimeString(p.getFrom())+" Till:"+DateTool.getTimeString(p.getTill())+" valueList:"+valueList.size()+" limesTime: "+limesTime);
						// A part must hold values and last at least limesTime minus half a period
						// (period × 500 ms). Example: a 3600000 ms limit with period 60 needs
						// 3570000 ms; shorter or empty parts are ignored.
						if (valueList.size()>0&&p.getTill()-p.getFrom()>=limesTime-(long)object.getPeriod()*500){
							eventIsChecked=true;
							firstCorrectTime=-1;
							firstCorrectValue=0;
							for (TimeValue t:valueList){
								// When ueberschreitung is set, values above limes deviate and a
								// value equal to limes counts as fine. Otherwise, values below
								// limes deviate.
								if (ueberschreitung){
									// A value back within the limit ends the current run. Only the
									// first such value in the part is kept as the recovery time.
									if (t.getCorrectedValue()<=limes&&errorStart>0){
										errorValue=0;
										errorStart=-1;
										if (firstCorrectTime<=0){
											firstCorrectTime=t.getTime();
											firstCorrectValue=t.getCorrectedValue();
										}
									}else if (t.getCorrectedValue()>limes&&errorStart<0){
										errorStart=t.getTime();
										errorValue=t.getCorrectedValue();
									}else if (t.getCorrectedValue()>limes&&errorStart>0){
										FODebug.p("RANGECHECK TimeDif: "+(t.getTime()-errorStart));
										lastErrorTime=t.getTime();
										// The run is measured from its first deviating value.
										// Example: with a 15 min limit and deviations at 10:00,
										// 10:05 and 10:15, the value at 10:15 gives 900000 ≥
										// 900000, which is an error.
										if (t.getTime()-errorStart>=limesTime){
											hasError=true;
											break;
										}
									}else if (t.getCorrectedValue()<=limes&&firstCorrectTime<=0){
										firstCorrectTime=t.getTime();
										firstCorrectValue=t.getCorrectedValue();
									}
								}else{
									if (t.getCorrectedValue()>=limes&&errorStart>0){
										errorValue=0;
										errorStart=-1;
										if (firstCorrectTime<=0){
											firstCorrectTime=t.getTime();
											firstCorrectValue=t.getCorrectedValue();
										}
									}else if (t.getCorrectedValue()<limes&&errorStart<0){
										errorStart=t.getTime();
										errorValue=t.getCorrectedValue();
									}else if (t.getCorrectedValue()<limes&&errorStart>0){
										lastErrorTime=t.getTime();
										if (t.getTime()-errorStart>=limesTime){ //grenzwertabweichung muss so lang sein wie limes
											hasError=true;
											break;
										}
									}else if (t.getCorrectedValue()>=limes&&firstCorrectTime<=0){
										firstCorrectTime=t.getTime();
										firstCorrectValue=t.getCorrectedValue();
									}
								}
							}
						}
					}
					FODebug.p("RANGECHECK eventIsChecked: "+eventIsChecked+" firstCorrectTime:"+DateTool.getTimeString(firstCorrectTime)+" errorStart:"+DateTool.getTimeString(errorStart)+" hasError: "+hasError+" notLastEventIsError: "+notLastEventIsError);
					// If no part was long enough, nothing is written and lastCheck is left
					// unchanged, so the same range is tried again next run.
					if (eventIsChecked){
						if (errorStart>0&&hasError){
							if (notLastEventIsError){
								FODebug.p("RANGECHECK writeEvent  errorStart:"+DateTool.getTimeString(errorStart));
								lastEvent = writeEvent("VALUE_RANGE_ERROR", 30, monitoringObject, object, errorStart,errorValue);
							}
						}else{
							if (lastEvent!=null&&!notLastEventIsError&&firstCorrectTime>0){
								FODebug.p("RANGECHECK writeEvent firstCorrectTime:"+DateTool.getTimeString(firstCorrectTime));
								lastEvent = writeEvent("VALUE_RANGE_OK", 31, monitoringObject, object, firstCorrectTime,firstCorrectValue);
							}
						}
						if (nextStartTime>0){
							// After a confirmed error, the next start moves forward to the last
							// deviating value when that is later than the usual restart point.
							if (hasError&&lastErrorTime>nextStartTime){
								nextStartTime=lastErrorTime;
							}
							monitoringObject.setLastCheck(nextStartTime);
							monitoringObject.store();
						}else{
							// With no end time known, the check is marked done up to now.
							monitoringObject.setLastCheck(System.currentTimeMillis());
							monitoringObject.store();
						}
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Compares the sum over one window of limesTime against limes. The window ends one period
	 * before now, and any event is stamped with the window start.
	 */
	public void checkSum(){
		try {
			Channel channel = null;
			MeasurePos measurePos = null;
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			int days = monitoring.getParaInt("DAYS");
			int hours = monitoring.getParaInt("HOURS");
			int minutes = monitoring.getParaInt("MINUTES");
			long limesTime = days * 24 * 3600000L + (long) hours * 3600000L + (long) minutes * 60000L;
			double limes = monitoring.getParaDouble(PARA_LIMES);
			boolean ueberschreitung = monitoring.getParaBoolean(PARA_UEBERSCHREITUNG);

			long tillTime = 0;
			lastEvent = null;
			int count = 0;
			boolean hasError = false;
			double sum = 0;
			double errorValue = 0;
			long startTime=0;
			TimeValueInterface object = null;
			for (MonitoringObject monitoringObject : list) {
				count++;
				monitorProgress(count);
				hasError= false;
				channel = monitoringObject.getChannel();
				measurePos = monitoringObject.getMeasurePos();
				if (channel == null && measurePos == null && monitoringObject.getStructureDataSource() != null) {
					channel = monitoringObject.getStructureDataSource().getChannel();
					measurePos = monitoringObject.getStructureDataSource().getMeasurePos();
				}
				if (channel != null) {
					object = channel;
				} else {
					object = measurePos;
				}
				if (object == null) {
					continue;
				}

				checkLast(monitoringObject);

				
				lastEvent = getLastEvent(object);

				boolean notLastEventIsError = checkIsNotLastEvent(lastEvent,30);

				if (getTestTillTime() > 0) {
					tillTime = getTestTillTime();
				} else if (object.getLastValue() != null) {
					// The period is in seconds. Example: period 60, a 1 h limit and now 12:00 give
					// a window from 10:59 to 11:59.
					tillTime = System.currentTimeMillis()-(long) object.getPeriod() * 1000L;
					startTime = tillTime - limesTime;
				}
				// Sources that cannot sum are skipped, and their lastCheck is not updated.
				if (object.canSum()&&tillTime > startTime) {
					sum=object.getSum(startTime, tillTime);
					FODebug.p("RANGECHECK SUM startTime:" + DateTool.getTimeString(startTime) + " tillTime:" + DateTool.getTimeString(tillTime) + " monitoringObject.getLastCheck():" + DateTool.getTimeString(monitoringObject.getLastCheck())+" SUM:"+sum+" Limes:"+limes);
					
					if (ueberschreitung){
						// The comparison is strict, so a sum exactly equal to limes never raises
						// an error.
						if (sum>limes){hasError=true;}
					}else{
						if ((sum<limes)){hasError=true;}
					}
					
					FODebug.p("RANGECHECK  startTime:" + DateTool.getTimeString(startTime) + " hasError: " + hasError + " notLastEventIsError: " + notLastEventIsError);
					if (hasError) {
						if (notLastEventIsError) {
							FODebug.p("RANGECHECK writeEvent  errorStart:" + DateTool.getTimeString(startTime));
							lastEvent = writeEvent("VALUE_RANGE_ERROR", 30, monitoringObject, object, startTime, sum);
						}
					} else if (lastEvent!=null&&!notLastEventIsError){
							FODebug.p("RANGECHECK writeEvent firstCorrectTime:" + DateTool.getTimeString(startTime));
							lastEvent=writeEvent("VALUE_RANGE_OK", 31, monitoringObject, object, startTime, sum);
					} 
					// This mode builds its window from the clock, not from lastCheck; the stored
					// time is still updated.
					monitoringObject.setLastCheck(System.currentTimeMillis());
					monitoringObject.store();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Works like checkSum but compares the window's average, and it does not require the source to
	 * be able to sum.
	 */
	public void checkAvg() {
		try {
			Channel channel = null;
			MeasurePos measurePos = null;
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			int days = monitoring.getParaInt("DAYS");
			int hours = monitoring.getParaInt("HOURS");
			int minutes = monitoring.getParaInt("MINUTES");
			long limesTime = days * 24 * 3600000L + (long) hours * 3600000L + (long) minutes * 60000L;
			double limes = monitoring.getParaDouble(PARA_LIMES);
			boolean ueberschreitung = monitoring.getParaBoolean(PARA_UEBERSCHREITUNG);
			
			long tillTime = 0;
			long nextStartTime = 0;
			lastEvent = null;
			int count = 0;
			boolean eventIsChecked = false;
			boolean hasError = false;
			double avg = 0;
			double errorValue = 0;
			long startTime=0;
			TimeValueInterface object = null;
			for (MonitoringObject monitoringObject : list) {
				count++;
				monitorProgress(count);
				eventIsChecked = false;
				hasError= false;
				channel = monitoringObject.getChannel();
				measurePos = monitoringObject.getMeasurePos();
				if (channel == null && measurePos == null && monitoringObject.getStructureDataSource() != null) {
					channel = monitoringObject.getStructureDataSource().getChannel();
					measurePos = monitoringObject.getStructureDataSource().getMeasurePos();
				}
				if (channel != null) {
					object = channel;
				} else {
					object = measurePos;
				}
				if (object == null) {
					continue;
				}

				checkLast(monitoringObject);

				
				lastEvent = getLastEvent(object);

				boolean notLastEventIsError = checkIsNotLastEvent(lastEvent,30);

				if (getTestTillTime() > 0) {
					tillTime = getTestTillTime();
				} else if (object.getLastValue() != null) {
					tillTime = System.currentTimeMillis() - (long) object.getPeriod() * 1000L;
					startTime = tillTime - limesTime;
				}
				if (tillTime > startTime) {
					avg=object.getAVG(startTime, tillTime);
					
					FODebug.p("RANGECHECK AVG startTime:" + DateTool.getTimeString(startTime) + " tillTime:" + DateTool.getTimeString(tillTime) + " monitoringObject.getLastCheck():" + DateTool.getTimeString(monitoringObject.getLastCheck())+" AVG:"+avg + " Limes:"+limes);
					if (ueberschreitung){
						if (avg>limes){hasError=true;}
					}else{
						if ((avg<limes)){hasError=true;}
					}
					FODebug.p("RANGECHECK  startTime:" + DateTool.getTimeString(startTime) + " hasError: " + hasError + " notLastEventIsError: " + notLastEventIsError);
					if (hasError) {
						if (notLastEventIsError) {
							FODebug.p("RANGECHECK writeEvent  errorStart:" + DateTool.getTimeString(startTime));
							lastEvent = writeEvent("VALUE_RANGE_ERROR", 30, monitoringObject, object, startTime, avg);
						}
					} else if (lastEvent!=null&&!notLastEventIsError){
							FODebug.p("RANGECHECK writeEvent firstCorrectTime:" + DateTool.getTimeString(startTime));
							lastEvent = writeEvent("VALUE_RANGE_OK", 31, monitoringObject, object, startTime, avg);
						} 
					monitoringObject.setLastCheck(System.currentTimeMillis());
					monitoringObject.store();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns this monitor's newest event for the source, or null when there is none, and also
	 * stores it in the lastEvent field.
	 */
	public MonitoringEvent getLastEvent(TimeValueInterface object)throws Exception{
		lastEvent = null;
		
		ArrayList<MonitoringEvent> lastEventList=null;
		if (object instanceof Channel){
			lastEventList = MonitoringEvent.getAll((Channel) object);
		}else if (object instanceof MeasurePos){
			lastEventList = MonitoringEvent.getAll((MeasurePos) object);
		}else if (object instanceof StructureDataSource){
			lastEventList = MonitoringEvent.getAll((StructureDataSource) object);
		}
		if (lastEventList!=null&&lastEventList.size()>0){
			int i=lastEventList.size();
			// Walks from index size-1 down to 0 and stops at the first event of type 30 or 31.
			do{
				i--;
				lastEvent=lastEventList.get(i);
				if (!isMyEvent(lastEvent)){lastEvent=null;}
			}while(i>0&&lastEvent==null);
		}
		if (lastEvent!=null){
			FODebug.p("lastEvent:"+lastEvent.getName()+" "+DateTool.getTimeString(lastEvent.getEventTime()));
		}
		return lastEvent;
	}
	
	/**
	 * Events of other types on the same source are ignored, so they cannot block or trigger this
	 * monitor's error and recovery writes.
	 */
	public boolean isMyEvent(MonitoringEvent event){
		boolean ret=false;
		if (event.getType()==31||event.getType()==30){
			ret=true;
		}
		return ret;
	}


	public long getTestTillTime() {
		return testTillTime;
	}

	public void setTestTillTime(long testTillTime) {
		this.testTillTime = testTillTime;
	}

	/**
	 * Replays the checks in 15 minute steps from midnight yesterday until now, against the
	 * monitoring named "TestMonitor" on a local test database. All existing events are deleted
	 * first.
	 */
	public static void main(final String[] args){
		Monitoring monitoring=null;
		try {
			FODebug.init();

			DBFactory factory = TestFactory.getFactory("localhost");
			
			monitoring = Monitoring.find(factory, "TestMonitor");
			
			Calendar c = Calendar.getInstance();
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			// Resets the calendar to midnight of the previous day.
			c.add(Calendar.DAY_OF_YEAR, -1);
			
			monitoring.monitoringEvents().removeAll();
			while(c.getTimeInMillis()<System.currentTimeMillis()){
				// Before each step, every object's lastCheck is rewound to the step start, so each
				// step scans only its own 15 minutes.
				for (MonitoringObject o:monitoring.monitoringObjects()){
					o.setLastCheck(c.getTimeInMillis());
					o.store();
				}
				
				// A new monitor for each step starts with fresh lastEvent and testTillTime fields.
				MonitorValueRange m = new MonitorValueRange(monitoring);
				
				c.add(Calendar.MINUTE,15);
				m.setTestTillTime(c.getTimeInMillis());
				FODebug.println("Test till: "+DateTool.getTimeString(c.getTime())+" #########################################");
				m.check();
			}
		
			
			System.exit(0);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
