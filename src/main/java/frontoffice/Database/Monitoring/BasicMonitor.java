package frontoffice.Database.Monitoring;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.MailClient.MailClient;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MailListener;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Base for monitors. Subclasses implement check() and report findings through the writeEvent
 * methods. This class collects them in lastEvents, writes them to the optional file and mails them
 * to the configured addresses.
 */
public abstract class BasicMonitor implements MailListener {

	NumberFormat nf = null;

	String mailServer = null;
	String mailEMailAddress = null;
	String mailUser = null;
	String mailPassword = null;
	int mailPort = 25;

	// Object to be checks
	protected Monitoring monitoring = null;
	// DBFactory
	protected DBFactory factory = null;

	// last events found
	protected ArrayList<MonitoringEvent> lastEvents = new ArrayList<MonitoringEvent>();
	// file to store the information
	File file = null;

	// listener to get progress info
	protected MonitoringListener listener = null;
	// Size of monitoring
	int max = 0;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Monitoring.Res");

	// ***********************************************************************************
	// init
	// ***********************************************************************************
	public static void p(String t) {
		// output is switched off
	}

	public BasicMonitor(Monitoring monitoring) {

		this.monitoring = monitoring;
		this.factory = monitoring.getDBFactory();

		nf = NumberFormat.getInstance();

		// Numbers use fixed 4 decimals and no grouping. For example, 1234.5 becomes 1234.5000 with
		// the locale's decimal separator.
		nf.setGroupingUsed(false);
		nf.setMinimumFractionDigits(4);
		nf.setMaximumFractionDigits(4);

		// Any failure while reading the mail settings is printed and leaves the remaining fields
		// at their defaults: null strings and port 25.
		try {

			p("monitoring:" + monitoring.getName());
			// The report file is set only for a non-empty file name. Otherwise writeEvents skips
			// the file step.
			if (monitoring.getFileName() != null
					&& monitoring.getFileName().length() > 0) {

				file = new File(monitoring.getFileName());

				p("file:" + file.getAbsolutePath());

			}

			mailServer = SysPara.getStringValue(factory, "EMAILSERVER");
			mailEMailAddress = SysPara.getStringValue(factory, "EMAILADDRESS");
			mailUser = SysPara.getStringValue(factory, "EMAILUSERNAME");
			mailPassword = SysPara.getStringValuePassword(factory,
					"EMAILPASSWORD");
			mailPort = SysPara.getIntValue(factory, "EMAILPORT");

		} catch (Exception ex) {
			ex.printStackTrace();
			p("Error BasicMonitor " + ex.getMessage());
		}

	}

	// ***********************************************************************************
	// Main execution Part
	// ***********************************************************************************

	/**
	 * Start executing with the Monitor
	 * 
	 * @throws Exception
	 */
	public void execute() throws Exception {

		// operate
		lastEvents.clear();
		check();
		writeEvents();
		p("End monitoring:" + monitoring.getName());
		lastEvents.clear();
	}

