/*
 * Builds an energy-per-shift report. The constructor reads the options, cuts the report period
 * into a chain of three repeating shifts, and fills one table with a row for each shift and each
 * selected object that can sum its values over a time span. Each shift starts at its SCHICHT1..3
 * hour and minute and ends where the next shift starts; the third shift wraps back to the first.
 * tableList is filled in the constructor, so execute finds it ready. execute then writes either a
 * single HTML, Excel or CSV file that goes to checkWriteMail, or one file per table, which go to
 * checkWriteMailOrFTP together with the channels of sort number 1 and 2.
 */
package frontoffice.Database.Reporting.Customer.Saller.Schicht;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;
import frontoffice.Database.Reporting.Customer.Saller.SchichtSpez.RangeValue;
import frontoffice.Database.Reporting.Customer.Saller.SchichtSpez.SchichtRange;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportSallerSchichtEnergy
    extends BasicReport {
  /**
   * Output directory taken from report.getDirName(); execute only goes on to executeDir while it
   * is non-null.
   */
  File dir = null;

  /**
   * Pattern with minutes; the constructor shortens it to the day for daily, weekly and 30-day
   * periods.
   */
  String dateFormat = "dd.MM.yyyy HH:mm";
  /**
   * Pattern passed to report.getFileName when naming output files.
   */
  String fileDateFormat = "ddMMyyyyHHmmss";

  boolean showSum = true;
  boolean showFromTill = false;
  boolean showSchichtTime = false;
  /**
   * Number of leading name characters shown in the Index column; 0 or less leaves the column out.
   */
  int indexLength = 0;

  public final static String SHOW_SCHICHT_TIME = "SHOW_SCHICHT_TIME";
  public final static String INDEX_LENGTH = "INDEX_LENGTH";

  /**
   * Reads the options and builds the table at once. A failure inside generateTables is recorded
   * through addError rather than thrown, and checkDir runs before the directory is taken from the
   * report.
   */
  public ReportSallerSchichtEnergy(Report report) throws Exception {
    super(report);
    showSchichtTime = report.getParaBoolean(SHOW_SCHICHT_TIME);
    indexLength = report.getParaInt(INDEX_LENGTH);
    // Monat, Woche, Tag (Periode in Sekunden)
    if (report.getPeriod() == 2592000 ||
        report.getPeriod() == 604800 ||
        report.getPeriod() == 86400) {
      dateFormat = "dd.MM.yyyy";
    }

    checkDir(report);

    dir = new File(report.getDirName());
    generateTables();
  }

  /**
   * Writes a single file when report.oneFile() is set, otherwise one file per table.
   */
  public void execute() {
    if (report.oneFile()) {
      writeAll();
    }
    else if (dir != null) {
      executeDir();
    }
  }

  @Override
  public void writeAllPrint(Writer fw) {
    writeAllHTML(fw);
  }

  /**
   * Names the file after the report, with the extension of its file type. For a file type that
   * none of the branches handles, no file is written and an empty list goes to checkWriteMail.
   */
  public void writeAll() {
    File file = null;
    if (report.getFileType() == Report.FILETYPE_HTML) {
      file = new File(report.getDirName() + System.getProperty("file.separator") +
                      report.getFileName(fileDateFormat) + ".html");
      try {
        // HTML is streamed through a writer, while the Excel and CSV writers are given the target
        // File.
        OutputStreamWriter fw = Toolbox.getFileWriter(file);
        writeAllHTML(fw);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (report.getFileType() == Report.FILETYPE_EXCEL) {
      file = new File(report.getDirName() + System.getProperty("file.separator") +
                      report.getFileName(fileDateFormat) + ".xls");
      writeAllExcel(file);
    }
    else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
      file = new File(report.getDirName() + System.getProperty("file.separator") +
                      report.getFileName(fileDateFormat) + ".xlsx");
      writeAllExcel(file);
    }
    else if (report.getFileType() == Report.FILETYPE_CSV) {
      file = new File(report.getDirName() + System.getProperty("file.separator") +
                      report.getFileName(fileDateFormat) + ".csv");
      writeAllCSV(file);
    }

    // The mail step runs even if the HTML attempt threw, because that exception is only printed.
    try {
      ArrayList<File> fileList = new ArrayList<File> ();
      if (file != null) fileList.add(file);


      checkWriteMail(report, fileList);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes one file per table in tableList, naming each with the table's getNameForFile, and
   * reports progress as pos out of the table count.
   */
  public void executeDir() {
    File file = null;
    ArrayList<File> fileList = new ArrayList<File> ();

    try {
      int pos = 0;
      setMax(tableList.size());
      for (MyTable table : tableList) {
        pos++;
        reportProgress(pos);
        if (report.getFileType() == Report.FILETYPE_EXCEL) {

          file = new File(report.getDirName() + System.getProperty("file.separator") +
                          report.getFileName(table.getNameForFile(), fileDateFormat) +
                          ".xls");
          createFileEXCEL(file, table);
        }
        else if (report.getFileType() == Report.FILETYPE_CSV) {
          file = new File(report.getDirName() + System.getProperty("file.separator") +
                          report.getFileName(table.getNameForFile(), fileDateFormat) +
                          ".csv");
          createFileCSV(file, table);
        }
        else {
          file = new File(report.getDirName() + System.getProperty("file.separator") +
                          report.getFileName(table.getNameForFile(), fileDateFormat) +
                          ".html");
          createFileHTML(file, table);
        }

        if (file != null) fileList.add(file);
      }

      // Kanäle mit Sortiernummer 1 und 2 für Mail/FTP sammeln
      objectList = new DBObjectList<>();
      Channel channel1 = null;
      Channel channel2 = null;
      for (ReportObject c : report.reportObjects()) {
        if (c.getSortNo() == 1) {
          channel1 = (Channel) c.getDBObject();
          if (channel1 != null) {
            objectList.add(channel1);
          }
          continue;
        }
        if (c.getSortNo() == 2) {
          channel2 = (Channel) c.getDBObject();
          if (channel2 != null) {
            objectList.add(channel2);
          }
        }
      }

      checkWriteMailOrFTP(report, objectList, fileList);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the single output table. Rows are added in shift order, then object order, one for each
   * user object that implements TimeValueInterface; objects of other types get no row.
   */
  public void generateTables() {
	  try {    

		  ArrayList<SchichtRange> schichtRangeList = schichtRanges();
		  
		  for (SchichtRange s : schichtRangeList) {
			  FODebug.println(s.getSchichtNr() + " >" + DateTool.getTimeString(s.getStartTime()) +
					  "-" + DateTool.getTimeString(s.getEndTime()));
		  }
		  setMax(1);

		  int pos = 0;

		  MyTable table = null;
		  MyRow row = null;

		  table = new MyTable();
		  if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
			  // Only the Excel outputs (XLS, XLSX) get a named sheet; an unnamed one is refused.
			  table.setNameObject("Data");
		  }

		  // Sum and from/till lines are switched off on this table, regardless of the showSum and
		  // showFromTill fields.
		  table.setShowSum(false);
		  table.setShowFromTill(false);
		  tableList.add(table);

		  table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
		  table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",
				  report.getFromTime()));
		  table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",
				  report.getTillTime()));

		  table.addHeader("Datum", "");
		  table.addHeader("Schicht");
		  
		// Optional columns must be added in the same order as the row values below, since cells
		// are written by position.
		if (indexLength > 0) {
			table.addHeader("Index");
		}
		table.addHeader("Messstelle");
		table.addHeader("Einheit");
		table.addHeader("Verbrauch");

		if (showSchichtTime) {
			table.addHeader("Start");
			table.addHeader("Ende");
		}
		  
		  setMax(schichtRangeList.size());
		  
		  // Each row is created with as many cells as there are headers, so the optional columns
		  // widen it.
		  int rowSize = table.getHeaderSize();
		  int index = 0;
		  double energy = 0;
		  double sumEnergy = 0;

		  TimeValueInterface object = null;

		  int rowIndex = 0;

		  for (SchichtRange s : schichtRangeList) {
			  for (DBObject dbObject : report.userObjects()) {
				  if (dbObject instanceof TimeValueInterface) {
					  object = (TimeValueInterface) dbObject;
					  index = 0;

					  // rowIndex runs across all shifts, so getRow is asked for consecutive
					  // positions.
					  row = table.getRow(rowIndex++, rowSize);

					  row.setValue(index++, DateTool.getTimeString("dd.MM.yyyy", s.getStartTime()));
					  row.setValue(index++, s.getSchichtNr());

					  // The Index cell keeps the first indexLength characters only when the name
					  // is strictly longer. For example, with indexLength 3, "H12-Pump" gives
					  // "H12", while "ABC" or "H1" give an empty cell.
					  if (indexLength > 0) {
							if (object.getName().length() > indexLength) {
								row.setValue(index++, object.getName().substring(0, indexLength));
							}
							else {
								row.setValue(index++, "");
							}
						}

					  row.setValue(index++, object.getName());

					  // Consumption of the object between the shift's start and end time, as given
					  // by its getSum.
					  energy = object.getSum(s.getStartTime(), s.getEndTime());
					  sumEnergy += energy;

					  row.setValue(index++, object.getUnit());
					  row.setValue(index++, energy);
					  
					  if (showSchichtTime) {
						  row.setValue(index++, DateTool.getTimeString("dd.MM.yyyy HH:mm", s.getStartTime()));
						  row.setValue(index++, DateTool.getTimeString("dd.MM.yyyy HH:mm", s.getEndTime()));
					  }
					  
					  table.addRow(row);

					  pos++;
					  reportProgress(pos);
				  }
			  } //for UserObject
		  } //for Schicht
	  }
	  catch (Exception ex) {
		  // Any exception ends the table building; rows added before it stay in the table.
		  addError(this, ex.getMessage());
		  ex.printStackTrace();
	  }
  }

  /**
   * Returns the share of energy, measured over range r, that falls into shift schichtNr, as
   * overlap time divided by r.getTimeDif(). Every range in the list with that number is checked,
   * and a later overlapping range overwrites an earlier result instead of adding to it. With no
   * overlap the result stays 0.
   */
  public double getSchichtValue(int schichtNr, RangeValue r, ArrayList<SchichtRange> schichtRangeList, double energy) {
	  double ret = 0;
	  long t = 0;
	  
	  for (SchichtRange s : schichtRangeList) {
		  if (s.getSchichtNr() == schichtNr) {
			  //Date immer innerhalb der Schicht
			  if (r.getStartTime() >= s.getStartTime() && r.getStartTime() < s.getEndTime()) {
				  // r starts inside the shift. If it also ends inside, the full energy counts;
				  // otherwise only the part up to the shift end does. For example, with r at
				  // 06:00-07:00, getTimeDif returning that hour, 10 units and a shift end of
				  // 06:30, the result is 30/60 × 10 = 5.
				  if (r.getEndTime() <= s.getEndTime()) {
					  ret = energy;
				  }
				  else {
					  t = s.getEndTime() - r.getStartTime();
					  ret = ((double) t / r.getTimeDif()) * energy;
					  FODebug.p("t1:" + t + " " + DateTool.getTimeString(r.getStartTime()) + "--" + DateTool.getTimeString(s.getEndTime()) + " r.getTimeDif():" + r.getTimeDif());
				  }
			  }
			  else if (r.getStartTime() <= s.getStartTime() && r.getEndTime() >= s.getEndTime()) {
				  // r covers the whole shift, so the shift's own length is the share.
				  t = s.getEndTime() - s.getStartTime();
				  ret = ((double) t / r.getTimeDif()) * energy;
				  FODebug.p("t2:" + t + " " + DateTool.getTimeString(r.getStartTime()) + "--" + DateTool.getTimeString(s.getEndTime()) + " r.getTimeDif():" + r.getTimeDif());
			  }
			  else if (r.getStartTime() <= s.getStartTime() && 
					  r.getEndTime() < s.getEndTime() &&
					  r.getEndTime() > s.getStartTime()) {
				  // r starts before the shift and ends inside it, so the part from the shift start
				  // to r's end counts.
				  t = r.getEndTime() - s.getStartTime();
				  ret = ((double) t / r.getTimeDif()) * energy;
				  FODebug.p("t3:" + t + " " + DateTool.getTimeString(r.getStartTime()) + "--" + DateTool.getTimeString(s.getEndTime()) + " r.getTimeDif():" + r.getTimeDif()); 
			  }
		  }
	  }
	  FODebug.println(schichtNr + " " + ret + " " + DateTool.getTimeString(r.getStartTime()) + "<>" + DateTool.getTimeString(r.getEndTime()));
	  
	  return ret;
  }
    
  
  
  /**
   * Cuts the report period into consecutive shift ranges numbered 1 to 3. For example, with starts
   * at 06:00, 14:00 and 22:00 over two days, it yields shifts 1, 2, 3, 1, 2, 3, and each third
   * shift ends at 06:00 on the following day.
   */
  public ArrayList<SchichtRange> schichtRanges() {
	  ArrayList<SchichtRange> list = new ArrayList<SchichtRange> ();
	  int[] schichtStunde = new int[3];
	  int[] schichtMinute = new int[3];
	  
	  int[] schichtEndStunde = new int[3];
	  int[] schichtEndMinute = new int[3];
	  
	  schichtStunde[0] = report.getParaInt("SCHICHT1_HOUR");
	  schichtMinute[0] = report.getParaInt("SCHICHT1_MINUTE");
	  schichtStunde[1] = report.getParaInt("SCHICHT2_HOUR");
	  schichtMinute[1] = report.getParaInt("SCHICHT2_MINUTE");
	  schichtStunde[2] = report.getParaInt("SCHICHT3_HOUR");
	  schichtMinute[2] = report.getParaInt("SCHICHT3_MINUTE");
	  
	  
	  // Each shift ends where the next one starts, and shift 3 wraps around to shift 1's start.
	  schichtEndStunde[0] = schichtStunde[1];
	  schichtEndMinute[0] = schichtMinute[1];	  	  
	  
	  schichtEndStunde[1] = schichtStunde[2];
	  schichtEndMinute[1] = schichtMinute[2];
	  
	  schichtEndStunde[2] = schichtStunde[0];
	  schichtEndMinute[2] = schichtMinute[0];
	  
	  long from = report.getFromTime();
	  Calendar testFrom = Calendar.getInstance();
	  testFrom.setTimeInMillis(from);
	  
	  testFrom.set(Calendar.MILLISECOND, 0);
	  testFrom.set(Calendar.SECOND, 0);
	  
	  // Only the time of day changes and the from-day is kept, so a from time of 10:30 still
	  // begins that day at shift 1's start.
	  testFrom.set(Calendar.HOUR_OF_DAY, schichtStunde[0]);
	  testFrom.set(Calendar.MINUTE, schichtMinute[0]);
	  from = testFrom.getTimeInMillis();
	  
	  
	  Calendar testTill = Calendar.getInstance();
	  testTill.setTimeInMillis(report.getTillTime());
	  testTill.set(Calendar.MILLISECOND, 0);
	  testTill.set(Calendar.SECOND, 0);
	  
	  // The till-day likewise ends at shift 1's start, so the ranges end on a full shift cycle.
	  testTill.set(Calendar.HOUR_OF_DAY, schichtStunde[0]);
	  testTill.set(Calendar.MINUTE, schichtMinute[0]);
	  long till = testTill.getTimeInMillis();
	  //Till Datum wird auf den Beginn der ersten Schicht gesetzt
	  
	  SchichtRange schichtRange = null;
	  
	  Calendar c = Calendar.getInstance();
	  c.setTimeInMillis(from);
	  c.set(Calendar.MILLISECOND, 0);
	  c.set(Calendar.SECOND, 0);
	  
	  int hour = c.get(Calendar.HOUR_OF_DAY);
	  int minute = c.get(Calendar.MINUTE);
	  
	  long myFrom = 0;
	  long myTill = 0;
	  int current = -1;
	  // Looks for the shift containing from's time of day; since from now sits on shift 1's start,
	  // this is normally shift 1.
	  for (int i = 0; i < schichtStunde.length; i++) {
		  if (inRange(hour, minute, schichtStunde[i], schichtMinute[i], schichtEndStunde[i], schichtEndMinute[i])) {
			  myFrom = from;
			  c.set(Calendar.HOUR_OF_DAY, schichtEndStunde[i]);
			  c.set(Calendar.MINUTE, schichtEndMinute[i]);
			  // An end earlier than the start means the shift runs past midnight, so the end moves
			  // to the next day.
			  if (c.getTimeInMillis() < myFrom) {
				  c.add(Calendar.DAY_OF_YEAR, 1);
				  c.set(Calendar.HOUR_OF_DAY, schichtEndStunde[i]);
			  }
			  myTill = c.getTimeInMillis();
			  
			  schichtRange = new SchichtRange(i + 1, myFrom, myTill);
			  list.add(schichtRange);
			  
			  current = i;
			  break;	  
		  }
	  }
	  
	  //Folgeschichten bis zum Till Datum anhängen
	  while (schichtRange.getEndTime() < till) {
		  // Each new range starts exactly at the previous end, so the ranges leave no gaps, and
		  // current cycles 0, 1, 2, 0.
		  myFrom = schichtRange.getEndTime();
		  c.setTimeInMillis(myFrom);
		  current++;
		  if (current > 2) current = 0;
		  
		  // A start hour after the end hour means the shift crosses midnight, so its end lies on
		  // the next day. For example, 22:00 to 06:00 starting on day 1 ends at 06:00 on day 2.
		  if (schichtStunde[current] > schichtEndStunde[current]) {
			  c.add(Calendar.DAY_OF_YEAR, 1);
		  }
		  c.set(Calendar.HOUR_OF_DAY, schichtEndStunde[current]);
		  c.set(Calendar.MINUTE, schichtEndMinute[current]);
		  
		  myTill = c.getTimeInMillis();
		  // A shift that starts where it ends (e.g. the unset hours 0/0/0) lasts a whole day, so
		  // the loop always moves on towards till.
		  if (myTill <= myFrom) {
			  c.add(Calendar.DAY_OF_YEAR, 1);
			  myTill = c.getTimeInMillis();
		  }
		  
		  schichtRange = new SchichtRange(current + 1, myFrom, myTill);
		  list.add(schichtRange);
	  }
	  
	  // The last range may run past till and is then cut back to it.
	  if (schichtRange.getEndTime() > till) {
		  schichtRange.setEndTime(till);
	  }
	  return list;  
  }
    
  /**
   * Tells whether hour:minute lies within a shift from startHour:startMinute to endHour:endMinute.
   * When the start hour is below the end hour, the shift stays within one day. Otherwise, equal
   * hours included, it counts as running past midnight: 22:00 to 06:00 contains 23:15 and 03:00,
   * but not 06:00 or 14:00.
   */
  public boolean inRange(int hour, int minute, int startHour, int startMinute, int endHour,
                         int endMinute) {
    boolean ret = false;

    if (startHour < endHour) { //Schicht geht von 06 bis 14 Uhr
      if (hour > startHour && hour < endHour) {
        ret = true;
      }
      else if (hour == startHour && minute >= startMinute && hour < endHour) {
        ret = true;
      }
    }
    else { //Schicht geht bis nach Tagende 22Uhr bis 8
      if (hour > startHour) {
        ret = true;
      }
      else if (hour == startHour && minute >= startMinute) {
        ret = true;
      }
      else if (hour < endHour) {
        ret = true;
      }
      else if (hour >= 0 && hour < endHour) {
        ret = true;
      }
      else if (hour >= 0 && hour == endHour && minute < endMinute) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Test entry point: loads TestReportSchicht from the test factory and builds its table through
   * the constructor. execute is not called, so nothing is written, and the 20 s sleep comes before
   * the forced exit.
   */
  public static void main(String[] args) {
    try {
      FODebug.init();
		DBFactory factory = TestFactory.getFactory();
      Report report = Report.find(factory, "TestReportSchicht");
      FODebug.println("Report:" + report.getName());
      new ReportSallerSchichtEnergy(report);

      Thread.sleep(20000L);
      System.exit(0);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
