/*
 * Builds an HTML report of M-Bus meter readings for the user's device locations, with one section
 * per location and one table per device listing each M-Bus counter's date, month-end value, due
 * date and due-date value. The constructor decides the output mode: a single timestamped file when
 * the report is set to one file, otherwise one file per location in the chosen folder. execute
 * loads the location list into objectList and then calls writeAll for the single file or
 * executeDir for per-location files, after which the files are handed on for mailing or FTP.
 */
package frontoffice.Database.Reporting.MBus;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.Communication.MBusValueType;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class ReportMBus extends BasicReport {

	/**
	 * Set only when a folder is given and the report is in one-file mode; execute takes the
	 * single-file path exactly when this is non-null.
	 */
	File file = null;
	/**
	 * Set only when the report has a non-empty folder name, which the constructor has already
	 * checked exists.
	 */
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm:ss";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	/**
	 * Filled by execute and getObjectList; executeDir reads it without reloading, so execute must
	 * run first.
	 */
	DBObjectList<DeviceLocation> objectList = null;
	
	/**
	 * Without a folder name, neither file nor dir is set, and execute then loads the list but
	 * writes nothing.
	 */
	public ReportMBus(Report report) throws Exception {
		super(report);
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			dir = new File(report.getDirName());
			if (!dir.exists()) throw new Exception("Folder: " + report.getDirName() + " not exists");		
			if (report.oneFile()) {
				initFile();
			}	
		}
	}
	
	private void initFile() {
		// The report builds the base name from the timestamp pattern; the folder, system separator
		// and ".html" are added around it.
		file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName( fileDateFormat) + ".html");
	}
	
	/**
	 * If the writer cannot be opened, the error is only printed and writeAll is still called.
	 */
	public void execute() {
		OutputStreamWriter fw = null;
		try {
			objectList = report.userDeviceLocationObjects();
		} catch(Exception ex) {
			ex.printStackTrace();
		}	
		if (file != null) {
			try {
				fw = Toolbox.getFileWriter(file);
			} catch(IOException ex) {
				ex.printStackTrace();
			}
			writeAll(fw);
			try {
				ArrayList<File> fileList = new ArrayList<File>();
	    		if (file != null) {
	    			fileList.add(file);
	    		}
	    		// The list holds just the one report file, which is passed on for the mail step.
	    		checkWriteMail(report, fileList);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		} else if (dir != null) {
			executeDir();
		}
	}
	
	@Override
	public void writeAllPrint( Writer fw) {
		writeAll(fw);
	}	
	
	/**
	 * Reloads the list on every call; if loading fails, the previously loaded list is returned
	 * unchanged.
	 */
	public DBObjectList<DeviceLocation> getObjectList() {
		try {
			objectList = report.userDeviceLocationObjects();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return objectList;
	}
	
	public void writeAll(Writer fw) {
		try {
			// Taken once so every lookup in this run uses the same reference time.
			long refTime = System.currentTimeMillis();
			MBusData row = null;
			MBusData stichtagRow = null;
			MBusData stichtagValueRow = null;
			MBusData monatsEndwertRow = null;
			
			String monatsEndwert = null;
			String stichtag = null;
			String stichtagValue = null;
			fw.write("<HTML><BODY>\r\n");
			fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n");
			// Progress runs from 1 up to the number of locations, one step per location.
			setMax(getObjectList().size());
			int pos = 0;
			for (DeviceLocation deviceLocation : objectList) {
				pos++;
				reportProgress(pos);
				fw.write("<BR>\r\n");
				fw.write("<FONT size=4>Report f\u00fcr den Messort: " + deviceLocation.getName() + "<BR>\r\n");
				fw.write("<FONT size=4>Stadt: " + deviceLocation.getCity() + "<BR>\r\n");
				fw.write("<FONT size=4>PLZ: " + deviceLocation.getPostalCode() + "<BR>\r\n");
				fw.write("<FONT size=4>Strasse: " + deviceLocation.getStreet() + "<BR>\r\n");
				fw.write("</FONT><BR><BR>\r\n");
				for (Device device : deviceLocation.devices()) {
					fw.write("\r\n<FONT size=4>Ger\u00e4t: " + device.getName() + "<BR>\r\n");
					fw.write("<TABLE BORDER=1>\r\n");
					fw.write("<TR><TD>Rechenwerksnr.</TD><TD>Datum</TD><TD>Monatsendwert</TD><TD>Stichtag</TD><TD>Stichtagswert</TD></TR>\r\n");
					for (MBusDevice mBusDevice : device.mBusDevices()) {
						row = mBusDevice.getMBusData(refTime, MBusValueType.GERAETE_ZEIT);
						// fall back to the current date value when no device time is stored
						if (row == null) {
							row = mBusDevice.getMBusData(refTime, MBusValueType.AKTUELLES_DATUM);
						}
						
						stichtagRow = mBusDevice.getMBusData(refTime, MBusValueType.STICHTAG);
						stichtagValueRow = mBusDevice.getMBusData(refTime, MBusValueType.STICHTAGSWERT);
						monatsEndwertRow = mBusDevice.getMBusData(refTime, MBusValueType.MONATSENDWERT_VERBRAUCH,MBusValueType.MONATSENDWERT_VOLUMEN);
						// Reset for each counter so values from the previous counter cannot show
						// up in this row.
						monatsEndwert = null;
						stichtag = null;
						stichtagValue = null;
						
						if (monatsEndwertRow != null) {
							monatsEndwert = "" + monatsEndwertRow.getValue();
						}	
						
						// The due-date value is shown only when a due date exists; a value without
						// a date stays null.
						if (stichtagRow != null) {
							stichtag = DateTool.getTimeString("dd.MM.yyyy", stichtagRow.getDataTime());
							stichtagValue = stichtagValueRow != null ? "" + stichtagValueRow.getValue() : null;
						}
						
						// A missing value stays null, and string concatenation writes the text
						// "null" into that cell, while a missing date column gets an empty string.
						fw.write("<TR><TD>" + mBusDevice.getCounterNr() + 
		  						  "</TD><TD>" + (row != null ? DateTool.getTimeString("dd.MM.yyyy", row.getDataTime()) : "") + 
		  						  "</TD><TD>" + monatsEndwert +
		  						  "</TD><TD>" + stichtag +
		  						  "</TD><TD>" + stichtagValue + "</TD></TR>\r\n");
					}
						fw.write("</TABLE>\r\n<BR>\r\n");
				}	
			}
			fw.write("</BODY></HTML>\r\n");
			// Closes the writer it was given, including the one passed in through writeAllPrint.
			fw.close();
		} catch(Exception ex) {
			ex.printStackTrace();
			// Any exception ends the output at that point and is recorded as a report error.
			addError(this, ex);
		}
	}
		
	/**
	 * Writes one file per location, named from the location name and the timestamp pattern.
	 */
	public void executeDir() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			for (DeviceLocation deviceLocation : objectList) {
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName( deviceLocation.getName(), fileDateFormat) + ".html");
				createFile( file, deviceLocation);
	    		// Only files that exist after createFile are passed on, so a location whose file
	    		// failed is left out of mail or FTP.
	    		if (file != null && file.exists()) {
	    			fileList.add(file);
	    		}
			}
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch(Exception ex) {
			ex.printStackTrace();
			addError(this, ex);
		}
	}	
	
	/**
	 * Same layout as one location in writeAll, with three differences: the table has no border,
	 * the month-end value is passed through FOFormat.formatNumber with 4, and there is no fallback
	 * date.
	 */
	public void createFile(File file, DeviceLocation deviceLocation) {
		try {
			OutputStreamWriter fw = Toolbox.getFileWriter( file);
			fw.write("<HTML><BODY>\r\n");
			fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "<BR>\r\n");
			long refTime = System.currentTimeMillis();
			MBusData row = null;
			MBusData stichtagRow = null;
			MBusData monatsEndwertRow = null;
			
			String monatsEndwert = null;
			String stichtag = null;
			String stichtagValue = null;
			MBusData stichtagValueRow = null;
			
			fw.write("<BR>\r\n");
			fw.write("<FONT size=4>Report f\u00fcr den Messort: " + deviceLocation.getName() + "<BR>\r\n");
			fw.write("<FONT size=4>Stadt: " + deviceLocation.getCity() + "<BR>\r\n");
			fw.write("<FONT size=4>PLZ: " + deviceLocation.getPostalCode() + "<BR>\r\n");
			fw.write("<FONT size=4>Strasse: " + deviceLocation.getStreet() + "<BR>\r\n");
			fw.write("</FONT><BR><BR>\r\n");
			fw.write("</FONT><BR><BR>\r\n");
			for (Device device : deviceLocation.devices()) {
				fw.write("\r\n<FONT size=4>Ger\u00e4t: " + device.getName() + "\r\n");
				fw.write("<TABLE>\r\n");
				fw.write("<TR><TD>Rechenwerksnr.</TD><TD>Datum</TD><TD>Monatsendwert</TD><TD>Stichtag</TD><TD>Stichtagswert</TD></TR>\r\n");
				for (MBusDevice mBusDevice : device.mBusDevices()) {
					// Unlike writeAll, a missing device time leaves the date cell empty instead of
					// trying the current-date value.
					row = mBusDevice.getMBusData(refTime, MBusValueType.GERAETE_ZEIT);
					stichtagRow = mBusDevice.getMBusData(refTime, MBusValueType.STICHTAG);
					stichtagValueRow = mBusDevice.getMBusData(refTime, MBusValueType.STICHTAGSWERT);
					monatsEndwertRow = mBusDevice.getMBusData(refTime, MBusValueType.MONATSENDWERT_VERBRAUCH,MBusValueType.MONATSENDWERT_VOLUMEN);
					monatsEndwert = null;
					stichtag = null;
					stichtagValue = null;
					
					if (monatsEndwertRow != null) {
						monatsEndwert = "" + FOFormat.formatNumber( monatsEndwertRow.getValue(), 4);
					}	
					
					if (stichtagRow != null) {
						stichtag = DateTool.getTimeString("dd.MM.yyyy", stichtagRow.getDataTime());
						stichtagValue = stichtagValueRow != null ? "" + stichtagValueRow.getValue() : null;
					}
					
					fw.write("<TR><TD>" + mBusDevice.getCounterNr() + 
	  						  "</TD><TD>" + (row != null ? DateTool.getTimeString("dd.MM.yyyy", row.getDataTime()) : "") + 
	  						  "</TD><TD>" + monatsEndwert +
	  						  "</TD><TD>" + stichtag + "</TD><TD>" + stichtagValue + "</TD></TR>\r\n");
				}
				fw.write("</TABLE>\r\n");
			}
			fw.write("</BODY></HTML>\r\n");
			fw.close();
		} catch(Exception ex) {
			// Only the message is recorded, so the file may be left partly written and unclosed.
			addError(this, "Fehler: " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
}
