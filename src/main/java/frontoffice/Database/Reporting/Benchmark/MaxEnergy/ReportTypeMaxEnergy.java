/*
 * Registers the maximum-energy benchmark as a selectable report type: its type constant, a
 * selection panel for structure data sources, a template parameter panel and its display name.
 * executeReport, getJasperReport and printReport each work through a new ReportMaxEnergy, which is
 * executed at once to write a file, returned unexecuted as an IJasperReport, or printed to a
 * writer. The capability flags allow HTML, XLS, PDF and RTF output, matching the formats
 * ReportMaxEnergy exports. check warns about structures that lack any of the four ratios
 * MaxEnergySource reads.
 */
package frontoffice.Database.Reporting.Benchmark.MaxEnergy;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.ErrorCheck.ErrorDialog;
import frontoffice.Database.Reporting.ErrorCheck.ErrorObject;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Structure.RatioType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeMaxEnergy extends ReportType
{

	private static final long serialVersionUID= -4295037929140575185L;

	public ReportTypeMaxEnergy(DBFactory factory) throws Exception
	{
		super(factory);
	}
	
	@Override
	public int getType()
	{
		return BENCHMARK_MAX_ENERGY;
	}
	
	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_STRUCTUREDATASOURCE;
	}

	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_TEMPLATE;
	}
	
	@Override
	public String getName()
	{
		return "Maximaler Energieverbrauch";
	}

	@Override
	public String getDemoName()
	{
		return "DemoMaximalerEnergieverbrauch";
	}
	
	@Override
	protected void initDefault (Report r)
	{
		initDefaultBasic(r);
	}
	
	/**
	 * checkDir runs before the report is built, and the listener is attached before execute, which
	 * writes and delivers the file in this thread before returning.
	 */
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		ReportMaxEnergy r= null;

		checkDir(report);
		
		r= new ReportMaxEnergy(report);
		
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	/**
	 * Returned without executing; filling happens through the interface's execute(int).
	 */
	@Override
	public IJasperReport getJasperReport(Report report) throws Exception
	{
		ReportMaxEnergy r= new ReportMaxEnergy(report);
		return r;
	}	

	/**
	 * Exceptions, including those from the constructor, are printed and not rethrown.
	 */
	@Override
	public void printReport(ReportListener listener, Report report, Writer writer)
	{
		try
		{
			ReportMaxEnergy r= new ReportMaxEnergy(report);
			r.setReportListener(listener);
			r.print(writer);
		}
		catch(Exception ex)
		{ex.printStackTrace();}
	}
	
	
	/**
	 * Prints a stack trace and returns null.
	 */
	@Override
	public JTable getJTable(ReportListener listener, Report report)
	{
		JTable ret= null;
		
		Thread.dumpStack();
		
		
		return ret;
	}

	@Override
	public boolean canHTML()
	{
		return true;
	}
	
	/**
	 * CSV and XLSX are off; ReportMaxEnergy has no branch for them and would fall through to HTML.
	 */
	@Override
	public boolean canCSV()
	{
		return false;
	}

	@Override
	public boolean canEXCEL()
	{
		return true;
	}

	@Override
	public boolean canEXCEL_XLSX()
	{
		return false;
	}
	
	@Override
	public boolean canPDF()
	{
		return true;
	}

	@Override
	public boolean canRTF()
	{
		return true;
	}
	
	@Override
	public boolean enableOneFile()
	{
		return false;
	}

	@Override
	public boolean setOneFile()
	{
		return false;
	}
	

	@Override
	public boolean isJasperReport()
	{
		return true;
	}

	
	@Override
	public boolean disablePeriodSelect()
	{
		return false;
	}
	
	
	
	/**
	 * Adds one ErrorObject for each missing ratio of each StructureDataSource, so a structure
	 * lacking all four appears four times. Returns a dialog only when something is missing and
	 * null otherwise; an exception also yields null.
	 */
	@Override
	public JDialog check(JFrame frame, Report report)
	{
		ArrayList<ErrorObject> objectList= new ArrayList<ErrorObject>();
		ErrorObject errorObject= null;
		JDialog dialog= null;
		
		try
		{
			StructureDataSource structureDataSource= null;
			Structure structure= null;
			for ( DBObject o : report.userObjects())
			{
				if(o instanceof StructureDataSource)
				{
					structureDataSource= (StructureDataSource) o;
					structure= structureDataSource.getStructure();
				
					if(structure.getStructureRatioRel(RatioType.TYPE_AREA_SIZE) == null)
					{
						errorObject= new ErrorObject(structureDataSource, "Kennzahl Fläche fehlt");
						objectList.add(errorObject);
					}
					
					if(structure.getStructureRatioRel(RatioType.TYPE_STAFF_COUNT) == null)
					{
						errorObject= new ErrorObject(structureDataSource, "Kennzahl Anzahl Mitarbeiter fehlt");
						objectList.add(errorObject);
					}
					
					if(structure.getStructureRatioRel(RatioType.TYPE_OPEN_HOURS) == null)
					{
						errorObject= new ErrorObject(structureDataSource, "Kennzahl Öffnungszeit in Stunden fehlt");
						objectList.add(errorObject);
					}
					
					if(structure.getStructureRatioRel(RatioType.TYPE_COST_PER_KWH) == null)
					{
						errorObject= new ErrorObject(structureDataSource, "Kennzahl Kosten kWh fehlt");
						objectList.add(errorObject);
					}
				}
			}
			
			if(objectList.size() > 0)
			{
				dialog= new ErrorDialog(frame, objectList);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			dialog= null;
		}
		
		
		return dialog;
	}


	@Override
	public boolean enableMail()
	{
		return true;
	}

	@Override
	public boolean disableTillTime()
	{
		return false;
	}





}
