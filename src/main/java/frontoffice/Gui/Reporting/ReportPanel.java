/*
 * Manages reports in a split view, with a report tree on the left and, on the right, an input
 * panel that is rebuilt to match the selected node: a report, a report group or a report type. The
 * tree callbacks enable the toolbar buttons and popup items for each node kind, limited by the
 * user's write right in canWrite. Save, start and print first finish pending edits through the
 * current input panel. Start and print then hand the report to its ReportType on background
 * threads, and this panel, as the type's ReportListener, drives the progress bar. Cut and paste
 * keep the marked report or group in tempReport or tempReportGroup until the next paste, and copy
 * duplicates a report with its pictures, report objects and job.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Design.ReportDesign;
import frontoffice.Database.Reporting.Formular.ReportFormular;
import frontoffice.Database.Reporting.PDF.ReportPDF;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Reporting.Validation.ValidationDialog;
import frontoffice.Gui.SimpleTree.ReportTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.DelOkDialog;
import frontoffice.Main;
import frontoffice.Service.ServiceControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * ReportPanel
 *
 */
public class ReportPanel extends DBInputPanel implements SimpleTreeListener, ActionListener, ReportListener
{

	/**
	 * Created lazily by getJBDelete, as jBNew and jBNewGroup are by their getters; the field stays
	 * null until the first getter call, so code should use the getters.
	 */
	private JButton jBDelete;

	private JButton jBNew;

	private JButton jBNewGroup;

	private static final long serialVersionUID = -1791104840055401965L;

	/**
	 * Layoutmanager
	 */
	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * DBFactory
	 */
	DBFactory factory = null;

	/**
	 * Toolbar
	 */
	JToolBar jToolBar1 = new JToolBar();

	/**
	 * Button save
	 */
	JButton jBSave = new JButton();

	/**
	 * JSplitPane
	 */
	JSplitPane jSplitPane1 = new JSplitPane();

	/**
	 * ReportTreePanel
	 */
	ReportTreePanel reportTreePanel = new ReportTreePanel((DBFactory) null);

	/**
	 * JPanel of Input Data
	 */
	JPanel jPInput = new JPanel();

	/**
	 * Popup-Menu for Tree
	 */
	JPopupMenu jPMTree = new JPopupMenu();

	/**
	 * Menu New Reportitem
	 */
	JMenuItem jMINewReport = new JMenuItem();

	/**
	 * Menu Delete
	 */
	JMenuItem jMIDelete = new JMenuItem();

	/**
	 * Menu Copy
	 */
	JMenuItem jMICopy = new JMenuItem();

	/**
	 * Menu New Report-Group
	 */
	JMenuItem jMINewReportGroup = new JMenuItem();

	/**
	 * Menu CUT
	 */
	JMenuItem jMICut = new JMenuItem();

	/**
	 * Menu Paste
	 */
	JMenuItem jMIPaste = new JMenuItem();

	/**
	 * Layoutmanager
	 */
	BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * JFrame
	 */
	JFrame frame = null;

	/**
	 * Button start
	 */
	JButton jBStart = new JButton();

	/**
	 * Button print
	 */
	JButton jBPrint = new JButton();

	/**
	 * Shared by all instances for every label and message text; getBundle throws if the bundle is
	 * missing, which here fails class initialisation.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	/**
	 * ProgressBar
	 */
	JProgressBar jProgress = new JProgressBar();

	/**
	 * Horizontale Lücke
	 */
	Component hstrut1 = Box.createHorizontalStrut(30);

	/**
	 * Separates the progress bar from the new and delete buttons, while hstrut3 sits before the
	 * help icon.
	 */
	Component hstrut2 = Box.createHorizontalStrut(30);

	Component hstrut3 = Box.createHorizontalStrut(30);

	/**
	 * Report
	 */
	Report report = null;

	/**
	 * ReportType
	 */
	ReportType reportType = null;

	/**
	 * ReportInputPanel
	 */
	ReportInputPanel reportInputPanel = null;

	/**
	 * ReportGroupInputPanel
	 */
	ReportGroupInputPanel reportGroupInputPanel = null;

	/**
	 * Hier wird der Report gespeichert, der als cut deklariert wurde, damit man den rauskriegt, wo man paste macht
	 */
	Report tempReport = null;

	/**
	 * Hier wird die Reportgruppe gespeichert, der als cut deklariert wurde, damit man den rauskriegt, wo man paste
	 * macht
	 */
	ReportGroup tempReportGroup = null;

	/**
	 * Constructor
	 */
	public ReportPanel()
	{
		// This constructor leaves factory null, so the help icon gets a null factory and the tree
		// panel stays the field default built with a null factory and no listener; the buttons
		// keep their default enabled state.
		try
		{
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
			helpIcon = new HelpIcon(factory, "report");

			jbInit();

		}
		catch (Exception ex)
		{
			// Setup errors are only printed, so the panel may be left partly built.
			ex.printStackTrace();
		}
	}

	/**
	 * Setzt die Referenz auf das Hauptframe
	 */
	@Override
	public void setFrame(JFrame f)
	{
		frame = f;
	}

	/**
	 * Set to false for web users and for groups without write right; simpleTreeValueChanged uses
	 * it to gate every editing button and menu item.
	 */
	boolean canWrite = true;

	protected HelpIcon helpIcon = null;

	/**
	 * Constructor with DBFactory
	 * 
	 * @param f
	 *        A frame to start
	 * @param dbFactory
	 *        A DBFactory
	 */
	public ReportPanel(JFrame f, DBFactory dbFactory)
	{

		// Start and print buttons must be replaced before jbInit, because jbInit attaches their
		// listeners and places them in the toolbar; replacing them later would leave the toolbar
		// with unwired buttons.
		frame = f;
		factory = dbFactory;
		this.setName(res.getString("report"));
		jBStart = ButtonFactory.getButton(ButtonFactory.START);
		jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);

