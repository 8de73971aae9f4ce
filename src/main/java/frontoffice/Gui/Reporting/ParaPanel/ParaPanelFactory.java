/*
 * Maps a report's parameter-panel type code to a new input panel built for that report and links
 * it to the surrounding report input panel. create reads the code from the report's ReportType and
 * constructs the matching panel with the report. When a panel was made, create hands it the
 * ReportInputPanel before returning it. A code with no case yields null, so callers must handle a
 * null result.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Reporting.ParaPanel.Formular.PDFFormularParaPanel;
import frontoffice.Gui.Reporting.ReportInputPanel;

/**
 * Holds no state; all the work is in the static create method.
 */
public class ParaPanelFactory {
	public ParaPanelFactory() {
		
	}

	/**
	 * Needs a non-null report with a non-null report type, since both are dereferenced before any
	 * case is tested. Each call builds a fresh panel and nothing is cached, so two calls for the
	 * same report give two independent panels that both read and write the same Report object.
	 */
	public static DBInputPanel create(ReportInputPanel reportInputPanel, Report report) {
		DBInputPanel ret=null;
		
		// Case labels must be compile-time constants, so two ReportType codes with the same value
		// would stop this from compiling. Each code picks exactly one panel class, and there is no
		// default branch.
		switch(report.getReportType().getParaPanelType()){
			case ReportType.PARA_TYPE_ADDRESSBANK:
				ret=new AddressBankParaPanel(report);
			break;
		case ReportType.PARA_TYPE_CHANNEL_METERCOUNT:
			ret=new ChannelMeterCountParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_SUM_FROM_TILL:
			ret=new SumFromTillParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_LASTDATA:			
			ret=new LastDataParaPanel(report);	
		break;	
		case ReportType.PARA_TYPE_MEASUREPOS:
			ret=new MeasurePosParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_MSCONS:
			ret=new MSConsParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_STRUCTURE:
			ret=new StructureParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_STRUCTURESOURCE:
			ret=new StructureSourceParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_TEMPLATE:
			ret=new TemplateParaPanel(report);	
		break;	
		case ReportType.PARA_TYPE_LOGO:
			ret=new LogoParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_LOGO_MIN_MAX:
			ret=new LogoMinMaxParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_TEMPLATE_RANGE:
			ret=new TemplateRangeParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_SALLER_SCHICHT_SPEZ:
			ret=new SallerSchichtSpezParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_ALUNNA_PEAK:
			ret=new AlunnaPeakParaPanel(report);
		break;
		case ReportType.PARA_TYPE_CYNOX_CHANNEL_METERCOUNT:
			ret=new CynoxChannelMeterCountParaPanel(report);
		break;
		case ReportType.PARA_TYPE_SALLER_MP:
			ret=new SallerMPParaPanel(report);
		break;
		case ReportType.PARA_TYPE_DESIGN:
			ret=new DesignParaPanel(report);
		break;	
		
		case ReportType.PARA_TYPE_TEMPLATE_TCY:
			ret=new TemplateTCYParaPanel(report);
		break;			
		
			
		case ReportType.PARA_TYPE_EXCEL_TEMPLATE:
			ret=new ExcelTemplateParaPanel(report);
		break;
		
		case ReportType.PARA_TYPE_LOGO_MAX: // LogoMaxParaPanel
			  ret=new LogoMaxParaPanel(report);
		break;
		
		
		case ReportType.PARA_TYPE_PDF:
			  ret=new PDFParaPanel(report);
		break;
		
		case ReportType.PARA_TYPE_PEAK_LIST:
			  ret=new PeakListParaPanel(report);
		break;
		
		case ReportType.PARA_TYPE_OVE:
			  ret=new OVEParaPanel(report);
		break;
		
		case ReportType.PARA_TYPE_EXCEL_OBJECT: // ExcelObjectParaPanel
			  ret=new ExcelObjectParaPanel(report);
		break;	
		
		case ReportType.PARA_TYPE_RED_KILOWATT: // RedKiloWattParaPanel
			  ret=new RedKiloWattParaPanel(report);
		break;
		
		
		case ReportType.PARA_TYPE_SUM_FROM_TILL_START_PERIOD:
			ret=new SumFromTillStartPeriodParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_LOGO_MAX_COST: // LogoMaxCostParaPanel
			  ret=new LogoMaxCostParaPanel(report);
		break;
		
		case ReportType.PARA_TYPE_KARLSRUHE:
			  ret=new KarlsruheParaPanel(report);
		break;
		
		case ReportType.PARA_TYPE_CHANNEL_ERROR:
			ret=new ChannelErrorParaPanel(report);
		break;
		
		// This is the only panel class here that comes from the Formular subpackage, hence its
		// separate import.
		case ReportType.PARA_TYPE_PDF_FORMULAR:
			  ret=new PDFFormularParaPanel(report);
		break;
		case ReportType.PARA_TYPE_MEASURETYPE:
			 ret=new MeasureTypeParaPanel(report);
		break;	
		
		case ReportType.PARA_TYPE_JOB_STAT:
			 ret=new JobStatParaPanel(report);
		break;
		case ReportType.PARA_TYPE_CHANNEL:
			ret=new ChannelParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_ALUNNA_GAS:
			ret=new AlunnaGasParaPanel(report);
		break;
		case ReportType.PARA_TYPE_SALLER_SCHICHT:
			ret=new SallerSchichtParaPanel(report);
		break;
		
		case ReportType.PARA_TYPE_CLOUD_METERCOUNT:
			ret=new CloudMeterCountParaPanel(report);
		break;
		case ReportType.PARA_TYPE_MPTABLE:
			ret=new MPTableParaPanel(report);	
		break;
		case ReportType.PARA_TYPE_FOEXPORT:
			ret=new FOExportParaPanel(report);
		break;
		case ReportType.PARA_TYPE_OBJECT_MEDIUM:
			ret=new ObjectMediumParaPanel(report);
		break;
		case ReportType.PARA_TYPE_ALLUNA_MONTH_LIST:
			ret=new AlunnaMonthListParaPanel(report);
		break;	
		}
		
		// Skipped for an unknown code so the null result is returned untouched. Every panel that
		// is built gets the back-reference before the caller sees it, which has to happen after
		// construction because the constructors take only the report.
		if(ret!=null){
			ret.setReportInputPanel(reportInputPanel);
		}
		
		
		return ret;
	}

}
