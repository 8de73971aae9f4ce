/*
 * Builds a per-measuring-point energy report. For each measuring point the report selects, it
 * reads a range value over the report's from/till window. From that value it writes the sum,
 * minimum, average and maximum power, each multiplied by a parser factor, plus the time of the
 * first maximum. The constructor picks a protocol label and date patterns from the report's period
 * and time type. When a directory is given, the constructor checks that it exists and, in one-file
 * mode, fixes the output file. execute() then writes either one HTML or CSV file and passes it to
 * mail handling, or one HTML file per point. The same rows also feed the print stream and a Swing
 * JTable. Before each point's unit, factor or sort number is read, the parser from
 * MPParser.getDefault() is pointed at that point.
 */
package frontoffice.Database.Reporting.MeasureRange;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.MPRangeValue;
import frontoffice.Database.Measure.MeasurePos;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JTable;

public class ReportMPRange extends BasicReport 
{
    /**
     * Set only by initFile in one-file mode; when non-null, execute writes the whole report into
     * it instead of taking the per-point directory path.
     */
    File file = null;
    /**
     * Set only when the report names a directory; the constructor has already confirmed it exists.
     */
    File dir = null;
	String dateFormat ="dd.MM.yyyy HH:mm:ss";
    /**
     * Pattern passed to report.getFileName when building output file names.
     */
    String fileDateFormat="ddMMyyyyHHmmss";
    /**
     * Protocol label chosen from the time type; it stays empty for time types not matched below.
     */
    String typeName="";
    String reportDateFormat = "MMMMMMMMMM yyyy";
    
    /**
     * Filled by execute, getObjectList or getJTable; every writer iterates this field rather than
     * a local copy.
     */
    DBObjectList<MeasurePos> objectList = null;
	
