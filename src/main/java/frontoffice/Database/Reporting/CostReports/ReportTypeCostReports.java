package frontoffice.Database.Reporting.CostReports;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.CostReports.AddressMBus.ReportTypeAddressMBus;
import frontoffice.Database.Reporting.CostReports.Clearing.ReportTypeClearing;
import frontoffice.Database.Reporting.CostReports.Clearing.ReportTypeClearingList;
import frontoffice.Database.Reporting.CostReports.HTNT.ReportTypeAddressHTNT;
import frontoffice.Database.Reporting.CostReports.HTNT.ReportTypeClearingHTNT;
import frontoffice.Database.Reporting.CostReports.HTNT.ReportTypeMeasureHTNT;
import frontoffice.Database.Reporting.CostReports.ObjectConsumption.ReportTypeObjectConsumption;
import frontoffice.Database.Reporting.CostReports.ObjectMeterCount.ReportTypeObjectMeterCount;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.NameRight;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * TypeInfo Objekt für die Kostenermittlung
 * @see ReportType
 */
public class ReportTypeCostReports extends ReportType
{
	private static final long serialVersionUID=-4295037929140575185L;

	boolean all=false;
	/**
	 * 
	 * @param factory  DBFactory
	 * @param all nicht verwendet
	 * @throws Exception
	 */
	public ReportTypeCostReports(DBFactory factory,boolean all) throws Exception
	{
		super(factory);
		this.all=all;
		// Marked as a main group; the actual reports are the child types returned by childs().
		setMainGroup(true);
	}

