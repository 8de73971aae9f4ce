/*
 * Builds the tabbed editor for one Report and joins the results of its sub-panels. Factories pick
 * the parameter and selection panels for the report type. The type also decides whether the mail,
 * FTP and job tabs appear and which main-panel controls are disabled. Every panel works on the
 * same Report object. dataHasChanged asks each panel to copy its inputs into that report and joins
 * their changed-flags. saveData stores each panel, the report group if it is new, and then the
 * report itself.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Reporting.ParaPanel.ExcelTemplateParaPanel;
import frontoffice.Gui.Reporting.ParaPanel.OVEParaPanel;
import frontoffice.Gui.Reporting.ParaPanel.ParaPanelFactory;
import frontoffice.Gui.Reporting.SelectPanel.ChannelSelectPanel;
import frontoffice.Gui.Reporting.SelectPanel.SelectPanelFactory;
import frontoffice.Gui.Reporting.Selected.SelectedPanel;
import frontoffice.Gui.Service.JobInputPanel;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Allgemeine Darstellung und Eingabeerfassung für ein Spezialreport. Die jeweiligen
 * Besonderheiten werden über die Panels "ParaPanel" und Selectpanel" realisiert. 
 */
public class ReportInputPanel extends DBInputPanel {

	private static final long serialVersionUID = -1773898307429328731L;

	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	Report report = null;
	JTabbedPane jTabbedPane1 = null;
	ObjectInfoPanel infoPanel=null;