	public ReportMPRange(Report report) throws Exception
	{
	    super(report);
	    
	    // periods in seconds: month, week, day
	    if ((report.getPeriod()==2592000) || (report.getPeriod()==604800) || (report.getPeriod()==86400))
		{
			// Periods of a whole day, week or month drop the time-of-day part.
			dateFormat="dd.MM.yyyy";
		}
	    // Each current/last pair maps to one label and pattern, e.g. TIMETYPE_LASTWEEK gives
	    // "Wochenprotokoll" with "ww / yyyy".
	    if ((report.getTimeType()== Report.TIMETYPE_DAY)||(report.getTimeType()== Report.TIMETYPE_LASTDAY))
		{
		    typeName="Tagesprotokoll";
		    reportDateFormat = "dd.MM.yyyy";
		}
	    else if ((report.getTimeType()== Report.TIMETYPE_WEEK)||(report.getTimeType()== Report.TIMETYPE_LASTWEEK))
		{
		    typeName="Wochenprotokoll";
		    reportDateFormat = "ww / yyyy";
		}
	    else if ((report.getTimeType()== Report.TIMETYPE_MONTH)||(report.getTimeType()== Report.TIMETYPE_LASTMONTH))
		{
		    typeName="Monatsprotokoll";
		    reportDateFormat = "MMMMMMMMMM yyyy";
		}
	    else if ((report.getTimeType()== Report.TIMETYPE_YEAR)||(report.getTimeType()== Report.TIMETYPE_LASTYEAR))
		{
		    typeName="Jahressprotokoll";
		    reportDateFormat = "yyyy";
		}

	    if (report.getDirName()!=null && report.getDirName().length()>0)
		{
		    dir = new File(report.getDirName());
		    
		    // Throwing here stops the report before any output is written.
		    if (dir.exists()==false) throw new Exception("Folder: "+report.getDirName()+" not exists");
		    
		    // The single output file is fixed only when a directory is set and one-file mode is
		    // on; otherwise file stays null.
		    if (report.oneFile()) initFile();
		}
	}
    private void initFile()
    {
        // HTML reports get ".html"; every other file type gets ".csv", which matches the CSV
        // branch in writeAll.
        if (report.getFileType()==Report.FILETYPE_HTML)
		    file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
        else
            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".csv");
    }

    public void execute()  
    {
    	OutputStreamWriter fw = null;
	
	    try 
		{
			// A load or sort failure is only printed, so objectList keeps its previous value,
			// which is null on a fresh instance.
			objectList = report.userMeasurePosObjects();
			sortByDescription(objectList);
		} 
	    catch (Exception e)
		{
			e.printStackTrace();
		}

		if (file!=null) 
		{
			try 
			{
				fw = Toolbox.getFileWriter(file);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			// The writer methods close the writer themselves, so fw must not be used after this
			// call.
			writeAll(fw);
			try 
			{
                ArrayList<File> fileList = new ArrayList<File>();
                if (file!=null) fileList.add(file);
                // Mail handling receives only the single report file.
                checkWriteMail(report,fileList);
			}
			catch (Exception e)
			{
			    e.printStackTrace();
			}
		}
		else if (dir!=null) 
		{
		    // Without a one-file target, one HTML file per measuring point is written into the
		    // directory.
		    executeDir();
		}
    }
    
    /**
     * Each call reloads the list from the report and overwrites objectList; if loading fails, the
     * previous list is returned.
     */
    public DBObjectList<MeasurePos> getObjectList()
    {
        try 
        {
            objectList = report.userMeasurePosObjects();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return objectList;
    }
    
    public void writeAll(Writer fw)
    {
        // HTML report type selects the HTML layout; any other type is written as
        // semicolon-separated CSV.
        if (report.getFileType()==Report.FILETYPE_HTML)
        {
            writeAllHTML(fw);
        }
        else
        {
            writeAllCSV(fw);
        }
    }
    @Override
    public void writeAllPrint(Writer fw)
    {
        // Print output reuses the HTML layout.
        writeAllHTML(fw);
    }
    @Override
    public void writeAllHTML(Writer fw) 
    {
        
        try
		{
            fw.write("<HTML><BODY>\r\n");
            
            long myFrom=0;
            long myTill=0;
            myFrom=report.getFromTime();
            myTill=report.getTillTime();
            
            MPRangeValue t = null;
            int nr=0;
            
            fw.write(    "Messstellenprotokoll"+
                        " für Zeitraum " +DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()) +
                        	" bis "+DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime())+" \r\n");
            fw.write("<BR><BR>\r\n");
            fw.write("<TABLE BORDER=1>\r\n");
            fw.write(   "<TR>"+
                            "<TD>Nr.</TD>" +
                            "<TD>Kontoname</TD>" +
                            "<TD>Einheit</TD>" +
                            "<TD>Summe [Einh.*h] Arbeit</TD>" +
                            "<TD>Leistung Min</TD>" +
                            "<TD>Leistung Mittel</TD>" +
                            "<TD>Leistung Max</TD>" +
                            "<TD>1. Max</TD>" +
                        "</TR>\r\n");
			
			String ts="";
			// setMax with the point count, followed by reportProgress(1..n) in the loop, drives
			// the listener's progress.
			setMax(getObjectList().size());
            MPParser mpParser = MPParser.getDefault();
            
			for (MeasurePos measurePos : objectList)
			{
	            mpParser.setMeasurePos( measurePos );
				nr++;
				reportProgress(nr);
				// The window is the report's raw from/till time, not a rounded one.
				t = measurePos.getMPRangeValue( myFrom, myTill );
				// A max time of 3600000 or less leaves the "1. Max" column empty.
				if (t.getMaxTime()>3600000)
				    ts=DateTool.getTimeString("dd.MM.yyyy HH:mm",t.getMaxTime());
				else
				    ts="";
				
				// Every power figure is scaled by the parser factor before formatting, e.g. a sum
				// of 1500 with factor 0.001 is formatted from 1.5.
				fw.write("<TR>"+
                            "<TD>"+nr+"</TD>" +
                            "<TD>"+measurePos.getName()+"</TD>" +
                            "<TD>"+mpParser.getPowerUnit()+"</TD>" +
                            "<TD>"+FOFormat.formatNumber( t.getSum()*mpParser.getFactor() )+"</TD>" +
                            "<TD>"+FOFormat.formatNumber( t.getMinPower()*mpParser.getFactor() )+"</TD>" +
                            "<TD>"+FOFormat.formatNumber( t.getAVGPower()*mpParser.getFactor() )+"</TD>" +
                            "<TD>"+FOFormat.formatNumber( t.getMaxPower()*mpParser.getFactor() )+"</TD>" +
                            "<TD>"+ts+"</TD>" +
                            "</TR>\r\n");

			}
			

            fw.write("</TABLE>\r\n");
			fw.write("</BODY></HTML>\r\n");

			// The writer is closed here, on success only; the caller does not close it.
			fw.close();
		}
        catch (Exception ex)
        {
            // Errors are recorded through addError and printed; rows written before the failure
            // stay in the output.
            addError(this,ex); 
            ex.printStackTrace();
        }
		
    }

    public void writeAllCSV(Writer fw) 
    {
        
        try
		{
            Calendar fromCalendar = Calendar.getInstance();
            
            long myFrom=0;
            long myTill=0;
            fromCalendar.setTimeInMillis(report.getFromTime());
            round(fromCalendar);
            myFrom=report.getFromTime();
            myTill=report.getTillTime();
            
            MPRangeValue t = null;
            int nr=0;
            
			setMax(getObjectList().size());

			// The header row puts the from and till times into separate CSV cells, with a "-" cell
			// between them.
			fw.write(  "Messstellenprotokoll"+
                        " ; ; ; ; " +DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()) +
                        "; - ;"+DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime())+" \r\n");
			fw.write("\r\n");
            fw.write("Nr.;Kontoname;Einheit;Summe [Einh.*h] Arbeit;Leistung Min;Leistung Mittel;Leistung Max;1. Max\r\n");

			String ts="";

            MPParser mpParser = MPParser.getDefault();
            
            for (MeasurePos measurePos : objectList)
            {
                mpParser.setMeasurePos( measurePos );
                nr++;
                reportProgress(nr);
                t = measurePos.getMPRangeValue( myFrom, myTill );
                if (t.getMaxTime()>3600000)
                    ts=DateTool.getTimeString("dd.MM.yyyy HH:mm",t.getMaxTime());
                else
                    ts="";
                
                // Columns match the HTML table: number, name, unit, scaled sum, min, average, max,
                // and max time.
                fw.write(nr+";" +measurePos.getName()+";" +mpParser.getPowerUnit()+";" +
                        FOFormat.formatNumber( t.getSum()*mpParser.getFactor() )+";" +
                        FOFormat.formatNumber( t.getMinPower()*mpParser.getFactor() )+";" +
                        FOFormat.formatNumber( t.getAVGPower()*mpParser.getFactor() )+";" +
                        FOFormat.formatNumber( t.getMaxPower()*mpParser.getFactor() )+";" +
                        ts+ "\r\n");

            }
			

			fw.close();
		}
        catch (Exception ex)
        {
            addError(this,ex); 
            ex.printStackTrace();
        }
        
    }
    /**
     * Uses objectList as loaded by execute, writes one HTML file per point named from the point
     * name, and passes the files that exist to mail or FTP handling together with the point list.
     */
    public void executeDir() 
    {

	    File file = null;

	    ArrayList<File> fileList = new ArrayList<File>();

	    try 
		{
			for (MeasurePos measurePos:objectList)
			{
			    file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(measurePos.getName(),fileDateFormat)+".html");
	
			    createFile(file, measurePos);
				// createFile records its own errors, so this existence check decides whether a
				// point's file is sent.
				if (file!=null && file.exists()) fileList.add(file);
			}
	        checkWriteMailOrFTP(report,objectList,fileList);
		}
	    catch (Exception ex)
        {
	        addError(this,ex); 
            ex.printStackTrace();
        }

    }

    /**
     * Writes only a dated heading with the point's name and its net's name; no range values go
     * into this file.
     */
    public void createFile(File file, MeasurePos measurePos)
    {
        try
		{
            OutputStreamWriter fw = Toolbox.getFileWriter(file);
		
			fw.write("<HTML><BODY>\r\n");
		
            // The heading shows the current date, not the report window.
            fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"<BR>\r\n");
		    fw.write("<BR>\r\n");
		    fw.write("<FONT size=4>Report für die Messstelle: "+measurePos.getName()+" aus dem Netz: "+
		            measurePos.getNet().getName()+"\r\n");
			fw.write("</FONT><BR><BR>\r\n");
            fw.write("</BODY></HTML>\r\n");
		
			fw.close();
		
		}
        catch (Exception e) { addError(this,"Fehler: "+e.getMessage()); e.printStackTrace(); }
    }

    /**
     * Snaps the calendar in place to the start of its period at the configured day-start hour. For
     * a month period it moves to day 1, and for a week period to the calendar's first day of week.
     * Other periods only reset the time of day.
     */
    public void round(Calendar  calendar) 
    {
        if (report.getPeriod()==2592000) calendar.set(Calendar.DAY_OF_MONTH,1);
        else if (report.getPeriod()==604800) calendar.set(Calendar.DAY_OF_WEEK,calendar.getFirstDayOfWeek());
        calendar.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
    }

    /**
     * Returns the end of one period starting at a copy of the given calendar, so the argument is
     * unchanged. Month periods add a calendar month, week periods add a week, and all others add a
     * day; e.g. 1 March 06:00 with a month period gives 1 April 06:00.
     */
    public long getTillX(Calendar calendar) 
    {
        Calendar c = Calendar.getInstance();
        c.setTime(calendar.getTime());
        if (report.getPeriod()==2592000) c.add(Calendar.MONTH,1);
        else if (report.getPeriod()==604800) c.add(Calendar.WEEK_OF_YEAR,1);
        else c.add(Calendar.DAY_OF_YEAR,1);
        return c.getTimeInMillis();
    }
    
    /**
     * Synchronized because the comparator re-points the default parser for each comparison. When
     * both sort numbers are positive they decide the order, e.g. 3 vs 5 gives -2, so the first
     * point comes first. If either number is 0 or less, the names are compared, with a null second
     * name treated as "".
     */
    public static synchronized void sortByDescription( ArrayList<MeasurePos> list )
    {
        Comparator<MeasurePos> myComparator = new Comparator<MeasurePos>() 
        {
            @Override
            public int compare( MeasurePos o1, MeasurePos o2 ) 
            {
            	int result = 0;

                int s1;
                int s2;

                MPParser mpParser = MPParser.getDefault();
                mpParser.setMeasurePos( o1 );
                s1 = mpParser.getSortNr();
                mpParser.setMeasurePos( o2 );
                s2 = mpParser.getSortNr();
                if ( s1 > 0 && s2 > 0 )
                {
                	result = s1 - s2;
                }
                else
                {
                	result = o1.getName().compareTo( nvl( o2.getName() ) );
                }
            	return result;
            } // end compare
        };
  
        Collections.sort(list, myComparator);
    }
    
    /**
     * Same functionality as nvl function in SQL. 
     * Returns an empty String, when the value of argument is null, 
     * otherwise the value.
     * <br>
     * Gleiche Funktionalität wie nvl Funktion in SQL
     * Liefert einen leeren String, wenn der Wert des Argument null ist,
     * andernfalls den Wert des Argument.
     * @param t the value to check
     * @return an empty String for null, otherwise the argument
     */
	public static String nvl( String t )
	{
		if ( t == null )
		{
			return "";
		}
		return t;
	}
    /**
     * Loads the points only if none are loaded yet and does not sort them. It builds an
     * eight-column table, one row per point, with the max time shown without the year.
     */
    public JTable getJTable()
    {
        if (objectList==null) try { objectList = report.userMeasurePosObjects(); } catch (Exception e) { e.printStackTrace(); }

        Calendar fromCalendar = Calendar.getInstance();
        
        long myFrom=0;
        long myTill=0;
        fromCalendar.setTimeInMillis(report.getFromTime());
        round(fromCalendar);
        myFrom=report.getFromTime();
        myTill=report.getTillTime();
        
        // The row count is fixed from the list size before the loop, and row index nr-1 fills the
        // rows in iteration order.
        String[][] rowData = new String[objectList.size()][8];
        String[] columnNames = {"Nr.",
                                "Kontoname",
                                "Einh.",
                                "Summe Arbeit",
                                "Leistung Min.",
                                "Leistung Mittel",
                                "Leistung Max",
                                "1.Max"};
        
        MPRangeValue t = null;
        String ts = null;
        
    	int nr = 0;
    	int i = 0;
    	
		setMax( objectList.size() );
        MPParser mpParser = MPParser.getDefault();

        for (MeasurePos measurePos : objectList)
        {
            mpParser.setMeasurePos( measurePos );
            nr++;
            reportProgress(nr);
            t = measurePos.getMPRangeValue( myFrom, myTill );
			if (t.getMaxTime()>3600000)
			    ts=DateTool.getTimeString("dd.MM HH:mm",t.getMaxTime());
			else
			    ts="";
			
            i = nr -1;
            rowData[i][0] = ""+nr;
            rowData[i][1] = measurePos.getName();
            rowData[i][2] = mpParser.getPowerUnit();
            rowData[i][3] = FOFormat.formatNumber( t.getSum()*mpParser.getFactor() );
            rowData[i][4] = FOFormat.formatNumber( t.getMinPower()*mpParser.getFactor() );
            rowData[i][5] = FOFormat.formatNumber( t.getAVGPower()*mpParser.getFactor() );
            rowData[i][6] = FOFormat.formatNumber( t.getMaxPower()*mpParser.getFactor() );
            rowData[i][7] = ts;

        }

        JTable table = new JTable( rowData, columnNames );

        return table;
    }

}
