/*
 * Shows a Swing panel that plots the chart series of objects picked in tree tabs over a from/till
 * range chosen by the user. Tree listener callbacks dispatch by type to the add* methods, which
 * build a ChartDataSource with createDataSource from the current range and the power checkbox,
 * then hand it to the chart. Every range control (pickers, step combo, back/next, Enter, focus
 * loss) ends in reload(), which clears the chart and rebuilds each series from its source object.
 * The static lastFrom, lastTill and lastIndex carry the range over to later instances. Checkbox
 * states go to SysPara, the divider position to InitPara, and whole charts are saved and loaded as
 * DBChart records.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Common.DBChartObject;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.Evaluation.Config.CreateDBChartDialog;
import frontoffice.Gui.Evaluation.Config.SelectDBChartDialog;
import frontoffice.Gui.Evaluation.RemoveChartDialog;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.TimeValue;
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
import java.util.Iterator;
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

@SuppressWarnings("serial")
public class ScatterChartPanel extends JPanel implements SimpleTreeListener,
		ActionListener, TimeChangeListener {

	/**
	 * Day or week count for step modes 3 and 4; it is parsed into anzDays and is only shown in
	 * those modes.
	 */
	private MyTextField jTFTage;
	/**
	 * Shows the weekday name picked by setWochentag; it is empty when no weekday applies.
	 */
	private JLabel jLWochentag = new JLabel();
	/**
	 * Mirrors the chart's zero line and is persisted as CHART_ZERO_LINE.
	 */
	private JCheckBox nulllinieCheckBox;
	private static final long serialVersionUID = 7542800887552344452L;

	/**
	 * Static so that the static selectFile can also read its labels.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Analysis.Res");

	/**
	 * Fallback for anzDays whenever jTFTage does not parse as an integer.
	 */
	private static final int ANZTAGE = 20;

	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Left side holds the tree tabs, right side the controls and the chart.
	 */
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
	JButton jBRemove = new JButton();
	JScrollPane jSPMeasure = new JScrollPane();
	JScrollPane jSPClearing = new JScrollPane();
	JPanel jPanel3 = new JPanel();
	JLabel jLTill1 = new JLabel();
	JLabel jLFrom = new JLabel();
	JButton jBRemove1 = new JButton();

	/**
	 * Both pickers are created in jbInit, so they are null until it runs.
	 */
	JXDateTimePicker jTTill = null;
	JXDateTimePicker jTFrom = null;
	/**
	 * Static, so every instance shares them; initTime restores the range only when both are
	 * positive, and reload() compares them with the pickers to find which end the user changed.
	 */
	public static long lastFrom = 0;
	public static long lastTill = 0;
	BorderLayout borderLayout4 = new BorderLayout();

	JButton jBBack = new JButton();
	JButton jBPrint = new JButton();
	JComboBox jCBStep = new JComboBox();
	JButton jBNext = new JButton();
	JLabel jLabel1 = new JLabel();
	JButton jBSave = new JButton();
	/**
	 * Parent for the file chooser and the save/load dialogs; save() and load() read its position,
	 * so setFrame must be called before them.
	 */
	public JFrame frame = null;

	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPChart = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JCheckBox jCBPower = new JCheckBox();

	MeasureTreePanel measureTreePanel = null;
	ClearingTreePanel clearingTreePanel = null;
	ChannelTreePanel channelTreePanel = null;
	StructureTreePanel structureTreePanel = null;
	/**
	 * Chart record last chosen in save() or load(); save() hands it back to CreateDBChartDialog.
	 */
	DBChart dbChart = null;
	/**
	 * Title from a loaded DBChart, put back on the chart after each rebuild; any tree selection
	 * clears it.
	 */
	String dbChartTitle = null;
	/**
	 * Polled by the GC thread, which stops once this is false; finalize clears it.
	 */
	boolean active = true;
	boolean zeroLine = false;
	boolean power = false;
	boolean showOnlyName = false;
	InitPara initPara = null;
	/**
	 * Split position loaded from InitPara in the constructor and written back by
	 * JSplitPane1PropertyChangeListener.
	 */
	int dividerLocation = 0;
	TimeChangeListener timeChangeListener = null;
	/**
	 * Static step index that initTime restores together with lastFrom and lastTill.
	 */
	public static int lastIndex = 0;
	/**
	 * Length of the range in step modes 3 (days) and 4 (weeks), taken from jTFTage.
	 */
	public int anzDays = 0;
	/**
	 * Index into weekDays, 0 to 6, or -1 when no weekday is selected; it is passed on to the
	 * ScatterChart.
	 */
	int dayOfWeek = -1;
	String[] weekDays = new String[7];
	/**
	 * Bundle keys in Calendar.DAY_OF_WEEK order starting at Sunday, so DAY_OF_WEEK - 1 indexes
	 * this array directly.
	 */
	String[] resDays = { "so", "mo", "di", "mi", "do", "fr", "sa" };
	/**
	 * Owner passed to ContainerHandler and to RemoveChartDialog.
	 */
	JDialog dialog = null;

	/**
	 * While true, tree selections are charted even when a tree is in find mode; selectDBObject
	 * keeps it true while it drives the trees, and it starts as true.
	 */
	boolean selectObject = true;
	private HelpIcon helpIcon;

	// Component initialization
	public ScatterChartPanel() {
		// Builds only the layout; dbFactory, the chart and the tree panels stay null with this
		// constructor.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Component initialization
	public ScatterChartPanel(JDialog d, DBFactory dbFactory) {
		this.dialog = d;
		// Weekday names are resolved once here; setWochentag only indexes into them.
		for (int i = 0; i < 7; i++) {
			weekDays[i] = res.getString(resDays[i]);
		}
		try {
			// Settings failures are only printed, so the booleans keep false and dividerLocation
			// keeps 0 if reading fails before it is set.
			try {
				zeroLine = SysPara.getBooleanValue(dbFactory, "CHART_ZERO_LINE");
				power = SysPara.getBooleanValue(dbFactory, "CHART_POWER");
				showOnlyName = SysPara.getBooleanValue(dbFactory,
						"CHART_SHOW_ONLY_NAME");
				initPara = InitPara.getInitPara(dbFactory.getDBUser(),
						getClass().getName());
				dividerLocation = initPara.getInt("DIVIDER_LOCATION");
				// Out-of-range stored values fall back to 230; for example a stored 900 becomes
				// 230, while 300 is kept.
				if (dividerLocation < 50 || dividerLocation > 800) {
					dividerLocation = 230;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.dbFactory = dbFactory;

			// The factory buttons replace the field instances before jbInit, so the listeners and
			// bounds set in jbInit land on these; the bounds set here are overwritten there.
			jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
			jBRemove.setBounds(0, 10, 0, 0);
			jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
			jBBack.setBounds(0, 10, 0, 0);
			jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
			jBNext.setBounds(0, 10, 0, 0);
			jBReload = ButtonFactory.getButton(ButtonFactory.RELOAD);
			jBReload.setBounds(0, 10, 0, 0);
			jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);
			jBPrint.setBounds(0, 10, 0, 0);
			jCBPower.setSelected(false);
			// jbInit reads dividerLocation, so the settings above must be loaded first.
			jbInit();

			// initjCBStep has to run before initTime, which reads the selected step; the item
			// listener is attached afterwards, so the index changes during setup do not trigger
			// jCBStep_itemStateChanged.
			initjCBStep();
			initTime(System.currentTimeMillis());
			jCBStep.addItemListener(new ScatterChartPanel_jCBStep_itemAdapter(this));

			// Channel Explorer
			channelTreePanel = new ChannelTreePanel(dbFactory);
			// Each tree reports selections and clicks back to this panel through
			// SimpleTreeListener.
			channelTreePanel.addListener(this);
			jSPChannel.setViewportView(channelTreePanel);
			// Structure Explorer
			structureTreePanel = new StructureTreePanel(dbFactory, 2);
			structureTreePanel.addListener(this);
			jSPStructure.setViewportView(structureTreePanel);
			// Measure Explorer
			measureTreePanel = new MeasureTreePanel(dbFactory, 2,
					(DBObjectList) null);
			measureTreePanel.addListener(this);
			jSPMeasure.setViewportView(measureTreePanel);
			// Clearing Explorer
			clearingTreePanel = new ClearingTreePanel(dbFactory, 2);
			clearingTreePanel.addListener(this);
			jSPClearing.setViewportView(clearingTreePanel);

			// Chart
			chart = new MyChartPanel();
			chart.setBounds(10, 10, 500, 400);
			jPChart.add(chart, BorderLayout.CENTER);
			// Runs after all four tabs are added, because it removes tabs by component.
			checkLicence();

			// periodically requests a garbage collection while the panel is active
			startGCThread(this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Applies the loaded settings; setSelected does not fire ActionEvents, so neither
		// cbPowerChanged nor the zero line listener runs and nothing is written back.
		chart.setZeroLine(zeroLine);
		chart.setShowOnlyname(showOnlyName);
		nulllinieCheckBox.setSelected(zeroLine);
		jCBPower.setSelected(power);
	}

	/**
	 * The thread keeps only a WeakReference, so it does not stop the panel from being collected;
	 * every 30 seconds it calls runGC, and it ends once the panel is gone or inactive. Setting p
	 * to null drops the strong reference before the next sleep.
	 */
	private static void startGCThread(ScatterChartPanel panel) {
		final WeakReference<ScatterChartPanel> ref = new WeakReference<ScatterChartPanel>(panel);
		Thread t = new Thread("ScatterChartPanel") {
			public void run() {
				try {
					while (true) {
						sleep(30000);
						ScatterChartPanel p = ref.get();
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

	/**
	 * indexOfComponent returns -1 for a tab that checkLicence removed; in that case the selected
	 * tab stays as it is.
	 */
	private void selectTab(JScrollPane pane) {
		int index = jTabbedPane1.indexOfComponent(pane);
		if (index >= 0) {
			jTabbedPane1.setSelectedIndex(index);
		}
	}

	/**
	 * Searches the tree matching the object's type and switches to its tab.
	 */
	public void selectDBObject(DBObject object) {
		// selectObject stays true while find runs, so selection events raised by the search are
		// charted even though the tree is in find mode. Types not listed here are ignored.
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
		return timeChangeListener;
	}

	/**
	 * Receives the times forwarded by timeHasChanged.
	 */
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Sets the picker format, then either restores the last range (when both statics are positive)
	 * or derives one from the step index through FODate with offsets 0 and 1. Each call registers
	 * this panel as an action listener on both pickers again, so it is called once per instance.
	 */
	public void initTime(long t) {
		final DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jTFrom.setFormats(format);
		jTTill.setFormats(format);
		jTTill.addActionListener(this);
		jTTill.setTimeFormat(java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT));
		Date dateFrom = null, dateTill = null;
		if (lastFrom > 0 && lastTill > 0) {
			jTFrom.setDate(new Date(lastFrom));
			jTTill.setDate(new Date(lastTill));
			// Runs before the constructor attaches the item listener, so restoring the step does
			// not reload.
			jCBStep.setSelectedIndex(lastIndex);
		} else {
			dateFrom = new Date();
			dateTill = new Date();
			// At construction the index is 1 from initjCBStep, so a fresh panel starts with the
			// month around t; in modes 3 and 4 both ends are left at the current time.
			switch (jCBStep.getSelectedIndex()) {
			case 0:
				dateFrom = new Date(FODate.getWeek(t, 0));
				dateTill = new Date(FODate.getWeek(t, 1));
				break;
			case 1:
				dateFrom = new Date(FODate.getMonth(t, 0));
				dateTill = new Date(FODate.getMonth(t, 1));
				break;
			case 2:
				dateFrom = new Date(FODate.getYear(t, 0));
				dateTill = new Date(FODate.getYear(t, 1));
				break;
			case 3:
			case 4:
				break;
			}
			jTFrom.setDate(dateFrom);
			jTTill.setDate(dateTill);
		}
		jTFrom.addActionListener(this);
	}

	/**
	 * jTFTage sits at x 213, so the back button is narrowed when the field shows (x 100 plus width
	 * 109 ends at 209) and moves to x 133 when it is hidden.
	 */
	public void setTageVisible(boolean visible) {
		jTFTage.setVisible(visible);
		if (visible) {
			jBBack.setBounds(100, 23, 109, 26);
		} else {
			jBBack.setBounds(133, 23, 109, 26);
		}
	}

	/**
	 * Component initialization
	 * 
	 **/
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(300, 58, 29, 16);
		jTFrom = new JXDateTimePicker();
		jTFrom.setBounds(122, 56, 170, 22);
		jTTill = new JXDateTimePicker();
		jTTill.setBounds(333, 56, 170, 22);
		// Leaving either picker triggers reload(), the same as the reload button.
		jTFrom.addFocusListener(new ScatterChartPanel_jTFrom_focusAdapter(this));
		jBReload.setMargin(new Insets(2, 2, 2, 2));
		jBReload.addActionListener(new ScatterChartPanel_jBReload_actionAdapter(
				this));
		jBRemove.setMargin(new Insets(2, 2, 2, 2));
		jBRemove.addActionListener(new ScatterChartPanel_jBRemove_actionAdapter(this));
		jTTill.addFocusListener(new ScatterChartPanel_jTTill_focusAdapter(this));
		jLTill.setText(res.getString("bis_"));
		jLFrom.setText(res.getString("von_"));
		jPanel2.setLayout(borderLayout4);
		jBBack.setActionCommand("<<");
		jBBack.addActionListener(new ScatterChartPanel_jBBack_actionAdapter(this));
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
		jCBStep.setBounds(248, 23, 108, 26);
		jPanel1.setPreferredSize(new Dimension(421, 80));
		jPanel2.setPreferredSize(new Dimension(421, 80));
		// Resizing the panel only schedules a garbage collection through runGC.
		this.addComponentListener(new ScatterChartPanel_this_componentAdapter(this));
		this.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jTabbedPane1, JSplitPane.LEFT);
		jTabbedPane1.add(jSPChannel, res.getString("kanaele"));
		jTabbedPane1.add(jSPMeasure, res.getString("messstellen"));
		jTabbedPane1.add(jSPClearing, res.getString("kostenstellen"));
		// Tab order is channels, measure points, clearing, structure; checkLicence may remove the
		// measure and clearing tabs later.
		jTabbedPane1.add(jSPStructure, "Objekte");
		jSplitPane1.add(jSPChart, JSplitPane.RIGHT);
		jSPChart.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(jPanel3, BorderLayout.CENTER);
		// With a null layout, each setBounds call in this method is the final on-screen position.
		jPanel3.setLayout(null);
		jPanel3.add(jLabel1);
		jPanel3.add(jTFrom, null);
		jPanel3.add(jLTill);
		jPanel3.add(jTTill, null);
		jPanel3.add(jBReload);

		jBRemove.setBounds(525, 53, 118, 26);
		jBSave.setMargin(new Insets(2, 2, 2, 2));
		jBSave.setBounds(653, 23, 113, 26);
		jBNext.setBounds(360, 23, 118, 26);
		jBBack.setBounds(122, 23, 136, 26);
		jBPrint.setBounds(653, 53, 113, 26);
		jBReload.setBounds(525, 23, 118, 26);
		jPanel3.add(jBRemove);
		jPanel3.add(jBSave);
		jPanel3.add(jBNext);
		jPanel3.add(jBBack);
		jPanel3.add(jBPrint);
		jPanel3.add(jBReload);
		// cbPowerChanged reloads and persists CHART_POWER; the change adapter below leads to
		// jCBPower_stateChanged, which is empty.
		jCBPower.addActionListener(new ActionListener() {
			@Override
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
		jPanel3.add(jBSave);
		jBSave.addActionListener(new ScatterChartPanel_jBSave_actionAdapter(
				this));
		nulllinieCheckBox = new JCheckBox();
		nulllinieCheckBox.setBounds(10, 54, 86, 24);
		jPanel3.add(nulllinieCheckBox);
		nulllinieCheckBox.addActionListener(new NulllinieCheckBoxActionListener());
		nulllinieCheckBox.setText(res.getString("nulllinie"));
		jLWochentag.setBounds(248, 0, 102, 25);
		jPanel3.add(jLWochentag);
		
		// The text is set to ANZTAGE before parsing, so the parse here yields 20; the catch only
		// matters if that text cannot be parsed.
		jTFTage = new MyTextField();
		jTFTage.setText("20");
		jTFTage.setBounds(213, 23, 29, 26);
		jTFTage.setText("" + ANZTAGE);
		try {
			anzDays = new Integer(jTFTage.getText()).intValue();
		} catch (NumberFormatException e) {
			anzDays = ANZTAGE;
		}
		jPanel3.add(jTFTage);
		jPanel3.add(getHelpIcon());

		jSPChart.add(jPChart, BorderLayout.CENTER);

		// The divider is placed before its listener is attached, so the initial position is not
		// written back to InitPara.
		jSplitPane1.setDividerLocation(dividerLocation);
		jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());
		// The day field starts hidden; reload(list) shows it for step modes 3 and 4.
		setTageVisible(false);
	}

	/**
	 * Fires for any split pane property but acts only when the divider actually moved.
	 * dividerLocation is updated before the InitPara write, so if initPara is null the write
	 * fails, the error is printed, and the new position is still kept in memory.
	 */
	private class JSplitPane1PropertyChangeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent arg0) {
			if (dividerLocation != jSplitPane1.getDividerLocation()) {
				try {
					dividerLocation = jSplitPane1.getDividerLocation();
					initPara.setValue("DIVIDER_LOCATION", jSplitPane1.getDividerLocation());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Indices 0 to 4 are the step modes that every switch in this panel keys on: 0 week, 1 month,
	 * 2 year, 3 a count of days, 4 a count of weeks on one weekday. The combo is added to jPanel3
	 * here, but its bounds come from jbInit.
	 */
	protected void initjCBStep() {
		jCBStep.setModel(new DefaultComboBoxModel(new String[] {}));
		jPanel3.add(jCBStep);
		jCBStep.addItem(res.getString("woche"));
		jCBStep.addItem(res.getString("monat"));
		jCBStep.addItem(res.getString("jahr"));
		jCBStep.addItem(res.getString("tage"));
		jCBStep.addItem(res.getString("wochentage"));
		jCBStep.setSelectedIndex(1);
	}

	/**
	 * Removes the clearing and measure tabs when their licence is inactive; their tree panels
	 * still exist but cannot be reached through the tabs.
	 */
	protected void checkLicence() {
		LicenceCheck check = LicenceCheck.getDefault(dbFactory);
		if (!check.clearingActive()) {
			jTabbedPane1.remove(jSPClearing);
		}
		if (!check.measureActive()) {
			jTabbedPane1.remove(jSPMeasure);
		}
	}

	/**
	 * True if any of the four trees is in find mode; a null tree counts as false.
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

	@Override
	public void simpleTreeValueChanged(Object source) {
		dbChartTitle = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ContainerHandler.getDefault().setDBObject(dialog, source);
		try {
			if (chart.isStack()) {
				chart.setStack(false);
			}
			if (!isInFindMode() || selectObject) {
				if (source instanceof Channel) {
					addChannel((Channel) source);
				} else if (source instanceof MeasurePos) {
					addMeasurePos((MeasurePos) source);
				} else if (source instanceof Net) {
					addNet((Net) source);
				} else if (source instanceof CPMedium) {
					addCPMedium((CPMedium) source);
				} else if (source instanceof MPDataSource) {
					addMPDataSource((MPDataSource) source);
				} else if (source instanceof CPDataSource) {
					addCPDataSource((CPDataSource) source);
				} else if (source instanceof StructureDataSource) {
					addStructureDataSource((StructureDataSource) source);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ContainerHandler.getDefault().setDBObject(dialog, source);
		try {
			dbChartTitle = null;
			if (source instanceof Channel) {
				addChannel((Channel) source);
			} else if (source instanceof Net) {
			} else if (source instanceof MeasurePos) {
				addMeasurePos((MeasurePos) source);
			} else if (source instanceof CPMedium) {
				addCPMedium((CPMedium) source);
			} else if (source instanceof MPDataSource) {
				addMPDataSource((MPDataSource) source);
			} else if (source instanceof CPDataSource) {
				addCPDataSource((CPDataSource) source);
			} else if (source instanceof StructureDataSource) {
				addStructureDataSource((StructureDataSource) source);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Objects already in the chart are skipped, so repeated selections do not duplicate a series.
	 * The series is named device/channel, because lName is passed to createDataSource before the
	 * unit is appended.
	 */
	public void addChannel(Channel channel) {
		String lName = channel.getDevice().getName() + "/" + channel.getName();
		if (!chart.containsSourceObject(channel)) {
			ChartDataSource d = createDataSource(lName, channel.getName(),
					channel);
			// In power mode the sum display is turned off; otherwise it follows canSum.
			if (jCBPower.isSelected()) {
				d.setShowSum(false);
				lName += (" " + channel.getPowerUnit());
			} else {
				d.setShowSum(channel.canSum());
				lName += (" " + channel.getUnit());
			}
			chart.addFirstDataSource(d);
		}
	}

	/**
	 * Same pattern as addChannel; the series is named net/measure point.
	 */
	public void addMeasurePos(MeasurePos measurePos) {
		String name = measurePos.getNet().getName() + "/"
				+ measurePos.getName();
		if (!chart.containsSourceObject(measurePos)) {
			ChartDataSource d = createDataSource(name, measurePos.getName(),
					measurePos);
			if (jCBPower.isSelected()) {
				d.setShowSum(false);
				name += (" " + measurePos.getPowerUnit());
			} else {
				d.setShowSum(measurePos.canSum());
				name += (" " + measurePos.getPowerUnit());
			}
			chart.addFirstDataSource(d);
		}
	}

	/**
	 * Both return epoch milliseconds from the pickers and throw if a picker holds no date.
	 */
	public long getFrom() {
		return jTFrom.getDate().getTime();
	}

	public long getTill() {
		return jTTill.getDate().getTime();
	}

	/**
	 * The series takes the net name as both long and short name; sum display follows the medium's
	 * canSum unless power mode is on.
	 */
	public void addNet(Net net) {
		String name = net.getName();
		if (!chart.containsSourceObject(net)) {
			ChartDataSource d = createDataSource(name, name, net);
			if (jCBPower.isSelected()) {
				d.setShowSum(false);
			} else {
				d.setShowSum(net.getMedium().canSum());
			}
			chart.addFirstDataSource(d);
		}
	}

	/**
	 * Named clearing point/medium; the same name format is used by removeDataSource.
	 */
	public void addCPMedium(CPMedium cpMedium) {
		String name = cpMedium.getClearingPoint().getName() + "/"
				+ cpMedium.getMedium().getName();
		if (!chart.containsSourceObject(cpMedium)) {
			ChartDataSource d = createDataSource(name, name, cpMedium);
			if (jCBPower.isSelected()) {
				d.setShowSum(false);
			} else {
				d.setShowSum(cpMedium.getMedium().canSum());
			}
			chart.addFirstDataSource(d);
		}
	}

	public void addMPDataSource(MPDataSource mpDataSource) {
		String lName = mpDataSource.getName();
		if (!chart.containsSourceObject(mpDataSource)) {
			ChartDataSource d = createDataSource(lName, lName, mpDataSource);
			if (jCBPower.isSelected()) {
				d.setShowSum(false);
			} else {
				d.setShowSum(mpDataSource.canSum());
			}
			chart.addFirstDataSource(d);
		}
	}

	public void addStructureDataSource(StructureDataSource structureDataSource) {
		String lName = structureDataSource.getName();
		if (!chart.containsSourceObject(structureDataSource)) {
			ChartDataSource d = createDataSource(lName, lName,
					structureDataSource);
			if (jCBPower.isSelected()) {
				d.setShowSum(false);
			} else {
				d.setShowSum(structureDataSource.canSum());
			}
			chart.addFirstDataSource(d);
		}
	}

	/**
	 * Unlike the other add methods, sum display here follows canSum even in power mode.
	 */
	public void addCPDataSource(CPDataSource cpDataSource) {
		String lName = cpDataSource.getName();
		if (!chart.containsSourceObject(cpDataSource)) {
			ChartDataSource d = createDataSource(lName, lName, cpDataSource);
			d.setShowSum(cpDataSource.canSum());
			chart.addFirstDataSource(d);
		}
	}

	/**
	 * Chooses the unit, powerFactor and period by source type and builds the series for the
	 * current picker range. With a period, the ChartDataSource gets the range and the period;
	 * without one, the values are fetched here as a list. Any failure goes to ErrorHandler and
	 * null is returned.
	 */
	private ChartDataSource createDataSource(String name, String shortName,
			TimeValueInterface source) {
		long from = getFrom();
		long till = getTill();
		// Used when the source matches none of the type branches.
		String unit = "kWh";
		ChartDataSource d = null;
		Integer period = null;
		double factor = 1;
		double powerFactor = 1;
		try {
			if (source instanceof Channel) {
				Channel channel = ((Channel) source);
				if (jCBPower.isSelected()) {
					unit = channel.getPowerUnit();
					if (unit == null) {
						unit = ((Channel) source).getUnit();
					}
				} else {
					unit = channel.getUnit();
				}
				// A channel's period counts only above 60; for example 60 leads to the list path,
				// while 900 leads to the period path.
				powerFactor = ((Channel) source).getPowerFactor();
				if (channel.getPeriod() > 60) {
					period = new Integer(channel.getPeriod());
				}
			} else if (source instanceof MeasurePos) {
				MeasurePos measurePos = (MeasurePos) source;
				// For an OEL medium the power checkbox is cleared in the UI. setSelected fires no
				// ActionEvent, so this is neither persisted nor reloaded, but it affects every
				// series built after it.
				if (measurePos.getMedium().getType() == Medium.OEL) {
					jCBPower.setSelected(false);
				}
				if (jCBPower.isSelected()) {
					unit = measurePos.getPowerUnit();
					if (unit == null) {
						unit = ((MeasurePos) source).getUnit();
					}
				} else {
					unit = ((MeasurePos) source).getUnit();
				}
				powerFactor = ((MeasurePos) source).getPowerFactor();
				period = new Integer(((MeasurePos) source).getPeriod());
			} else if (source instanceof CPMedium) {
				if (jCBPower.isSelected()) {
					unit = ((CPMedium) source).getMedium().getPowerUnit();
					if (unit == null) {
						unit = ((CPMedium) source).getMedium().getUnit();
					}
				} else {
					unit = ((CPMedium) source).getMedium().getUnit();
				}
				// The factor is 3600 divided by the clearing point period; for example a period of
				// 900 gives 4.0. The double division yields Infinity for a period of 0 instead of
				// throwing.
				powerFactor = 3600.0
						/ (double) ((CPMedium) source).getClearingPoint()
								.getPeriod();
				period = new Integer(((CPMedium) source).getClearingPoint()
						.getPeriod());
			} else if (source instanceof Net) {
				if (jCBPower.isSelected()) {
					unit = ((Net) source).getMedium().getPowerUnit();
					if (unit == null) {
						unit = ((Net) source).getMedium().getUnit();
					}
				} else {
					unit = ((Net) source).getMedium().getUnit();
				}
			} else if (source instanceof InOutObject) {
				if (jCBPower.isSelected()) {
					unit = ((InOutObject) source).getNet().getMedium()
							.getPowerUnit();
					if (unit == null) {
						unit = ((InOutObject) source).getNet().getMedium()
								.getUnit();
					}
				} else {
					unit = ((InOutObject) source).getNet().getMedium()
							.getUnit();
				}
			} else if (source instanceof MPDataSource) {
				// This first assignment is replaced in both branches below.
				unit = ((MPDataSource) source).getUnit();
				if (jCBPower.isSelected()) {
					unit = ((MPDataSource) source).getMeasurePos()
							.getPowerUnit();
					if (unit == null) {
						unit = ((MPDataSource) source).getUnit();
					}
				} else {
					unit = ((MPDataSource) source).getUnit();
				}
				powerFactor = ((MPDataSource) source).getPowerFactor();
				period = new Integer(((MPDataSource) source).getPeriod());
			} else if (source instanceof CPDataSource) {
				unit = ((CPDataSource) source).getUnit();
				if (jCBPower.isSelected()) {
					unit = ((CPDataSource) source).getMedium().getPowerUnit();
					if (unit == null) {
						unit = ((CPDataSource) source).getMedium().getUnit();
					}
				} else {
					unit = ((CPDataSource) source).getMedium().getUnit();
				}
				powerFactor = 3600.0
						/ (double) ((CPDataSource) source).getClearingPoint()
								.getPeriod();
				period = new Integer(((CPDataSource) source).getClearingPoint()
						.getPeriod());
			} else if (source instanceof StructureDataSource) {
				unit = ((StructureDataSource) source).getUnit();
				if (jCBPower.isSelected()) {
					unit = ((StructureDataSource) source).getMedium()
							.getPowerUnit();
					if (unit == null) {
						unit = ((StructureDataSource) source).getMedium()
								.getUnit();
					}
				} else {
					unit = ((StructureDataSource) source).getMedium().getUnit();
				}
				powerFactor = ((StructureDataSource) source).getPowerFactor();
				period = new Integer(((StructureDataSource) source)
						.getStructure().getPeriod());
			}
			// powerFactor applies only in power mode; otherwise factor stays 1.
			if (jCBPower.isSelected()) {
				factor = powerFactor;
			}

			if (period != null) {
				d = new ChartDataSource(source, from, till, name, shortName,
						res.getString("zeit"), unit, jCBPower.isSelected(),
						period);
			} else {
				ArrayList<TimeValue> list = null;
				// In power mode the values come from powerTimeValues and factor is reset to 1, so
				// no scaling is applied on top of them.
				if (jCBPower.isSelected()) {
					list = source.powerTimeValues(from, till);
					factor = 1;
				} else {
					list = source.timeValues(from, till);
				}
				d = new ChartDataSource(source, list, name, shortName,
						res.getString("zeit"), unit, factor,
						jCBPower.isSelected());
			}
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
		return d;
	}

	/**
	 * Rebuilds the series name in the format the add methods use and removes by that name; the
	 * DBObject branch is the generic fallback and must stay last. A type that matches no branch
	 * removes by a null name.
	 */
	private void removeDataSource(Object object) {
		String name = null;
		if (object instanceof Channel) {
			Channel channel = (Channel) object;
			name = channel.getDevice().getName() + "/" + channel.getName();
		} else if (object instanceof Net) {
			Net net = (Net) object;
			name = net.getName();
		} else if (object instanceof InOutObject) {
			InOutObject inOutObject = (InOutObject) object;
			name = inOutObject.getNet().getName() + "/"
					+ inOutObject.getName();
		} else if (object instanceof MeasurePos) {
			MeasurePos measurePos = (MeasurePos) object;
			name = measurePos.getNet().getName() + "/" + measurePos.getName();
		} else if (object instanceof ClearingPoint) {
			ClearingPoint clearingPoint = (ClearingPoint) object;
			name = clearingPoint.getClearingGroup().getName() + "/"
					+ clearingPoint.getName();
		} else if (object instanceof CPMedium) {
			CPMedium cpMedium = (CPMedium) object;
			name = cpMedium.getClearingPoint().getName() + "/"
					+ cpMedium.getMedium().getName();
		} else if (object instanceof DBObject) {
			DBObject dbObject = (DBObject) object;
			name = dbObject.getName();
		}
		chart.removeDataSource(name);
	}

	void jTFrom_focusLost(FocusEvent e) {
		reload();
	}

	/**
	 * Only step modes 3 and 4 move the till date to match from. Mode 3 example: from the 1st at
	 * 00:00 with anzDays 20 gives till the 21st at 00:00. Mode 4 records from's weekday and sets
	 * till to from + 20 weeks − 6 days, which is 134 days later.
	 */
	void fromChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (jCBStep.getSelectedIndex()) {
		case 3:
			c.add(Calendar.DAY_OF_YEAR, anzDays);
			tt = c.getTime();
			jTTill.setDate(tt);
			break;
		case 4:
			setWochentag(true, c);
			c.add(Calendar.WEEK_OF_YEAR, anzDays);
			c.add(Calendar.DAY_OF_YEAR, -6);
			tt = c.getTime();
			jTTill.setDate(tt);
			break;
		}
	}

	/**
	 * The inverse of fromChanged: mode 3 moves from to till − anzDays days; mode 4 moves from to
	 * till − anzDays weeks + 6 days. The second setWochentag call makes the label show the weekday
	 * of the new from.
	 */
	void tillChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTill());
		Date tf = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (jCBStep.getSelectedIndex()) {
		case 3:
			c.add(Calendar.DAY_OF_YEAR, -anzDays);
			tf = c.getTime();
			jTFrom.setDate(tf);
			break;
		case 4:
			setWochentag(true, c);
			c.add(Calendar.WEEK_OF_YEAR, -anzDays);
			c.add(Calendar.DAY_OF_YEAR, 6);
			setWochentag(true, c);
			tf = c.getTime();
			jTFrom.setDate(tf);
			break;
		}
	}

	/**
	 * From takes priority: a changed from recomputes till, otherwise a changed till recomputes
	 * from. The chart's series are copied to a new list first, because reload(list) clears the
	 * chart before re-adding them.
	 */
	private void reload() {
		if (lastFrom!=getFrom()){
			fromChanged();
		} else if (lastTill!=getTill()){
			tillChanged();
		}
		reload(new ArrayList<Object>(chart.dataSources()));
		runGC();
		lastFrom = getFrom();
		lastTill = getTill();
	}
	
	/**
	 * Shows or hides the day field for the step mode, re-parses anzDays (unparsable text gives
	 * 20), clears the chart and re-adds each ChartDataSource's source object with the current
	 * range and power mode. The loaded title is applied again afterwards.
	 */
	private void reload(ArrayList<Object> list) {
		lastIndex = jCBStep.getSelectedIndex();
		switch (jCBStep.getSelectedIndex()) {
		case 0:
			setTageVisible(false);
			break;
		case 1:
			setTageVisible(false);
			break;
		case 2:
			setTageVisible(false);
			break;
		case 3:
			setTageVisible(true);
			try {
				anzDays = new Integer(jTFTage.getText()).intValue();
			} catch (NumberFormatException e) {
				anzDays = ANZTAGE;
			}
			break;
		case 4:
			setTageVisible(true);
			try {
				anzDays = new Integer(jTFTage.getText()).intValue();
			} catch (NumberFormatException e) {
				anzDays = ANZTAGE;
			}
			break;
		}
		chart.clear();
		Iterator it = list.iterator();
		Object o = null;
		while (it.hasNext()) {
			o = ((ChartDataSource) it.next()).getSourceObject();
			if (o instanceof Channel) {
				addChannel((Channel) o);
			} else if (o instanceof MeasurePos) {
				addMeasurePos((MeasurePos) o);
			} else if (o instanceof MPDataSource) {
				addMPDataSource((MPDataSource) o);
			} else if (o instanceof CPDataSource) {
				addCPDataSource((CPDataSource) o);
			} else if (o instanceof StructureDataSource) {
				addStructureDataSource((StructureDataSource) o);
			} else if (o instanceof Net) {
				addNet((Net) o);
			} else if (o instanceof CPMedium) {
				addCPMedium((CPMedium) o);
			}
		}
		if(dbChartTitle!=null && dbChartTitle.trim().length()>0){
			chart.getChart().setTitle(dbChartTitle);
		}
		lastFrom = getFrom();
		lastTill = getTill();
	}

	/**
	 * Reloads with the picker values exactly as they stand.
	 */
	void jBReload_actionPerformed(ActionEvent e) {
		reload();
	}

	/**
	 * With exactly one series it is removed directly. Otherwise the modal RemoveChartDialog blocks
	 * until it is closed, and the chart is then rebuilt.
	 */
	void jBRemove_actionPerformed(ActionEvent e) {
		if (e.getID() == ActionEvent.ACTION_PERFORMED) {
			if (chart.dataSources().size() == 1) {
				ChartDataSource o = chart.dataSources().get(0);
				chart.removeDataSource(o);
				reload();
			} else {
				RemoveChartDialog f = new RemoveChartDialog(dialog,
						"Select", true, chart.getChart());
				f.pack();
				f.setSize(320, 300);
				f.setLocation(jBRemove.getLocationOnScreen().x - 50, jBRemove
						.getLocationOnScreen().y);
				f.setVisible(true);
				reload();
			}
		}
	}

	void jTTill_focusLost(FocusEvent e) {
		reload();
	}

	/**
	 * For modes 0 to 2 the window moves one unit back from 'from': month example, from the 1st of
	 * March gives the 1st of February to the 1st of March, so a custom length collapses to one
	 * unit. Modes 3 and 4 shift both ends by one day; the final reload then finds from changed and
	 * recomputes till through fromChanged.
	 */
	void jBBack_actionPerformed(ActionEvent e) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null, tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		lastIndex = jCBStep.getSelectedIndex();
		switch (jCBStep.getSelectedIndex()) {
		case 0:
			c.add(Calendar.WEEK_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1:
			c.add(Calendar.MONTH, -1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 2:
			c.add(Calendar.YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		case 3:
			c.add(Calendar.DAY_OF_YEAR, -1);
			tf = c.getTime();
			c.setTimeInMillis(getTill());
			c.add(Calendar.DAY_OF_YEAR, -1);
			tt = c.getTime();
			break;
		case 4:
			c.add(Calendar.DAY_OF_YEAR, -1);
			setWochentag(true, c);
			tf = c.getTime();
			c.setTimeInMillis(getTill());
			c.add(Calendar.DAY_OF_YEAR, -1);
			tt = c.getTime();
			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * For modes 0 to 2, from moves one unit forward and till one unit beyond that: month example,
	 * from the 1st of March gives the 1st of April to the 1st of May. Modes 3 and 4 shift both
	 * ends by one day before reloading.
	 */
	void jBNext_actionPerformed(ActionEvent e) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null, tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		lastIndex = jCBStep.getSelectedIndex();
		switch (jCBStep.getSelectedIndex()) {
		case 0:
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1:
			c.add(Calendar.MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 2:
			c.add(Calendar.YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		case 3:
			c.add(Calendar.DAY_OF_YEAR, 1);
			tf = c.getTime();
			c.setTimeInMillis(getTill());
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 4:
			c.add(Calendar.DAY_OF_YEAR, 1);
			setWochentag(true, c);
			tf = c.getTime();
			c.setTimeInMillis(getTill());
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDays. The chart is cast
	 * to ScatterChart, so it must be one.
	 */
	void setWochentag(boolean set, Calendar c) {
		if (set) {
			dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
			jLWochentag.setText(weekDays[dayOfWeek]);
		} else {
			dayOfWeek = -1;
			jLWochentag.setText("");
		}
		((ScatterChart) chart.getChart()).setDayOfWeek(dayOfWeek);
	}

	/**
	 * selectFile returns an empty string when cancelled, which the length check skips; .jpg is
	 * appended only when the returned path contains no dot at all.
	 */
	void jBSave_actionPerformed(ActionEvent e) {
		String fileName = selectFile(frame, ".");
		if (fileName != null && fileName.length() > 0) {
			if (fileName.indexOf(".") < 0) {
				fileName += ".jpg";
			}
			chart.store(fileName);
		}
	}

	void jBPrint_actionPerformed(ActionEvent e) {
		chart.print();
	}

	/**
	 * Uses an open dialog relabelled for saving and filtered to JPG files; it returns the absolute
	 * path on approval and an empty string otherwise, never null.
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
	 * Clears the weekday first, then snaps the range to the unit holding from: week start from
	 * DBTool.getWeekStart, the 1st of the month, or the 1st of January, with till one unit later.
	 * Modes 3 and 4 ignore from and end at tomorrow 00:00: with anzDays 20, mode 3 starts 19 days
	 * before today, and mode 4 starts at tomorrow − 20 weeks + 6 days and sets that weekday.
	 */
	public void jCBStep_itemStateChanged(ItemEvent e) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null, tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		lastIndex = jCBStep.getSelectedIndex();
		setWochentag(false, c);
		switch (jCBStep.getSelectedIndex()) {
		case 0:
			c.setFirstDayOfWeek(DBTool.getWeekStart());
			c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1:
			c.set(Calendar.DATE, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 2:
			c.set(Calendar.MONTH, 0);
			c.set(Calendar.DATE, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		case 3:
			c = Calendar.getInstance();
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, -anzDays);
			tf = c.getTime();
			break;
		case 4:
			c = Calendar.getInstance();
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, -anzDays);
			c.add(Calendar.DAY_OF_YEAR, 6);
			setWochentag(true, c);
			tf = c.getTime();
			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * Only the Enter key reloads; other keys only edit the picker.
	 */
	public void jTFrom_keyPressed(KeyEvent e) {
		if (e.getKeyChar() == '\n') {
			reload();
		}
	}

	public void jTTill_keyPressed(KeyEvent e) {
		if (e.getKeyChar() == '\n') {
			reload();
		}
	}

	public void jCBPower_stateChanged(ChangeEvent e) {
	}

	/**
	 * Rebuilds every series so units and values switch mode, then stores the new state as
	 * CHART_POWER.
	 */
	public void cbPowerChanged() {
		reload();
		try {
			SysPara.setValue(dbFactory, "CHART_POWER", jCBPower.isSelected());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * After the modal dialog, a null dbChart means nothing is stored. Otherwise the range, step
	 * and power flag are copied, a date-like title is stored as null, the old chart objects are
	 * removed and one object per current series is created in chart order before store().
	 */
	public void save() {
		try {
			CreateDBChartDialog dialog = new CreateDBChartDialog(dbFactory,
					dbChart, frame, "Auswahl", true);
			dialog.pack();
			dialog.setBounds(frame.getX() + 50, frame.getY() + 10, 500, 400);
			dialog.setVisible(true);
			dbChart = dialog.getDBChart();
			String title = chart.getChart().getTitle();
			if (dbChart != null) {
				if (checkTitleNotDate(title)) {
					dbChart.setTitle(title);
				} else {
					dbChart.setTitle(null);
				}
				dbChart.setPower(jCBPower.isSelected());
				dbChart.setFromTime(getFrom());
				dbChart.setTillTime(getTill());
				dbChart.setTimeType(jCBStep.getSelectedIndex());
				dbChart.dbChartObjects().removeAll();
				DBChartObject o = null;
				Iterator i = chart.dataSources().iterator();
				ChartDataSource d = null;
				while (i.hasNext()) {
					d = (ChartDataSource) i.next();
					o = dbChart.createDBChartObject();
					o.setObject(d.getSourceObject());
				}
				dbChart.store();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// a title that consists mostly of digits and date separators is treated as a date, not a custom title
	private boolean checkTitleNotDate(String t) {
		// Example: a title of the form dd.mm.yyyy - dd.mm.yyyy has 16 digits and 5 separators, so
		// it counts as a date and false is returned; a title with a few digits passes. A null
		// title also returns false.
		boolean ret = true;
		if (t != null) {
			char c = 0;
			int dCount = 0, tCount = 0;
			for (int i = 0; i < t.length(); i++) {
				c = t.charAt(i);
				if (Character.isDigit(c)) {
					dCount++;
				} else if (c == '.' || c == ',' || c == '-') {
					tCount++;
				}
			}
			if (dCount > 10 && tCount > 3) {
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Restores the range, power flag and step before the objects. If the stored step differs from
	 * the current one, setSelectedIndex triggers jCBStep_itemStateChanged, which re-snaps the
	 * range from the loaded from and reloads. Objects whose DBObject is null are skipped.
	 */
	public void load() {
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
				// setSelected fires no ActionEvent, so this neither reloads nor overwrites
				// CHART_POWER.
				jCBPower.setSelected(dbChart.isPower());
				jCBStep.setSelectedIndex(dbChart.getTimeType());
				Iterator i = dbChart.dbChartObjects().iterator();
				DBChartObject o = null;
				while (i.hasNext()) {
					o = (DBChartObject) i.next();
					if (o.getDBObject() != null) {
						list.add(o.getDBObject());
					}
				}

				if (dbChart.getTitle() != null
						&& dbChart.getTitle().length() > 0) {
					dbChartTitle = dbChart.getTitle();
				} else {
					dbChartTitle = null;
				}
				reload(list);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void this_componentResized(ComponentEvent e) {
		runGC();
	}

	/**
	 * Each call starts its own short-lived thread that waits one second and then only requests a
	 * collection through System.gc.
	 */
	public void runGC() {
		final Thread t = new Thread("ScatterChartPanelGC") {
			@Override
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

	@Override
	public void finalize() throws Throwable {
		active = false;
		super.finalize();
	}

	/**
	 * Applies the zero line to the chart at once and persists it as CHART_ZERO_LINE; errors while
	 * saving are only printed.
	 */
	private class NulllinieCheckBoxActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			chart
					.setZeroLine(ScatterChartPanel.this.nulllinieCheckBox
							.isSelected());
			try {
				SysPara.setValue(dbFactory, "CHART_ZERO_LINE",
						ScatterChartPanel.this.nulllinieCheckBox.isSelected());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Registered on both pickers in initTime; only their datePickerCommit command reloads.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
			reload();
		}
	}

	@Override
	public void simpleTreeNameChanged(Object source) {
	}

	@Override
	public void timeHasChanged(long time) {
		if (timeChangeListener != null) {
			timeChangeListener.timeHasChanged(time);
		}
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	/**
	 * Created once on first use, which is during jbInit, so it receives the dbFactory set earlier
	 * in the constructor.
	 */
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(dbFactory, "scatterchartpanel");
			helpIcon.setText("");
			helpIcon.setBounds(878, 22, 32, 32);
		}
		return helpIcon;
	}

	
}
