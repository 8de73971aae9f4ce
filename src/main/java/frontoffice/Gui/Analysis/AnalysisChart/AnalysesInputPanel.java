/*
 * Edits one Analyses record and its per-month AnalysesData rows. The panel has a general tab with
 * the name and description, an analysis tab with a savings table, a key-figure table and a
 * peak-value chart, and a rights tab. jbInit builds the tabs, and with them the period and action
 * panels, so it must run before init. init, generateAnalysis and timeChanged each replace the
 * shared analysisDataSource and analysesArray and hand them to both tables and the chart. saveData
 * writes the parent record and then every month row.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.Common.Analyses;
import frontoffice.Database.Common.AnalysesData;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Analysis.AnalysisChart.Chart.TimeValueChart;
import frontoffice.Gui.Analysis.AnalysisChart.EinsparungTable.EinsparungDataTable;
import frontoffice.Gui.Analysis.AnalysisChart.KennzifferTable.KennzifferDataTable;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Security.RightPanel;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class AnalysesInputPanel extends DBInputPanel implements SelectAnalysisTimeListener {
	private JPanel jPInput;
   	private JTabbedPane jTPData;
   	private JScrollPane scrollPane1 = new JScrollPane();
   	private JScrollPane scrollPane2 = new JScrollPane();
   	private JPanel customPanel;
   	private JPanel analysePanel;
   	private JTabbedPane tabbedPane;
	private SelectAnalysisTimePanel selectTimePanel = null;
	private SelectAnalysisActionPanel jPAction;
	/**
	 * Created only inside getAnalysePanel, so it stays null until the tab tree has been built.
	 */
	TimeValueChart timeValueChart = null;
	
	private static final long serialVersionUID = -2871623299206670482L;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	Analyses analyses = null;
	/**
	 * Month rows currently shown. Each rebuild replaces this list with the values() of the new
	 * data source.
	 */
	ArrayList<AnalysesData> analysesArray = new ArrayList<AnalysesData>();
	AnalysisDataSource analysisDataSource;
	DBFactory factory=null;

	JLabel jLName = new JLabel();
	MyTextField jTName = new MyTextField();
	JLabel jLDescription = new JLabel();
	MyTextField jTFPowerCost = new MyTextField();
	MyTextField jTFDescription = new MyTextField();
	JLabel jLPowerCost = new JLabel();
	
	RightPanel rightPanel1 = null;
	JFrame frame = null;
	BorderLayout borderLayout1 = new BorderLayout();
	
	EinsparungDataTable einspTable = null;
	KennzifferDataTable kennzTable = null;

	public  AnalysesInputPanel() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public AnalysesInputPanel(JFrame frame, Analyses analyses) {
		this.factory = analyses.getDBFactory();
		this.frame = frame;
		this.analyses = analyses;

		try {
			jbInit();
			init();
			if (!analyses.canWrite())
				disableAll();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public Analyses getAnalyses () {
		return analyses;
	}

	void jbInit() throws Exception {
		// Style 0 is Font.PLAIN. Bounds are absolute pixels because the common panel has a null
		// layout.
		jLName.setFont(new java.awt.Font("Dialog", 0, 13));
		jLName.setBounds(new Rectangle(5, 6, 167, 19));
		jLName.setText(res.getString("kundennummer_"));
		jTName.setFont(new java.awt.Font("Dialog", 0, 13));
		jTName.setText("");
		jTName.setBounds(new Rectangle(5, 29, 167, 25));

		jLDescription.setFont(new java.awt.Font("Dialog", 0, 13));
		jLDescription.setText(res.getString("nachname_"));
		jLDescription.setBounds(new Rectangle(5, 59, 167, 19));
		jTFDescription.setFont(new java.awt.Font("Dialog", 0, 13));
		jTFDescription.setText("");
		jTFDescription.setBounds(new Rectangle(5, 83, 167, 25));


		jLPowerCost.setFont(new java.awt.Font("Dialog", 0, 13));
		jLPowerCost.setText(res.getString("vorname_"));
		jLPowerCost.setBounds(new Rectangle(5, 127, 167, 19));
		jTFPowerCost.setFont(new java.awt.Font("Dialog", 0, 13));
		jTFPowerCost.setText("");
		jTFPowerCost.setBounds(new Rectangle(5, 152, 167, 25));

		this.setFont(new java.awt.Font("Dialog", 0, 13));
		this.setLayout(borderLayout1);
		// Building the tabs here also creates selectTimePanel, jPAction and jTPData, which init
		// and the addDataTable methods rely on.
		this.add(getTabbedPane(), BorderLayout.CENTER);


	}

	/**
	 * Called after construction, on a period change and on reload. It rebuilds the data source
	 * from the stored month rows of the selected period, then refreshes both tables and the chart.
	 */
	public void init() {
		jTName.setText(analyses.getName());
		jTFDescription.setText(analyses.getDescription());

		// The period is shifted by 15 minutes, for example from 00:00 to 00:15 on the same day.
		long from = getFromPlus();
		long till = getTillPlus();

		analysisDataSource = new AnalysisDataSource(from, till, analyses);
	  	analysesArray = analysisDataSource.values();

		addDataTable1();
		addDataTable2();
		addChart();
	}

	public void addDataTable1() {
		// The owning frame must be an AnalysisFrame, or this cast throws ClassCastException.
		einspTable = new EinsparungDataTable(analysisDataSource, ((AnalysisFrame) frame).getFactory());
	    scrollPane1.setViewportView(einspTable);
		jTPData.validate();
		
		// The savings table is registered as the price listener so price changes made in the
		// action panel reach it.
		jPAction.setPriceListener(einspTable);
	}
	
	public void addDataTable2() {
		kennzTable = new KennzifferDataTable(analysisDataSource, ((AnalysisFrame) frame).getFactory());
	    scrollPane2.setViewportView(kennzTable);
		jTPData.validate();
	}
	
	public void addChart () {
		if (analysisDataSource != null)
			timeValueChart.dataChanged(analysisDataSource);
	}

	/**
	 * Copies the text fields into the record first. The record is then marked dirty whenever any
	 * month rows exist, so a panel with rows always reports a change.
	 */
	public boolean dataHasChanged () {
		try {
			analyses.setName(jTName.getText());
			analyses.setDescription(jTFDescription.getText());
			if (analysesArray.size() > 0) {
				analyses.setDirty(true);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return analyses.isDirty();
	}

	/**
	 * The parent record is stored before its month rows. An exception stops the loop, leaving
	 * later months unstored, and is reported to the ErrorHandler.
	 */
	public void saveData () {
		try {
			analyses.store();
			for (int i=0; i< analysesArray.size(); i++) {
				AnalysesData analysesData = analysesArray.get(i);
				analysesData.store ();
			}
		}
		catch (Exception ex) {
			ErrorHandler.getDefault().add(ex);
		}
	}

	/**
	 * Only a dirty record is re-read from the database and redisplayed. A clean record keeps the
	 * current view.
	 */
	public void reload () {
		try {
			if (analyses.isDirty()) {
				analyses.reload();
				init ();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.addTab(res.getString("allgemein"), null, getCommonPanel(), null);
			tabbedPane.addTab(res.getString("analyse"), null, getAnalysePanel(), null);
			// The rights tab is built for the same Analyses record, so analyses must already be
			// set when this first runs.
			rightPanel1 = RightPanel.create(analyses);
			rightPanel1.setBounds(new Rectangle(424, 4, 314, 297));
			tabbedPane.addTab(res.getString("rechte"), null, rightPanel1, null);
		}
		return tabbedPane;
	}

	protected JPanel getCommonPanel() {
		if (customPanel == null) {
			customPanel = new JPanel();
			// The null layout makes the components keep the bounds given in jbInit.
			customPanel.setLayout(null);
			customPanel.add(jTName, null);
			customPanel.add(jLName, null);
			customPanel.add(jLDescription, null);
			customPanel.add(jTFDescription, null);
		}
		return customPanel;
	}

	protected JPanel getAnalysePanel () {
		if (analysePanel == null) {
			analysePanel = new JPanel();
			analysePanel.setLayout(new BorderLayout());
			jTPData = new JTabbedPane();
			
			analysePanel.add(jTPData, BorderLayout.CENTER);
			jTPData.addTab(res.getString("einsparung"), null, scrollPane1, null);
			jTPData.addTab(res.getString("kennziffern"), null, scrollPane2, null);
			// The chart gets focus when its tab is selected, and its focus listener then redoes
			// init.
			timeValueChart = new TimeValueChart (true, res.getString("hoechstwerte"));
			timeValueChart.addFocusListener (new TimeValueChartFocusListener());
			if (analyses.getChannel() != null) {
				String title = analyses.getChannel().getDevice().getDeviceLocation().getSecName() + " / " + analyses.getChannel().getDevice() + " / " +
						analyses.getChannel().getName() + "   " + res.getString("hoechstwerte");
				timeValueChart.setTitle(title);
			}
			jTPData.addTab(res.getString("chart"), null, timeValueChart, null);

			jPInput = new JPanel();
			jPInput.setLayout(new BorderLayout());

			analysePanel.add(jPInput, BorderLayout.NORTH);

			selectTimePanel = new SelectAnalysisTimePanel(frame, factory);
			// Both the period panel and the action panel report changes back to this panel through
			// timeChanged.
			selectTimePanel.setSelectTimeListener(this);
			jPInput.add(selectTimePanel, BorderLayout.NORTH);
			jPAction = new SelectAnalysisActionPanel(this, frame);
			jPAction.setSelectTimeListener(this);
			jPInput.add(jPAction, BorderLayout.CENTER);
		}
		return analysePanel;
	}

	/**
	 * With a channel, it creates zero-filled months and then fills them with channel peaks.
	 * Without a channel, it offers to create zero-filled months only. The tables and chart are
	 * refreshed in both cases.
	 */
	public void generateAnalysis () {
		int response = 0;
		
		if (analyses.getChannel() != null) {
			AnalysisDataSource previousSource = analysisDataSource;
			createEmptyAnalyses();	
			// createEmptyAnalyses returns without replacing the source when the user refuses to
			// overwrite. This identity check then skips the fill, so existing data is left
			// untouched.
			if (analysisDataSource != previousSource)
				fillAnalyses();
		}
		else {
			Rectangle rec = Main.getDefaultBounds(260,150);
			YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec, 
					res.getString("analyse_erstellen"), res.getString("kein_kanal_ausgewaehlt_leere_analyse_erstellen"));
			if (dialog.isYes()) {
				createEmptyAnalyses();
			}
		}
		addDataTable1();
		addDataTable2();
		addChart();
		
	}
	
	/**
	 * Methode um die Analyse mit Nullwerten aufzufüllen
	 *
	 */
	public void createEmptyAnalyses () {
		long from = selectTimePanel.getFrom();
		long till = selectTimePanel.getTill();

		Calendar calFrom = Calendar.getInstance();
		Calendar calTill = Calendar.getInstance();
		calFrom.setTimeInMillis(from);
		calTill.setTimeInMillis(till);

		try {
			// Only the month of the start date is checked for existing data. Calendar months count
			// from 0.
			if (analyses.findAnalysesData(calFrom.get(Calendar.YEAR),calFrom.get(Calendar.MONTH)) != null) {
				Rectangle rec = Main.getDefaultBounds(260,150);
				YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec, 
						res.getString("analyse_erstellen"), res.getString("bestehende_analyse_ueberschreiben"));
				if (!dialog.isYes()) {
					return;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		analysisDataSource = new AnalysisDataSource(from, till, analyses, jPAction.getPrice(), analysesArray);
		analysesArray = analysisDataSource.values();
	}

	/**
	 * Merges the channel's peak values into the month rows that exist in analysesArray, matching
	 * each peak by month and year. Peaks whose month has no row are ignored.
	 */
	public void fillAnalyses() {
		long from = getFromPlus();
		long till = getTillPlus();

		analysisDataSource = new AnalysisDataSource(analyses.getChannel(), from, till, analyses, jPAction.getPrice(), analysesArray);
		analysesArray = analysisDataSource.values();
	}
	
	// 15 Minuten
	public long getFromPlus () {
		// 900000 ms equals 15 minutes.
		return selectTimePanel.getFrom() + 900000L;
	}

	public long getTillPlus () {
		return selectTimePanel.getTill() + 900000L;
	}
	
	

	public void clear() {
	}

	public void printPanel () {
		timeValueChart.print();
	}
	
	public void store(String fileName) {
		try {
			this.timeValueChart.store(fileName);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The arguments are ignored. init reads the period again from selectTimePanel.
	 */
	public void timeChanged (long from, long till) {
		init ();
	}

	private class TimeValueChartFocusListener extends java.awt.event.FocusAdapter {
		public void focusGained(FocusEvent arg0) {
			// Zeros are passed because timeChanged does not use its arguments.
			timeChanged (0, 0);
		}
	}
	
	public Channel getChannel () {
		return this.analyses.getChannel();
	}
	
	public void setChannel (Channel channel) {
		this.analyses.setChannel(channel);
		
		// A null channel is stored on the record but leaves the previous chart title in place.
		if (channel != null) {
			String title = analyses.getChannel().getDevice().getDeviceLocation().getSecName() + " / " + analyses.getChannel().getDevice() + " / " +
				analyses.getChannel().getName() + "   " + res.getString("hoechstwerte");
			timeValueChart.setTitle(title);
		}
	}

	public DBFactory getFactory() {
		return factory;
	}

}