	// Other
	/**
	 * If the "last Monitoring date" is too old, set it to the start date of
	 * the job or, without a job, to the actual date minus one day
	 * 
	 * @param monitoringObject
	 */
	public void checkLast(MonitoringObject monitoringObject) {
		// A last check older than five years counts as unset. It is then moved to the job's start
		// (see getFrom), or to one day ago when no job exists. Exceptions only print, and the old
		// value stays.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// 5 years
		c.add(Calendar.YEAR, -5);

		if (monitoringObject.getLastCheck() < c.getTimeInMillis()) {
			try {

				Job job = Job.get(monitoringObject.getDBFactory(),
						monitoringObject.getMonitoring());
				if (job != null) {
					long t = getFrom(job);
					monitoringObject.setLastCheck(t);
				} else {

					c.setTimeInMillis(System.currentTimeMillis());
					// if not set, use one day
					c.add(Calendar.DAY_OF_YEAR, -1);
					monitoringObject.setLastCheck(c.getTimeInMillis());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * STart Date of Job
	 * 
	 * @param job
	 * @return
	 */
	private long getFrom(Job job) {

		// Period codes map to calendar offsets. 1 is one day, 2 one week, 3 one month, 5 the start
		// of the quarter hour before now, and 4 only the job hour and minute. For example, period
		// 1 with hour 2, minute 30 and now 10:15:42 gives yesterday 07:44:00: minus 1 day, 2 h and
		// 30 min, minus 1 minute, then seconds zeroed. Milliseconds are not cleared.
		int period = job.getPeriod();
		Date d = new Date(System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		c.setTime(d);

		if (period == 5) {

			// 15 Minutes substructions
			c.setTimeInMillis(FODate.getQuarterStartBefore(System
					.currentTimeMillis()));

		} else if (period == 3) {
			c.add(Calendar.MONTH, -1);
		} else if (period == 2) {
			c.add(Calendar.WEEK_OF_YEAR, -1);
		} else if (period == 1) {
			c.add(Calendar.DATE, -1);
		} else if (period == 4) {
			c.add(Calendar.HOUR_OF_DAY, -job.getHour());
			c.add(Calendar.MINUTE, -job.getMinute());

		}

		// Period 4 already subtracted hour and minute in its own branch. It is excluded here so
		// the offset is not applied twice.
		if (period != 4) {
			c.add(Calendar.HOUR_OF_DAY, -job.getHour());
			c.add(Calendar.MINUTE, -job.getMinute());
		}

		// in case of minute or hourly on overhead of one
		c.add(Calendar.MINUTE, -1);

		// set seconds to 0
		c.set(Calendar.SECOND, 0);

		return c.getTime().getTime();
	}

	// ***********************************************************************************
	// Report part
	// ***********************************************************************************
	/**
	 * Helper routine for all type of events
	 * 
	 * @param events
	 */
	public void addEvents(ArrayList<MonitoringEvent> events) {

		lastEvents.addAll(events);
	}

	/**
	 * Get a specific subject
	 * 
	 * @param hasErrors
	 * @return
	 */
	public String getSubject(boolean hasErrors) {

		String subject = "Monitoring: " + monitoring.getName();

		// The error subject wins only when there are errors and it is non-empty. Otherwise the
		// normal subject is used, and if that is empty too, "Monitoring: " plus the name.
		if (hasErrors
				&& monitoring.getMailSubjectError() != null
				&& monitoring.getMailSubjectError().length() > 0) {
			subject = monitoring.getMailSubjectError();
		} else if (monitoring.getMailSubject() != null
				&& monitoring.getMailSubject().length() > 0) {
			subject = monitoring.getMailSubject();
		}

		return subject;

	}

	/**
	 * Write the email file and to the emails
	 */
	public void writeEvents() {

		try {
			// With only-incoming-mail set, lastEvents is replaced by a new list holding just the
			// error events. Everything after this point, including the file, sees only errors.
			boolean onlyIncomingMail = monitoring
					.getParaBoolean("PARA_ONLY_INCOMING_MAIL");

			if (onlyIncomingMail) {

				// only errors should be in list
				ArrayList<MonitoringEvent> tempList = new ArrayList<MonitoringEvent>();

				for (MonitoringEvent ev : lastEvents) {
					if (ev.isError()) {
						tempList.add(ev);
					}
				}

				lastEvents = tempList;

			}

			// Nothing is written or mailed when no events remain after filtering.
			if (lastEvents.size() > 0) {

				MonitoringEvent event = lastEvents.get(0);

				boolean hasErrors = hasErrors();

				String subject = getSubject(hasErrors);

				String emailText = getEMailText(onlyIncomingMail);

				p("lastEvents:" + lastEvents.size());

				if (file != null) {

					try {

						p("write file:" + file.getAbsolutePath());
						OutputStreamWriter fw = null;

						fw = Toolbox.getFileWriter(file, true);

						// writeAll closes the writer it receives, so this writer is not closed
						// here.
						writeAll(fw);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// With only-incoming-mail set, mail goes out only when errors are present. Without
				// it, any event triggers mail.
				if (!onlyIncomingMail || hasErrors) {

					ArrayList<String> emailList = new ArrayList<String>();

					if (monitoring.getFirstEMail() != null
							&& monitoring.getFirstEMail().length() > 1) {

						String firstMail = monitoring.getFirstEMail();
						// Commas are turned into semicolons so both can separate addresses. Fields
						// of length 0 or 1 are ignored.
						firstMail = firstMail.replaceAll(",", ";");
						MyTokenizer t = new MyTokenizer(firstMail);

						for (String em : t.values()) {

							// A token counts as an address only if "@" appears after its first
							// character. Addresses from both fields are sent separately, each in
							// its own send call.
							if (em.indexOf("@") > 0) {
								emailList.add(em.trim());
							}

						}

					}
					if (monitoring.getSecEMail() != null
							&& monitoring.getSecEMail().length() > 1) {

						String secMail = monitoring.getSecEMail();
						secMail = secMail.replaceAll(",", ";");
						MyTokenizer t = new MyTokenizer(secMail);

						for (String em : t.values()) {

							if (em.indexOf("@") > 0) {
								emailList.add(em.trim());
							}

						}

					}

					for (String email : emailList) {

						p("write email: " + email);

						writeMail(email, subject, emailText);
					}

				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The list is cleared even when an exception was caught above, so a failed run does not
		// carry events into the next one.
		lastEvents.clear();

	}

	/**
	 * Format a number
	 * 
	 * @param number
	 * @return
	 */
	public String format(double number) {

		String ret = nf.format(number);

		return ret;
	}

	// ***********************************************************************************
	// Check the objects
	// ***********************************************************************************
	/**
	 * Execute over all objects of the Job
	 */
	public abstract void check();

	// ***********************************************************************************
	// Mail and File
	// ***********************************************************************************
	/**
	 * Write a Mail with subject
	 * 
	 * @param email
	 * @param text
	 */
	public void writeMail(String email, String text) {
		writeMail(email, "Online Fehler", text);
	}

	/**
	 * write EMail
	 * 
	 * @param email
	 * @param subject
	 * @param text
	 */
	public void writeMail(String email, String subject, String text) {
		// Null or empty addresses are skipped without an attempt.
		if (email != null && email.length() > 0) {
			try {

				// The second argument joins the monitoring name with the current time to the
				// second. A send failure is printed and does not stop the remaining addresses.
				MailClient.getDefault(factory).send(monitoring,
						monitoring.getName() + "_" + DateTool.getCurrentTimeString("yyyyMMddHHmmss"),
						email, subject, text, null);
			} catch (Exception e) {
				e.printStackTrace();
				p("Error writeMail:" + e.getMessage());
			}
		}
	}

	/**
	 * Write pur string
	 * 
	 * @param fw
	 */
	public void writeAll(Writer fw) {

		try {

			for (MonitoringEvent event : lastEvents) {

				fw.write(event.getNodeGroup()
						+ "/"
						+ event.getNode()
						+ "/"
						+ event.getLeaf()
						+ " at "
						+ DateTool.getTimeString(event.getEventTime())
						+ " Type:"
						+ event.getText()
						+ " Value:" + event.getValue() + "\r\n");
			}

			// The writer is closed on success only. An exception while writing leaves it to the
			// catch block, which just prints it.
			fw.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Write log file
	 * 
	 * @param text
	 */
	public static void writeLog(String text) {

		OutputStreamWriter fw = null;

		try {

			// A relative file name, so it resolves against the process working directory.
			fw = Toolbox.getFileWriter("monitor.txt", true);

			fw.write(text + "\r\n");

			fw.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Check if there are errors
	 * 
	 * @return
	 */
	public boolean hasErrors() {

		boolean ret = false;

		for (MonitoringEvent event : lastEvents) {
			if (event.isError()) {
				ret = true;
				break;
			}
		}
		return ret;

	}

	/**
	 * Create the report with specific text
	 * 
	 * @param onlyIncomingMail
	 */
	public String getEMailText(boolean onlyIncomingMail) {
		String ret = "";

		boolean hasNameInTemplate = false;
		boolean hasTextError = false;

		try {

			for (MonitoringEvent event : lastEvents) {

				if (event.getMonitoringObject() != null
						&& !Check.isEmpty(event.getMonitoringObject()
								.getNameInTemplate())) {

					hasNameInTemplate = true;
					break;
				}

			}

			hasTextError = !Check.isEmpty(monitoring.getTextError())
					&& !Check.isEmpty(monitoring.getTextOK());

			if (!Check.isEmpty(monitoring.getMailTemplate())) {
				// The template comes first, followed by an empty line, before the event lines.
				ret = monitoring.getMailTemplate() + "\r\n\r\n";
			}

			// The line layout is used only when at least one event's object has a template name
			// and both the error and OK texts are set. Otherwise the tabular layout is used.
			if (hasNameInTemplate && hasTextError) {

				ret += getEMailTextLine(onlyIncomingMail);

			} else {

				ret += getEMailTextCSV(onlyIncomingMail);
			}
		

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Create the email txt (line of text)
	 * 
	 * @param onlyIncomingMail
	 * @return
	 */
	public String getEMailTextLine(boolean onlyIncomingMail) {

		String ret = "";

		try {

			String info = null;
			String valueText = null;
			String name = null;

			for (MonitoringEvent event : lastEvents) {

				// The error text is used for error events and the OK text for the rest. When the
				// matching text is empty, the line shows type and value instead.
				if (event.isError() && !Check.isEmpty(monitoring.getTextError())) {
					info = monitoring.getTextError();
				}

				else if (!event.isError()
						&& !Check.isEmpty(monitoring.getTextOK())) {
					info = monitoring.getTextOK();
				} else {

					info = null;
				}

				if (event.getMonitoringObject() != null) {
					
					name = event.getMonitoringObject().getNameInTemplate();
					if (name == null || name.length() == 0){
						name=event.getNodeGroup() + "/"
								+ event.getNode() + "/" + event.getLeaf();
					}
				

					
					// Types 1, 13 and 15 show the event description. All other types show the
					// value with 3 decimals.
					if (monitoring.getType() == 1) {
						valueText = event.getDescription();

					} else if (monitoring.getType() == 13) {
						valueText = event.getDescription();

					} else if (monitoring.getType() == 15) {
						valueText = event.getDescription();

					} else {
						valueText = FOFormat.formatNumber(event.getValue(), 3);
					}

					if (info != null) {
						ret += DateTool.getTimeString(event
								.getEventTime())
								+ ": "
								+ name
								+ " "
								+ info + " [" + valueText + "] \r\n";
					} else {
						ret += DateTool.getTimeString(event.getEventTime())
								+ ": "
								+ name
								+ " Type:" + event.getText() + " Value:"
								+ valueText + "\r\n";

					}

				} 
				else{
					
					if (monitoring.getType() == 1) {
						valueText = event.getDescription();

					} else if (monitoring.getType() == 13) {
						valueText = event.getDescription();

					} else if (monitoring.getType() == 15) {
						valueText = event.getDescription();
						if (valueText == null){
							valueText=FOFormat.formatNumber(
									event.getValue(), 3);
						}

					} else {
						valueText=FOFormat.formatNumber(
								event.getValue(), 3);
					}
					
					ret += event.getNodeGroup() + "/"
							+ event.getNode() + "/" + event.getLeaf()
							+ " at "
							+ DateTool.getTimeString(event.getEventTime())
							+ " Type:" + event.getText() + " Value:"
							+ valueText + "\r\n";
					
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Create the email txt (csv)
	 * 
	 * @param onlyIncomingMail
	 * @return
	 */

	public String getEMailTextCSV(boolean onlyIncomingMail) {

		// Short or long email
		if (monitoring.getParaBoolean("PARA_SHORT_MAIL")) {
			return getEMailTextShort(onlyIncomingMail);
		}

		return getEMailTextCSVDefault(onlyIncomingMail);

	}

	/**
	 * Create test data for the events
	 */
	public void generateLastEventsTest() {
		try {

			lastEvents = new ArrayList<MonitoringEvent>();

			// event 0
			MonitoringEvent ev1 = monitoring.createMonitoringEvent();
			// set object
			MonitoringObject o = null;

			// The first monitoring object is reused when one exists, and it gets the sample
			// channel set as its DB object.
			if (monitoring.monitoringObjects().size() > 0) {
				o = monitoring.monitoringObjects().get(0);
			} else {
				o = new MonitoringObject(monitoring);
			}

			// Device
			Device device = new Device(factory);
			device.setName("GerätName");
			device.setObjectNo("Objekt Nummer 1 ");
			device.setMeterName("Zähler Nummer 1 ");

			// eventTypes() must hold at least two entries. The events use the first, the last and
			// the second-to-last type.
			MonitoringType monitoringType = MonitoringType.get(factory,
					monitoring.getType());

			long time = System.currentTimeMillis() - (60L * 60L * 1000L);

			Channel c = new Channel(device);
			c.setName("KanalName1");
			o.setDBObject(c);
			ev1.setTimeStamp(time + 1000);
			ev1.setMonitoringObject(o);
			ev1.setEventTime(time);
			ev1.setNodeGroup("GruppenName1");
			ev1.setNode("ParentName1");
			ev1.setLeaf("Name1");
			ev1.setDevice(device);
			ev1.setStaus(1);
			ev1.setValue(4.0);
			ev1.setType(monitoringType.eventTypes()[0]);

			lastEvents.add(ev1);

			time += (60 * 1000);// one minute
			MonitoringEvent ev2 = monitoring.createMonitoringEvent();
			ev2.setMonitoringObject(o);
			ev2.setTimeStamp(time + 1000);
			ev2.setEventTime(time);
			ev2.setNodeGroup("GruppenName2");
			ev2.setNode("ParentName2");
			ev2.setLeaf("Name2");

			Device device2 = new Device(factory);
			device2.setName("Gerät Name 2 ");
			device2.setObjectNo("Objekt Nummer 2 ");
			device2.setMeterName("Zähler Nummer 2 ");

			ev2.setDevice(device2);
			ev2.setStaus(2);
			ev2.setValue(0.0);
			ev2.setType(monitoringType.eventTypes()[monitoringType
					.eventTypes().length - 1]);

			lastEvents.add(ev2);

			time += (60 * 1000);// one minute
			MonitoringEvent ev3 = monitoring.createMonitoringEvent();
			ev3.setMonitoringObject(o);
			ev3.setTimeStamp(time + 1000);
			ev3.setEventTime(time);
			ev3.setNodeGroup("Node Gruppen Name 3 ");
			ev3.setNode("Node Parent Name 3 ");
			ev3.setLeaf("Leaf Name 3 ");

			Device device3 = new Device(factory);
			device3.setName("Gerät Name 3 ");
			device3.setObjectNo("Objekt Nummer 3 ");
			device3.setMeterName("Zähler Nummer 3 ");

			ev3.setDevice(device3);
			ev3.setStaus(2);
			ev3.setValue(1.0);
			ev3.setType(monitoringType.eventTypes()[monitoringType.eventTypes().length - 2]); // preselect

			lastEvents.add(ev3);

			// The same only-incoming-mail filter as in writeEvents is applied, so the sample
			// matches what a real run would list.
			boolean onlyIncomingMail = monitoring
					.getParaBoolean("PARA_ONLY_INCOMING_MAIL");

			if (onlyIncomingMail) {

				// only errors should be in list
				ArrayList<MonitoringEvent> tempList = new ArrayList<MonitoringEvent>();

				for (MonitoringEvent ev : lastEvents) {
					if (ev.isError()) {
						tempList.add(ev);
					}
				}

				lastEvents = tempList;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the email txt (csv) Default
	 * 
	 * @param onlyIncomingMail
	 * @return
	 */
	public String getEMailTextCSVDefault(boolean onlyIncomingMail) {

		String ret = "";

		try {

			String textError = null;
			String textOK = null;

			if (monitoring.getTextError() != null
					&& monitoring.getTextError().length() > 0) {
				textError = monitoring.getTextError();
			}

			if (monitoring.getTextOK() != null
					&& monitoring.getTextOK().length() > 0) {
				textOK = monitoring.getTextOK();
			}

			String[] columnNames = new String[9];

			// use columncontrol
			ArrayList<MonitoringCol> monitoringColList = monitoring
					.monitoringCols();

			// length of string
			int[] l = new int[columnNames.length];

			// fill text
			int k = 0;
			int colWert = -1;
			for (MonitoringCol m : monitoringColList) {

				// Names are placed by each column's position, while widths and the value column
				// index follow list order. getValueAt is called by the array index, so a column's
				// position decides which event field it shows.
				columnNames[m.getPosition()] = m.getName();

				if (m.isWert()) {
					colWert = k;
				}

				l[k++] = m.getName().length() + 0;

			}

			String[][] data = new String[lastEvents.size()][columnNames.length];

			int i = 0;

			// Loop over all events
			for (MonitoringEvent event : lastEvents) {

				for (int col = 0; col < columnNames.length; col++) {

					// The configured value column is replaced by the error or OK text, depending
					// on the event. A text is used only when it is non-empty. Otherwise the
					// event's own value is shown.
					if (col == colWert && event.isError() && textError != null) {
						// use text
						data[i][col] = textError;
					} else if (col == colWert && !event.isError()
							&& textOK != null) {
						// use text
						data[i][col] = textOK;
					} else {
						data[i][col] = getValueAt(event, col);
					}

					// Each width starts at the header length and grows to the longest cell in that
					// column. The +1 used when writing leaves room for the ";" appended by
					// format(String, int).
					if (data[i][col] != null
							&& data[i][col].length() > l[col]) {
						l[col] = data[i][col].length();
					}

				}
				i++;
			}

			// leading
			int co = 0;

			ret = "";

			for (String name : columnNames) {

				// Columns flagged inactive are still computed but left out of the header and the
				// rows.
				if (monitoringColList.get(co).isActive()) {
					ret += format(name, l[co] + 1);
				}

				co++;
			}

			ret += "\r\n";

			for (int row = 0; row < lastEvents.size(); row++) {

				for (int col = 0; col < columnNames.length; col++) {

					if (monitoringColList.get(col).isActive()) {
						ret += format(data[row][col], l[col] + 1);
					}

				}
				ret += "\r\n";
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;

	}

	/**
	 * Short version for the email (only importand EMails)
	 * 
	 * @param onlyIncomingMail
	 * @return
	 */
	public String getEMailTextShort(boolean onlyIncomingMail) {

		String ret = "";

		try {

			String[] columnNames = null;

			// length of string
			columnNames = new String[7];

			columnNames[0] = null;

			if (monitoring.getType() == 2
					|| monitoring.getType() == 4) {

				columnNames[1] = res.getString("zeitpunkt");
				columnNames[2] = res.getString("messort");
				columnNames[3] = res.getString("geraet");
				columnNames[4] = res.getString("kanal");
				columnNames[5] = res.getString("typ");
				columnNames[6] = res.getString("wert");

			} else if (monitoring.getType() == 1) {

				columnNames[1] = res.getString("zeitpunkt");
				columnNames[2] = res.getString("gruppe");
				columnNames[3] = res.getString("messort");
				columnNames[4] = res.getString("geraet");
				columnNames[5] = res.getString("typ");
				columnNames[6] = res.getString("wert");

			} else if (monitoring.getType() == 13) {

				columnNames[1] = res.getString("zeitpunkt");
				columnNames[2] = res.getString("gruppe");
				columnNames[3] = res.getString("messort");
				columnNames[4] = res.getString("geraet");
				columnNames[5] = res.getString("typ");
				columnNames[6] = res.getString("wert");
			}

			else if (monitoring.getType() == 3) {

				columnNames[1] = res.getString("zeitpunkt");
				columnNames[2] = null;
				columnNames[3] = null;
				columnNames[4] = res.getString("messstelle");
				columnNames[5] = res.getString("typ");
				columnNames[6] = res.getString("wert");
			} else {

				// Structur
				columnNames[1] = res.getString("zeitpunkt");
				columnNames[2] = res.getString("gruppe");
				columnNames[3] = res.getString("knoten");
				columnNames[4] = res.getString("bezeichnung");
				columnNames[5] = res.getString("typ");
				columnNames[6] = res.getString("wert");
			}

			String[][] data = new String[lastEvents.size()][columnNames.length];

			int[] l = new int[columnNames.length];

			int i = 0;

			// Loop over all events
			for (MonitoringEvent event : lastEvents) {

				for (int col = 0; col < columnNames.length; col++) {
					// A column is dropped (width -1) when it has no header for the monitoring type
					// or its value is null. Column 0 never has a header, so the stamp time is
					// never shown here.
					if (columnNames[col] != null) {
						// The width is reset from the header on every event. It therefore reflects
						// the current event's value rather than a maximum over all rows.
						l[col] = columnNames[col].length() + 0;
						data[i][col] = getValueAt(event, col);

						if (data[i][col] != null
								&& data[i][col].length() > l[col]) {
							l[col] = data[i][col].length();
						}
						if (data[i][col] == null) {
							l[col] = -1;
						}
					} else {
						l[col] = -1;
					}
				}
				i++;
			}

			// leading
			int co = 0;

			ret = "";

			for (String name : columnNames) {

				if (l[co] >= 0) {
					ret += format(name, l[co] + 1);
				}

				co++;
			}

			ret += "\r\n";

			for (int row = 0; row < lastEvents.size(); row++) {

				for (int col = 0; col < columnNames.length; col++) {
					if (l[col] >= 0) {
						ret += format(data[row][col], l[col] + 1);
					}

				}
				ret += "\r\n";
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;

	}

	/**
	 * Helper for format
	 * 
	 * @param t
	 * @param length
	 * @return
	 */
	public String format(String t, int length) {

		// Every cell ends with ";" and is padded with spaces to the given width. For example,
		// "abc" with width 6 becomes "abc;  ". Longer text is not cut. Leading and trailing blanks
		// are trimmed first.
		String ret = Toolbox.nvl(t).trim() + ";";
		while (ret.length() < length) {
			ret += " ";
		}
		return ret;
	}

	// ***********************************************************************************
	// Table support
	// ***********************************************************************************
	/**
	 * Subclasses may overwrite this one
	 * 
	 * @param e
	 * @param column
	 * @return
	 */
	public String getValueAt(MonitoringEvent e, int column) {

		String o = null;

		// Columns 0 to 8 are fixed: stamp time, event time, group, node, leaf, type text, value,
		// object number and meter name. Any other index gives null.
		switch (column) {
		case 0:

			o = getTimeString(e);
			break;

		case 1:

			// 1970 ?
			o = getEventTime(e);
			break;
		case 2:

			o = getGroup(e);
			break;
		case 3:

			o = Toolbox.nvl(e.getNode());
			break;
		case 4:

			o = Toolbox.nvl(e.getLeaf());
			break;
		case 5:

			o = Toolbox.nvl(e.getText());
			break;
		case 6:

			o = getValue(e);
			break;
		case 7:

			o = Toolbox.nvl(e.getObjectNo());
			break;
		case 8:

			o = Toolbox.nvl(e.getMeterName());
			break;
		}

		return o;

	}

	/**
	 * Time String
	 * 
	 * @param e
	 * @return
	 */
	public String getTimeString(MonitoringEvent e) {

		return DateTool.getTimeString(e.getTimeStamp());
	}

	/**
	 * Time of Event
	 * 
	 * @param e
	 * @return
	 */
	public String getEventTime(MonitoringEvent e) {
		// event time near 1970 means not set, use the time stamp
		if (e.getEventTime() > 20L * 60L * 60L * 1000L) {
			return DateTool.getTimeString(e.getEventTime());
		} else {
			return DateTool.getTimeString(e.getTimeStamp());

		}
	}

	/**
	 * Get Value
	 * 
	 * @param e
	 * @return
	 */
	public String getValue(MonitoringEvent e) {
		// Types 1 and 13 report the description, with null passed through Toolbox.nvl. Other types
		// use the raw double text without rounding.
		if (monitoring.getType() == 1) {
			return Toolbox.nvl(e.getDescription());

		} else if (monitoring.getType() == 13) {
			return Toolbox.nvl(e.getDescription());
		}

		return "" + e.getValue();
	}

	/**
	 * Get Group (location/strasse)
	 * 
	 * @param e
	 * @return
	 */
	public String getGroup(MonitoringEvent e) {
		String ret = e.getNodeGroup();

		if (monitoring.getType() == 2) {
			// For type 2 the group is built from the device location name, city and street joined
			// with ";". That character is also the column separator written by format(String,
			// int), so this cell spans several fields in the mail text.
			DeviceLocation d = e.getChannel().getDevice().getDeviceLocation();
			ret = d.getName() + getIf(d.getCity()) + getIf(d.getStreet());
		}

		return Toolbox.nvl(ret);
	}

	/**
	 * Format prefix
	 * 
	 * @param v
	 * @return
	 */
	public String getIf(String v) {
		if (v != null && v.length() > 0) {
			return ";" + v;
		}

		return "";
	}

	// ***********************************************************************************
	// Events and Status
	// ***********************************************************************************

	/**
	 * @return the listener
	 */
	public MonitoringListener getListener() {
		return listener;
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setListener(MonitoringListener listener) {
		this.listener = listener;
	}

	/**
	 * @param max
	 *            the max to set
	 */
	protected void setMax(int max) {
		this.max = max;
	}

	/**
	 * Used to connect with the status of progress
	 * 
	 * @param currentPos
	 */
	public void monitorProgress(int currentPos) {

		// Progress is sent as a percentage of max, truncated. For example, 30 of 120 gives 25.
		// Without a listener, or while max is 0, nothing is sent.
		if (listener != null && max > 0) {
			int pos = (int) ((((double) currentPos) / ((double) max)) * 100.0);
			listener.monitorProgress(pos);
		}

	}

	// user for event check
	/**
	 * Check if the event should be included
	 * 
	 * @param event
	 * @param type
	 * @return
	 */
	public boolean checkIsNotLastEvent(MonitoringEvent event, int type) {
		boolean ret = true;

		// Retry time is in minutes. For example, 30 gives 1,800,000 ms. A previous event of the
		// same type suppresses a new one only while it is younger than that window. Without a
		// retry time, any previous event of the same type suppresses it for good. A null previous
		// event always allows the new one.
		if (monitoring.getRetryTime() > 0) {

			long retry = monitoring.getRetryTime() * 60L * 1000L;

			if (event != null
					&& event.getType() == type
					&& System.currentTimeMillis() - event.getTimeStamp() < retry) {
				ret = false;
			}

		} else {

			if (event != null && event.getType() == type) {
				ret = false;
			}

		}

		return ret;
	}

	/**
	 * Get the last monitoring event (from database)
	 * 
	 * @param object
	 * @param type1
	 * @return
	 */
	public MonitoringEvent getLastEvent(Object object, int type1)
			throws Exception {

		// Returns null for any object type not listed. The two- and three-type overloads each
		// accept a different set of types.
		if (object instanceof MeasurePos) {
			return getLastEventMeasurePos((MeasurePos) object, type1);

		} else if (object instanceof Device) {
			return getLastEventDevice((Device) object, type1);

		} else if (object instanceof Structure) {
			return getLastEventStructure((Structure) object, type1);

		} else if (object instanceof Channel) {
			return getLastEventChannel((Channel) object, type1);
		}

		return null;
	}

	/**
	 * Get the last monitoring event (from database)
	 * 
	 * @param object
	 * @param type1
	 * @param type2
	 * @return
	 */
	public MonitoringEvent getLastEvent(Object object, int type1, int type2)
			throws Exception {

		if (object instanceof MeasurePos) {
			return getLastEventMeasurePos((MeasurePos) object, type1, type2);

		} else if (object instanceof Device) {
			return getLastEventDevice((Device) object, type1, type2);

		} else if (object instanceof Structure) {
			return getLastEventStructure((Structure) object, type1, type2);

		} else if (object instanceof StructureFunction) {
			return getLastEventStructureFunction((StructureFunction) object,
					type1, type2);

		} else if (object instanceof Channel) {
			return getLastEventChannel((Channel) object, type1, type2);
		}

		return null;
	}

	/**
	 * Get the last monitoring event (from database)
	 * 
	 * @param object
	 * @param type1
	 * @param type2
	 * @param type3
	 * @return
	 */
	public MonitoringEvent getLastEvent(Object object, int type1, int type2,
			int type3) throws Exception {

		if (object instanceof MeasurePos) {
			return getLastEventMeasurePos((MeasurePos) object, type1, type2,
					type3);

		} else if (object instanceof Device) {
			return getLastEventDevice((Device) object, type1, type2, type3);

		} else if (object instanceof Structure) {
			return getLastEventStructure((Structure) object, type1, type2,
					type3);

		} else if (object instanceof StructureDataSource) {
			return getLastEventStructureDataSource(
					(StructureDataSource) object, type1, type2, type3);

		} else if (object instanceof Channel) {
			return getLastEventChannel((Channel) object, type1, type2, type3);
		}

		return null;
	}

	// *********************************************************************
	// different object types - getLastEvent for event mode
	// *********************************************************************
	/**
	 * Helper Routine
	 * 
	 * @param measurePos
	 * @param type1
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventMeasurePos(MeasurePos measurePos,
			int type1) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				measurePos, type1);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param measurePos
	 * @param type1
	 * @param type2
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventMeasurePos(MeasurePos measurePos,
			int type1, int type2) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				measurePos, type1, type2);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param measurePos
	 * @param type1
	 * @param type2
	 * @param type3
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventMeasurePos(MeasurePos measurePos,
			int type1, int type2, int type3) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				measurePos, type1, type2, type3);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param device
	 * @param type1
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventDevice(Device device, int type1)
			throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring, device,
				type1);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param device
	 * @param type1
	 * @param type2
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventDevice(Device device, int type1,
			int type2) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring, device,
				type1, type2);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param device
	 * @param type1
	 * @param type2
	 * @param type3
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventDevice(Device device, int type1,
			int type2, int type3) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring, device,
				type1, type2, type3);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param channel
	 * @param type1
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventChannel(Channel channel, int type1)
			throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				channel, type1);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param channel
	 * @param type1
	 * @param type2
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventChannel(Channel channel, int type1,
			int type2) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				channel, type1, type2);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param channel
	 * @param type1
	 * @param type2
	 * @param type3
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventChannel(Channel channel, int type1,
			int type2, int type3) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				channel, type1, type2, type3);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param structure
	 * @param type1
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventStructure(Structure structure, int type1)
			throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				structure, type1);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param structure
	 * @param type1
	 * @param type2
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventStructure(Structure structure,
			int type1, int type2) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				structure, type1, type2);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param structure
	 * @param type1
	 * @param type2
	 * @param type3
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventStructure(Structure structure,
			int type1, int type2, int type3) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				structure, type1, type2, type3);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param structureDataSource
	 * @param type1
	 * @param type2
	 * @param type3
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventStructureDataSource(
			StructureDataSource structureDataSource, int type1, int type2,
			int type3) throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				structureDataSource, type1, type2, type3);
		return lastEvent;
	}

	/**
	 * Helper Routine
	 * 
	 * @param structureFunction
	 * @param type1
	 * @param type2
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent getLastEventStructureFunction(
			StructureFunction structureFunction, int type1, int type2)
			throws Exception {
		MonitoringEvent lastEvent = MonitoringEvent.getLast(monitoring,
				structureFunction, type1, type2);
		return lastEvent;
	}

	// ***********************************************************************************
	// Generate the events (for the report)
	// ***********************************************************************************
	/**
	 * Write event for a general object
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param object
	 * @param eventTime
	 * @param v
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent writeEvent(String name, int type,
			MonitoringObject monitoringObject, Object object, long eventTime,
			double v) throws Exception {

		MonitoringEvent ret = null;

		// Each object type has its own writer. Any type not listed throws "Unknown Object" instead
		// of returning null.
		if (object instanceof Channel) {
			ret = writeEventChannel(name, type, monitoringObject,
					(Channel) object, eventTime, v);
		} else if (object instanceof MeasurePos) {
			ret = writeEventMeasurePos(name, type, monitoringObject,
					(MeasurePos) object, eventTime, v);
		} else if (object instanceof Device) {
			ret = writeEventDevice(name, type, monitoringObject,
					(Device) object, eventTime, v);

		} else if (object instanceof StructureDataSource) {
			ret = writeEventStructureDataSource(name, type, monitoringObject,
					(StructureDataSource) object, eventTime, v);

		} else {

			throw new Exception("Unknown Object");
		}

		return ret;
	}

	/**
	 * Write general object
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param object
	 * @param t
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent writeEvent(String name, int type,
			MonitoringObject monitoringObject, Object object, TimeValue t)
			throws Exception {

		MonitoringEvent ret = null;

		if (object instanceof Channel) {
			ret = writeEventChannel(name, type, monitoringObject,
					(Channel) object, t);
		} else if (object instanceof MeasurePos) {
			ret = writeEventMeasurePos(name, type, monitoringObject,
					(MeasurePos) object, t);
		} else if (object instanceof Device) {
			ret = writeEventDevice(name, type, monitoringObject,
					(Device) object, t);

		} else if (object instanceof StructureDataSource) {
			ret = writeEventStructureDataSource(name, type, monitoringObject,
					(StructureDataSource) object, t);

		} else if (object instanceof StructureFunction) {
			// Only this overload handles StructureFunction. The overload with eventTime and value
			// throws for it.
			ret = writeEventStructureFunction(name, type, monitoringObject,
					(StructureFunction) object, t);

		} else {
			throw new Exception("Unknown Object");
		}

		return ret;
	}

	/**
	 * Write Channel Event
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param channel
	 * @param eventTime
	 * @param v
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent writeEventChannel(String name, int type,
			MonitoringObject monitoringObject, Channel channel,
			long eventTime, double v) throws Exception {

		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();

		event.setName(name);

		event.setDevice(channel.getDevice());
		event.setChannel(channel);

		event.setType(type);
		event.setMonitoringObject(monitoringObject);
		// The stamp comes from getTime, so two events for the same channel in one run get distinct
		// seconds.
		event.setTimeStamp(getTime(channel));
		
		event.setEventTime(eventTime);
		// This overload rounds to 6 decimals. All other writers round to 4.
		event.setValue(FOFormat.round(v, 6));

		event.setNodeGroup(channel.getDevice().getDeviceLocation().getName());

		// gerät
		event.setNode(channel.getDevice().getName());
		// kanal
		event.setLeaf(channel.getName());

		// The event is stored before it is added to the report list. If store() throws, the event
		// is in neither.
		event.store();

		lastEvents.add(event);

		return event;

	}

	/**
	 * Write Channel Event
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param channel
	 * @param t
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent writeEventChannel(String name, int type,
			MonitoringObject monitoringObject, Channel channel, TimeValue t)
			throws Exception {

		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();

		event.setName(name);

		event.setDevice(channel.getDevice());
		event.setChannel(channel);

		event.setType(type);
		event.setMonitoringObject(monitoringObject);
		event.setTimeStamp(getTime(channel));

		event.setEventTime(t.getTime());
		event.setValue(FOFormat.round(t.getValue(), 4));

		event.setNodeGroup(channel.getDevice().getDeviceLocation().getName());

		// gerät
		event.setNode(channel.getDevice().getName());
		// kanal
		event.setLeaf(channel.getName());

		event.store();

		lastEvents.add(event);

		return event;

	}

	/**
	 * Write MEASRUEPOS EVENT instead Channel
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param measurePos
	 * @param t
	 * @return
	 * @throws Exception
	 */
	protected MonitoringEvent writeEventMeasurePos(String name, int type,
			MonitoringObject monitoringObject, MeasurePos measurePos,
			TimeValue t) throws Exception {

		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();

		event.setName(name);

		event.setMonitoringObject(monitoringObject);

		event.setMeasurePos(measurePos);

		event.setType(type);
		event.setTimeStamp(getTime(measurePos));

		event.setEventTime(t.getTime());

		event.setValue(FOFormat.round(t.getValue(), 4));

		// medium
		event.setNodeGroup(measurePos.getMedium().getName());

		// net or structure
		if (measurePos.getNet() != null) {
			event.setNode(measurePos.getNet().getName());

		} else {
			event.setNode(measurePos.getStructure().getName());
		}

		// measure pos
		event.setLeaf(measurePos.getName());

		event.store();

		lastEvents.add(event);

		return event;

	}

	/**
	 * Write MEASRUEPOS EVENT instead Channel
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param measurePos
	 * @param eventTime
	 * @param value
	 * @return
	 * @throws Exception
	 */
	protected MonitoringEvent writeEventMeasurePos(String name, int type,
			MonitoringObject monitoringObject, MeasurePos measurePos,
			long eventTime, double value) throws Exception {

		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();

		event.setName(name);

		event.setMonitoringObject(monitoringObject);

		event.setMeasurePos(measurePos);

		event.setType(type);
		event.setTimeStamp(getTime(measurePos));
		event.setEventTime(eventTime);
		event.setValue(FOFormat.round(value, 4));

		// medium
		event.setNodeGroup(measurePos.getMedium().getName());

		// net or structure
		if (measurePos.getNet() != null) {
			event.setNode(measurePos.getNet().getName());

		} else {
			event.setNode(measurePos.getStructure().getName());
		}

		// measure pos
		event.setLeaf(measurePos.getName());

		event.store();

		lastEvents.add(event);

		return event;

	}

	// **********************************************************************************
	// MailLog Listener
	// **********************************************************************************
	@Override
	public void writeMailLog(String text) {

		FODebug.p(text);

	}

	

	// Saves the last time stamp per object id
	public HashMap<Long, Long> lastTimeMap = new HashMap<Long, Long>();

	/**
	 * Check the last list if there is an date entry for the object
	 * 
	 * @param o
	 * @return
	 */
	public long getTime(DBObject o) {

		long time = System.currentTimeMillis();

		if (o != null) {

			// A null object skips the spacing and returns the current time unchanged.
			Long lastTimeStamp = lastTimeMap.get(o.getid());
			if (lastTimeStamp == null) {
				lastTimeStamp = 0L;
			}

			// check the last time

			while (((time / 1000) == (lastTimeStamp / 1000))
					|| time < lastTimeStamp) {

				// if the time is to near to the last same time
				// the time stamp was the time value ran into a new second
				// add on second

				time = time + 1000L;

			}

			// The adjusted time is stored, not the original one. The next call for the same id is
			// therefore compared with the stamp actually handed out.
			lastTimeStamp = time;

			lastTimeMap.put(o.getid(), lastTimeStamp);

			// When the map holds more than 100 ids it is emptied completely. After that, an
			// object's next stamp is checked only against 0, so spacing is kept only between
			// resets.
			if (lastTimeMap.values().size() > 100) {
				// reset
				lastTimeMap.clear();
			}

			return time;

		}
		return time;

	}

	/**
	 * general device
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param device
	 * @param eventTime
	 * @param value
	 * @return
	 * @throws Exception
	 */
	protected MonitoringEvent writeEventDevice(String name, int type,
			MonitoringObject monitoringObject, Device device, long eventTime,
			double value) throws Exception {

		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();

		event.setMonitoringObject(monitoringObject);
		event.setName(name);
		event.setDescription("Last data " + DateTool.getTimeString(eventTime));

		event.setDevice(device);
		event.setType(type);
		event.setTimeStamp(getTime(device));
		event.setEventTime(eventTime);

		event.setValue(FOFormat.round(value, 4));

		// Gruppe
		event.setNodeGroup(name);

		// location
		event.setNode(device.getDeviceLocation().getName());

		// gerät
		event.setLeaf(device.getName());

		event.store();

		lastEvents.add(event);

		return event;

	}

	/**
	 * general device
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param device
	 * @param t
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent writeEventDevice(String name, int type,
			MonitoringObject monitoringObject, Device device, TimeValue t)
			throws Exception {

		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();

		event.setName(name);
		event.setDescription("Last data " + DateTool.getTimeString(t.getTime()));

		event.setDevice(device);
		event.setType(type);
		event.setMonitoringObject(monitoringObject);
		event.setTimeStamp(getTime(device));
		event.setEventTime(t.getTime());
		event.setValue(FOFormat.round(t.getValue(), 4));

		// Gruppe
		event.setNodeGroup(name);

		// location
		event.setNode(device.getDeviceLocation().getName());

		// gerät
		event.setLeaf(device.getName());

		event.store();

		lastEvents.add(event);

		return event;

	}

	/**
	 * StructureDataSource
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param structureDataSource
	 * @param eventTime
	 * @param value
	 * @return
	 * @throws Exception
	 */
	protected MonitoringEvent writeEventStructureDataSource(String name,
			int type, MonitoringObject monitoringObject,
			StructureDataSource structureDataSource, long eventTime,
			double value) throws Exception {

		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();
		event.setMonitoringObject(monitoringObject);
		event.setName(name);
		event.setDescription("Last data " + DateTool.getTimeString(eventTime));

		event.setStructure(structureDataSource.getStructure());
		event.setStructureDataSource(structureDataSource);
		event.setType(type);
		event.setTimeStamp(getTime(structureDataSource));
		event.setEventTime(eventTime);

		event.setValue(FOFormat.round(value, 4));

		// Gruppe
		event.setNodeGroup(name);

		// structure
		event.setNode(structureDataSource.getStructure().getName());

		// data source
		event.setLeaf(structureDataSource.getName());

		event.store();

		lastEvents.add(event);

		return event;

	}

	/**
	 * StructureDataSource
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param structureDataSource
	 * @param t
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent writeEventStructureDataSource(String name, int type,
			MonitoringObject monitoringObject,
			StructureDataSource structureDataSource, TimeValue t)
			throws Exception {

		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();

		event.setName(name);
		event.setDescription("Last data " + DateTool.getTimeString(t.getTime()));

		event.setStructure(structureDataSource.getStructure());
		event.setStructureDataSource(structureDataSource);
		event.setType(type);
		event.setMonitoringObject(monitoringObject);
		event.setTimeStamp(getTime(structureDataSource));
		event.setEventTime(t.getTime());
		event.setValue(FOFormat.round(t.getValue(), 4));

		// Gruppe
		event.setNodeGroup(name);

		// structure
		event.setNode(structureDataSource.getStructure().getName());

		// data source
		event.setLeaf(structureDataSource.getName());

		event.store();

		lastEvents.add(event);

		return event;

	}

	/**
	 * StructureFunction
	 * 
	 * @param name
	 * @param type
	 * @param monitoringObject
	 * @param structureFunction
	 * @param t
	 * @return
	 * @throws Exception
	 */
	public MonitoringEvent writeEventStructureFunction(String name, int type,
			MonitoringObject monitoringObject,
			StructureFunction structureFunction, TimeValue t) throws Exception {
		MonitoringEvent event = null;

		event = monitoring.createMonitoringEvent();

		event.setName(name);
		event.setDescription("Last data " + DateTool.getTimeString(t.getTime()));

		event.setStructure(structureFunction.getStructure());
		event.setStructureFunction(structureFunction);

		event.setType(type);
		event.setMonitoringObject(monitoringObject);
		event.setTimeStamp(getTime(structureFunction));
		event.setEventTime(t.getTime());
		event.setValue(FOFormat.round(t.getValue(), 4));

		// Gruppe
		event.setNodeGroup(name);

		// structure
		event.setNode(structureFunction.getStructure().getName());

		// function
		event.setLeaf(structureFunction.getName());

		event.store();

		lastEvents.add(event);

		return event;
	}

	/**
	 * Get a value for a object
	 * 
	 * @param object
	 * @param measureType
	 * @return
	 * @throws Exception
	 */
	public TimeValueInterface getTimeValueInterface(Object object,
			MeasureType measureType) throws Exception {

		TimeValueInterface ret = null;

		// For a Device, the channel for the measure type is returned directly.
		if (object instanceof Device) {
			ret = ((Device) object).getChannel(measureType);
		} else if (object instanceof Structure) {

			StructureDataSource s = ((Structure) object)
					.getStructureDataSource(measureType);

			if (s != null) {

				// The first non-null source wins, in this order: channel, extern channel, extern
				// measure position, measure position. A missing data source or a type other than
				// Device or Structure returns null.
				if (s.getChannel() != null) {
					ret = s.getChannel();
				} else if (s.getExternChannel() != null) {
					ret = s.getExternChannel();
				} else if (s.getExternMeasurePos() != null) {
					ret = s.getExternMeasurePos();
				} else if (s.getMeasurePos() != null) {
					ret = s.getMeasurePos();
				}

			}
		}
		return ret;
	}

}