		reportTreePanel = new ReportTreePanel(dbFactory);
		reportTreePanel.addListener(this);

		try
		{
			helpIcon = new HelpIcon(dbFactory, "report");
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);

			// Ctrl+S works anywhere in the focused window and arrives in actionPerformed with the
			// command "Save", which saves only while the save button is enabled.
			KeyStroke save = KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK);
			jBSave.registerKeyboardAction(this, "Save", save, JComponent.WHEN_IN_FOCUSED_WINDOW);
			if (dbFactory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER || !dbFactory.getDBUser().getDBGroup().canWrite())
			{
				canWrite = false;
			}

			jbInit();
			// Everything starts disabled; the first tree selection enables what fits the node
			// through simpleTreeValueChanged.
			getJBNew().setEnabled(false);
			getJBNewGroup().setEnabled(false);
			getJBDelete().setEnabled(false);
			jBStart.setEnabled(false);
			jBPrint.setEnabled(false);
			jBSave.setEnabled(false);
			jMIDelete.setEnabled(false);
			jMICopy.setEnabled(false);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Initialsiert das Panel
	 * 
	 * @param dbFactory
	 *        A DBFactory
	 */
	public ReportPanel(DBFactory dbFactory)
	{
		// Unlike the frame constructor, this one binds no Ctrl+S key and sets no frame, and it
		// sets the delete and copy items from canWrite instead of disabling them; the new,
		// new-group and delete buttons are created enabled by the getters inside jbInit.
		factory = dbFactory;

		reportTreePanel = new ReportTreePanel(dbFactory);
		reportTreePanel.addListener(this);
		jBStart = ButtonFactory.getButton(ButtonFactory.START);
		jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);

		try
		{
			// Fetched before jbInit so that the save listener is attached to the same button that
			// ends up in the toolbar.
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
			helpIcon = new HelpIcon(dbFactory, "report");

			if (dbFactory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER || !dbFactory.getDBUser().getDBGroup().canWrite())
			{
				canWrite = false;
			}

			jBStart.setEnabled(false);
			jBPrint.setEnabled(false);
			jBSave.setEnabled(false);
			jMIDelete.setEnabled(canWrite);
			jMICopy.setEnabled(canWrite);

			jbInit();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Initialisert Componenten des Panels
	 * 
	 * @throws Exception
	 */
	void jbInit() throws Exception
	{

		// Toolbar order is save, start, print, gap, progress bar, gap, new group, new report,
		// delete, gap, validate, gap, help icon; the split pane holds the tree on the left and the
		// input area on the right.
		this.setLayout(borderLayout1);

		jBSave.addActionListener(new ReportPanel_jBSave_actionAdapter(this));
		jMINewReport.setText(res.getString("neuer_report"));
		jMINewReport.addActionListener(new ReportPanel_jMINewReport_actionAdapter(this));

		jMIDelete.setText(res.getString("loeschen"));
		jMIDelete.addActionListener(new ReportPanel_jMIDelete_actionAdapter(this));

		jMICopy.setText(res.getString("kopieren"));
		jMICopy.addActionListener(new ReportPanel_jMICopy_actionAdapter(this));

		jMINewReportGroup.setText(res.getString("neue_gruppe"));
		jMINewReportGroup.addActionListener(new ReportPanel_jMINewReportGroup_actionAdapter(this));

		jMICut.setText(res.getString("ausschneiden"));
		jMICut.addActionListener(new ReportPanel_jMICut_actionAdapter(this));

		jMIPaste.setText(res.getString("einfuegen"));
		jMIPaste.addActionListener(new ReportPanel_jMIPaste_actionAdapter(this));

		jPInput.setLayout(borderLayout2);
		jBStart.addActionListener(new ReportPanel_jBStart_actionAdapter(this));
		jBPrint.addActionListener(new ReportPanel_jBPrint_actionAdapter(this));
		jSplitPane1.setLastDividerLocation(230);
		hstrut1.setPreferredSize(new Dimension(30, 1));
		// Minimum, preferred and maximum sizes are all 100 x 18 so the toolbar cannot stretch the
		// bar; its range is 0 to the default maximum of 100, which matches the 100 that
		// reportProgress sets on completion.
		jProgress.setMinimumSize(new Dimension(100, 18));
		jProgress.setMinimum(0);
		jProgress.setPreferredSize(new Dimension(100, 18));
		jProgress.setMaximumSize(new Dimension(100, 18));
		this.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.add(jBSave, null);
		jToolBar1.add(jBStart, null);
		jToolBar1.add(jBPrint, null);
		jToolBar1.add(hstrut1);
		jToolBar1.add(jProgress);

		jToolBar1.add(hstrut2);
		jToolBar1.add(getJBNewGroup());
		jToolBar1.add(getJBNew());

		jToolBar1.add(getJBDelete());
		jToolBar1.add(hstrut3_1);
		// The validate button has no adapter class and calls openValidationDialog directly.
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openValidationDialog();
			}
		});
		
		jToolBar1.add(btnNewButton);
		jToolBar1.add(hstrut3);
		helpIcon.setText("");
		jToolBar1.add(helpIcon);
		this.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(reportTreePanel, JSplitPane.LEFT);
		jSplitPane1.add(jPInput, JSplitPane.RIGHT);

		// All six items are always in the menu; simpleTreeRightMouse only toggles their visibility
		// for the clicked node kind.
		jPMTree.add(jMINewReport);
		jPMTree.add(jMINewReportGroup);
		jPMTree.add(jMIDelete);
		jPMTree.add(jMICopy);
		jPMTree.add(jMICut);
		jPMTree.add(jMIPaste);
		jSplitPane1.setDividerLocation(230);
	}

	/**
	 * Defines if the input data must be checked on the next selection change. Is true while a report or a report
	 * group is selected, otherwise false.
	 */
	boolean checkChanged = false;

	/**
	 * Wird aufgerufen, wenn ein Element im SimpleTree selectiert wird. Prueft vorher den bisherigen InputPanel auf
	 * Aenderungen, setzt die Buttons und zeigt den passenden InputPanel an.
	 * 
	 * @param source
	 *        Der selektierte Knoten als Objekt
	 */
	@Override
	public void simpleTreeValueChanged(Object source)
	{
		// The previous panel gets checkSave before it is replaced, so its edits are handled while
		// it still exists.
		if (checkChanged)
			checkChanged();

		// A report node takes no children, so both creation buttons are disabled; delete, copy,
		// save, start and print follow canWrite.
		if (source instanceof Report)
		{
			getJBNew().setEnabled(false);
			getJBNewGroup().setEnabled(false);
			getJBDelete().setEnabled(canWrite);
			jMIDelete.setEnabled(canWrite);
			jMICopy.setEnabled(canWrite);
			jBSave.setEnabled(canWrite);
			jBStart.setEnabled(canWrite);
			jBPrint.setEnabled(canWrite);
			setReportPanel((Report) source);
			checkChanged = true;
		}
		else if (source instanceof ReportGroup)
		{
			// A group can receive a new report but not a new group here; start and print stay off
			// because only reports can run.
			ReportGroup g = (ReportGroup) source;
			getJBNew().setEnabled(canWrite);
			getJBNewGroup().setEnabled(false);
			getJBDelete().setEnabled(canWrite);
			jMIDelete.setEnabled(canWrite);
			jMICopy.setEnabled(canWrite);
			jBSave.setEnabled(canWrite);
			jBStart.setEnabled(false);
			jBPrint.setEnabled(false);
			setReportGroupPanel((ReportGroup) source);
			checkChanged = true;
		}
		else if (source instanceof ReportType)
		{
			ReportType rt = (ReportType) source;
			// The customer reports type disables every action regardless of canWrite.
			if (rt != null && rt.getType() == ReportType.CUSTOMER_REPORTS)
			{
				getJBNew().setEnabled(false);
				getJBNewGroup().setEnabled(false);
				getJBDelete().setEnabled(false);
				jMIDelete.setEnabled(false);
				jMICopy.setEnabled(false);
				jBStart.setEnabled(false);
				jBPrint.setEnabled(false);
				jBSave.setEnabled(false);
				checkChanged = false;
			}
			else if (rt.childs().size() == 0)
			{
				getJBNew().setEnabled(canWrite);
				getJBNewGroup().setEnabled(canWrite);
				getJBDelete().setEnabled(false);
				jMIDelete.setEnabled(false);
				jMICopy.setEnabled(false);
				jBStart.setEnabled(false);
				jBPrint.setEnabled(false);
				jBSave.setEnabled(false);
				checkChanged = false;
			}
			else
			{
				getJBNew().setEnabled(false);
				getJBNewGroup().setEnabled(false);
				getJBDelete().setEnabled(false);
				jMIDelete.setEnabled(false);
				jMICopy.setEnabled(false);
				jBStart.setEnabled(false);
				jBPrint.setEnabled(false);
				jBSave.setEnabled(false);
				checkChanged = false;
			}
			// All three type branches replace the input area with a ReportTypePanel.
			setReportTypePanel(rt);
		}
		else
		{
			// Any other node, such as a String node, disables everything and leaves the current
			// input panel in place.
			getJBNew().setEnabled(false);
			getJBNewGroup().setEnabled(false);
			getJBDelete().setEnabled(false);
			jMIDelete.setEnabled(false);
			jMICopy.setEnabled(false);
			jBStart.setEnabled(false);
			jBPrint.setEnabled(false);
			jBSave.setEnabled(false);
			checkChanged = false;
		}
	}

	/**
	 * Doppelklick im SimpleTree, wird hier nicht behandelt.
	 * 
	 * @param e
	 *        Das MouseEvent
	 * @param source
	 *        Der selektierte Knoten als Objekt
	 */
	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
	}

	/**
	 * Schaltet das PopupMenu auf und ab.
	 * 
	 * @param e
	 *        Das MouseEvent
	 * @param source
	 *        Der selektierte Knoten als Objekt
	 */
	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
		// The menu content is decided from the tree's current object, not from the source
		// argument; nodes of any other kind get no menu.
		Object o = reportTreePanel.getCurrentObject();
		if (o instanceof String)
		{

			// For a String node the new, delete, copy and cut items are hidden, and paste keeps
			// its previous visibility.
			jMINewReport.setVisible(false);
			jMINewReportGroup.setVisible(false);
			jMIDelete.setVisible(false);
			jMICopy.setVisible(false);
			jMICut.setVisible(false);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());

		}
		else if (o instanceof ReportType)
		{

			jMINewReport.setVisible(true);
			jMINewReportGroup.setVisible(true);
			jMIDelete.setVisible(false);
			jMICopy.setVisible(false);
			jMICut.setVisible(false);
			// Paste is offered only while a cut has marked a report or a group.
			jMIPaste.setVisible(tempReport != null || tempReportGroup != null);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		}
		else if (o instanceof ReportGroup)
		{
			jMINewReport.setVisible(true);
			jMINewReportGroup.setVisible(false);
			jMIDelete.setVisible(true);
			jMICopy.setVisible(false);
			jMICut.setVisible(true);

			jMIPaste.setVisible(tempReport != null || tempReportGroup != null);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		}
		else if (o instanceof Report)
		{
			jMINewReport.setVisible(false);
			jMINewReportGroup.setVisible(false);
			jMIDelete.setVisible(true);
			jMICopy.setVisible(true);
			jMICut.setVisible(true);
			jMIPaste.setVisible(tempReport != null || tempReportGroup != null);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	/**
	 * The report whose panel is shown; reselecting the same report keeps the existing
	 * ReportInputPanel and its unsaved edits, and the group and type panels reset it to null.
	 */
	Report oldReport = null;

	/**
	 * Initialisiert den InputPanel fuer einen Report
	 * 
	 * @param aktReport
	 *        Der aktuelle Report
	 */
	protected void setReportPanel(Report aktReport)
	{
		if (oldReport == null || !oldReport.equals(aktReport))
		{
			// Clearing the group panel makes saveData, dataHasChanged and checkChanged act on the
			// report panel.
			reportGroupInputPanel = null;
			jPInput.removeAll();
			reportInputPanel = new ReportInputPanel(this, aktReport);
			reportInputPanel.setFrame(frame);
			jPInput.add(reportInputPanel, BorderLayout.CENTER);
			this.validate();
		}
		oldReport = aktReport;
	}

	/**
	 * Initialisiert den InputPanel fuer eine Reportgruppe
	 * 
	 * @param aktReportGroup
	 *        Die aktuelle Reportgruppe
	 */
	protected void setReportGroupPanel(ReportGroup aktReportGroup)
	{
		// The group panel is rebuilt on every selection, even when the same group is chosen again.
		reportInputPanel = null;
		oldReport = null;
		jPInput.removeAll();
		reportGroupInputPanel = new ReportGroupInputPanel(aktReportGroup);
		reportGroupInputPanel.setFrame(frame);
		jPInput.add(reportGroupInputPanel, BorderLayout.CENTER);
		this.validate();
	}

	/**
	 * Initialisiert den InputPanel fuer einen Reporttyp
	 * 
	 * @param aktReportType
	 *        Der aktuelle Reporttyp
	 */
	protected void setReportTypePanel(ReportType aktReportType)
	{
		oldReport = null;
		reportInputPanel = null;
		reportGroupInputPanel = null;
		jPInput.removeAll();
		// The type panel is kept in no field, so saveData, dataHasChanged and checkChanged do
		// nothing while a type is shown.
		ReportTypePanel p = new ReportTypePanel(aktReportType);
		jPInput.add(p, BorderLayout.CENTER);
		this.validate();
	}

	/**
	 * Liefert den aktuellen InputPanel oder null
	 */
	public DBInputPanel getInputPanel()
	{
		// Returns the first child of the input area cast to DBInputPanel, or null before any panel
		// has been shown.
		DBInputPanel p = null;
		if (jPInput.getComponentCount() > 0)
			p = (DBInputPanel) jPInput.getComponent(0);
		return p;
	}

	/**
	 * Speichert die aktuellen Daten
	 */
	public void saveData()
	{
		// The report panel takes precedence. A saved report reloads only the current path while a
		// saved group reloads the whole tree, and both restart the service registered as
		// START_JOB.
		if (reportInputPanel != null)
		{
			reportInputPanel.saveData();
			reportTreePanel.reloadCurrentPath();
			ServiceControl.restart("START_JOB");
		}
		else if (reportGroupInputPanel != null)
		{
			reportGroupInputPanel.saveData();
			reportTreePanel.reloadCurrentTree();
			ServiceControl.restart("START_JOB");
		}
	}

	/**
	 * Bestimmt, ob die Daten veraendert worden sind.
	 * 
	 * @return True wenn die Daten veraendert wurden, sonst False
	 */
	public boolean dataHasChanged()
	{
		// False while a type or nothing is shown, since neither input panel field is set then.
		boolean ret = false;

		if (reportInputPanel != null)
			ret = reportInputPanel.dataHasChanged();
		else if (reportGroupInputPanel != null)
			ret = reportGroupInputPanel.dataHasChanged();

		return ret;
	}

	/**
	 * Ueberprueft den InputPanel des Reports, ob er veraendert wurde. Gegebenfalls wird er gespeichert.
	 */
	public void checkChanged()
	{
		if (reportInputPanel != null)
			reportInputPanel.checkSave();
		else if (reportGroupInputPanel != null)
		{
			reportGroupInputPanel.checkSave();
		}
	}

	/**
	 * Erzeugt einen neuen Report in dem ausgewaehlten Report-Typ.
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jMINewReport_actionPerformed(ActionEvent e)
	{
		// createReport runs on its own thread here, not on the event thread, while the new-report
		// button calls it directly.
		Thread t = new Thread() { 
			public void run()
			{
				createReport();
			}
		};
		t.start();
	}

	/**
	 * Erzeugt einen neuen Report in dem ausgewaehlten Report-Typ.
	 */
	public void createReport()
	{
		// Handles pending edits first, then reads the target type or group from the tree
		// selection.
		checkChanged();

		ReportType reportType = null;
		ReportGroup reportGroup = null;
		Report report;
		Object o = reportTreePanel.getCurrentObject();
		if (o instanceof ReportType)
			reportType = (ReportType) o;
		if (o instanceof ReportGroup)
			reportGroup = (ReportGroup) o;

		// On a type, the new report only gets a tree node; the group branch also shows its input
		// panel. If creation throws, the exception is printed and a null report is passed to
		// addNode.
		if (reportType != null && reportType.isActive())
		{
			// check Freischaltung
			report = null;
			try
			{
				report = reportType.createReport();
				report.setName("");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			// With nothing selected, the first node is selected before the new node is added.
			if (reportTreePanel.getCurrentObject() == null)
			{
				reportTreePanel.selectFirstNode();
			}

			reportTreePanel.addNode(report);
		}
		else if (reportGroup != null)
		{
			report = null;
			try
			{
				report = reportGroup.createReport();
				report.setName("");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			if (reportTreePanel.getCurrentObject() == null)
			{
				reportTreePanel.selectFirstNode();
			}

			reportTreePanel.addNode(report);
			setReportPanel(report);

		}
		else
		{
			// Reached for an inactive type and for any selection that is neither a type nor a
			// group.
			JOptionPane.showMessageDialog(frame, res.getString("report_wurde_nicht_freigeschaltet_"), res.getString("warnung"), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * A field, unlike the local reportType in createReportGroup, so it keeps the group from an
	 * earlier call when the current selection is not a group.
	 */
	ReportGroup reportGroup = null;

	/**
	 * Erzeugt einen neue Gruppe fuer Reports.
	 */
	public void createReportGroup()
	{
		checkChanged();

		ReportType reportType = null;
		Object o = reportTreePanel.getCurrentObject();
		if (o instanceof ReportType)
			reportType = (ReportType) o;
		if (o instanceof ReportGroup)
			reportGroup = (ReportGroup) o;

		// On an active type, a new group with an empty name is created and added to the tree;
		// creation errors are only printed.
		if (reportType != null && reportType.isActive())
		{
			try
			{
				reportGroup = reportType.createReportGroup();
				reportGroup.setName("");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			reportTreePanel.addNode(reportGroup);
		}
		else if (reportGroup != null && reportType.isActive())
		{
			try
			{
				reportGroup = reportType.createReportGroup();
				reportGroup.setName("");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			reportTreePanel.addNode(reportGroup);
			setReportGroupPanel(reportGroup);

		}
		else
		{
			// Shown when neither branch applies, including for an inactive type.
			JOptionPane.showMessageDialog(frame, res.getString("report_wurde_nicht_freigeschaltet_"), res.getString("warnung"), JOptionPane.WARNING_MESSAGE);
		}

	}

	/**
	 * Loescht den selektierten Knoten/Report
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jMIDelete_actionPerformed(ActionEvent e)
	{

		// Runs on the event thread because delete opens a modal confirmation dialog.
		delete();

	}

	/**
	 * Kopiert einen Report.
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jMICopy_actionPerformed(ActionEvent e)
	{
		// copy runs off the event thread; it sets and restores the wait cursor itself.
		Thread t = new Thread() { 
			public void run()
			{
				copy();
			}
		};
		t.start();
	}

	/**
	 * Erzeugt eine ReportGruppe
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jMINewReportGroup_actionPerformed(ActionEvent e)
	{
		// Runs on the event thread, unlike the new-report menu item.
		createReportGroup();
	}

	/**
	 * Markiert ein Objekt (ReportGroup/Report) um es in eine andere Gruppe/ReportTyp anzuhaengen.
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jMICut_actionPerformed(ActionEvent e)
	{
		// Both marks are cleared first, so at most one of tempReport and tempReportGroup is set;
		// the database is not changed until paste.
		tempReportGroup = null;
		tempReport = null;
		Object g = reportTreePanel.getCurrentObject();
		if (g != null)
		{

			if (g instanceof ReportGroup)
			{
				tempReportGroup = (ReportGroup) g;
			}
			else if (g instanceof Report)
			{
				tempReport = (Report) g;
			}
		}
	}

	/**
	 * Haengt das mit cut markierte Objekt an dieser Stelle an.
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jMIPaste_actionPerformed(ActionEvent e)
	{

		try
		{
			// On a type, a marked group of the same type gets that type set again and is stored,
			// and a marked report of the same type loses its group. On a group, a marked group of
			// the same type is re-parented under it and a marked report moves into it, and marks
			// of another type are ignored.
			Object g = reportTreePanel.getCurrentObject();
			String typeName = null;
			if (g != null)
			{
				if (g instanceof ReportType)
				{
					ReportType r = (ReportType) g;
					typeName = r.getName();
					if (tempReportGroup != null && tempReportGroup.getReportType().equals(r))
					{
						tempReportGroup.setReportType(r);
						tempReportGroup.store();
					}
					else if (tempReport != null && tempReport.getReportType().equals(r))
					{
						tempReport.setReportGroup(null);
						tempReport.store();

					}
				}
				else if (g instanceof ReportGroup)
				{
					ReportGroup r = (ReportGroup) g;
					typeName = r.getName();
					if (tempReportGroup != null && tempReportGroup.getReportType().equals(r.getReportType()))
					{
						tempReportGroup.setParent(r);
						tempReportGroup.store();
					}
					else if (tempReport != null && tempReport.getReportType().equals(r.getReportType()))
					{
						tempReport.setReportGroup(r);
						tempReport.store();

					}

				}
			}
			// The whole tree is reloaded and then searched for the paste target by name.
			reportTreePanel.reloadCurrentTree();
			if (typeName != null)
			{
				reportTreePanel.find(typeName);
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Marks are always cleared, even after a failure or when nothing matched, so one cut
		// allows one paste.
		tempReportGroup = null;
		tempReport = null;
	}

	/**
	 * Kopiert einen Report.
	 */
	public void copy()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			DBObject g = (DBObject) reportTreePanel.getCurrentObject();
			if (g != null)
			{
				if (g instanceof Report)
				{
					Report r;
					Job job, jobOrg;
					Report reportOrg = (Report) g;
					Picture p, pictureOrg, secPictureOrg, sp;

					// The copy is created from the original's type. Its name starts as "Copy of X"
					// and becomes "Copy1 of X", "Copy2 of X" and so on while Report.find reports
					// the name as taken; after 100 numbered tries the loop ends with "Copy100 of
					// X" whether or not that name is free.
					r = reportOrg.getReportType().createReport();
					String name = "Copy of " + reportOrg.getName();
					int x = 0;
					while (Report.find(factory, name) != null && x++ < 100)
					{
						name = "Copy" + x + " of " + reportOrg.getName();
					}

					r.setName(name);
					r.setReportGroup(reportOrg.getReportGroup());
					r.setDescription(reportOrg.getDescription());
					r.setFileType(reportOrg.getFileType());
					r.setFirstEMail(reportOrg.getFirstEMail());
					r.setSecEMail(reportOrg.getSecEMail());
					r.setFooter(reportOrg.getFooter());
					r.setFromTime(reportOrg.getFromTime());
					r.setTillTime(reportOrg.getTillTime());
					r.setTimeType(reportOrg.getTimeType());
					r.setOneFile(reportOrg.oneFile());
					// The owner is the current user, not the original's owner.
					r.setOwner(factory.getDBUser());
					r.setPeriod(reportOrg.getPeriod());
					r.setSubTitle(reportOrg.getSubTitle());
					r.setData(reportOrg.getData());
					r.setTitle(reportOrg.getTitle());
					r.setDirName(reportOrg.getDirName());
					r.setPara(reportOrg.getPara());
					
					// Each picture is recreated as a new record field by field and stored before
					// it is attached; only the first picture path first calls
					// saveIfReportNotExsists on the current input panel.
					pictureOrg = reportOrg.getPicture();
					if (pictureOrg != null)
					{
						reportInputPanel.saveIfReportNotExsists();
						p = r.createPicture();
						p.setName(pictureOrg.getName());
						p.setDescription(pictureOrg.getDescription());
						p.setHeight(pictureOrg.getHeight());
						p.setWidth(pictureOrg.getWidth());
						p.setData(pictureOrg.getData());
						p.setPosX(pictureOrg.getPosX());
						p.setPosY(pictureOrg.getPosY());
						p.store();
						r.setPicture(p);
					}
					secPictureOrg = reportOrg.getSecPicture();
					if (secPictureOrg != null)
					{
						sp = r.createPicture();
						sp.setName(secPictureOrg.getName());
						sp.setDescription(secPictureOrg.getDescription());
						sp.setHeight(secPictureOrg.getHeight());
						sp.setWidth(secPictureOrg.getWidth());
						sp.setData(secPictureOrg.getData());
						sp.setPosX(secPictureOrg.getPosX());
						sp.setPosY(secPictureOrg.getPosY());
						sp.store();
						r.setSecPicture(sp);
					}
					// The copy is stored before its report objects are created. Each object then
					// points to the same DBObject with the same sort number, so the order is kept,
					// and the report is stored again afterwards.
					r.store();
					// kopiert die Report-Objekte samt Sortierung
					ReportObject o = null;
					for (ReportObject reportObjectOrg : reportOrg.reportObjects())
					{
						o = r.createReportObject();
						o.setName(reportObjectOrg.getDBObject().getName());
						o.setDBObject(reportObjectOrg.getDBObject());
						o.setSortNo(reportObjectOrg.getSortNo());
						o.store();
					}
					r.store();

					jobOrg = Job.get(factory, reportOrg);
					job = Job.get(factory, r);
					// A job is created only when the original has one and the copy has none yet.
					// It takes the schedule and
					// active flag from the original's job, but has no computer and is not dirty.
					// It is stored only if the copy exists in the database.
					if (job == null && jobOrg != null)
					{
						job = factory.createJob(r);
						job.setName(r.getName());
						job.setDirty(false);
						job.setPeriod(jobOrg.getPeriod());
						job.setHour(jobOrg.getHour());
						job.setMinute(jobOrg.getMinute());
						job.setComputer(null);
						job.setValidFrom(jobOrg.getValidFrom());
						job.setValidTill(jobOrg.getValidTill());
						job.setDay(jobOrg.getDay());
						job.setIsActive(jobOrg.isActive());

						if (r.exists())
						{
							job.store();
						}
					}

					// The parent is selected and the tree reloaded; the copy is searched by name
					// 500 ms later on a separate thread, which reads the report field set here.
					reportTreePanel.selectParentNode();

					report = r;
					reportTreePanel.reloadCurrentTree();

					Thread t = new Thread() { 
						public void run()
						{
							try
							{
								sleep(500);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							reportTreePanel.find(report.getName());
						}
					};
					t.start();

				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Loescht den selektierten Knoten/Report nach einer Rueckfrage
	 */
	public void delete()
	{
		// The dialog is placed relative to frame, so a frame must have been supplied by the frame
		// constructor or by setFrame.
		DelOkDialog d = new DelOkDialog(frame, res.getString("loeschen"), true);
		d.setLocation(frame.getX() + 100, frame.getY() + 50);
		d.setVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{

			DBObject g;
			String typeName = null;
			if (d.isOK())
			{
				g = (DBObject) reportTreePanel.getCurrentObject();
				if (g instanceof Report)
				{
					typeName = ((Report) g).getReportType().getName();
				}
				else if (g instanceof ReportGroup)
				{
					typeName = ((ReportGroup) g).getReportType().getName();
				}

				try
				{
					// A failed delete is only printed; the node is still removed from the tree and
					// the parent path reloaded.
					g.forceDelete();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				reportTreePanel.deleteAndReloadParentPath();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Speichert den selektierten Report.
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jBSave_actionPerformed(ActionEvent e)
	{
		try
		{
			// After saving, a selected report is flagged through setObjectChanged and then
			// checked, which may open its type's check dialog.
			save();
			DBObject g = (DBObject) reportTreePanel.getCurrentObject();
			if (g instanceof Report)
			{
				((Report) g).setObjectChanged();
			}
			check();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Called when CTRL_S is pressed by the user. Calls save() if the save button is enabled.
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Saves only for the "Save" command and only while the save button is enabled, so Ctrl+S
		// does nothing on type or String nodes.
		if (jBSave.isEnabled() && e.getActionCommand().compareTo("Save") == 0)
		{
			try
			{
				save();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Starter den selektierten Report.
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jBStart_actionPerformed(ActionEvent e)
	{
		// Only ACTION_PERFORMED events start a report; startReport runs on its own thread.
		if (e.getID() == ActionEvent.ACTION_PERFORMED)
		{
			Thread t = new Thread() { 
				public void run()
				{ 
					startReport(); 
				}
			};
			t.start();
		}
	}

	/**
	 * Starter den selektierten Report.
	 */
	public void startReport()
	{
		// Saves and checks first; the result of check is not used, so execution continues even
		// after a check dialog was shown.
		Object o = reportTreePanel.getCurrentObject();
		if (o instanceof Report)
		{
			Thread t;
			try
			{
				// erst speichern
				save();

				check();

				report = (Report) o;
				// The type is looked up from the report's type value, and this panel is registered
				// as its listener so progress arrives in reportProgress.
				reportType = ReportType.get(factory, report.getType());
				reportType.setReportListener(this);

				// FOEXPORT reports skip the directory check; every other type needs a non-empty
				// directory name that exists.
				if (reportType.getType() != ReportType.FOEXPORT && (report.getDirName() == null || report.getDirName().length() <= 0))
				{
					JOptionPane.showMessageDialog(this, res.getString("bitte_verzeichniss"), res.getString("warnung"), JOptionPane.WARNING_MESSAGE);
				}
				else if (reportType.getType() != ReportType.FOEXPORT && !(new File(report.getDirName()).exists()))
				{
					JOptionPane.showMessageDialog(this, res.getString("ungueltiges_verzeichniss"), res.getString("warnung"), JOptionPane.WARNING_MESSAGE);

				}
				else
					try
					{
						// Start and print are disabled while execute runs and enabled again after
						// it returns; if execute throws, the catch block leaves them disabled.
						// Reported errors open a ReportErrorDialog.
						t = new Thread("ReportPanelStart") { 
							public void run()
							{ 
								try
								{
									// Buttons waehrend der Ausfuehrung sperren
									jBStart.setEnabled(false);
									jBPrint.setEnabled(false);

									
									BasicReport basicReport = reportType.execute(ReportPanel.this, report);
									// Buttons wieder freigeben
									jBStart.setEnabled(true);
									jBPrint.setEnabled(true);
									if (basicReport != null)
									{
										if (basicReport.hasReportErrors())
										{
											showReportErrors(basicReport);
										}
									}
										
								}
								catch (Exception ex)
								{
									ex.printStackTrace();
								}

							}
						};

						t.start();

					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Printet den selektierten Report.
	 * 
	 * @param e
	 *        Das ActionEvent
	 */
	void jBPrint_actionPerformed(ActionEvent e)
	{
		// Printing runs on a minimum-priority thread.
		Thread t = new Thread() { 
			public void run()
			{
				print();
			}
		};
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * Printet den selektierten Report.
	 */
	public void print()
	{
		// The report field is set before saving, and unlike startReport every type here needs an
		// existing directory; openPrintFrame runs on another thread with print disabled until it
		// returns.
		Object o = reportTreePanel.getCurrentObject();
		if (o instanceof Report)
		{
			Thread t;
			report = (Report) o;
			try
			{
				// erst speichern
				save();
				check();

				if (report.getDirName() != null && report.getDirName().length() > 0)
				{
					if (new File(report.getDirName()).exists())
					{
						reportType = ReportType.get(factory, report.getType());
						reportType.setReportListener(this);
						t = new Thread("ReportPanelStart") { 
							public void run()
							{ 
								jBPrint.setEnabled(false);
								openPrintFrame(reportType, report);
								jBPrint.setEnabled(true);
							}
						};
						t.start();

					}
					else
					{
						JOptionPane.showMessageDialog(this, res.getString("ungueltiges_verzeichniss"), res.getString("warnung"), JOptionPane.WARNING_MESSAGE);
						jBPrint.setEnabled(true);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(this, res.getString("bitte_verzeichniss"), res.getString("warnung"), JOptionPane.WARNING_MESSAGE);
					jBPrint.setEnabled(true);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Ueberprueft ob die Varieblen stimen
	 * 
	 * @return True, wenn kein Pruefdialog angezeigt wurde
	 */
	public boolean check()
	{
		// Asks the report's type for a check dialog; if one is returned it is shown and the main
		// frame is reloaded. Returns true when no dialog was produced, including when the
		// selection is not a report.
		JDialog dialog = null;
		Object o = reportTreePanel.getCurrentObject();
		if (o instanceof Report)
		{
			Report report = (Report) o;
			dialog = report.getReportType().check(frame, report);
			if (dialog != null)
			{
				dialog.setVisible(true);
				
				MainFrame.getDefault().reload();
			}
		}
		boolean ret = dialog == null;

		return ret;
	}

	/**
	 * Branches are tried in order: Jasper reports, then Excel-file reports whose type supports
	 * none of HTML, CSV or RTF, then the design, PDF and PDF form types, then the Excel-based
	 * types, then the measure range type, and finally a generic print frame.
	 */
	protected void openPrintFrame(ReportType reportType, Report report)
	{
		this.reportType.setReportListener(this);
		if (reportType.isJasperReport())
		{
			JasperPrintDialog d = new JasperPrintDialog(reportType, report);
			// The Jasper dialog opens at a fixed 1200 x 990 size, offset 5 pixels from the frame.
			d.setBounds(frame.getX() + 5, frame.getY() + 5, 1200, 990);
			d.setVisible(true);
		}
		else if (report.getFileType() == Report.FILETYPE_EXCEL && !reportType.canHTML() && !reportType.canCSV() && !reportType.canRTF())
		{
			Thread t = new Thread("ReportPrintExel") { 
				public void run()
				{
					try
					{
						// Background print threads read the reportType and report fields, not the
						// parameters, so they print whatever the fields hold when the thread runs.
						ReportPanel.this.reportType.print(ReportPanel.this.report, null);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			};
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();

		}
		else if (reportType.getType() == ReportType.DESIGN)
		{
			try
			{
				ReportDesign reportDesign = new ReportDesign(report);
				File f = reportDesign.getFileForPrint();
				// Desktop opens the generated file with the system's default program; an
				// unsupported desktop or a failed open is only printed.
				Desktop.getDesktop().open(f);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (reportType.getType() == ReportType.PDF)
		{
			try
			{
				ReportPDF reportPDF = new ReportPDF(report);
				File f = reportPDF.getFileForPrint();
				Desktop.getDesktop().open(f);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (reportType.getType() == ReportType.PDF_FORMULAR)
		{
			
			try
			{
				ReportFormular reportFormular = new ReportFormular(report);
				File f = reportFormular.getFileForPrint();
				Desktop.getDesktop().open(f);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (reportType.getType() == ReportType.EXCEL_TEMPLATE
				|| reportType.getType() == ReportType.EXCEL_OBJECT
				|| reportType.getType() == ReportType.GERRESHEIMER
				|| reportType.getType() == ReportType.CLAUDIUS)
		{
			// The Excel template, Excel object and two further listed types print directly in the
			// background without a preview.
			Thread t = new Thread("ReportPrintPanelC") { 
				public void run()
				{
					try
					{
						ReportPanel.this.reportType.print(ReportPanel.this.report, null);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			};
			t.start();
		}
		else if (reportType.getType() == ReportType.MEASURE_RANGE)
		{
			try
			{
				// The preview frame is packed first and then given a fixed 1000 x 800 size, offset
				// 20 pixels from this panel.
				PreviewFrame printFrame = new PreviewFrame(reportType, report);
				printFrame.pack();
				printFrame.setBounds(this.getX() + 20, this.getY() + 20, 1000, 800);
				printFrame.setVisible(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				Thread t = new Thread("ReportPrintPanelC") { 
					public void run()
					{
						try
						{
							ReportPrintFrame frame = new ReportPrintFrame(reportType, report);
							// The print frame is offset 20 pixels from this panel and is 50 pixels
							// narrower and shorter than the panel.
							frame.setBounds(ReportPanel.this.getX() + 20, ReportPanel.this.getY() + 20, ReportPanel.this.getWidth() - 50, ReportPanel.this.getHeight() - 50);
							frame.setVisible(true);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				};
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Eine Nachricht von Report
	 */
	public void reportMessage(String text)
	{

	}

	/**
	 * The last value passed to reportProgress; the progress threads read it when they run, not
	 * when they are started.
	 */
	int myPos = 0;
	protected final JButton btnNewButton = new JButton("Validieren");
	protected final Component hstrut3_1 = Box.createHorizontalStrut(30);

	/**
	 * Eine Position des ProgressBars
	 */
	public void reportProgress(int pos)
	{
		// Values below 99 are shown as they are; 99 or more sets the bar to 100, resets it to 0
		// after 2000 ms and then calls onStartReady on the report input panel, which must still be
		// set. For example, calls with 40 and then 60 in quick succession can both show 60,
		// because both threads read myPos.
		myPos = pos;
		jProgress.invalidate();
		if (myPos < 99)
		{
			Thread t = new Thread("ReportPanelProgress") { 
				public void run()
				{
					try
					{
						jProgress.invalidate();
						jProgress.setValue(myPos);
						jProgress.validate();
						sleep(20);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			t.start();
		}
		else
		{
			Thread t = new Thread("ReportPanelProgress") { 
				public void run()
				{
					try
					{
						jProgress.setValue(100);
						sleep(2000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					jProgress.setValue(0);
					reportInputPanel.onStartReady();
				}
			};
			t.start();
		}
		jProgress.validate();
	}

	/**
	 * @return Returns the jBNew.
	 */
	protected JButton getJBNew()
	{
		// The first call creates the button and attaches its listener; later calls return the same
		// button, so the listener is attached only once.
		if (jBNew == null)
		{
			jBNew = ButtonFactory.getButton(ButtonFactory.NEW_REPORT);
			jBNew.addActionListener(new JBNewActionListener());
		}
		return jBNew;
	}

	/**
	 * @return Returns the NewGroup.
	 */
	protected JButton getJBNewGroup()
	{
		if (jBNewGroup == null)
		{
			jBNewGroup = ButtonFactory.getButton(ButtonFactory.NEW_GROUP);
			jBNewGroup.addActionListener(new JBNewGroupActionListener());
		}
		return jBNewGroup;
	}
	
	/**
	 * Uses the main frame from MainFrame.getDefault() as owner and for positioning, not the frame
	 * field; the dialog is disposed when closed.
	 */
	public void openValidationDialog() {
		  try
		  {
			  MainFrame f = MainFrame.getDefault();
			  ValidationDialog dialog = new ValidationDialog(MainFrame.getDefault(),factory);
			  dialog.setLocation(f.getX()+10,f.getY()+40);
			  dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			  dialog.setVisible(true);
		  }
		  catch (Exception e)
		  {
			  e.printStackTrace();
		  }
	}



	/**
	 * @return Returns the jBDelete.
	 */
	protected JButton getJBDelete()
	{
		if (jBDelete == null)
		{
			jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
			jBDelete.addActionListener(new JBDeleteActionListener());
		}
		return jBDelete;
	}

	/**
	 * The toolbar listeners call their actions directly on the event thread.
	 */
	private class JBNewActionListener implements ActionListener
	{

		/**
		 * Method actionPerformed
		 * 
		 * @param arg0
		 */
		public void actionPerformed(ActionEvent arg0)
		{
			createReport();
		}
	}

	private class JBNewGroupActionListener implements ActionListener
	{

		/**
		 * Method actionPerformed
		 * 
		 * @param arg0
		 */
		public void actionPerformed(ActionEvent arg0)
		{
			createReportGroup();
		}
	}

	private class JBDeleteActionListener implements ActionListener
	{

		/**
		 * Method actionPerformed
		 * 
		 * @param e
		 */
		public void actionPerformed(ActionEvent e)
		{
			delete();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeNameChanged(java.lang.Object)
	 */
	public void simpleTreeNameChanged(Object source)
	{
	}
	/**
	 * The error dialog belongs to frame and gets the bounds that Main.getDefaultBounds returns for
	 * 800 x 500.
	 */
	public void showReportErrors(BasicReport basicReport)
	{
		ReportErrorDialog dialog = new ReportErrorDialog(frame, basicReport);
		Rectangle r = Main.getDefaultBounds(800, 500);
		dialog.setBounds(r);
		dialog.setVisible(true);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeOneClick(java.awt.event.MouseEvent, java.lang.Object)
	 */
	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
		
	}
	
	/**
	 * Logs the name, then locates the report in the tree through find.
	 */
	public void openReport(Report r)
	{
		FODebug.p("openReport: " + r.getName());
		reportTreePanel.find(r);
	}
	
}
