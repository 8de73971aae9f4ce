/*
 * Background export that fetches the time values for the dialog's from/till range and writes one
 * line for each. A line is the time in the chosen pattern, a semicolon, the value with four
 * decimals and CRLF. Progress goes to the dialog after each row. The status text, 'OK' or the
 * error message, is set in finally, so the dialog gets one on success and on failure.
 */
package frontoffice.Gui.Structure.Export;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.ResourceBundle;

/********************************************************************************
 * Thread for export
 ********************************************************************************/
public class ExportThread extends Thread{

    static ResourceBundle res = ResourceBundle
            .getBundle("res.frontoffice.Gui.Export.Res");
    
	DBFactory factory = null;
	
	File file = null;
	
	StructureDataSource structureDataSource = null;
	
	ExportDialog dialog = null;
	
	long from = 0;
	long till = 0;
	
	/**
	 * Overwritten by the constructor's format, which is null when the combo box has no selection.
	 */
	String dateFormat = "dd.MM.yyyy;HH:mm";
	
	public ExportThread(ExportDialog dialog, StructureDataSource structureDataSource,
	        File file, String format) {
	    super("ExportThread"); 
	    this.dialog = dialog;
	    this.structureDataSource = structureDataSource;
	    this.file = file;
	    dateFormat = format;
	    
	    factory = structureDataSource.getDBFactory();
	    
		// The range is read in epoch millis on the caller's thread, so later edits in the dialog
		// don't change a running export.
		from = dialog.getFrom().getTime();
		till = dialog.getTill().getTime();
	
	}//constructor
	
	@Override
	public void run(){
	 
	    String message = "OK";
		OutputStreamWriter fw = null;
		try{
			
			
			dialog.write("");
			dialog.setProgress(1);
		
			fw = Toolbox.getFileWriter(file);

			// Counted as a double so the progress division keeps fractions.
			double i = 0;
			double v = 0;
			String line;
			ArrayList<TimeValue> list;
			int max;
			
			list = structureDataSource.timeValues(from,till);
			max = list.size();
			for(TimeValue row : list){
	
				v = row.getValue();
				
				line = DateTool.getTimeString(dateFormat, row.getTime()) + ";"
				+  FOFormat.formatNumber(v,4) + "\r\n";

				fw.write(line);
				
				i++;
				// For example, row 3 of 8 gives 37; max cannot be zero inside the loop.
				dialog.setProgress((int)((i/(double)max) * 100.0));
				fw.flush();
				
			}//for
			
			
			// Only reached on success; an empty list writes nothing and comes straight here.
			dialog.setProgress(-1);
			fw.flush();
			
		}catch(Exception e){
			e.printStackTrace();
		    message = e.getMessage();
		    // Some exceptions carry no message, so a fixed text keeps the status area from staying
		    // empty.
		    if(message == null) message = "unknown error";
			
		} finally{
			try{
				if(fw != null) fw.close();
			
			}catch(Exception ex){
				ex.printStackTrace();
				
			}//try
			
			dialog.write(message);
		}//finally
		
	}//run
	
	
}//class