	/**
	 * @see ReportType#getType()
	 * @return 994004
	 */
	@Override
	public int getType()
	{
		return COST_MAIN;
	}
	/**
	 * @see ReportType#getParaPanelType()
	 * @return 0
	 */
	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}
	/**
	 * @see ReportType#getSelectPanelType()
	 * @return 0
	 */
	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_NONE;
	}							
	/**
	 * @return "Kostenermittlung"
	 */
	@Override
	public String getName()
	{
		return "Kostenermittlung";
	}									
	/**
	 * @return "Kostenermittlung"
	 */
	@Override
	public String getDemoName()
	{
		return "Kostenermittlung";
	}									
	/**
	 * nicht implementiert.
	 * 
	 * @param  report nicht verwendet
	 * @return null
	 * @throws Exception
	 */
	@Override
	public IJasperReport getJasperReport(Report report) throws Exception
	{
		return null;
	}
	/**
	 * nicht implementiert.
	 * @see ReportType#printReport(ReportListener, Report, Writer)
	 * @param listener nicht verwendet
	 * @param report nicht verwendet
	 * @param writer nicht verwendet
	 */
	@Override
	public void printReport(ReportListener listener, Report report,Writer writer)
	{
	}
	/**
	 * 
	 * JTable für Report auslesen und zurückliefern.
	 * 
	 * @see ReportType#getJTable(ReportListener, Report)
	 * @param listener Listener für den Reportstatus
	 * @param report aktuelles Report Objekt
	 * @return JTable
	 */
	@Override
	public JTable getJTable(ReportListener listener, Report report) 
	{
		JTable ret=null;
		// Always returns null and prints the current stack, so callers must handle a missing
		// table.
		Thread.dumpStack();
		return ret;
	}			
	
	/**
	 * @see ReportType#canHTML()
	 * @return true
	 */
	@Override
	public boolean canHTML()
	{
		return true;
	}
	/**
	 * @see ReportType#canCSV()
	 * @return false
	 */
	@Override
	public boolean canCSV()
	{
		return false;
	}
	/**
	 * @see ReportType#canEXCEL()
	 * @return true
	 */
	@Override
	public boolean canEXCEL()
	{
		return true;
	}		
	/**
	 * @see ReportType#canEXCEL_XLSX()
	 * @return false
	 */
	@Override
	public boolean  canEXCEL_XLSX()
	{
		return false;
	}
	/**
	 * @see ReportType#canPDF()
	 * @return true
	 */
	@Override
	public boolean  canPDF(){return true;}
	/**
	 * @see ReportType#canRTF()
	 * @return true
	 */
	@Override
	public boolean  canRTF(){return true;}
	/**
	 * @see ReportType#enableOneFile()
	 * @return false
	 */
	@Override
	public boolean enableOneFile()
	{
		return false;
	}
	/**
	 * @see ReportType#setOneFile()
	 * @return false
	 */
	@Override
	public boolean setOneFile()
	{
		return false;
	}	
	
	/**
	 * @see ReportType#isJasperReport()
	 * @return true
	 */
	@Override
	public boolean isJasperReport()
	{
		return true;
	}
	/**
	 * @see ReportType#disablePeriodSelect()
	 * @return false
	 */
	@Override
	public boolean disablePeriodSelect()
	{
		return false;
	}
	/**
	 * 
	 * Defaultwerte initialisieren.
	 * @see ReportType#initDefault(Report)
	 * 
	 * @param r aktuelles Report Objekt
	 */
	@Override
	protected void initDefault(Report r)
	{
		initDefaultBasic(r);
	}
	/**
	 * nicht implementiert
	 * 
	 * @see ReportType#executeReport(ReportListener, Report)
	 * 
	 * @param listener nicht verwendet
	 * @param report nicht verwendet
	 * @return null
	 */
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		// This type produces no report itself and only groups the child types.
		return null;
	}

	
	/**
	 * Untergeordnete Reporttypen; Typen, für die die Gruppe des Benutzers
	 * einen Namensrechte-Eintrag hat, werden entfernt.
	 */
	@Override
	public ArrayList<ReportType> childs()
	{	
		ArrayList<ReportType> list=new ArrayList<ReportType>();
		list=new ArrayList<ReportType>();
		DBFactory factory=getDBFactory();
		LicenceCheck check = LicenceCheck.getDefault(factory);
		try
		{
			list.add(new ReportTypeAddressHTNT(factory));
			list.add(new ReportTypeClearingHTNT(factory));
			list.add(new ReportTypeClearing(factory));
			list.add(new ReportTypeClearingList(factory));
			list.add(new ReportTypeMeasureHTNT(factory));
			list.add(new ReportTypeAddressMBus(factory));
			// These two child types are listed only outside the light licence, or when
			// FODebug.show() is on.
			if(!check.isLightVersion() || FODebug.show())
			{
				list.add(new ReportTypeObjectMeterCount(factory));
				list.add(new ReportTypeObjectConsumption(factory));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		try
		{
			HashMap<Integer,NameRight> map=new HashMap<Integer,NameRight>();
			// Name rights of category 2 for the user's group, keyed by unique ID. A duplicate ID
			// keeps only the last entry, which does not matter because only presence is checked.
			Iterator<NameRight> itn= iFactory.getDBUser().getDBGroup().nameRights(2).iterator();
	        while(itn.hasNext())
	        {
	        	NameRight r=itn.next();
	        	map.put(r.getUniqueID(),r);
	        }
			// Iterating from the end keeps remove(i) from shifting entries that have not been
			// checked yet.
			for(int i=list.size()-1;i>=0;i--)
			{
				// getType() returns an int, which is boxed to Integer here to match the map keys.
				// Any name right with that ID removes the child, whatever the right contains.
				if(map.get(list.get(i).getType())!=null)
				{
					list.remove(i);		        
				}
			}
			return list;
		}catch(Exception e)
		{
			// If the rights cannot be read, the child list is returned without filtering.
			e.printStackTrace();
			
		}
		

		return list;
	}	
	
	/**
	 * @see ReportType#check(javax.swing.JFrame,frontoffice.Database.Reporting.Report)
	 * @param frame nicht verwendet
	 * @param report nicht verwendet
	 * @return  null
 	 */
	@Override
	public JDialog check(JFrame frame, Report report)
	{
		return null;
	}
	
	@Override
	public boolean enableMail()
	{
		return true;
	}
	
	@Override
	public boolean disableTillTime() {
		return false;
	}
}
