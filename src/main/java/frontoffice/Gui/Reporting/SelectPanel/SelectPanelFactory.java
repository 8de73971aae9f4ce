package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;

/**
 * Class to get the gui for selecting objects for a report,
 * chosen by the select panel type of the report type.
 */

public class SelectPanelFactory 
{
	/**
	 * Picks the panel from the select panel type of the report's type. An unlisted type returns
	 * null, so callers must handle null. Types 2 and 13 share a class and differ only in the
	 * second argument.
	 */
	public static DBInputPanel create (Report report )
	{
		DBInputPanel  ret = null;
		
		
		switch ( report.getReportType().getSelectPanelType() )
		{
			case 1	: ret = new AddressSelectPanel(report); break;
			case 2	: ret = new ChannelMeasureSelectPanel(report, 2); break;
			case 3	: ret = new ChannelSelectPanel(report); break;
			case 4	: ret = new ClearingSelectPanel(report); break;
			case 5	: ret = new DeviceLocationSelectPanel(report); break;
			case 6	: ret = new DeviceSelectPanel(report); break;
			case 7	: ret = new MonitoringSelectPanel(report); break;
			case 8	: ret = new MPSelectPanel(report); break;
			case 9	: ret = new StructureDataSourceSelectPanel(report); break;
			case 10	: ret = new StructureSelectPanel(report); break;
			case 11	: ret = new StructureMPClearingSelectPanel(report); break;
			case 12	: ret = new SallerSelectTwoChannel(report); break;
			case 13	: ret = new ChannelMeasureSelectPanel(report, 1); break;
			case 14	: ret = new AddressStructureClearingSelectPanel(report); break;
			case 15	: ret = new ChannelStructureSourceSelectPanel(report, 2); break;
			case 16	: ret = new ChannelStructureSelectPanel(report, 2); break;

		}
		return ret;
	}
}
