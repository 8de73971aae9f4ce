/*
 * A combo box that lists the output formats a report type supports, always in the order HTML, CSV,
 * XLS, XLSX, PDF, RTF. The selected index is mapped back to a file-type constant through the
 * fileTypes table. The Report constructor preselects the report's stored type. If that type is
 * HTML and HTML is not offered, it picks the first offered format and writes it back into the
 * report.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class FileTypeSelect extends JComboBox {
	private static final long serialVersionUID = 3993620880895110081L;
	/**
	 * Each row holds a label and its constant as a decimal string. Only the first fileTypeCount
	 * rows are filled, and a row's index equals its combo index.
	 */
	String[][] fileTypes = null;
	
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	
	Report report = null;
	ReportType reportType = null;
	
	
	
	/**
	 * These are stored type codes, not list positions. For example, XLSX is 5 but is listed
	 * fourth.
	 */
	public final static int FILETYPE_HTML = 0;
	public final static int FILETYPE_CSV = 1;
	public final static int FILETYPE_EXCEL = 2;
	public final static int FILETYPE_PDF = 3;
	public final static int FILETYPE_RTF = 4;
	public final static int FILETYPE_EXCEL_XLSX = 5;
		
	
	int fileTypeCount = 0;


	
	public FileTypeSelect(){
		
	}
	
	public FileTypeSelect(Report report){
		
		
		this.report = report;
		
		this.reportType = report.getReportType();
		
		init();
		
		// Only HTML gets a fallback. Any other stored type the list lacks finds no match in
		// select, so the first entry chosen by init stays selected.
		int fileType = report.getFileType();
		
		if (fileType == FILETYPE_HTML){
			if (reportType.canHTML()){
				select(fileType);
			}
			else if (reportType.canCSV()){
				fileType = FILETYPE_CSV;
				report.setFileType(fileType);
				select(fileType);
			}
			else if (reportType.canEXCEL()){
				fileType = FILETYPE_EXCEL;
				report.setFileType(fileType);
				select(fileType);
			}
			else if (reportType.canEXCEL_XLSX()){
				fileType = FILETYPE_EXCEL_XLSX;
				report.setFileType(fileType);
				select(fileType);
			}	
			else if (reportType.canPDF()){
				fileType = FILETYPE_PDF;
				report.setFileType(fileType);
				select(fileType);
			}	
			else if (reportType.canRTF()){
				fileType = FILETYPE_RTF;
				report.setFileType(fileType);
				select(fileType);
			}	
		}
		else {
			select(fileType);
		}
	}

	protected void init() {
		
		fileTypes = new String[6][2];
		if (reportType.canHTML()){
			fileTypes[fileTypeCount][0] = "HTML";
			fileTypes[fileTypeCount][1] = "" + FILETYPE_HTML;
			fileTypeCount++;
		}
		
		if (reportType.canCSV()){
			fileTypes[fileTypeCount][0] = "CSV";
			fileTypes[fileTypeCount][1] = "" + FILETYPE_CSV;
			fileTypeCount++;
		}
		
		if (reportType.canEXCEL()){
			fileTypes[fileTypeCount][0] = "EXCEL (XLS)";
			fileTypes[fileTypeCount][1] = "" + FILETYPE_EXCEL;
			fileTypeCount++;
		}
		if (reportType.canEXCEL_XLSX()){
			fileTypes[fileTypeCount][0] = "EXCEL (XLSX)";
			fileTypes[fileTypeCount][1] = "" + FILETYPE_EXCEL_XLSX;
			fileTypeCount++;
		}		
		if (reportType.canPDF()){
			fileTypes[fileTypeCount][0] = "PDF";
			fileTypes[fileTypeCount][1] = "" + FILETYPE_PDF;
			fileTypeCount++;
		}	
		if (reportType.canRTF()){
			fileTypes[fileTypeCount][0] = "RTF";
			fileTypes[fileTypeCount][1] = "" + FILETYPE_RTF;
			fileTypeCount++;
		}	
				
		
		for (int i = 0; i < fileTypeCount; i++){
			addItem(fileTypes[i][0]);
		}	
		// a type without file output (FO-Export) has no entry to select
		if (fileTypeCount > 0) setSelectedIndex(0);
	}

	public String getText() {
		String ret = null;
		int i = getSelectedIndex();
		if (i >= 0) {
			ret = fileTypes[i][0];
		}
		return ret;
	}

	/**
	 * Parses the stored string back to its constant. With nothing selected, as when the list is
	 * empty, it returns 900.
	 */
	public int getFileType() {
		int ret = 900;
		int i = getSelectedIndex();
		if (i >= 0) {
			ret = Integer.valueOf(fileTypes[i][1]);
		}
		return ret;
	}
	
	/**
	 * Compares the code as text, so 5 matches "5". Without a match the selection is left
	 * unchanged.
	 */
	public void select(int fileType){
		String p = "" + fileType; 
		for (int i = 0; i < fileTypeCount; i++){
			if (fileTypes[i][1].equalsIgnoreCase(p)){
				setSelectedIndex(i);
			}
		}
	}

}