	JFrame frame = null;
	BasicInputPanel jPMain = null;
	ReportMailPanel reportMailPanel = null;
	ReportFTPPanel jPFTP=null;
	DBInputPanel jPSelect = null;
	JobInputPanel jPJob=null;
	DBInputPanel paraPanel=null;
	ReportPanel panel=null;
	SelectedPanel selectedPanel=null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Reporting.Res");
	
	
	public ReportInputPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ReportInputPanel(ReportPanel panel,Report report) {
		this.report = report;
		this.panel=panel;
		factory = report.getDBFactory();
		try {
			// ObjectInfoPanel.create runs before jbInit, so jbInit finds infoPanel set and does
			// not build a default one.
			infoPanel=ObjectInfoPanel.create(frame, report);
			if (report.isDirty())
				report.reload();
			jbInit();
			init();
			// If the report cannot be written, the main, selection, job and info panels are made
			// read-only. The selection panel is checked for null because some report types have
			// none.
			if (!report.canWrite()) {
				jPMain.disableAll();
				if(jPSelect!=null)
					jPSelect.disableAll();
				jPJob.disableAll();
				infoPanel.disableAll();
			}
			
			
			jTabbedPane1.setSelectedIndex(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}
	/**
	 * The change listener sets this on each tab switch, and init uses it to reopen the last tab
	 * when it runs again.
	 */
	int lastTabIndex=0;
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jTabbedPane1 = new JTabbedPane();
		if(infoPanel==null)
			infoPanel=new ObjectInfoPanel();
		jTabbedPane1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				Object o=jTabbedPane1.getSelectedComponent();
				lastTabIndex=jTabbedPane1.getSelectedIndex();
				// The delete button of the owning ReportPanel stays disabled while the
				// selected-items tab is shown and is enabled on every other tab.
				if(o!=null && o instanceof SelectedPanel) {
					((SelectedPanel)o).getFocus();
					panel.getJBDelete().setEnabled(false);
				}
				else panel.getJBDelete().setEnabled(true);
			}
		});
		this.add(jTabbedPane1, BorderLayout.CENTER);
		// The remark tab is added first, but init later inserts its tabs at positions 0, 1 and so
		// on, which pushes this tab to the end.
		jTabbedPane1.add(infoPanel,res.getString("bemerkung"));
	}

	public void paraPanelChanged(DBInputPanel paraPanel) {
		// An OVE parameter panel comes with a channel selection panel. The cast relies on jPSelect
		// being a ChannelSelectPanel in that case.
		if (paraPanel instanceof OVEParaPanel)
			((ChannelSelectPanel) jPSelect).reload();
	}
	

	public void init() {
		paraPanel = ParaPanelFactory.create(this, report);
		jPMain = new BasicInputPanel(this, report);
		if (report.getType() == ReportType.CAMERA) {
			// Camera reports always get device type 43 before the selection panel is created from
			// the report.
			report.setDeviceType(43);
		}
		jPSelect = SelectPanelFactory.create(report);
		jPJob = new JobInputPanel(report);
		// The mail tab exists only for types that enable mail. For the other types the mail
		// options on the main panel are disabled.
		if (report.getReportType().enableMail())
			reportMailPanel = new ReportMailPanel(report);
		else
			jPMain.disableMail();
		selectedPanel=new SelectedPanel(this,report);

		if (report.getReportType().disablePeriodSelect()) {
			jPMain.disablePeriodSelect();
		}
		if (report.getReportType().disableTillTime()) {
			jPMain.disableTillTime();
		}
		// Tabs are inserted at increasing positions. For example, with a parameter panel, a
		// selection panel and an active job licence, the order is input 0, parameters 1, selection
		// 2, list 3 and Job 4, with the remark tab last.
		int i = 0;
		jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
		if (paraPanel != null) {
			jTabbedPane1.add(paraPanel, res.getString("parameter"), i++);
		}
		if (jPSelect != null) {
			jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);
			// The list tab is added only together with a selection tab.
			if(selectedPanel!=null) {
				jTabbedPane1.add(selectedPanel, res.getString("liste"), i++);
			}
		}
		if(LicenceCheck.getDefault(factory).isAutomaticJobActive())
			jTabbedPane1.add(jPJob, "Job", i++);
		// Only the SALLER_SCHICHT type gets the FTP tab.
		if(report.getType()==ReportType.SALLER_SCHICHT) {
			jPFTP=new ReportFTPPanel(this, report);
			jTabbedPane1.add(jPFTP, "FTP-Server", i++);
		}
		
		if (reportMailPanel != null) {
			jTabbedPane1.add(reportMailPanel, "Mail-Text", i++);
		}
		ReportType t=report.getReportType();
		if(!t.enableOneFile()) {
			jPMain.disableOneFile();
		}
		if(report.getReportType().setOneFile()) {
			jPMain.setOneFile();
		}
		// Index 0 is skipped, and the range check keeps the index valid when fewer tabs exist than
		// before.
		if(lastTabIndex>0 && lastTabIndex<jTabbedPane1.getComponentCount())
			jTabbedPane1.setSelectedIndex(lastTabIndex);

		
	}

	public void onStartReady() {
		jPMain.checkLastError();

	}

	/**
	 * For an invalid report the method returns false without asking any panel. Each panel's
	 * dataHasChanged also writes its inputs into the report, so it is called first and joined with
	 * ret afterwards, so that no panel is skipped once ret is true.
	 */
	public boolean dataHasChanged() {
		boolean a;
		
		boolean ret = false;
		if(report.isValid()) {
			try {
				if (jPSelect != null) {
					ret = jPSelect.dataHasChanged();
				}
				a = jPMain.dataHasChanged();
				ret = ret || a;
				// A job that is not stored yet still takes its inputs, but it is marked dirty only
				// if another panel changed. Its own result is not added to ret.
				if(!jPJob.getJob().exists()) {
					jPJob.dataHasChanged();
					jPJob.getJob().setDirty(ret);
				}
				else { 
					a = jPJob.dataHasChanged();
					ret = ret || a;
				}
				if (paraPanel != null) {
					a = paraPanel.dataHasChanged();
					ret = ret || a;
				}
				if (jPFTP != null) {
					a = jPFTP.dataHasChanged();
					ret = ret || a;
				
				}
				if (reportMailPanel != null) {
					a = reportMailPanel.dataHasChanged();
					ret = ret || a;
				}
				// The info panel adds only its dirty flag here, because it stores itself in
				// saveData.
				ret = ret || infoPanel.isDirty();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Panels save in a fixed order, and the report is stored last. The first exception stops the
	 * remaining steps and is shown in an error dialog.
	 */
	public void saveData() {
		try {
			if (jPSelect != null) {
				jPSelect.saveData();
			}
			jPMain.saveData();
			jPJob.saveData();
			if (paraPanel != null) {
				paraPanel.saveData();
			}
			if(infoPanel.isDirty())
				infoPanel.store();
			if(jPFTP!=null) {
				jPFTP.saveData();
			}
			if (reportMailPanel != null) {
				reportMailPanel.saveData();
			}
			// A report group that does not exist yet is stored before the report.
			if(report.getReportGroup()!=null && !report.getReportGroup().exists())
				report.getReportGroup().store();
			report.store();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(getFrame(), ex.toString(), res.getString("fehler"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only an Excel-template parameter panel is told about the one-file setting. For other panels
	 * this does nothing.
	 */
	public void changeOneFile(boolean oneFile) {
		if(paraPanel instanceof ExcelTemplateParaPanel) {
			((ExcelTemplateParaPanel)paraPanel).setOneFile(oneFile);
		}
		
		
	}

	public void reloadSelect() {
		if(jPSelect!=null)
			jPSelect.reload();
	}
	
	/**
	 * Saves a report that has never been stored. If the name field is empty, it saves under a
	 * temporary name made of the type name, an underscore and the current time formatted with the
	 * pattern mmss. The name field is cleared again afterwards, so the user still sees an empty
	 * name.
	 */
	public void saveIfReportNotExsists() {
		if(!report.exists()) {
			if(Check.isEmpty(jPMain.getReportName())) {
				jPMain.setReportName(report.getReportType().getName()+"_"+DateTool.getTimeString("mmss", System.currentTimeMillis()));
				try {
					save();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				jPMain.setReportName("");
			}
			else {
				try {
					save();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
