/*
 * Builds a monthly degree-day report for each structure data source the report selects. Each table
 * lists consumption, consumption normalised by the ratio of average to actual degree days, the
 * same month one year earlier with its deviation, an optional typical consumption and the
 * degree-day counts. generateTables fills the inherited tableList, and execute then writes either
 * one combined file (writeAll) or one file per table (executeDir) and hands the files to the mail
 * or FTP step. Monthly efficiency factors are averaged, weighted by consumption, into a class that
 * is appended to each table title.
 */
package frontoffice.Database.Reporting.GradTag;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Database.Structure.RatioType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class ReportGradTag extends BasicReport
{
	/**
	 * Output folder built from the report's directory name; executeDir only runs while it is
	 * non-null.
	 */
	File	dir			= null;
	String	dateFormat	= "dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern passed to report.getFileName so that each written file gets a time-stamped
	 * name.
	 */
	String	fileDateFormat	= "ddMMyyyyHHmmss";

	/**
	 * Flags read from the report parameters in the constructor; showSum and showFromTill are
	 * copied onto every table that generateTables creates.
	 */
	boolean	showSum				= false;
	boolean	showFromTill		= false;
	boolean	showMinMax			= false;
	

	public ReportGradTag(Report r) throws Exception
	{
		super(r);
		this.showSum = r.getParaBoolean("SHOW_SUM");
		this.showFromTill = r.getParaBoolean("SHOW_FROM_TILL");
		this.showMinMax = r.getParaBoolean("SHOW_MIN_MAX", true);
		// month, week and day periods show the date without time
		if (r.getPeriod() == 2592000 || r.getPeriod() == 604800 || r.getPeriod() == 86400)
			this.dateFormat = "dd.MM.yyyy";

		this.checkDir(r);
		this.dir = new File(r.getDirName());

	}

	public void execute() throws Exception
	{
		// Tables are built first because both output paths only read tableList.
		this.generateTables();

		// The one-file setting chooses between one combined file for all tables and one file per
		// table.
		if (this.report.oneFile())
			writeAll();
		else
		{
			if (dir != null)
				executeDir();
		}

	}

	@Override
	public void writeAllPrint(Writer fw)
	{
		// Tables are rebuilt here before the HTML is written to the caller's writer.
		this.generateTables();
		writeAllHTML(fw);
	}

	public void writeAll()
	{
		File file = null;

		// Each branch builds the path from the directory, the platform separator, the time-stamped
		// name and an extension matching the file type; HTML goes through a writer, Excel and CSV
		// through file-based writers.
		if (report.getFileType() == Report.FILETYPE_HTML)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(this.fileDateFormat) + ".html");
			try
			{
				OutputStreamWriter fw = Toolbox.getFileWriter(file);
				writeAllHTML(fw);
			}
			catch (Exception e)
			{
				// A failed HTML write is only printed, and the mail step below still runs.
				e.printStackTrace();
			}
		}
		else if (report.getFileType() == Report.FILETYPE_EXCEL)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(this.fileDateFormat) + ".xls");
			writeAllExcel(file);
		}
		else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(this.fileDateFormat) + ".xlsx");
			writeAllExcel(file);
		}
		else if (report.getFileType() == Report.FILETYPE_CSV)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(this.fileDateFormat) + ".csv");
			writeAllCSV(file);
		}
		// If the file type matches none of the four branches, file stays null and the mail step
		// receives an empty list.
		try
		{
			ArrayList<File> fileList = new ArrayList<>();
			if (file != null)
				fileList.add(file);
			checkWriteMail(report, fileList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void executeDir() throws Exception
	{
		File file = null;
		ArrayList<File> fileList = new ArrayList<>();
		int pos = 0;

		// Progress runs from 1 up to the number of tables.
		setMax(tableList.size());
		
		for (MyTable table : tableList)
		{
			pos++;
			reportProgress(pos);

			// The table's own file name part keeps files from different data sources apart; any
			// file type other than Excel or CSV is written as HTML.
			if (report.getFileType() == Report.FILETYPE_EXCEL)
			{
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), this.fileDateFormat) + ".xls");
				this.createFileEXCEL(file, table);
			}
			else if (report.getFileType() == Report.FILETYPE_CSV)
			{
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), this.fileDateFormat) + ".csv");
				this.createFileCSV(file, table);
			}
			else
			{
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), this.fileDateFormat) + ".html");
				this.createFileHTML(file, table);
			}
			if (file != null)
				fileList.add(file);
		}
		this.checkWriteMailOrFTP(report, objectList, fileList);
	}

	public void generateTables()
	{
		try
		{
			StructureDataSource sds = null;
			// One table is produced per selected data source.
			DBObjectList<StructureDataSource> objectList = this.report.userStructureDataSourceObjects();
			int pos = 0;

			setMax(objectList.size());

			Iterator<StructureDataSource> it = objectList.iterator();

			MyTable table = null;
			MyRow row = null;
			
			Structure struct = null;
			StructureRatioRel ratioArea = null;
			StructureRatioRel ratioQF = null;
			
			// The list is reused for every data source and cleared at the start of each one, so
			// efficiency values never mix between tables.
			ArrayList<Effizienz> listEffizienz = new ArrayList<>();
			

			while (it.hasNext())
			{
				pos++;
				reportProgress(pos);

				sds = it.next();
				struct = sds.getStructure();
				
				// Either ratio may be null, and together they decide the typical-consumption
				// column and how the efficiency title is built.
				ratioArea = struct.getStructureRatioRel(RatioType.TYPE_AREA_SIZE);
				ratioQF = struct.getStructureRatioRel(RatioType.TYPE_SPEZIFISCHE_FLAECHENLAST);
				
				listEffizienz.clear();
				
				table = new MyTable();
				table.setShowSum(this.showSum);
				table.setShowFromTill(this.showFromTill);
				this.tableList.add(table);

				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
				table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
				table.setNameObject(sds.getName());
				table.setTitle("Gradtagsreport: " + sds.getStructure().getName() + "/" + sds.getName());

				table.addHeader("Monat", "");
				table.addHeader("Verbrauch [" + sds.getUnit() + "]", "");
				table.addHeader("Normiert [" + sds.getUnit() + "]", "");
				table.addHeader("Vorjahr [" + sds.getUnit() + "]", "");
				table.addHeader("Vorjahr Normiert [" + sds.getUnit() + "]", "");
				table.addHeader("Abweichung [%]", "");
				// This column exists only when the area size and the specific area load are set. The
				// same condition decides whether the typical-consumption cell is written below, so
				// the row width from getHeaderSize() matches.
				if(ratioArea != null && ratioQF != null)
					table.addHeader("Typischer Verbrauch [" + sds.getUnit() + "]", "");
				table.addHeader("GTZ [Kd]", "");
				table.addHeader("GTZ Vorjahr [Kd]", "");
				table.addHeader("GTZ Mittelwert [Kd]", "");
				
				// rowSize is 9 headers, or 10 when the typical-consumption column was added.
				int rowSize = table.getHeaderSize();
				
				GradTag gradTag = sds.getStructure().getGradTag();
				GradTagData gtd = null;
				GradTagData gtdBefore = null;
				double bereinigt = 0;
				double bereinigtBefore = 0;
				double percent = 0;
				
				Calendar c = Calendar.getInstance();
				Calendar cBefore = Calendar.getInstance();
				
				int index = 0;
				long myFrom = 0;
				long myTill = 0;
				double sum = 0;
				
				// monthly values
				for (TimeValue m : sds.timeValues(2592000, report.getFromTime(), report.getTillTime()))
				{
					index = 0;
					
					row = table.getRow(m.getTime(), rowSize);
					
					// The value's timestamp is moved back one month before it is used for the
					// label and the degree-day lookup, so a value stamped at the start of March is
					// reported as February.
					c.setTimeInMillis(m.getTime());
					c.add(Calendar.MONTH, -1);
					row.setValue(index++, DateTool.getTimeString("yyyy MMMMM", c.getTimeInMillis()));
					row.setValue(index++, m.getValue());
					
					gtd = gradTag.getGradTagData(c.getTimeInMillis());
					
					// Without degree-day data for the month, the row holds only the month label
					// and the consumption.
					if(gtd != null)
					{
						// Example: consumption 1200, degree days 400, average 500 gives 1200 × 500
						// / 400 = 1500; with zero or negative degree days the raw value is kept.
						if(gtd.getGradtagzahl() > 0)
							bereinigt = m.getValue() * gtd.getGradtagzahlAVG() / gtd.getGradtagzahl();
						else bereinigt = m.getValue();
						row.setValue(index++, bereinigt);

						// same month of the previous year
						cBefore.setTimeInMillis(c.getTimeInMillis());
						// The window runs from the month start one year back to one month later,
						// covering the whole month in the previous year.
						cBefore.add(Calendar.YEAR, -1);
						myFrom = cBefore.getTimeInMillis();
						cBefore.add(Calendar.MONTH, 1);
						myTill = cBefore.getTimeInMillis();
						sum = sds.getSum(myFrom, myTill);
						gtdBefore = gradTag.getGradTagData(myFrom);
						
						// When the previous year has no degree-day data or a zero sum, three empty
						// cells keep the later columns in their positions.
						if(gtdBefore != null && sum != 0)
						{
							if(gtdBefore.getGradtagzahl() > 0)
							{
								bereinigtBefore = sum * gtdBefore.getGradtagzahlAVG() / gtdBefore.getGradtagzahl();
								// Example: normalised 1500 against a previous normalised 1250
								// gives (1500 − 1250) / 1250 × 100 = 20.
								percent = ((bereinigt - bereinigtBefore) / bereinigtBefore) * 100;
							}
							else
							{
								bereinigtBefore = sum;
								percent = 0;
							}
							row.setValue(index++, sum);
							row.setValue(index++, bereinigtBefore);
							row.setValue(index++, percent);
						}
						else
						{
							row.setValue(index++, "");
							row.setValue(index++, "");
							row.setValue(index++, "");
						}
						
						if(ratioArea != null && ratioQF != null)
						{
							double a = ratioArea.getValue(this.report.getTillTime());
							double f = ratioQF.getValue(this.report.getTillTime());
							
							// Example: area 100, specific load 50, degree days 400 gives 100 × 50
							// × 400 / 1000 × 24 = 48000.
							double w = a * f * gtd.getGradtagzahl() / 1000 * 24;
							row.setValue(index++, w);
							
							// This factor inverts the typical-consumption formula, so with the
							// numbers above a sum of 48000 gives back 50; it is weighted by that
							// sum and added only when the normalised value is positive.
							if(bereinigt > 0)
								listEffizienz.add(new Effizienz(sum / a / gtd.getGradtagzahl() * 1000 / 24, sum));
						}
						else if(ratioArea != null)
						{
							double a = ratioArea.getValue(this.report.getTillTime());

							if(bereinigt > 0)
								listEffizienz.add(new Effizienz(sum / a / gtd.getGradtagzahl() * 1000 / 24, sum));
						}
						
						row.setValue(index++, gtd.getGradtagzahl());
						if(gtdBefore != null)
							row.setValue(index++, gtdBefore.getGradtagzahl());
						else
							row.setValue(index++, "");
						row.setValue(index++, gtd.getGradtagzahlAVG());
					}
				}
				
				// Weighted mean of the factors, e.g. factor 2 with weight 100 and factor 4 with
				// weight 300 gives (200 + 1200) / 400 = 3.5; with both ratios set, the title shows
				// the class of the configured specific load next to the calculated one.
				if(ratioArea != null && ratioQF != null)
				{
					double sumE = 0, sumG = 0;
					for(Effizienz e : listEffizienz)
					{
						sumE += e.getFactor() * e.getGewichtung();
						sumG += e.getGewichtung();
					}
					double f = ratioQF.getValue(this.report.getTillTime());
					double e = sumE / sumG;
					
					table.setTitle(table.getTitle() + "         Effizienzklasse: " + getEffizienzKlasse(f) + " berechnet " + getEffizienzKlasse(e));
				}
				else if(ratioArea != null)
				{
					double sumE = 0, sumG = 0;
					for(Effizienz e : listEffizienz)
					{
						sumE += e.getFactor() * e.getGewichtung();
						sumG += e.getGewichtung();
					}
					double e = sumE / sumG;
					
					table.setTitle(table.getTitle() + "        Effizienzklasse berechnet " + getEffizienzKlasse(e));
				}
			}
		}
		catch (Exception ex)
		{
			// An exception stops the remaining data sources; tables already added stay in
			// tableList and the error is recorded on the report.
			this.addError(this, ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Thresholds are checked from the top and are strictly greater-than, so 3.5 gives G and
	 * exactly 3.0 gives F. The result is the factor formatted with one decimal, followed by the
	 * letter in brackets.
	 */
	public String getEffizienzKlasse(double factor)
	{
		FODebug.println("Factor:" + factor);
		
		String ret = "";
		if(factor > 5)
			ret = "I";
		else if(factor > 4)
			ret = "H";
		else if(factor > 3)
			ret = "G";
		else if(factor > 2.5)
			ret = "F";
		else if(factor > 2.0)
			ret = "E";
		else if(factor > 1.5)
			ret = "D";
		else if(factor > 1.0)
			ret = "C";
		else if(factor > .75)
			ret = "B";
		else ret = "A";
		
		return FOFormat.formatNumber(factor, 1) + " [" + ret + "]";
	}
}
