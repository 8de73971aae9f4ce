package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Reporting.ParaPanel.Formular.PDFFormularParaPanel;
import frontoffice.Gui.Reporting.ReportInputPanel;

public class ParaPanelFactory {
	public ParaPanelFactory() {
		
	}

	/**
	 * Builds the parameter panel for a report from its type's para panel code. Each case number
	 * must match the code stored for the report type. An unknown code returns null, so callers
	 * must handle null.
	 */
	public static DBInputPanel create(ReportInputPanel reportInputPanel, Report report) {
		DBInputPanel ret=null;
		
		// The panel is constructed before setReportInputPanel runs, so constructors and init()
		// must not use the input panel. Only later user actions can rely on it.
		switch(report.getReportType().getParaPanelType()){
			case 1:
				ret=new AddressBankParaPanel(report);
			break;
		case 2:
			ret=new ChannelMeterCountParaPanel(report);	
		break;
		case 3:
			ret=new SumFromTillParaPanel(report);	
		break;
		case 4:			
			ret=new LastDataParaPanel(report);	
		break;	
		case 5:
			ret=new MeasurePosParaPanel(report);	
		break;
		case 6:
			ret=new MSConsParaPanel(report);	
		break;
		case 7:
			ret=new StructureParaPanel(report);	
		break;
		case 8:
			ret=new StructureSourceParaPanel(report);	
		break;
		case 9:
			ret=new TemplateParaPanel(report);	
		break;	
		case 10:
			ret=new LogoParaPanel(report);	
		break;
		case 11:
			ret=new LogoMinMaxParaPanel(report);	
		break;
		case 12:
			ret=new TemplateRangeParaPanel(report);	
		break;
		case 13:
			ret=new SallerSchichtSpezParaPanel(report);	
		break;
		case 14:
			ret=new AlunnaPeakParaPanel(report);
		break;
		case 15:
			ret=new CynoxChannelMeterCountParaPanel(report);
		break;
		case 16:
			ret=new SallerMPParaPanel(report);
		break;
		case 17:
			ret=new DesignParaPanel(report);
		break;	
		
		case 18:
			ret=new TemplateTCYParaPanel(report);
		break;			
		
			
		case 19:
			ret=new ExcelTemplateParaPanel(report);
		break;
		
		case 20: // LogoMaxParaPanel
			  ret=new LogoMaxParaPanel(report);
		break;
		
		
		case 21:
			  ret=new PDFParaPanel(report);
		break;
		
		case 22:
			  ret=new PeakListParaPanel(report);
		break;
		
		case 23:
			  ret=new OVEParaPanel(report);
		break;
		
		case 24: // ExcelObjectParaPanel
			  ret=new ExcelObjectParaPanel(report);
		break;	
		
		case 25: // RedKiloWattParaPanel
			  ret=new RedKiloWattParaPanel(report);
		break;
		
		
		case 26:
			ret=new SumFromTillStartPeriodParaPanel(report);	
		break;
		case 27: // LogoMaxCostParaPanel
			  ret=new LogoMaxCostParaPanel(report);
		break;
		
		case 28:
			  ret=new KarlsruheParaPanel(report);
		break;
		
		case 29:
			ret=new ChannelErrorParaPanel(report);
		break;
		
		case 30:
			  ret=new PDFFormularParaPanel(report);
		break;
		case 31:
			 ret=new MeasureTypeParaPanel(report);
		break;	
		
		case 32:
			 ret=new JobStatParaPanel(report);
		break;
		case 33:
			ret=new ChannelParaPanel(report);	
		break;
		case 34:
			ret=new AlunnaGasParaPanel(report);
		break;
		case 35:
			ret=new SallerSchichtParaPanel(report);
		break;
		
		case 36:
			ret=new CloudMeterCountParaPanel(report);
		break;
		case 37:
			ret=new MPTableParaPanel(report);	
		break;
		case 38:
			ret=new FOExportParaPanel(report);
		break;
		case 39:
			ret=new ObjectMediumParaPanel(report);
		break;
		case 40:
			ret=new AlunnaMonthListParaPanel(report);
		break;	
		}
		
		// Only a created panel gets the back-reference; the null result passes through unchanged.
		if(ret!=null){
			ret.setReportInputPanel(reportInputPanel);
		}
		
		
		return ret;
	}

}
