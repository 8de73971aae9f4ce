/*
 * Shows a forecast chart for one data source that the user picks from tree tabs of channels,
 * measure points, cost centres and objects. A tree selection wraps the picked object in a
 * PrognoseChartDataSource, together with the current from/till range and period, and hands it to
 * MyChartPanel. The target value and price fields, the period combo and a date picker commit all
 * lead to reload, which clears the chart and re-adds its first source so the new settings apply.
 * The range and combo index live in static fields, so every instance shares them and a new panel
 * opens on the last range used. A background thread asks for garbage collection while the panel is
 * still reachable and active.
 */
package frontoffice.Gui.Analysis.Prognose;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.JpgFileFilter;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DateFormatter;

/**
 * Acts as listener for all four tree panels, for date picker actions and for time changes, which
 * it only passes on.
 */
public class PrognoseChartPanel extends JPanel implements SimpleTreeListener,
		ActionListener, TimeChangeListener {

	private MyTextField jTFSpar;
	private JLabel sparLabel;
	private JLabel progLabel;
	private MyTextField jTFProg;
	private JPanel panel_2;
	private JLabel preisLabel;
	private JLabel sollwertLabel;
	private RTDoubleField jTFPreis;
	private MyTextField jTFSoll;
	private JPanel panel_3;

	/**
	 * UID
	 */
	private static final long serialVersionUID = 7542800887552344452L;

	/**
	 * Static so the static selectFile can use it as well as the labels and messages of each
	 * instance.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Analysis.Res");

	/**
	 * Period codes are one higher than the matching index in jCBStep: index 0 (day) is DAY, index
	 * 3 (year) is YEAR.
	 */
	public static final int DAY = 1;

	public static final int WEEK = 2;

	public static final int MONTH = 3;

	public static final int YEAR = 4;

	/**
	 * Default MONTH
	 */
	int period = MONTH;

	/** Parent Frame */
	JFrame frame = null;

	/**
	 * Stays null when the panel is built with the no-argument constructor.
	 */
	DBFactory dbFactory = null;

	BorderLayout borderLayout1 = new BorderLayout();

	BorderLayout borderLayout2 = new BorderLayout();

	BorderLayout borderLayout3 = new BorderLayout();

	BorderLayout borderLayout4 = new BorderLayout();

	BorderLayout borderLayout5 = new BorderLayout();

	private ButtonGroup buttonGroup = new javax.swing.ButtonGroup();

	MyChartPanel chart = null;

	JSplitPane jSplitPane1 = new JSplitPane();

	JTabbedPane jTabbedPane1 = new JTabbedPane();

	JScrollPane jSPChannel = new JScrollPane();

	JScrollPane jSPStructure = new JScrollPane();

	JPanel jSPChart = new JPanel();

	JPanel jPanel1 = new JPanel();

	JPanel jPanel2 = new JPanel();

	JPanel jPanel3 = new JPanel();

	JLabel jLTill = new JLabel();

	JLabel jLFrom = new JLabel();

	private JFormattedTextField jFTFrom;

	private JFormattedTextField jFTTill;

	/**
	 * One formatter serves both date fields; they hold the range as Long milliseconds and show it
	 * to the day.
	 */
	DateFormatter df = new DateFormatter(new SimpleDateFormat("dd.MM.yyyy"));

	/**
	 * Static, so every panel reads the same range through getFrom and getTill; 0 means no range
	 * yet, and initTime then computes a default.
	 */
	public static long lastFrom = 0;

	public static long lastTill = 0;

	JButton jBPrint = new JButton();

	JButton jBSave = new JButton();

	JScrollPane jSPMeasure = new JScrollPane();

	JScrollPane jSPClearing = new JScrollPane();

	JComboBox jCBStep = new JComboBox();

	JPanel jPChart = new JPanel();

	MeasureTreePanel measureTreePanel = null;

	ClearingTreePanel clearingTreePanel = null;

	ChannelTreePanel channelTreePanel = null;

	StructureTreePanel structureTreePanel = null;

	DBChart dbChart = null;

	String dbChartTitle = null;

	/** Flag, ob der Panel aktiv ist. */
	boolean active = true;

	/**
	 * Flag, ob nur der Name ohne Messstelle angezeigt werden soll.
	 */
	boolean showOnlyName = false;

	/**
	 * Zugriff auf die Panel-Parameter
	 */
	InitPara initPara = null;

	/**
	 * Aktuelle Position des vertikalen Schiebers
	 */
	int dividerLocation = 0;

	TimeChangeListener timeChangeListener = null;

	/**
	 * Index of the last chosen period in jCBStep, shared by all panels; 2 is the month entry, and
	 * initTime turns it into a period code with lastIndex + 1.
	 */
	public static int lastIndex = 2;

	/**
	 * Target value used by setProg to work out the saving; it keeps full precision, while the
	 * field shows the truncated value.
	 */
	double sollWert = 0.0;
	/**
	 * Price per unit; the saving shown is (target - forecast) * price.
	 */
	double preis = 0.0;

	/**
	 * Only lays out the components: no trees, chart, licence check or GC thread are created, and
	 * dbFactory and frame stay null.
	 */
	public PrognoseChartPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PrognoseChartPanel(JFrame frame, DBFactory dbFactory) {
		try {
			showOnlyName = SysPara.getBooleanValue(dbFactory,
					"CHART_SHOW_ONLY_NAME");

			initPara = InitPara
					.getInitPara(dbFactory.getDBUser(), getClass().getName());
			dividerLocation = initPara.getInt("DIVIDER_LOCATION");
			// Stored divider positions outside 50..800 are replaced, so a stored 20 gives 230.
			if (dividerLocation < 50 || dividerLocation > 800) {
				dividerLocation = 230;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.frame = frame;
		this.dbFactory = dbFactory;

		// Replaces the button made at field initialisation before jbInit runs, so the text and
		// action listener go to the button that is actually shown.
		jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);
		jBPrint.setBounds(260, 47, 120, 26);

		// Must come before initTime, which selects an index in jCBStep and so needs its items.
		initjCBStep();

		// Runs before jbInit because it creates jFTFrom and jFTTill, which jbInit places in the
		// layout.
		initTime(System.currentTimeMillis());

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Attached only after setup, so the setSelectedIndex calls made by initjCBStep and
		// initTime do not start a reload.
		jCBStep.addItemListener(new PrognoseChartPanel_jCBStep_itemAdapter(
				this));

		channelTreePanel = new ChannelTreePanel(dbFactory);
		channelTreePanel.addListener(this);
		jSPChannel.setViewportView(channelTreePanel);

		structureTreePanel = new StructureTreePanel(dbFactory, 2);
		structureTreePanel.addListener(this);
		jSPStructure.setViewportView(structureTreePanel);

		measureTreePanel = new MeasureTreePanel(dbFactory, 2,
				(DBObjectList) null);
		measureTreePanel.addListener(this);
		jSPMeasure.setViewportView(measureTreePanel);

		clearingTreePanel = new ClearingTreePanel(dbFactory, 2);
		clearingTreePanel.addListener(this);
		jSPClearing.setViewportView(clearingTreePanel);

		// The chart gets this panel as its owner, which lets it reach the panel's public methods.
		chart = new MyChartPanel(this);
		jPChart.add(chart);

		// Runs after jbInit has added all four tabs, because it can only take tabs away.
		checkLicence();

		/** Garbage-Collector */
		startGCThread(this);
	}

	/**
	 * Static, and it holds the panel only through a WeakReference, so the running thread does not
	 * keep a dropped panel alive.
	 */
	private static void startGCThread(PrognoseChartPanel panel) {
		final WeakReference ref = new WeakReference(panel);
		Thread t = new Thread("ScatterChartPanel") {
			public void run() {
				try {
					while (true) {
						// 300 * 100 ms is a 30 second pause between collections.
						sleep(300 * 100L);
						PrognoseChartPanel p = (PrognoseChartPanel) ref.get();
						// Ends the loop once the panel has been collected or finalize has cleared
						// active.
						if (p == null || !p.active) {
							break;
						}
						p.runGC();
						// Drops the strong reference before the next sleep so the panel can be
						// collected meanwhile.
						p = null;
					}
				} catch (InterruptedException e) {
					;
				}
			}
		};
		t.start();
	}

	private void selectTab(JScrollPane pane) {
		// indexOfComponent returns -1 for a tab that checkLicence removed; in that case nothing is
		// selected.
		int index = jTabbedPane1.indexOfComponent(pane);
		if (index >= 0) {
			jTabbedPane1.setSelectedIndex(index);
		}
	}

	boolean selectObject = false;

	private HelpIcon helpIcon;

	/**
	 * Sends the object to the find method of the tree that holds its type and brings that tab to
	 * the front; null and other types are ignored.
	 */
	public void selectDBObject(DBObject object) {
		if (object != null) {
			selectObject = true;

			if (object instanceof Channel) {
				if (channelTreePanel != null) {
					channelTreePanel.find(object);
					// Tabs are selected by component, because checkLicence can remove the
					// measure and cost centre tabs, which lowers the indices of the tabs after
					// them.
					selectTab(jSPChannel);
				}
			} else if (object instanceof StructureDataSource) {
				if (structureTreePanel != null) {
					structureTreePanel.find(object);
					selectTab(jSPStructure);
				}
			} else if (object instanceof MeasurePos) {
				if (measureTreePanel != null) {
					measureTreePanel.find(object);
					selectTab(jSPMeasure);
				}
			} else if (object instanceof CPDataSource) {
				if (clearingTreePanel != null) {
					clearingTreePanel.find(object);
					selectTab(jSPClearing);
				}
			}

			selectObject = false;
		}
	}

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Builds new, disabled date fields, so the range can only change through the period combo or
	 * code.
	 */
	public void initTime(long t) {
		jFTFrom = new JFormattedTextField(df);
		jFTFrom.setBounds(130, 20, 120, 25);
		jFTFrom.setEnabled(false);
		jFTTill = new JFormattedTextField(df);
		jFTTill.setBounds(260, 20, 120, 25);
		jFTTill.setEnabled(false);

		// Restores the shared range and period if one is set: lastIndex 3 selects the year entry
		// and sets period 4 (YEAR).
		if (lastFrom > 0 && lastTill > 0) {
			jFTFrom.setValue(new Long(lastFrom));
			jFTTill.setValue(new Long(lastTill));
			jCBStep.setSelectedIndex(lastIndex);
			setPeriod(lastIndex + 1);
		} else {
			Date dateFrom = new Date();
			Date dateTill = new Date();
			// The cases compare the combo index with the period constants; with the default index
			// 2 the WEEK case applies and the range runs from FODate.getMonth(t, 0) to
			// FODate.getMonth(t, 1); an index with no case leaves both dates at the current time.
			switch (jCBStep.getSelectedIndex()) {
			case PrognoseChartPanel.DAY:
				dateFrom = new Date(FODate.getWeek(t, 0));
				dateTill = new Date(FODate.getWeek(t, 1));
				break;
			case PrognoseChartPanel.WEEK:
				dateFrom = new Date(FODate.getMonth(t, 0));
				dateTill = new Date(FODate.getMonth(t, 1));
				break;
			case PrognoseChartPanel.MONTH:
				dateFrom = new Date(FODate.getYear(t, 0));
				dateTill = new Date(FODate.getYear(t, 1));
				break;
			}

			// Stores the computed default in the shared fields so getFrom and getTill return it.
			lastFrom = dateFrom.getTime();
			lastTill = dateTill.getTime();
			jFTFrom.setValue(new Long(lastFrom));
			jFTTill.setValue(new Long(lastTill));
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout4);
		jBPrint.setMargin(new Insets(2, 2, 2, 2));
		jBPrint.setText(res.getString("drucken"));
		jBPrint.addActionListener(new PrognoseChartPanel_jBPrint_actionAdapter(
				this));
		jSPChart.setLayout(borderLayout5);
		jPChart.setLayout(borderLayout3);
		jTabbedPane1.setMinimumSize(new Dimension(40, 66));
		jPanel1.setPreferredSize(new Dimension(421, 100));
		jPanel2.setPreferredSize(new Dimension(421, 100));
		this.addComponentListener(new PrognoseChartPanel_this_componentAdapter(
				this));
		this.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jTabbedPane1, JSplitPane.LEFT);
		jTabbedPane1.add(jSPChannel, res.getString("kanaele"));
		jTabbedPane1.add(jSPMeasure, res.getString("messstellen"));
		jTabbedPane1.add(jSPClearing, res.getString("kostenstellen"));
		jTabbedPane1.add(jSPStructure, res.getString("objekte"));
		jSplitPane1.add(jSPChart, JSplitPane.RIGHT);
		jSPChart.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(jPanel3, BorderLayout.CENTER);
		// Null layout: everything in jPanel3 and its sub-panels is placed by its own setBounds
		// call.
		jPanel3.setLayout(null);
		jPanel3.setPreferredSize(new Dimension(0, 100));
		jBSave.setMargin(new Insets(2, 2, 2, 2));
		jBSave.setBounds(130, 47, 120, 26);
		jBSave.setText(res.getString("bild_speichern"));
		jBSave.addActionListener(new PrognoseChartPanel_jBSave_actionAdapter(
				this));

		panel_3 = new JPanel();
		panel_3.setBounds(5, 5, 300, 80);
		panel_3.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		jPanel3.add(panel_3);
		panel_3.setPreferredSize(new Dimension(100, 0));
		panel_3.setMinimumSize(new Dimension(200, 200));
		panel_3.setLayout(null);

		jTFSoll = new MyTextField();
		jTFSoll.addFocusListener(new JTFSollFocusListener());
		jTFSoll.addActionListener(new PrognoseChartPanel_tfSoll_actionAdapter(
				this));
		jTFSoll.setBounds(80, 15, 70, 25);
		panel_3.add(jTFSoll);
		jTFProg = new MyTextField();
		jTFProg.setEditable(false);
		jTFProg.setBounds(220, 15, 70, 25);
		panel_3.add(jTFProg);
		jTFPreis = new RTDoubleField();
		jTFPreis.addFocusListener(new JTFPreisFocusListener());
		jTFPreis
				.addActionListener(new PrognoseChartPanel_tfPreis_actionAdapter(
						this));
		jTFPreis.setBounds(80, 45, 70, 25);
		panel_3.add(jTFPreis);
		jTFSpar = new MyTextField();
		jTFSpar.setEditable(false);
		jTFSpar.setBounds(220, 45, 70, 25);
		panel_3.add(jTFSpar);
		sollwertLabel = new JLabel();
		sollwertLabel.setText(res.getString("sollwert"));
		sollwertLabel.setBounds(5, 17, 70, 20);
		panel_3.add(sollwertLabel);

		progLabel = new JLabel();
		progLabel.setBounds(160, 17, 58, 20);
		panel_3.add(progLabel);
		progLabel.setText(res.getString("prognose"));
		preisLabel = new JLabel();
		preisLabel.setText(res.getString("preis"));
		preisLabel.setBounds(5, 47, 70, 20);
		panel_3.add(preisLabel);

		sparLabel = new JLabel();
		sparLabel.setText(res.getString("ersparnis"));
		sparLabel.setBounds(160, 47, 58, 20);
		panel_3.add(sparLabel);

		panel_2 = new JPanel();
		panel_2.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		panel_2.setBounds(310, 5, 400, 80);
		panel_2.setLayout(null);
		jPanel3.add(panel_2);
		panel_2.add(jCBStep);
		jLFrom.setText(res.getString("von_") + " ");
		jLFrom.setBounds(130, 0, 120, 20);
		panel_2.add(jLFrom);
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(255, 0, 120, 20);
		panel_2.add(jLTill);
		// A Swing component has only one parent, so the following add to panel_2 moves the field
		// out of jPanel3 again; the same goes for jFTTill.
		jPanel3.add(jFTFrom);
		panel_2.add(jFTFrom);
		jPanel3.add(jFTTill);
		panel_2.add(jFTTill);
		panel_2.add(jBPrint);
		panel_2.add(jBSave);

		jPanel3.add(getHelpIcon());

		jSPChart.add(jPChart, BorderLayout.CENTER);

		// Set before the listener below is attached, so applying the loaded value does not write
		// it back at once.
		jSplitPane1.setDividerLocation(dividerLocation);
		jSplitPane1
				.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());

	}

	/**
	 * Hears every property change of the split pane, but writes to the panel parameters only when
	 * the divider really moved, compared with the cached dividerLocation.
	 */
	private class JSplitPane1PropertyChangeListener implements
			PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if (dividerLocation != jSplitPane1.getDividerLocation()) {
				try {
					dividerLocation = jSplitPane1.getDividerLocation();
					initPara.setValue("DIVIDER_LOCATION", jSplitPane1
							.getDividerLocation());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Leaving the field applies the value just as Enter does, through the same handler with a null
	 * event.
	 */
	private class JTFSollFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			tfSoll_actionPerformed(null);
		}
	}

	private class JTFPreisFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			tfPreis_actionPerformed(null);
		}
	}

	/**
	 * Items must stay in this order, since each index equals its period code minus one; MONTH - 1
	 * selects the month entry.
	 */
	protected void initjCBStep() {
		jCBStep.setModel(new DefaultComboBoxModel(new String[] {}));
		jCBStep.setBounds(5, 21, 120, 26);

		jCBStep.addItem(res.getString("tag"));
		jCBStep.addItem(res.getString("woche"));
		jCBStep.addItem(res.getString("monat"));
		jCBStep.addItem(res.getString("jahr"));
		jCBStep.setSelectedIndex(MONTH - 1);
	}

	/**
	 * Removing tabs shifts the indices of the tabs after them, which is why tabs are selected by
	 * component elsewhere.
	 */
	protected void checkLicence() {
		LicenceCheck check = LicenceCheck.getDefault(dbFactory);

		// Wenn Kostenstellen nicht aktiv sind, dann Kostenstellen ausblenden.
		if (!check.clearingActive()) {
			jTabbedPane1.remove(jSPClearing);
		}

		if (!check.measureActive()) {
			jTabbedPane1.remove(jSPMeasure);
		}
	}

	/**
	 * True as soon as any of the created tree panels reports find mode.
	 */
	public boolean isInFindMode() {
		boolean ret = false;

		if (measureTreePanel != null) {
			ret |= measureTreePanel.isInFindMode();
		}
		if (clearingTreePanel != null) {
			ret |= clearingTreePanel.isInFindMode();
		}
		if (channelTreePanel != null) {
			ret |= channelTreePanel.isInFindMode();
		}
		if (structureTreePanel != null) {
			ret |= structureTreePanel.isInFindMode();
		}

		return ret;
	}

	/**
	 * Records the selection for the frame before charting it.
	 */
	public void simpleTreeValueChanged(Object source) {
		// Selektiertes Objekt merken
		ContainerHandler.getDefault().setDBObject(frame, source);
		treeSelected(source);
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		treeSelected(source);
	}

	/**
	 * Only the six listed types are charted, cast to TimeValueInterface; other sources are
	 * ignored, and the wait cursor is reset in finally even when charting throws.
	 */
	public void treeSelected(Object source) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Cleared on each new selection so a title set for an earlier source is not reapplied
			// by reload.
			dbChartTitle = null;
			if (source instanceof Channel
							|| source instanceof MeasurePos
							|| source instanceof MPDataSource
							|| source instanceof StructureDataSource
							|| source instanceof CPMedium
							|| source instanceof CPDataSource) {
				addDataSource((TimeValueInterface) source);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return;
	}

	/**
	 * Takes the shared range and the period as they stand now; later changes apply only after
	 * reload builds a new data source.
	 */
	public void addDataSource(TimeValueInterface timeValueInterface) {
		PrognoseChartDataSource d = new PrognoseChartDataSource(
				timeValueInterface, getFrom(), getTill(), getPeriod());
		d.setShowOnlyName(showOnlyName);
		chart.addDataSource(d);
	}

	public long getFrom() {
		return lastFrom;
	}

	public long getTill() {
		return lastTill;
	}

	/**
	 * Shows the forecast and the saving, both truncated: target 100, forecast 80 and price 0.25
	 * give a saving of 5.0; a forecast above the target gives a negative saving.
	 */
	public void setProg(double prog) {
		jTFProg.setText("" + round(prog));

		jTFSpar.setText("" + round((sollWert - prog) * preis));
	}

	/**
	 * Truncates toward zero to two decimals through the int cast instead of rounding: 2.349 gives
	 * 2.34 and -1.239 gives -1.23; the cast saturates, so very large values come out as
	 * 21474836.47.
	 */
	public double round(double v) {
		double ret = v;

		int f = (int) (v * 100);
		ret = ((double) f) / 100;

		return ret;
	}

	void jTFrom_focusLost(FocusEvent e) {
		reload();
	}

	/**
	 * The reload rebuilds Swing components, so it runs on the event thread: two reloads on their
	 * own threads (target, then price) broke the look-and-feel lookups of the new chart panel.
	 */
	private void reload() {
		try {
			Thread t = new Thread() {
				public void run() {
					realReload();
				}
			};
			SwingStarter.start(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the chart from the source object of its current data source; a RuntimeException on
	 * the way is swallowed and leaves the chart as it was.
	 */
	private void realReload() {
		if (chart != null) {
			try {
				/** Erste Quelle im Diagramm nehmen */
				TimeValueInterface tv = chart.getMyDataSource()
						.getSourceObject();
				if (tv != null) {
					reload(tv);
					/** Speicher leeren */
					runGC();
					lastFrom = getFrom();
					lastTill = getTill();
				}
			} catch (RuntimeException e) {
				;
			}
		}
	}

	private void reload(TimeValueInterface sourceObject) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			// Saved so that panels created later open with the same period entry.
			lastIndex = jCBStep.getSelectedIndex();

			// Cleared first so the chart holds only the rebuilt source with the current range,
			// target and price.
			chart.clear();
			addDataSource(sourceObject);
			if (dbChartTitle != null && dbChartTitle.trim().length() > 0) {
				chart.getChart().setTitle(dbChartTitle);
			}
			lastFrom = getFrom();
			lastTill = getTill();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		repaint();
	}

	/**
	 * Empty text ends in a NumberFormatException with no message and keeps the old target; other
	 * text that does not parse, such as "1,5", shows a warning.
	 */
	void tfSoll_actionPerformed(ActionEvent e) {
		try {
			sollWert = new Double(jTFSoll.getText()).doubleValue();
			// Only the displayed text is truncated: input 12.345 leaves sollWert at 12.345 and
			// shows 12.34.
			jTFSoll.setText("" + round(sollWert));
			reload();
		} catch (NumberFormatException e1) {
			if (jTFSoll.getText().length() > 0) {
				JOptionPane.showMessageDialog(this, res
						.getString("ungwert"), res.getString("fehler"),
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Unlike the target field, empty text here also shows the warning; the old price is kept in
	 * either case.
	 */
	void tfPreis_actionPerformed(ActionEvent e) {
		try {
			preis = new Double(jTFPreis.getText()).doubleValue();
			jTFPreis.setText("" + round(preis));
			reload();
		} catch (NumberFormatException e1) {
			JOptionPane.showMessageDialog(this, res.getString("ungwert"),
					res.getString("fehler"), JOptionPane.WARNING_MESSAGE);
		}
	}

	void jBSave_actionPerformed(ActionEvent e) {
		String fileName = selectFile(frame, ".");
		if (fileName != null && fileName.length() > 0) {
			// A name without any dot gets the extension, so "chart" is stored as "chart.jpg".
			if (fileName.indexOf(".") < 0) {
				fileName = fileName + ".jpg";
			}
			chart.store(fileName);
		}
	}

	void jBPrint_actionPerformed(ActionEvent e) {
		chart.print();
	}

	/**
	 * Dateiauswahldialog.
	 * 
	 * @param frame
	 *            Parent Frame
	 * @param root
	 *            Startverzeichnis
	 */
	public static String selectFile(Frame frame, String root) {
		// Returns the absolute path of the chosen file, or the empty string if the dialog is
		// cancelled or closed.
		String ret = "";
		/** Dateiauswahldialog */
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// An open dialog relabelled as save; it returns the chosen path, and writing the file is
		// left to the caller.
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setApproveButtonText(res.getString("speichern"));
		chooser.setFileFilter(new JpgFileFilter());

		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}

	/**
	 * Sets a new range that starts at midnight today's date, with the end one step after the
	 * start, then reloads.
	 */
	public void jCBStep_itemStateChanged(ItemEvent e) {
		Calendar c = Calendar.getInstance();
		Date tf = null;
		Date tt = null;

		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		lastIndex = jCBStep.getSelectedIndex();

		switch (jCBStep.getSelectedIndex()) {
		case 0:
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			setPeriod(DAY);
			break;
		case 1:
			// Moves to the Monday of the current week as Calendar defines the week; the range ends
			// seven days later.
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 7);
			tt = c.getTime();
			setPeriod(WEEK);
			break;
		case 2:
			// From day 1 of the current month to day 1 of the next month.
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			setPeriod(MONTH);
			break;
		case 3:
			// From the first of January of the current year to the first of January of the next
			// year.
			c.set(Calendar.MONTH, Calendar.JANUARY);
			c.set(Calendar.DATE, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			setPeriod(YEAR);
			break;
		}

		lastFrom = tf.getTime();
		lastTill = tt.getTime();
		jFTFrom.setValue(new Long(lastFrom));
		jFTTill.setValue(new Long(lastTill));

		reload();
	}

	/**
	 * Each resize asks for a garbage collection.
	 */
	public void this_componentResized(ComponentEvent e) {
		runGC();
	}

	/**
	 * Each call starts its own thread, which waits one second before calling System.gc.
	 */
	public void runGC() {
		Thread t = new Thread("prognoseChartPanelGC") {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					;
				}
				System.gc();
			}
		};
		t.start();
	}

	/**
	 * finalize
	 */
	public void finalize() throws Throwable {
		// Makes the GC thread stop at its next wake-up.
		active = false;

		super.finalize();
	}

	public void actionPerformed(ActionEvent e) {
		// Only the date picker commit command reloads, matched without regard to case; other
		// commands are ignored.
		if (e.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
			reload();
		}
	}

	public void simpleTreeNameChanged(Object source) {
	}

	/**
	 * Passes the time on to the registered listener; without one the call does nothing.
	 */
	public void timeHasChanged(long time) {
		if (timeChangeListener != null) {
			timeChangeListener.timeHasChanged(time);
		}
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	/**
	 * @return Returns the period.
	 */
	public int getPeriod() {
		return period;
	}

	/**
	 * @param period
	 *            The period to set.
	 */
	public void setPeriod(int period) {
		// Takes the value as given; the panel itself only passes the codes DAY to YEAR.
		this.period = period;
	}

	/**
	 * @return Returns the sollWert.
	 */
	public double getSollWert() {
		return sollWert;
	}

	/**
	 * @return Returns the preis.
	 */
	public double getPreis() {
		return preis;
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	/**
	 * @return the helpIcon
	 */
	protected HelpIcon getHelpIcon() {
		// Created once on first use and placed by absolute bounds in jPanel3, whose layout is
		// null.
		if (helpIcon == null) {
			helpIcon = new HelpIcon(dbFactory, "prognosechartpanel"); //$NON-NLS-1$
			helpIcon.setText(""); //$NON-NLS-1$
			helpIcon.setBounds(744, 11, 32, 32);
		}
		return helpIcon;
	}
}
