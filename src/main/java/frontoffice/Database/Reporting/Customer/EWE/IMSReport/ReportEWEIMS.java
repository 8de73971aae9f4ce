/*
 * Writes an IMS export. execute calls executeDir, which loads the structure data sources selected
 * in the report and writes one semicolon-separated CSV file per source into the report directory.
 * It then hands the objects and the written files to checkWriteMailOrFTP. Each file starts with
 * label;value lines from IMSHeader plus the unit, followed by one line per time value of the
 * report's period and range. writeAllPrint renders the same content as simple HTML for the first
 * selected source only.
 */
package frontoffice.Database.Reporting.Customer.EWE.IMSReport;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class ReportEWEIMS extends BasicReport {


	File file=null;
	File dir=null;
	String dateFormat="dd/MM/yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";
	DBObjectList<StructureDataSource> objectList=null;

	public ReportEWEIMS(Report r) throws Exception {
		super(r);
		// The directory is checked before dir is taken from the report's directory name.
		checkDir(r);
		this.dir=new File(r.getDirName());
	}

	private void initFile() {

	}

	public void execute() throws Exception {

		executeDir();

	}
	/**
	 * für jeden IMSKanal wird eine eigene *.csv Datei erstellt
	 */
	public void executeDir() throws Exception {
		File file=null;
		ArrayList<File> fileList=new ArrayList<File>();
		try {
			objectList=report.userStructureDataSourceObjects();
			String name=null;
			// Each file is named after the measure position when there is one, or else after the
			// source, and that name is passed to getFileName with fileDateFormat.
			for (StructureDataSource structureDataSource:objectList) {
				if (structureDataSource.getMeasurePos()!=null) {
					name=structureDataSource.getMeasurePos().getName();
				}else {
					name=structureDataSource.getName();
				}
				file=new File(report.getDirName()+System.getProperty("file.separator")+
						report.getFileName(name, fileDateFormat)+".csv");

				// createFile catches its own errors, so one failing source does not stop the loop;
				// only files that exist afterwards are passed on for mail or FTP.
				createFile(file,structureDataSource);
				if (file!=null&&file.exists()) 
					fileList.add(file);

			}
			checkWriteMailOrFTP(report, objectList, fileList);

		} catch (Exception ex) {
			this.addError(this, ex);
			ex.printStackTrace();
			report.setLastError(ex);
		}

	}

	/**
	 * Erstellt die *.csv Datei mit den vom IMSHeader ermittelten Informationen
	 * und den anschliessenden Werten
	 * @param f
	 * @param source
	 */
	public void createFile(File f, StructureDataSource source) {
		try {
			IMSHeader header=new IMSHeader(source);
			OutputStreamWriter fw=Toolbox.getFileWriter(f);

			fw.write("Metering code;"+header.getMeterName()+"\r\n");
			fw.write("Zählpunkt Webbezeichnung;"+header.getDescription()+"\r\n");
			fw.write("OBIS code;"+header.getObisName()+"\r\n");
			fw.write("Linie Webbezeichnung;"+header.getShortName()+"\r\n");
			fw.write("Einheit;"+source.getUnit()+"\r\n");

			// Each value line holds the time as dd.MM.yyyy HH:mm, a semicolon, and the value with
			// three decimals, ended by CRLF like the header lines.
			for (TimeValue t:source.timeValues(report.getPeriod(),report.getFromTime(), report.getTillTime())) {
				fw.write(DateTool.getTimeString("dd.MM.yyyy HH:mm",t.getTime())+";"+
						FOFormat.formatNumber(t.getValue(), 3)+"\r\n");
			}

			fw.close();

		} catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		}
	}

	public void writeAll(Writer fw) {

	}

	/**
	 * Implementierung für reine Html ausgabe
	 */
	@Override
	public void writeAllPrint(Writer fw) {
		try {
			objectList=report.userStructureDataSourceObjects();
			// With no selected sources nothing is written, but the writer is still closed.
			if (objectList.size()>0) {
				StructureDataSource source=objectList.get(0);
				IMSHeader header=new IMSHeader(source);
				fw.write("<HTML><BODY><FONT SIZE=3>\r\n");
				fw.write("Metering code;"+header.getMeterName()+"<br>\r\n");
				fw.write("Zählpunkt Webbezeichnung;"+header.getDescription()+"<br>\r\n");
				fw.write("OBIS code;"+header.getObisName()+"<br>\r\n");
				fw.write("Linie Webbezeichnung;"+header.getShortName()+"<br>\r\n");
				fw.write("Einheit;"+source.getUnit()+"\r\n");

				for (TimeValue t:source.timeValues(report.getPeriod(),report.getFromTime(), report.getTillTime())) {
					fw.write(DateTool.getTimeString("dd:MM:yyyy HH:mm",t.getTime())+";"+
							FOFormat.formatNumber(t.getValue(), 3)+"<br>\r\n");
				}
				fw.write("</FONT></BODY></HTML>\r\n");
			}
			fw.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			this.addError(this, ex);
			report.setLastError(ex);
		}

	}


}
