/*
 * Builds HTML tables of the highest load values per measuring position over a report's time range,
 * with one row per month, week or day. The constructor checks the output folder and, when the
 * report asks for a single file, sets that file's path. execute then either writes every position
 * into that one file through writeAll, or, when only a folder is set, hands off to executeDir,
 * which writes one file per position through createFile. On both paths each position's rows start
 * at the report's from time as rounded by round, take their end from getTill, and advance with
 * MeasurePos.stepTime until the till time is reached. The position list is loaded into objectList
 * by execute and getObjectList, and executeDir relies on execute having loaded it first.
 */
package frontoffice.Database.Reporting.MeasurePeak;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class ReportMeasurePeak extends BasicReport {

				/**
				 * Single output file, set only by initFile; when it is not null, every position
				 * goes into this one file.
				 */
				File file = null;

				/**
				 * Output folder. It stays null when the report has no folder name, and in that
				 * case execute writes nothing to disk.
				 */
				File dir = null;

				/**
				 * Pattern for the time stamp shown in each peak cell.
				 */
				String dateFormat = "dd.MM.yyyy HH:mm:ss";

				/**
				 * Pattern passed to report.getFileName so that file names carry a time stamp
				 * without separators.
				 */
				String fileDateFormat = "ddMMyyyyHHmmss";

				/**
				 * Number of peaks requested from MeasurePos.peaks for each row, and the number of
				 * time and value column pairs in the header; the constructor sets it to 2.
				 */
				int peakCount = 0;

				/**
				 * Positions to report on; execute and getObjectList reload this list from the
				 * report.
				 */
				DBObjectList<MeasurePos> objectList = null;

				public ReportMeasurePeak(Report report) throws Exception {
								super(report);

								peakCount = 2;
								if (report.getPeriod() == 2592000
																|| report.getPeriod() == 604800
																|| report.getPeriod() == 86400) {
												dateFormat = "dd.MM.yyyy HH:mm:ss";
								}

								// A missing or empty folder name leaves both dir and file null.
								if (report.getDirName() != null && report.getDirName().length() > 0) {
												dir = new File(report.getDirName());
												// The report fails early, before anything is built,
												// when the folder is not there.
												if (dir.exists() == false) {
																throw new Exception("Folder: " + report.getDirName() + " not exists");
												}

												// When oneFile is false, file stays null and execute
												// later takes the per-position path through
												// executeDir.
												if (report.oneFile()) {
																initFile();
												}
								}
				}

				private void initFile() {
								// The path is the folder, then the platform separator, then the
								// name the report builds with fileDateFormat, then .html.
								file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat)
																				+ ".html");
				}

				public void execute() {

								OutputStreamWriter fw = null;
								try {
												// A failed load is only printed, and objectList
												// keeps whatever value it held before.
												objectList = report.userMeasurePosObjects();
								} catch (Exception ex) {
												ex.printStackTrace();
								}
								if (file != null) {
												try {
																fw = Toolbox.getFileWriter(file);
												} catch (IOException ex1) {
																ex1.printStackTrace();
												}
												// writeAll reloads the list itself through
												// getObjectList and closes the writer when it is
												// done.
												writeAll(fw);

												try {
																ArrayList<File> fileList = new ArrayList<File>();
																if (file != null) {
																				fileList.add(file);
																}
																// checkWriteMail from the base class receives a
																// one-element list that holds the single file.
																checkWriteMail(report, fileList);
												} catch (Exception ex) {
																ex.printStackTrace();
												}
								} else if (dir != null) {
												executeDir();
								}

				}

				/**
				 * Reloads the positions on every call and returns the field. If the load fails, it
				 * returns the previous list, or null if no list was loaded yet.
				 */
				public DBObjectList<MeasurePos> getObjectList() {
								try {
												objectList = report.userMeasurePosObjects();
								} catch (Exception ex) {
												ex.printStackTrace();
								}
								return objectList;
				}

				/**
				 * Printed output uses the same HTML as the file output.
				 */
				@Override
				public void writeAllPrint(Writer fw) {
								writeAll(fw);
				}

				/**
				 * Writes one heading and one table per position to fw, then closes fw. Any
				 * exception stops the output and is passed to addError.
				 */
				public void writeAll(Writer fw) {
								try {
												ArrayList<TimeValue> list = null;

												fw.write("<HTML><BODY>\r\n");
												fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n<BR>\r\n");
												fw.write("Vom: " + DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis: "
																				+ DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()) + "\r\n");
												int i;
												MeasurePos measurePos;
												Calendar fromCalendar;
												long myFrom = 0;
												long myTill = 0;
												TimeValue t;
												// Row label pattern. It stays MM.yyyy for monthly
												// periods and is replaced for weekly and daily ones.
												String periodFormat = "MM.yyyy";

												int pos = 0;

												// Sets the progress maximum to the number of
												// positions; reportProgress below counts up to it,
												// one step per position.
												setMax(getObjectList().size());
												fromCalendar = Calendar.getInstance();

												for (Iterator<MeasurePos> e = objectList.iterator(); e.hasNext();) {
																measurePos = e.next();

																pos++;
																reportProgress(pos);

																// Each position starts again at the report's from
																// time, rounded back to the start of its period.
																fromCalendar.setTimeInMillis(report.getFromTime());
																round(fromCalendar);
																fw.write("<BR>\r\n");
																fw.write("<font style=\"font-family: Arial; font-size:17pt\">Spitzenlasten f\u00fcr die Messstelle: "
																				+ measurePos.getName() + " aus dem Netz: " + measurePos.getNet().getName() + "\r\n");
																fw.write("</font>\r\n<BR>\r\n");
																fw.write("<TABLE BORDER=1>\r\n");

																fw.write("<TR>");
																// A period of 2592000 gives month rows, 604800 gives
																// week rows, and any other value gives day rows.
																if (report.getPeriod() == 2592000) {
																				fw.write("<TD>Monat</TD>");
																} else if (report.getPeriod() == 604800) {
																				fw.write("<TD>Woche</TD>");
																				periodFormat = "ww / yyyy";
																} else {
																				fw.write("<TD>Tag</TD>");
																				periodFormat = "dd.MM.yyyy";
																}
																// The header has peakCount pairs of time and value
																// columns; with a count of 2 these are 1. Zeit, 1.
																// Maxwert, 2. Zeit, 2. Maxwert.
																for (i = 1; i <= peakCount; i++) {
																				fw.write("<TD>" + i + ". Zeit</TD><TD>" + i + ". Maxwert [" + measurePos.getPowerUnit()
																												+ "] </TD>");
																}
																fw.write("</TR>\r\n");
																myFrom = fromCalendar.getTimeInMillis();
																// A row is written for each period that starts
																// before the till time, so the last row can reach
																// past the till time.
																while (myFrom < report.getTillTime()) {
																				fw.write("<TR>");
																				myTill = getTill(fromCalendar);
																				// Week rows are labelled with the row's end time in
																				// the week pattern; all other rows are labelled with
																				// their start time.
																				if (periodFormat.equals("ww / yyyy")) {
																								fw.write("<TD>KW " + DateTool.getTimeString(periodFormat, myTill) + "</TD>");
																				} else {
																								fw.write("<TD>" + DateTool.getTimeString(periodFormat, myFrom) + "</TD>");
																				}

																				// Asks for up to peakCount peaks between the row's
																				// start and end; the returned list can be shorter.
																				list = measurePos.peaks(myFrom, myTill, peakCount);
																				for (Iterator<TimeValue> e1 = list.iterator(); e1.hasNext();) {
																								t = e1.next();
																								fw.write("<TD>" + DateTool.getTimeString(dateFormat, t.getTime()) + "</TD><TD>"
																																				+ format(t.getCorrectedValue()) + "</TD>");
																				}
																				// A row with one peak or no peak still gets two time
																				// and value pairs, filled with empty cells.
																				for (i = list.size(); i < 2; i++) {
																								fw.write("<TD>&#160;</TD><TD>&#160;</TD>"); // keine
																																																								// Daten
																				}
																				fw.write("</TR>\r\n");

																				// stepTime moves the calendar to the start of the
																				// next period, and myFrom follows it so the loop can
																				// end.
																				MeasurePos.stepTime(report.getPeriod(), fromCalendar);
																				myFrom = fromCalendar.getTimeInMillis();
																}

																fw.write("</TABLE>\r\n");
												}
												fw.write("</BODY></HTML>\r\n");
												fw.close();
								} catch (Exception ex) {
												addError(this, ex);
												ex.printStackTrace();
								}
				}

				/**
				 * Moves the calendar back to the start of its month or week at the day-start hour.
				 * For example, 15.03 10:30 with a monthly period becomes 01.03 at the day-start
				 * hour. Daily periods only get the time reset. Weekly periods move back to the
				 * calendar's first day of week.
				 */
				public void round(Calendar calendar) {
								if (report.getPeriod() == 2592000) {
												calendar.set(Calendar.DAY_OF_MONTH, 1);
								} else if (report.getPeriod() == 604800) {
												calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
								}
								// The day start hour comes from FODate, so every period begins at
								// that hour rather than at midnight.
								calendar.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
								calendar.set(Calendar.MINUTE, 0);
								calendar.set(Calendar.SECOND, 0);
								calendar.set(Calendar.MILLISECOND, 0);
				}

				/**
				 * Returns the end of the period that starts at calendar. It works on a copy so the
				 * caller's calendar does not move; for example, a monthly start of 01.03 gives
				 * 01.04 at the same hour.
				 */
				public long getTill(Calendar calendar) {
								Calendar c = Calendar.getInstance();
								c.setTime(calendar.getTime());
								if (report.getPeriod() == 2592000) {
												c.add(Calendar.MONTH, 1);
								} else if (report.getPeriod() == 604800) {
												c.add(Calendar.WEEK_OF_YEAR, 1);
								} else {
												c.add(Calendar.DAY_OF_YEAR, 1);
								}
								return c.getTimeInMillis();
				}

				/**
				 * Writes one file per loaded position, then sends on the files that exist
				 * afterwards. objectList must already be loaded by execute.
				 */
				public void executeDir() {

								// This local file hides the field of the same name, which is null
								// on this path.
								File file = null;
								ArrayList<File> fileList = new ArrayList<File>();

								try {
												MeasurePos measurePos;

												for (Iterator<MeasurePos> e = objectList.iterator(); e.hasNext();) {
																measurePos = e.next();

																// The file name includes the position name as well
																// as the time stamp, so each position gets its own
																// file.
																file = new File(report.getDirName() + System.getProperty("file.separator")
																												+ report.getFileName(measurePos.getName(), fileDateFormat) + ".html");
																createFile(file, measurePos);
																// createFile removes a file it could not finish, so a
																// position whose file could not be created is left out
																// of the list sent on.
																if (file != null && file.exists()) {
																				fileList.add(file);
																}
												}
												// Unlike the single-file path, this call passes the
												// position list to checkWriteMailOrFTP along with
												// the files.
												checkWriteMailOrFTP(report, objectList, fileList);
								} catch (Exception ex) {
												addError(this, ex);
												ex.printStackTrace();
								}
				}

				/**
				 * Same layout as writeAll, for one position. Errors are printed and passed to
				 * addError, and a partly written file is removed.
				 */
				public void createFile(File file, MeasurePos measurePos) {
								ArrayList<TimeValue> list = null;
								OutputStreamWriter fw = null;
								try {
												fw = Toolbox.getFileWriter(file);

												int i;

												TimeValue t;

												String periodFormat = "MM.yyyy";

												fw.write("<HTML><BODY>\r\n");
												fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n<BR>\r\n");
												fw.write("Vom: " + DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis: "
																				+ DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()) + "\r\n");
												fw.write("<BR>\r\n");
												// This heading uses FONT size=4, where writeAll uses
												// an Arial 17pt style.
												fw.write("<FONT size=4>Spitzenlasten f\u00fcr die Messstelle: " + measurePos.getName()
																				+ " aus dem Netz: " + measurePos.getNet().getName() + "\r\n</FONT>\r\n<BR><BR>\r\n");
												Calendar fromCalendar = Calendar.getInstance();
												long myFrom = 0;
												long myTill = 0;

												fromCalendar.setTimeInMillis(report.getFromTime());
												// The start is rounded so the first row begins on a
												// period boundary.
												round(fromCalendar);
												fw.write("<TABLE BORDER=1>\r\n");

												fw.write("<TR>");

												if (report.getPeriod() == 2592000) {
																fw.write("<TD>Monat</TD>");
												} else if (report.getPeriod() == 604800) {
																fw.write("<TD>Woche</TD>");
																periodFormat = "ww / yyyy";
												} else {
																fw.write("<TD>Tag</TD>");
																periodFormat = "dd.MM.yyyy";
												}
												for (i = 1; i <= peakCount; i++) {
																fw.write("<TD>" + i + ". Zeit</TD><TD>" + i + ".Maxwert [" + measurePos.getPowerUnit()
																												+ "] </TD>");
												}
												fw.write("</TR>\r\n");

												myFrom = fromCalendar.getTimeInMillis();
												while (myFrom < report.getTillTime()) {

																fw.write("<TR>");
																myTill = getTill(fromCalendar);
																if (periodFormat.equals("ww / yyyy")) {
																				fw.write("<TD>KW " + DateTool.getTimeString(periodFormat, myTill) + "</TD>");
																} else {
																				fw.write("<TD>" + DateTool.getTimeString(periodFormat, myFrom) + "</TD>");
																}
																list = measurePos.peaks(myFrom, myTill, peakCount);
																for (Iterator<TimeValue> e1 = list.iterator(); e1.hasNext();) {
																				t = e1.next();
																				fw.write("<TD>" + DateTool.getTimeString(dateFormat, t.getTime()) + "</TD><TD>"
																												+ format(t.getCorrectedValue()) + "</TD>");
																}
																for (i = list.size(); i < 2; i++) {
																				fw.write("<TD>&#160;</TD><TD>&#160;</TD>"); // keine Daten
																}
																fw.write("</TR>\r\n");

																MeasurePos.stepTime(report.getPeriod(), fromCalendar);
																myFrom = fromCalendar.getTimeInMillis();
												}

												fw.write("</TABLE>\r\n");
												fw.write("</BODY></HTML>\r\n");
												fw.close();
								} catch (Exception e) {
												// The writer is closed before the partial file is
												// deleted below.
												if (fw != null) {
																try {
																				fw.close();
																} catch (IOException ignored) {
																}
												}
												file.delete();
												addError(this, e);
												e.printStackTrace();
								}
				}
}
