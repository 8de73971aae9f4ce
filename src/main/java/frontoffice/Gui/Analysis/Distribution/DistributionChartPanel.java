/*
 * Shows one data object, picked from one of up to four tree tabs (channels, measure points,
 * clearing points, structure objects), in an embedded chart over a from/till range set with two
 * date pickers. Tree selections reach simpleTreeValueChanged, which calls loadChart; loadChart
 * passes the object, both picker times and the power checkbox to the chart panel. The pickers, the
 * back/next/reload buttons, the step combo and the power checkbox all end in reload, which redraws
 * the last loaded object. The static lastFrom, lastTill and lastIndex are shared by every
 * instance. The divider position and power flag are persisted, and a background thread keeps
 * requesting garbage collection while the panel stays reachable and active.
 */
package frontoffice.Gui.Analysis.Distribution;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Common.DBChartObject;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.Evaluation.Config.CreateDBChartDialog;
import frontoffice.Gui.Evaluation.Config.SelectDBChartDialog;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;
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
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Registers itself with each tree, with the To picker and with the From picker, and forwards time
 * changes to an optional listener.
 */
public class DistributionChartPanel extends JPanel implements
		SimpleTreeListener, ActionListener, TimeChangeListener {

	private static final long serialVersionUID = 7542800887552344452L;
	/**
	 * Static so the static selectFile can read its dialog texts too.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Analysis.Res");
	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JScrollPane jSPChannel = new JScrollPane();
	JScrollPane jSPStructure = new JScrollPane();
	JPanel jSPChart = new JPanel();
	DBFactory dbFactory = null;
	MyChartPanel chart = null;
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLTill = new JLabel();
	JButton jBReload = new JButton();
	JScrollPane jSPMeasure = new JScrollPane();
	JScrollPane jSPClearing = new JScrollPane();
	JPanel jPanel3 = new JPanel();
	JLabel jLTill1 = new JLabel();
	JLabel jLFrom = new JLabel();
	JButton jBRemove1 = new JButton();
	JXDateTimePicker jTTill = null;
	JXDateTimePicker jTFrom = null;
	/**
	 * When both are positive, initTime restores this range instead of computing a default one;
	 * being static, the values are shared across all panels in the JVM.
	 */
	public static long lastFrom = 0;
	public static long lastTill = 0;
	BorderLayout borderLayout4 = new BorderLayout();
	JButton jBBack = new JButton();
	JButton jBPrint = new JButton();
	JComboBox<String> jCBStep = new JComboBox<String>();
	JButton jBNext = new JButton();
	JLabel jLabel1 = new JLabel();
	JButton jBSave = new JButton();
	public JFrame frame = null;
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPChart = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JCheckBox jCBPower = new JCheckBox();

	MeasureTreePanel measureTreePanel = null;
	ClearingTreePanel clearingTreePanel = null;
	ChannelTreePanel channelTreePanel = null;
	StructureTreePanel structureTreePanel = null;
	DBChart dbChart = null;
	/**
	 * Last object passed to loadChart; reload redraws it with the current range, and it is null
	 * until the first load.
	 */
	TimeValueInterface object = null;
	/**
	 * Set from a stored chart in load and cleared on every tree selection.
	 */
	String dbChartTitle = null;
	/**
	 * Polled by the thread from startGCThread; finalize clears it, which ends that loop at its
	 * next wake-up.
	 */
	boolean active = true;
	boolean power = false;
	boolean showOnlyName = false;
	InitPara initPara = null;
	/**
	 * Compared with the split pane's value in JSplitPane1PropertyChangeListener, so only real
	 * divider moves are written back.
	 */
	int dividerLocation = 0;
	TimeChangeListener timeChangeListener = null;
	/**
	 * Static step index written by the navigation handlers and restored by initTime together with
	 * lastFrom and lastTill.
	 */
	public static int lastIndex = 0;

	JDialog dialog = null;

	/**
	 * While true, simpleTreeValueChanged loads a chart even if a tree is in find mode;
	 * selectDBObject sets it around its find calls.
	 */
	boolean selectObject = true;

	private HelpIcon helpIcon;

	/**
	 * Constructor
	 */
	public DistributionChartPanel() {
		// Builds only the layout; no trees, chart or dbFactory exist afterwards, so only the
		// two-argument constructor gives a working panel.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor
	 * 
	 * @param dialog
	 * @param dbFactory
	 */
	public DistributionChartPanel(JDialog dialog, DBFactory dbFactory) {

		this.dialog = dialog;

		try {

			// Power?
			try {
				// Inner try so a failed read keeps the defaults (power false, divider 0) and
				// construction goes on.
				power = SysPara.getBooleanValue(dbFactory, "CHART_POWER");
				showOnlyName = SysPara.getBooleanValue(dbFactory,
						"CHART_SHOW_ONLY_NAME");
				initPara = InitPara.getInitPara(dbFactory.getDBUser(),
						getClass().getName());
				dividerLocation = initPara.getInt("DIVIDER_LOCATION");
				// Out-of-range stored values fall back to 230, e.g. 900 becomes 230; if InitPara
				// itself fails, initPara stays null and the divider stays 0.
				if (dividerLocation < 50 || dividerLocation > 800)
					dividerLocation = 230;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Init Buttons
			this.dbFactory = dbFactory;
			// Buttons come from ButtonFactory before jbInit, so the listeners and final bounds
			// that jbInit sets land on these instances; jbInit overrides the bounds given here.
			jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
			jBBack.setBounds(0, 10, 0, 0);
			jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
			jBNext.setBounds(0, 10, 0, 0);
			jBReload = ButtonFactory.getButton(ButtonFactory.RELOAD);
			jBReload.setBounds(0, 10, 0, 0);
			jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);
			jBPrint.setBounds(0, 10, 0, 0);
			jCBPower.setSelected(false);

			// jbInit must run first because it creates the pickers that initTime formats. The step
			// listener is added only afterwards, so the items filled and selected in initTime do
			// not trigger a reload before the chart below exists.
			jbInit();
			initTime(System.currentTimeMillis());
			jCBStep.addItemListener(new ScatterChartPanel_jCBStep_itemAdapter(
					this));

			// Each tree panel reports selections back through this object's SimpleTreeListener
			// methods.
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

			// The chart receives this panel as its owner and fills the center of jPChart.
			chart = new MyChartPanel(this);
			chart.setBounds(10, 10, 500, 400);
			jPChart.add(chart, BorderLayout.CENTER);

			// Runs after jbInit has added all tabs, because it can only remove the clearing and
			// measure tabs.
			checkLicence();

			// ProzessThread
			startGCThread(this);

		} catch (Exception ex) {

			ex.printStackTrace();
		}

		// setSelected does not fire action events, so this restores the stored flag without a
		// reload or a write back to SysPara.
		jCBPower.setSelected(power);
	}

	public long getFrom() {

		// Milliseconds of the From picker; loadChart, save and the navigation handlers all read
		// the range through here and getTill.
		return jTFrom.getDate().getTime();
	}

	public long getTill() {

		return jTTill.getDate().getTime();
	}

	/**
	 * The thread holds the panel only through a weak reference and drops its strong reference
	 * before sleeping again, so it cannot keep the panel alive. Every 30 seconds it calls runGC
	 * until the panel is collected or active turns false.
	 */
	private static void startGCThread(DistributionChartPanel panel) {
		final WeakReference<DistributionChartPanel> ref = new WeakReference<DistributionChartPanel>(panel);
		Thread t = new Thread("ScatterChartPanel") {
			public void run() {
				try {
					while (true) {
						sleep(30000);
						DistributionChartPanel p = ref.get();
						if (p == null || !p.active) {
							break;
						}
						p.runGC();
						p = null;
					}
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();
	}

	private void selectTab(JScrollPane pane) {
		// indexOfComponent returns -1 for a tab removed by checkLicence, so such a tab is left
		// unselected.
		int index = jTabbedPane1.indexOfComponent(pane);
		if (index >= 0) {
			jTabbedPane1.setSelectedIndex(index);
		}
	}

	/**
	 *
	 * @param object
	 */
	public void selectDBObject(DBObject object) {

		// Finds the object in the tree matching its type and shows that tab; other types and null
		// are ignored. selectObject is raised around the find so that any selection event it
		// raises loads the chart even in find mode.
		if (object != null) {

			selectObject = true;

			if (object instanceof Channel) {
				if (channelTreePanel != null) {
					channelTreePanel.find(object);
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

		return this.timeChangeListener;
	}

	/**
	 * This listener only receives the calls made to timeHasChanged; null disables forwarding.
	 */
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {

		this.timeChangeListener = timeChangeListener;
	}

	/**
	 * save and load position their dialogs relative to this frame, so it must be set before they
	 * run.
	 */
	public void setFrame(JFrame frame) {

		this.frame = frame;
	}

	/**
	 * initialisiert die Zeiten
	 * 
	 * @param t
	 */
	public void initTime(long t) {

		// The combo is filled first and leaves index 2 (month) selected, which the default branch
		// below relies on.
		initjCBStep();

		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		jTFrom.setFormats(new DateFormat[] { format });
		jTTill.setFormats(new DateFormat[] { format });

		jTTill.addActionListener(this);

		// Restores the shared range only when both bounds are positive; otherwise it derives one
		// from the step index.
		if (lastFrom > 0 && lastTill > 0) {

			jTFrom.setDate(new Date(lastFrom));
			jTTill.setDate(new Date(lastTill));
			jCBStep.setSelectedIndex(lastIndex);
		} else {

			Date dateFrom = new Date();
			Date dateTill = new Date();

			// Since initjCBStep has just selected index 2, this path computes FODate.getMonth(t,
			// 0) to FODate.getMonth(t, 1); index 0 would leave both pickers at the current time.
			switch (jCBStep.getSelectedIndex()) {
			case 1:

				dateFrom = new Date(FODate.getWeek(t, 0));
				dateTill = new Date(FODate.getWeek(t, 1));
				break;
			case 2:

				dateFrom = new Date(FODate.getMonth(t, 0));
				dateTill = new Date(FODate.getMonth(t, 1));
				break;
			case 3:

				dateFrom = new Date(FODate.getYear(t, 0));
				dateTill = new Date(FODate.getYear(t, 1));
				break;
			default: // Tag
				break;
			}

			jTFrom.setDate(dateFrom);
			jTTill.setDate(dateTill);
		}

		jTFrom.addActionListener(this);
	}

	protected void initjCBStep() {

		// A new empty model on each call keeps the four items from being duplicated. Indices 0 to
		// 3 mean day, week, month and year in every switch of this class and in the stored chart's
		// time type.
		jCBStep.setModel(new DefaultComboBoxModel<String>(new String[] {}));
		jPanel3.add(jCBStep);
		jCBStep.addItem(res.getString("tag"));
		jCBStep.addItem(res.getString("woche"));
		jCBStep.addItem(res.getString("monat"));
		jCBStep.addItem(res.getString("jahr"));
		jCBStep.setSelectedIndex(2);
	}

	/**
	 * jbinit
	 */
	void jbInit() throws Exception {

		// Creates the pickers and lays out the controls; jPanel3 uses no layout manager, so every
		// control there is placed by its setBounds values.
		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(300, 58, 29, 16);
		jTFrom = new JXDateTimePicker();

		jTFrom.setBounds(122, 56, 170, 22);
		jTTill = new JXDateTimePicker();
		jTTill.setBounds(333, 56, 170, 22);

		// Losing focus in either picker and pressing Enter in it both lead to reload through the
		// adapter classes.
		jTFrom.addFocusListener(new ScatterChartPanel_jTFrom_focusAdapter(this));
		jBReload.setMargin(new Insets(2, 2, 2, 2));
		jBReload.addActionListener(new ScatterChartPanel_jBReload_actionAdapter(
				this));
		jTTill.addFocusListener(new ScatterChartPanel_jTTill_focusAdapter(this));
		jLTill.setText(res.getString("bis_"));
		jLFrom.setText(res.getString("von_"));
		jPanel2.setLayout(borderLayout4);
		jBBack.setActionCommand("<<");
		jBBack.addActionListener(new ScatterChartPanel_jBBack_actionAdapter(
				this));
		jLabel1.setText(res.getString("von_") + " ");
		jLabel1.setText(res.getString("von_"));
		jLabel1.setBounds(94, 59, 29, 16);
		jBNext.addActionListener(new ScatterChartPanel_jBNext_actionAdapter(
				this));
		jBPrint.setMargin(new Insets(2, 2, 2, 2));
		jBPrint.setText(res.getString("drucken"));
		jBPrint.addActionListener(new ScatterChartPanel_jBPrint_actionAdapter(
				this));

		jSPChart.setLayout(borderLayout5);
		jPChart.setLayout(borderLayout3);

		jTabbedPane1.setMinimumSize(new Dimension(40, 66));

		jTFrom.addKeyListener(new ScatterChartPanel_jTFrom_keyAdapter(this));
		jTTill.addKeyListener(new ScatterChartPanel_jTTill_keyAdapter(this));
		jTFrom.setPreferredSize(new Dimension(105, 21));
		jTTill.setMinimumSize(new Dimension(80, 21));
		jTTill.setPreferredSize(new Dimension(105, 21));
		jCBStep.setBounds(267, 23, 108, 26);
		jPanel1.setPreferredSize(new Dimension(421, 80));
		jPanel2.setPreferredSize(new Dimension(421, 80));
		this.addComponentListener(new ScatterChartPanel_this_componentAdapter(
				this));

		this.add(jSplitPane1, java.awt.BorderLayout.CENTER);
		jSplitPane1.add(jTabbedPane1, "left");
		jTabbedPane1.add(jSPChannel, res.getString("kanaele"));
		jTabbedPane1.add(jSPMeasure, res.getString("messstellen"));
		jTabbedPane1.add(jSPClearing, res.getString("kostenstellen"));
		jTabbedPane1.add(jSPStructure, "Objekte");
		jSplitPane1.add(jSPChart, "right");

		jSPChart.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);
		jPanel3.setLayout(null);
		jPanel3.add(jLabel1);
		jPanel3.add(jTFrom, null);

		jPanel3.add(jLTill);
		jPanel3.add(jTTill, null);
		jPanel3.add(jBReload);
		jPanel3.add(jCBStep);
		jBSave.setMargin(new Insets(2, 2, 2, 2));
		jBSave.setBounds(653, 23, 113, 26);
		jBNext.setBounds(385, 23, 118, 26);
		jBBack.setBounds(122, 23, 136, 26);
		jBPrint.setBounds(653, 53, 113, 26);
		jBReload.setBounds(525, 23, 118, 26);
		jPanel3.add(jBSave);
		jPanel3.add(jBNext);
		jPanel3.add(jBBack);
		jPanel3.add(jBPrint);
		jPanel3.add(jBReload);

		// A user click reloads and persists the flag through cbPowerChanged; the separate change
		// adapter leads to an empty method.
		jCBPower.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {

				cbPowerChanged();
			}
		});
		jCBPower.setText(res.getString("leistung"));
		jCBPower.setBounds(10, 22, 86, 24);
		jPanel3.add(jCBPower);
		jCBPower.addChangeListener(new ScatterChartPanel_jCBPower_changeAdapter(
				this));
		jBSave.setText(res.getString("bild_speichern"));
		jPanel3.add(jBSave, null);

		jPanel3.add(getHelpIcon(), null);

		jBSave.addActionListener(new ScatterChartPanel_jBSave_actionAdapter(
				this));
		jSPChart.add(jPChart, java.awt.BorderLayout.CENTER);

		// Set before the property listener is attached, so the initial placement is not written
		// back to InitPara.
		jSplitPane1.setDividerLocation(dividerLocation);

		jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());
	}

	/**
	 * speichert die Position des Trenners, sobald sie sich aendert
	 */
	private class JSplitPane1PropertyChangeListener implements PropertyChangeListener {

		/**
		 * Fires on any split-pane property, so the comparison limits writes to real divider moves.
		 * The field is updated before the write, so if the write throws the new location is still
		 * kept locally.
		 */
		public void propertyChange(PropertyChangeEvent arg0) {

			if (dividerLocation != jSplitPane1.getDividerLocation()) {

				try {

					dividerLocation = jSplitPane1.getDividerLocation();
					initPara.setValue("DIVIDER_LOCATION",
							jSplitPane1.getDividerLocation());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Kostenstellen undd Messstellen anzeigen oder nicht?
	 * 
	 */
	protected void checkLicence() {

		// Removes the clearing and measure tabs when their licence parts are inactive; the trees
		// are still built and listened to.
		LicenceCheck check = LicenceCheck.getDefault(dbFactory);

		if (!check.clearingActive())
			jTabbedPane1.remove(jSPClearing);

		if (!check.measureActive())
			jTabbedPane1.remove(jSPMeasure);
	}

	public boolean isInFindMode() {

		// True if any existing tree is in find mode; trees not yet built count as false.
		boolean ret = false;
		if (measureTreePanel != null)
			ret |= measureTreePanel.isInFindMode();
		if (clearingTreePanel != null)
			ret |= clearingTreePanel.isInFindMode();
		if (channelTreePanel != null)
			ret |= channelTreePanel.isInFindMode();
		if (structureTreePanel != null)
			ret |= structureTreePanel.isInFindMode();

		return ret;
	}

	public void simpleTreeValueChanged(Object source) {

		// Clears the stored title and tells the ContainerHandler about the selection. A chart is
		// loaded only for TimeValueInterface sources and only when no tree is searching or
		// selectDBObject is running. finally restores the cursor on success and on exception
		// alike.
		dbChartTitle = null;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (ContainerHandler.getDefault() != null)
			ContainerHandler.getDefault().setDBObject(dialog, source);

		try {
			if ((!isInFindMode() || selectObject) && source instanceof TimeValueInterface)
				loadChart((TimeValueInterface) source);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source) {

		// A double click only passes the object to the ContainerHandler and never loads a chart.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (ContainerHandler.getDefault() != null)
			ContainerHandler.getDefault().setDBObject(dialog, source);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * lade chart
	 * 
	 * @param object
	 */
	public void loadChart(TimeValueInterface object) {

		// Reads the range on every call, so a reload always uses the current picker values; the
		// object is remembered first so the range and step handlers can redraw it.
		long from = getFrom();
		long till = getTill();

		this.object = object;

		FODebug.println("LoadChart:" + object);

		chart.setObject(object, from, till, jCBPower.isSelected());
	}

	/**
	 * 
	 * @param e
	 */
	void jTFrom_focusLost(FocusEvent e) {

		reload();
	}

	private void reload() {

		// Redraws the remembered object, which may still be null if nothing was selected yet.
		loadChart(object);
		FODebug.println("ToDoReload");
	}

	/**
	 * 
	 * @param e
	 */
	void jBReload_actionPerformed(ActionEvent e) {

		reload();
	}

	/**
	 * 
	 * @param e
	 */
	void jTTill_focusLost(FocusEvent e) {

		reload();
	}

	/**
	 * 
	 * @param e
	 */
	void jBBack_actionPerformed(ActionEvent e) {

		// Moves the range back one step. From is first cut to midnight (milliseconds stay). Day: a
		// from of day 10 at 08:15 with a till of day 11 at 08:15 becomes day 9 at 00:00 to day 10
		// at 08:15; till is shifted but not cut. Week, month and year rebuild till as the new from
		// plus one step, e.g. a from of the 15th becomes the 15th of the previous month to the
		// 15th of the current one.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());

		Date tf = null;
		Date tt = null;

		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		// Records the step so initTime can restore it along with the range.
		lastIndex = jCBStep.getSelectedIndex();

		switch (jCBStep.getSelectedIndex()) {
		case 0: // Tag

			c.add(Calendar.DAY_OF_YEAR, -1);
			tf = c.getTime();
			c.setTimeInMillis(getTill());
			c.add(Calendar.DAY_OF_YEAR, -1);
			tt = c.getTime();
			break;
		case 1: // Woche

			c.add(Calendar.WEEK_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 7); // Möglichkeit
			// Datum nicht
			// stimmt
			tt = c.getTime();
			break;

		case 2: // Monat

			c.add(Calendar.MONTH, -1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;

		case 3: // Jahr

			c.add(Calendar.YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;

		default: // Tag
			break;
		}

		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * 
	 * @param e
	 */
	void jBNext_actionPerformed(ActionEvent e) {

		// Moves forward one step with the same midnight cut. Day shifts both bounds by one day,
		// till keeping its time of day. For the other steps the new range always spans one step
		// from the shifted from, whatever the old till was, e.g. a from of 15 March gives 15 April
		// to 15 May.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());

		Date tf = null;
		Date tt = null;

		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		lastIndex = jCBStep.getSelectedIndex();

		switch (jCBStep.getSelectedIndex()) {
		case 0: // Tag

			c.add(Calendar.DAY_OF_YEAR, 1);
			tf = c.getTime();
			c.setTimeInMillis(getTill());
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1: // Woche

			c.add(Calendar.WEEK_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 7); // Möglichkeit
			// Datum nicht
			// stimmt
			tt = c.getTime();
			break;

		case 2: // Monat

			c.add(Calendar.MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;

		case 3: // Jahr

			c.add(Calendar.YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;

		default: // Tag
			break;
		}

		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * 
	 * @param e
	 */
	void jBSave_actionPerformed(ActionEvent e) {

		// An empty name means the chooser was cancelled and nothing is stored. ".jpg" is added
		// only when the path contains no dot anywhere, so a dot in a directory name also stops the
		// extension from being added.
		String fileName = DistributionChartPanel.selectFile(frame, ".");
		if (fileName != null && fileName.length() > 0) {

			if (fileName.indexOf(".") < 0)
				fileName += ".jpg";

			chart.store(fileName);
		}
	}

	/**
	 * drucken
	 * 
	 * @param e
	 */
	void jBPrint_actionPerformed(ActionEvent e) {

		chart.print();
	}

	/**
	 * Shows an open dialog relabelled as save with the JPG filter; returns the absolute path, or
	 * an empty string if the user does not approve.
	 */
	public static String selectFile(Frame frame, String root) {

		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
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
	 * 
	 * @param e
	 */
	public void jCBStep_itemStateChanged(ItemEvent e) {

		// Snaps the range to the start of the chosen step, from From cut to midnight. Week moves
		// to the Monday of the current calendar week under the default locale's rules, then adds
		// seven days. Month gives the 1st to the 1st of the next month, e.g. the 17th of August
		// gives 1 August to 1 September. Year gives 1 January to the next 1 January.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());

		Date tf = null;
		Date tt = null;

		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		lastIndex = jCBStep.getSelectedIndex();

		switch (jCBStep.getSelectedIndex()) {
		case 0: // Tag

			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1: // Woche

			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 7); // Möglichkeit
			// Datum nicht
			// stimmt
			tt = c.getTime();
			break;

		case 2: // Monat

			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;

		case 3: // Jahr

			c.set(Calendar.MONTH, Calendar.JANUARY);
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;

		default: // Tag
			break;
		}

		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * 
	 * @param e
	 */
	public void jTFrom_keyPressed(KeyEvent e) {

		// Enter arrives as the '\n' key char; every other key is ignored.
		if (e.getKeyChar() == '\n')
			reload();
	}

	/**
	 * 
	 * @param e
	 */
	public void jTTill_keyPressed(KeyEvent e) {

		if (e.getKeyChar() == '\n')
			reload();
	}

	/**
	 * 
	 * @param e
	 */
	public void jCBPower_stateChanged(ChangeEvent e) {

	}

	/**
	 * The redraw happens first, so a failure to store the flag through SysPara under CHART_POWER,
	 * the key the constructor reads, leaves the new chart in place.
	 */
	public void cbPowerChanged() {

		reload();

		try {
			SysPara.setValue(dbFactory, "CHART_POWER",
					jCBPower.isSelected());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * save to DB
	 * 
	 */
	public void save() {

		// Lets the user choose or create a stored chart, then copies title, power flag, range and
		// step index into it. Its object list is emptied before storing, so the stored chart keeps
		// none. A null result stores nothing, and any exception, such as one from a missing frame,
		// is only printed.
		try {
			CreateDBChartDialog dialog = new CreateDBChartDialog(dbFactory, dbChart, frame, "Auswahl", true);
			dialog.pack();
			dialog.setBounds(frame.getX() + 50, frame.getY() + 10, 500, 400);
			dialog.setVisible(true);

			dbChart = dialog.getDBChart();

			String title = chart.getTitle();

			if (dbChart != null) {

				// A date-like title is stored as null.
				if (checkTitleNotDate(title))
					dbChart.setTitle(title);
				else
					dbChart.setTitle(null);

				dbChart.setPower(jCBPower.isSelected());
				dbChart.setFromTime(getFrom());
				dbChart.setTillTime(getTill());
				dbChart.setTimeType(jCBStep.getSelectedIndex());

				dbChart.dbChartObjects().removeAll();
				dbChart.store();

			}

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * der dbchart titel ist evtl ein datum und wenn er aus objekten besteht,
	 * wird er ungueltig
	 * 
	 * @param t
	 * @return
	 */
	private boolean checkTitleNotDate(String t) {

		// Treats a title as a date when it has more than 10 digits and more than 3 of '.', ',' or
		// '-'. Two dd.MM.yyyy stamps joined by " - " give 16 digits and 5 separators, so false; a
		// title with four digits stays true; null is false.
		boolean ret = true;

		if (t != null) {

			char c = 0;
			int dCount = 0;
			int tCount = 0;

			for (int i = 0; i < t.length(); i++) {
				c = t.charAt(i);
				if (Character.isDigit(c)) {
					dCount++;
				} else if (c == '.' || c == ',' || c == '-')
					tCount++;
			}

			if (dCount > 10 && tCount > 3)
				ret = false;
		} else
			ret = false;

		return ret;
	}

	/**
	 * load from DB
	 * 
	 */
	public void load() {

		// Applies the stored range, power flag, step index and title from the chosen chart, then
		// redraws the current object. setSelected on the checkbox fires no action event, so the
		// power flag is not written back here.
		try {

			SelectDBChartDialog dialog = new SelectDBChartDialog(dbFactory,
					frame, "Auswahl", true);
			dialog.pack();
			dialog.setBounds(frame.getX() + 50, frame.getY() + 10, 500, 400);
			dialog.setVisible(true);

			dbChart = dialog.getDBChart();

			if (dbChart != null) {

				ArrayList<Object> list = new ArrayList<Object>();

				jTFrom.setDate(new Date(dbChart.getFromTime()));
				jTTill.setDate(new Date(dbChart.getTillTime()));
				jCBPower.setSelected(dbChart.isPower());
				jCBStep.setSelectedIndex(dbChart.getTimeType());

				for (DBChartObject o : dbChart.dbChartObjects()) {
					if (o.getDBObject() != null)
						list.add(o.getDBObject());
				}

				if (dbChart.getTitle() != null
						&& dbChart.getTitle().length() > 0)
					dbChartTitle = dbChart.getTitle();
				else
					dbChartTitle = null;

				reload();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @param e
	 */
	public void this_componentResized(ComponentEvent e) {

		// Each resize spawns a new delayed collection thread through runGC.
		runGC();
	}

	public void runGC() {

		// A new thread on each call; it waits one second and then only requests a collection with
		// System.gc.
		Thread t = new Thread("ScatterChartPanelGC") {

			public void run() {

				try {
					sleep(1000);
				} catch (InterruptedException e) {
				}

				System.gc();
			}
		};
		t.start();
	}

	public void finalize() throws Throwable {

		// Ends the thread from startGCThread at its next wake-up, if the panel was not already
		// cleared from its weak reference.
		active = false;
		super.finalize();
	}

	/**
	 * catch commit
	 */
	public void actionPerformed(ActionEvent arg0) {

		// Only the pickers' "datePickerCommit" command, compared ignoring case, triggers a reload;
		// other action commands are ignored.
		if (arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {

			reload();
		}
	}

	public void simpleTreeNameChanged(Object source) {

	}

	/**
	 * @return the helpIcon
	 */
	protected HelpIcon getHelpIcon() {
		// Created once on first use. The two-argument constructor assigns dbFactory before jbInit,
		// so the icon receives it; the no-arg constructor passes null.
		if (helpIcon == null) {
			helpIcon = new HelpIcon(dbFactory, "distributionchartpanel");
			helpIcon.setText("");
			helpIcon.setBounds(900, 17, 32, 32);// ganz rechte Seite

		}

		return helpIcon;
	}

	public void timeHasChanged(long time) {

		// Forwards only to the listener set with setTimeChangeListener; with none set the call has
		// no effect.
		if (timeChangeListener != null)
			timeChangeListener.timeHasChanged(time);
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {

	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {

	}

}
