/*
 * Picks the selection panel for a Report from its report type's select panel type. create maps
 * each known type to one panel class, reusing the channel-based classes with a 1 or 2 argument,
 * and returns null for any type no case matches.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.DBInputPanel;

/**
 * Class to get the gui for selecting objects for a report,
 * chosen by the select panel type of the report type.
 */

public class SelectPanelFactory 
{
	/**
	 * Returns null for a select panel type without a case, so callers must check the result.
	 * getReportType must not be null, or the switch throws a NullPointerException.
	 */
	public static DBInputPanel create (Report report )
	{
		DBInputPanel  ret = null;
		
		
		switch ( report.getReportType().getSelectPanelType() )
		{
			case ReportType.SELECT_TYPE_ADDRESS	: ret = new AddressSelectPanel(report); break;
			// The same class serves two types, told apart only by the 2 here and the 1 for
			// SELECT_TYPE_STUCTURE_MEASURE_CHANNEL.
			case ReportType.SELECT_TYPE_CHANNEL_MEASURE_OBJECT	: ret = new ChannelMeasureSelectPanel(report, 2); break;
			case ReportType.SELECT_TYPE_CHANNEL	: ret = new ChannelSelectPanel(report); break;
			case ReportType.SELECT_TYPE_CLEARING	: ret = new ClearingSelectPanel(report); break;
			case ReportType.SELECT_TYPE_DEVICELOCATION	: ret = new DeviceLocationSelectPanel(report); break;
			case ReportType.SELECT_TYPE_DEVICE	: ret = new DeviceSelectPanel(report); break;
			case ReportType.SELECT_TYPE_MONITORING	: ret = new MonitoringSelectPanel(report); break;
			case ReportType.SELECT_TYPE_MEASUREPOS	: ret = new MPSelectPanel(report); break;
			case ReportType.SELECT_TYPE_STRUCTUREDATASOURCE	: ret = new StructureDataSourceSelectPanel(report); break;
			case ReportType.SELECT_TYPE_STRUCTURE	: ret = new StructureSelectPanel(report); break;
			case ReportType.SELECT_TYPE_STRUCTURE_MEASURE_CLEARING	: ret = new StructureMPClearingSelectPanel(report); break;
			case ReportType.SELECT_TYPE_SALLER_TWO_CHANNEL	: ret = new SallerSelectTwoChannel(report); break;
			case ReportType.SELECT_TYPE_STUCTURE_MEASURE_CHANNEL	: ret = new ChannelMeasureSelectPanel(report, 1); break;
			case ReportType.SELECT_TYPE_ADDRESS_OBJECT_CLEARING	: ret = new AddressStructureClearingSelectPanel(report); break;
			case ReportType.SELECT_TYPE_CHANNEL_OBJECTSOURCE	: ret = new ChannelStructureSourceSelectPanel(report, 2); break;
			case ReportType.SELECT_TYPE_CHANNEL_OBJECT	: ret = new ChannelStructureSelectPanel(report, 2); break;

		}
		return ret;
	}
}
