/*
 * Shows a pie chart of time-value data sources picked from four tree panels (channels, measuring
 * points, clearing points, structures) over a date range chosen with two date pickers, a step
 * combo and back/next buttons. A tree selection arrives through simpleTreeValueChanged or
 * simpleTreeDoubleClick and goes to treeSelected. There, a single source is appended to the chart,
 * while a composite node is expanded into its sources and passed to reload(list), which clears the
 * chart and rebuilds one PieChartDataSource per source. Any date or step change ends in reload(),
 * which rebuilds the chart from its current sources with the new range. The static lastFrom,
 * lastTill and lastIndex carry the last range and step to the next panel built. A background
 * thread holding only a weak reference asks for garbage collection every 30 seconds until the
 * panel is gone or inactive.
 */
package frontoffice.Gui.Analysis.PieChart;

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
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.ButtonFactory;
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
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.jdesktop.swingx.JXDatePicker;

public class PieChartPanel extends JPanel implements SimpleTreeListener, ActionListener, TimeChangeListener {

	private static final long serialVersionUID = 7542800887552344452L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	/**
	 * Period codes handed to each PieChartDataSource; each equals the step combo index plus one, a
	 * mapping initTime relies on when it calls setPeriod(lastIndex + 1).
	 */
	public static final int DAY = 1;

	public static final int WEEK = 2;

	public static final int MONTH = 3;

	public static final int YEAR = 4;
	
	/**
	 * Starts as MONTH to match the combo's default index 2, set in initjCBStep; only the step
	 * combo handler and initTime change it, not the back/next buttons.
	 */
	int period = MONTH;

	JFrame frame = null;

	DBFactory dbFactory = null;

	BorderLayout borderLayout1 = new BorderLayout();

	BorderLayout borderLayout3 = new BorderLayout();

	BorderLayout borderLayout5 = new BorderLayout();

	MyChartPanel chart = null;

	JSplitPane jSplitPane1 = new JSplitPane();

	JTabbedPane jTabbedPane1 = new JTabbedPane();

	JScrollPane jSPChannel = new JScrollPane();

	JScrollPane jSPStructure = new JScrollPane();

	JPanel jSPChart = new JPanel();

	JPanel jPanel1 = new JPanel();

	JLabel jLTill = new JLabel();

	JLabel jLFrom = new JLabel();

	JXDatePicker jTTill = new JXDatePicker();
	
	JXDatePicker jTFrom = new JXDatePicker();
	
	/**
	 * Static, so shared by every panel instance; 0 means no range has been loaded yet, and
	 * initTime restores the range only when both are non-zero.
	 */
	public static long lastFrom = 0;
	
	public static long lastTill = 0;

	JButton jBReload = new JButton();

	JButton jBRemove = new JButton();

	JButton jBPrint = new JButton();

	JButton jBSave = new JButton();

	JScrollPane jSPMeasure = new JScrollPane();

	JScrollPane jSPClearing = new JScrollPane();

	JComboBox<Object> jCBStep = new JComboBox<Object>();

	JButton jBNext = new JButton();

	JButton jBBack = new JButton();

	JPanel jPChart = new JPanel();
	
	MeasureTreePanel measureTreePanel = null;

	ClearingTreePanel clearingTreePanel = null;

	ChannelTreePanel channelTreePanel = null;

	StructureTreePanel structureTreePanel = null;

	DBChart dbChart = null;

	String dbChartTitle = null;

	/**
	 * Read by the GC thread on each wake; finalize clears it so the loop stops.
	 */
	boolean active = true;

	/**
	 * System parameter copied into every PieChartDataSource that addDataSource creates.
	 */
	boolean showOnlyName = false;

	InitPara initPara = null;

	/**
	 * Cached so the split-pane listener writes the preference only when the divider has really
	 * moved.
	 */
	int dividerLocation = 0;

	TimeChangeListener timeChangeListener = null;

	/**
	 * Static step index saved on each reload and step change; initTime restores it into the combo
	 * of the next panel.
	 */
	public static int lastIndex = 0;

	/**
	 * Set by treeSelected from the first usable source of a composite node; stays empty when a
	 * single channel or structure source is added.
	 */
	String objectName = "";

	PieChartDialog dialog = null;

	public PieChartPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The order of steps matters: the combo must be filled and initTime must replace the date
	 * pickers before jbInit places those pickers in the header and attaches listeners to them. The
	 * tree panels and the chart are created after jbInit, so they stay null until the layout
	 * exists.
	 */
	public PieChartPanel(JFrame frame, PieChartDialog dialog, DBFactory dbFactory) {
		try {
			this.frame = frame;
			this.dialog = dialog;
			// Nur Namen des Channels anzeigen
			showOnlyName = SysPara.getBooleanValue(dbFactory, "CHART_SHOW_ONLY_NAME");
			// If the preference lookup throws, the catch leaves initPara null and dividerLocation
			// 0, and the clamp below does not run, so jbInit then sets the divider to 0.
			initPara = InitPara.getInitPara(dbFactory.getDBUser(), this.getClass().getName());
			dividerLocation = initPara.getInt("DIVIDER_LOCATION");
			// A stored value outside 50..800 is replaced; for example a stored 900 or 20 becomes
			// 230.
			if (dividerLocation < 50 || dividerLocation > 800) {
				dividerLocation = 230;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.dbFactory = dbFactory;
		jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
		jBReload = ButtonFactory.getButton(ButtonFactory.RELOAD);
		jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);
		jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
		jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
		initjCBStep();
		initTime(System.currentTimeMillis());
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The step listener is attached only after initTime has restored the saved index, so that
		// restore does not fire a step change while chart is still null.
		jCBStep.addItemListener(new BarChartPanel_jCBStep_itemAdapter(this));
		channelTreePanel = new ChannelTreePanel(dbFactory);
		channelTreePanel.addListener(this);
		jSPChannel.getViewport().add(channelTreePanel);
		structureTreePanel = new StructureTreePanel(dbFactory, 2);
		structureTreePanel.addListener(this);
		jSPStructure.getViewport().add(structureTreePanel);
		measureTreePanel = new MeasureTreePanel(dbFactory, 2, (DBObjectList) null);
		measureTreePanel.addListener(this);
		jSPMeasure.getViewport().add(measureTreePanel);
		clearingTreePanel = new ClearingTreePanel(dbFactory, 2);
		clearingTreePanel.addListener(this);
		jSPClearing.getViewport().add(clearingTreePanel);
		chart = new MyChartPanel(this);
		chart.setBounds(10, 10, 500, 400);
		jPChart.add(chart, BorderLayout.CENTER);
		// The trees are built and wired for every tab, so a tree whose tab is removed here still
		// exists and still reports to this panel.
		checkLicence();
		startGCThread(this);
	}

	// Set while selectDBObject is selecting an object in a tree
	boolean selectObject = false;

	/**
	 * The thread holds the panel only through a weak reference, so it never keeps a closed panel
	 * reachable. It drops its strong reference before sleeping again. It ends when the panel has
	 * been collected or its active flag is false, and it checks only every 30000 ms, so up to 30
	 * seconds can pass before it notices.
	 */
	private static void startGCThread(PieChartPanel panel) {
		final WeakReference<PieChartPanel> ref = new WeakReference<PieChartPanel>(panel);
		Thread t = new Thread("ScatterChartPanel") {
			public void run() {
				try {
					while (true) {
						sleep(30000);
						PieChartPanel p = ref.get();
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
		int index = jTabbedPane1.indexOfComponent(pane);
		if (index >= 0) {
			jTabbedPane1.setSelectedIndex(index);
		}
	}

	/**
	 * Raises selectObject while a tree searches for the object, so that treeSelected accepts the
	 * resulting selection even in find mode. The first matching instanceof branch wins. Any other
	 * object type selects nothing, and a null object does nothing.
	 */
	public void selectDBObject(DBObject object) {
		if (object != null) {
			selectObject = true;
			// kind of DBObject tell which tree
			// have to be selected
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

	/**
	 * @return Returns the timeChangeListener.
	 */
	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	/**
	 * @param timeChangeListener
	 *            The timeChangeListener to set.
	 */
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	/**
	 * Set Frame
	 * 
	 * @param frame
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Builds fresh date pickers with the dd.MM.yyyy HH:mm format. When a previous range exists, it
	 * restores that range and its step. Otherwise it derives the range from the combo index, which
	 * after initjCBStep is 2, so the default is FODate's month range around t. For index 0 both
	 * pickers show the current moment.
	 */
	public void initTime(long t) {
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jTFrom = new JXDatePicker();
		jTFrom.setFormats(new DateFormat[] { format });
		jTFrom.setBounds(12, 70, 150, 25);
		jTTill = new JXDatePicker();
		jTTill.setBounds(187, 70, 150, 25);
		jTTill.setFormats(new DateFormat[] { format });
		jTTill.addActionListener(this);
		// Set date and step
		if (lastFrom > 0 && lastTill > 0) {
			jTFrom.setDate(new Date(lastFrom));
			jTTill.setDate(new Date(lastTill));
			// Restores the step without firing the combo listener, because that listener is added
			// later in the constructor.
			jCBStep.setSelectedIndex(lastIndex);
			setPeriod(lastIndex + 1);
		}
		// No date set --> use default settings Month/actual month
		else {
			Date dateFrom = new Date();
			Date dateTill = new Date();
			switch (jCBStep.getSelectedIndex()) {
			case 0:
				break;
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
			default:
				break;
			}
			jTFrom.setDate(dateFrom);
			jTTill.setDate(dateTill);
		}
		// The from picker gets its action listener only after its date is set, unlike the till
		// picker, which gets it at creation.
		jTFrom.addActionListener(this);
	}

	/**
	 * The header panel uses no layout manager, so every control is placed by the fixed bounds
	 * given here or in initTime and initjCBStep.
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(195, 52, 29, 16);
		jTTill.addFocusListener(new BarChartPanel_jTTill_focusAdapter(this));
		jLFrom.setText(res.getString("von_") + " ");
		jLFrom.setBounds(14, 52, 29, 16);
		jTFrom.addFocusListener(new BarChartPanel_jTFrom_focusAdapter(this));
		jBReload.setMargin(new Insets(2, 2, 2, 2));
		jBReload.addActionListener(new BarChartPanel_jBReload_actionAdapter(this));
		jBRemove.setMargin(new Insets(2, 2, 2, 2));
		jBRemove.addActionListener(new BarChartPanel_jBRemove_actionAdapter(this));
		jBBack.setActionCommand("<<");
		jBBack.addActionListener(new BarChartPanel_jBBack_actionAdapter(this));
		jBNext.addActionListener(new BarChartPanel_jBNext_actionAdapter(this));
		jBPrint.setMargin(new Insets(2, 2, 2, 2));
		jBPrint.setText(res.getString("drucken"));
		jBPrint.addActionListener(new BarChartPanel_jBPrint_actionAdapter(this));
		jSPChart.setLayout(borderLayout5);
		jPChart.setLayout(borderLayout3);
		jTabbedPane1.setMinimumSize(new Dimension(40, 66));
		jTFrom.addKeyListener(new BarChartPanel_jTFrom_keyAdapter(this));
		jTTill.addKeyListener(new BarChartPanel_jTTill_keyAdapter(this));
		jTFrom.setPreferredSize(new Dimension(105, 21));
		jTTill.setMinimumSize(new Dimension(80, 21));
		jTTill.setPreferredSize(new Dimension(105, 21));
		this.addComponentListener(new BarChartPanel_this_componentAdapter(this));
		this.add(jSplitPane1, java.awt.BorderLayout.CENTER);
		jSplitPane1.add(jTabbedPane1, "left");
		jTabbedPane1.add(jSPChannel, res.getString("kanaele"));
		jTabbedPane1.add(jSPMeasure, res.getString("messstellen"));
		jTabbedPane1.add(jSPClearing, res.getString("kostenstellen"));
		jTabbedPane1.add(jSPStructure, res.getString("objekte"));
		jSplitPane1.add(jSPChart, "right");
		jSPChart.add(jPanel1, java.awt.BorderLayout.NORTH);
		jPanel1.setPreferredSize(new Dimension(421, 100));
		jPanel1.setLayout(null);
		jPanel1.add(jLFrom);
		jPanel1.add(jTFrom, null);
		jPanel1.add(jLTill);
		jPanel1.add(jTTill, null);
		jPanel1.add(jBReload);
		jBRemove.setBounds(345, 54, 120, 26);
		jBSave.setMargin(new Insets(2, 2, 2, 2));
		jBSave.setBounds(470, 23, 120, 26);
		jBNext.setBounds(235, 23, 103, 26);
		jBBack.setBounds(12, 23, 103, 26);
		jBPrint.setBounds(470, 54, 120, 26);
		jBReload.setBounds(345, 23, 120, 26);
		jPanel1.add(jBRemove);
		jPanel1.add(jBSave);
		jPanel1.add(jBNext);
		jPanel1.add(jBBack);
		jPanel1.add(jBPrint);
		jPanel1.add(jBReload);
		jBSave.setText(res.getString("bild_speichern"));
		jPanel1.add(jBSave);
		jBSave.addActionListener(new BarChartPanel_jBSave_actionAdapter(this));
		jSPChart.add(jPChart, java.awt.BorderLayout.CENTER);

		// The stored location is applied before the property listener is added, so this initial
		// placement is not written back as a preference.
		jSplitPane1.setDividerLocation(dividerLocation);

		jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());
	}

	/**
	 * Fires for every property change of the split pane, not only divider moves, so it compares
	 * against the cached value first. The cache is updated before saving, so a failed save, for
	 * example with a null initPara, is not retried on the next event.
	 */
	private class JSplitPane1PropertyChangeListener implements PropertyChangeListener {
		@Override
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
	 * The item order must stay day, week, month, year, because the switches in initTime, the
	 * back/next handlers and jCBStep_itemStateChanged use these indices, and index plus one gives
	 * the period code.
	 */
	protected void initjCBStep() {
		jCBStep.setBounds(125, 23, 102, 26);
		jCBStep.setModel(new DefaultComboBoxModel<Object>(new String[] {}));
		jPanel1.add(jCBStep);
		jCBStep.addItem(res.getString("tag"));
		jCBStep.addItem(res.getString("woche"));
		jCBStep.addItem(res.getString("monat"));
		jCBStep.addItem(res.getString("jahr"));
		jCBStep.setSelectedIndex(2);
	}

	/**
	 * Removes the clearing and measuring tabs when the licence does not enable them; the channel
	 * and structure tabs always stay.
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
	 * 
	 * @return true, if one TreePanel is in find mode
	 */
	public boolean isInFindMode() {
		// ORs the find-mode state of every tree that exists, so one searching tree is enough to
		// make the result true.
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
	 * Aufgerufen wenn sich die Auswahl in einem Baum aendert.
	 * 
	 * @param source
	 *            das ausgewaehlte Objekt
	 */
	@Override
	public void simpleTreeValueChanged(Object source) {
		// The selection is first registered with the container handler for the owning dialog, then
		// charted.
		ContainerHandler.getDefault().setDBObject(dialog, source);
		treeSelected(source);
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		treeSelected(source);

	}

	@Override
	public void simpleTreeNameChanged(Object source) {
	}

	/**
	 * Single sources (Channel, StructureDataSource) go through addDataSource and are added to the
	 * chart as it stands. Composite nodes (MeasurePos, CPMedium, Structure) collect their
	 * TimeValueInterface sources into a list, and reload(list) clears the chart before adding
	 * them, so they replace what was shown. Selections made during find mode are ignored unless
	 * selectDBObject caused them. Any exception, such as a failed cast, is printed, and the cursor
	 * is still reset.
	 */
	public void treeSelected(Object source) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		objectName = "";
		try {

			// neuer Titel
			dbChartTitle = null;
			// Array der selectierten Objekte
			ArrayList<Object> list = new ArrayList<Object>();

			// In unserem Panel wird nur angezeigt wenn sich nicht im Find Mode
			// befinden oder ein
			// selectedObject
			// selectiert wurde
			if (!isInFindMode() || selectObject) {

				// StructureDataSource is tested before Structure, so a data source node is added
				// alone and never expanded.
				if (source instanceof Channel) {
					// Objekt wird einfach hinzugefuegt
					addDataSource((TimeValueInterface) source);
				}
				// Muss Array an Objekten erzeugt werden
				else if (source instanceof MeasurePos) {
					MeasurePos measurePos = (MeasurePos) source;
					// MpDataSources aller Objekte hinzufuegen
					for (MPDataSource s : measurePos.mpDataSources()) {
						if (s instanceof TimeValueInterface) {
							list.add(s);
							// Ein Objektname muess fest gelegt werden. Es wird
							// daher der Note name als Name genommen
							if (objectName.length() == 0) {
								objectName = measurePos.getName();
							}
						}
					}
				}
				else if (source instanceof StructureDataSource) {
					StructureDataSource structureDataSource = (StructureDataSource) source;
					// Objekt wird einfach hinzugefuegt
					addDataSource(structureDataSource);
				}
				// Muss Array an Objekten erzeugt werden
				else if (source instanceof CPMedium) {
					CPMedium medium = (CPMedium) source;
					// CPDataSources aller Objekte hinzufuegen
					for (CPDataSource s : medium.getClearingPoint().cpDataSources(medium.getMedium())) {
						if (s instanceof TimeValueInterface) {
							list.add(s);
							// Ein Objektname muess fest gelegt werden. Es wird
							// daher der Note name als Name genommen
							if (objectName.length() == 0) {
								objectName = medium.toString();
							}
						}
					}
				}
				// Muss Array an Objekten erzeugt werden
				else if (source instanceof Structure) {
					Structure struct = (Structure) source;
					// StructureDataSources aller Objekte hinzufuegen
					for (StructureDataSource s : struct.structureDataSources()) {
						if (s instanceof TimeValueInterface) {
							list.add(s);
							// Ein Objektname muess fest gelegt werden. Es wird
							// daher der Note name als Name genommen
							if (objectName.length() == 0) {
								objectName = struct.getName();
							}
						}
					}
				}
				// When a composite node has no usable sources, the chart keeps its current
				// content.
				if (list.size() > 0) {
					reload(list);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	/**
	 * Duplicates are skipped through containsSourceObject. A new source takes the range and period
	 * current at this moment, so sources added earlier keep their old range until the next reload.
	 */
	public void addDataSource(TimeValueInterface timeValueInterface) {
		if (!chart.containsSourceObject(timeValueInterface)) {
			PieChartDataSource d = new PieChartDataSource(timeValueInterface, getFrom(), getTill(), getPeriod());
			d.setShowOnlyName(showOnlyName);
			chart.addDataSource(d);
		}
	}
	
	/**
	 * Throws NullPointerException when the picker holds no date.
	 */
	public long getFrom() {
		return jTFrom.getDate().getTime();
	}
	
	public long getTill() {
		return jTTill.getDate().getTime();
	}

	/**
	 * Removes the source and then rebuilds the remaining ones with the current range.
	 */
	private void removeDataSource(Object object) {
		chart.removeDataSource(object);
		reload();
	}

	/**
	 * Aufgerufen wenn das TextFeld "von" der Ansicht verlassen wird.
	 * 
	 * @param e
	 */
	void jTFrom_focusLost(FocusEvent e) {
		reload();
	}

	void fromChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
	}

	void tillChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTill());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
	}

	/**
	 * reload
	 * 
	 * Called to reload all chart items
	 */
	private void reload() {
		if (chart != null) {
			if (lastFrom != getFrom()) {
				fromChanged();
			} else if (lastTill != getTill()) {
				tillChanged();
			}
			reload(new ArrayList<Object>(chart.sourceObjects()));
			runGC();
			// Aktualise lastFrom,lastTill, damit die nicht nachladen, gibt wenn
			// sich im Prinzip nichts geaendert hat
			lastFrom = getFrom();
			lastTill = getTill();
		}
	}

	/**
	 * 
	 * @param list
	 *            ArrayList<Object>. Über dem Array werden alle Items
	 *            hinzugefügt.
	 **/
	private void reload(ArrayList<Object> list) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			lastIndex = jCBStep.getSelectedIndex();
			chart.clear();
			Iterator<Object> it = list.iterator();
			Object o = null;
			while (it.hasNext()) {
				o = it.next();
				addDataSource((TimeValueInterface) o);
			}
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
	 * Reloads the chartpanel
	 * 
	 * @param e
	 *            ActionEvent
	 */
	void jBReload_actionPerformed(ActionEvent e) {
		this.reload();
	}

	/**
	 * Entfernt eine Datenquelle aus dem Diagramm. Bei mehreren Datenquellen
	 * wird ein Auswahldialog angezeigt.
	 * 
	 * @param e
	 */
	void jBRemove_actionPerformed(ActionEvent e) {
		// 1001 is ActionEvent.ACTION_PERFORMED. With exactly one source, that source is removed
		// directly. Otherwise, even with none, the removal dialog is opened on the chart and
		// placed 50 pixels left of the button. The chart is reloaded afterwards in both cases.
		if (e.getID() == 1001) {
			PieChart barChart = chart.getChart();
			if (barChart.dataSourcesPie().size() == 1) {
				Object o = barChart.dataSourcesPie().get(0);
				removeDataSource(o);
			} else {
				RemoveChartDialog f = new RemoveChartDialog(frame, "Select", true, barChart);
				f.pack();
				f.setSize(320, 300);
				f.setLocation(jBRemove.getLocationOnScreen().x - 50, jBRemove.getLocationOnScreen().y);
				f.setVisible(true);
			}
			reload();
		}
	}

	/**
	 * Aufruf wen das TextField "bis" verlassen wird.
	 * 
	 * @param e
	 */
	void jTTill_focusLost(FocusEvent e) {
		this.reload();
	}

	/**
	 * Setzt das Datum zeitlich einen step zurueck
	 * 
	 * @param e
	 */
	void jBBack_actionPerformed(ActionEvent e) {
		// Moves the range one step earlier without changing the period. The from date is first cut
		// to midnight. For a day, the till date is shifted by one day but keeps its time, so 10.05
		// 08:30 to 11.05 08:30 becomes 09.05 00:00 to 10.05 08:30. For week, month and year, the
		// till date is the new from date plus one step, so a month range from 01.03 becomes 01.02
		// to 01.03.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		lastIndex = jCBStep.getSelectedIndex();
		switch (jCBStep.getSelectedIndex()) {
		case 0:
			c.add(Calendar.DAY_OF_YEAR, -1);
			tf = c.getTime();
			c.setTimeInMillis(getTill());
			c.add(Calendar.DAY_OF_YEAR, -1);
			tt = c.getTime();
			break;
		case 1:
			c.add(Calendar.WEEK_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 7);
			tt = c.getTime();
			break;
		case 2:
			c.add(Calendar.MONTH, -1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 3:
			c.add(Calendar.YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		default:
			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		this.reload();
	}

	/**
	 * Setzt das Datum zeitlich einen step vor
	 * 
	 * @param e
	 */
	void jBNext_actionPerformed(ActionEvent e) {
		// The mirror of jBBack_actionPerformed: the from date, cut to midnight, moves one step
		// later, and for week, month and year the till date is the new from date plus one step.
		// For example 01.03 in month mode becomes 01.04 to 01.05. The day case shifts the original
		// till date by one day, keeping its time.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		lastIndex = jCBStep.getSelectedIndex();
		switch (jCBStep.getSelectedIndex()) {
		case 0:
			c.add(Calendar.DAY_OF_YEAR, 1);
			tf = c.getTime();
			c.setTimeInMillis(getTill());
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1:
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 7);
			tt = c.getTime();
			break;
		case 2:
			c.add(Calendar.MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 3:
			c.add(Calendar.YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		default:
			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		this.reload();
	}

	void jBSave_actionPerformed(ActionEvent e) {
		// selectFile returns an empty string when the dialog is not approved, so nothing is stored
		// then.
		String fileName = selectFile(frame, ".");
		if (fileName != null && fileName.length() > 0) {
			// The dot test looks at the whole absolute path, so a dot in any folder name also
			// counts as an extension and suppresses ".jpg".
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
	 * Uses an open-type chooser relabelled as a save dialog and filtered to JPG files, starting in
	 * the given directory. It returns the chosen absolute path, or an empty string if the user did
	 * not approve.
	 */
	public static String selectFile(Frame frame, String root) {
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File(root));
		chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setApproveButtonText(res.getString("speichern"));
		// Nur JPG Dateien
		chooser.setFileFilter(new JpgFileFilter());
		// Dialog anzeigen
		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}

	/**
	 * @param e
	 *            ItemEvent. Setzt den Zeitraum passend zur ausgewählten Einheit
	 */
	public void jCBStep_itemStateChanged(ItemEvent e) {
		// Snaps the range to the start of the chosen unit and sets the matching period before
		// reloading. For example, from 17.05 14:20 gives 17.05 to 18.05 for a day, 01.05 to 01.06
		// for a month, and 01.01 to the next 01.01 for a year. For a week the start is the Monday
		// of that calendar week, which depends on the locale's first day of week, and the end is
		// seven days later.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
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
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 7);
			tt = c.getTime();
			setPeriod(WEEK);
			break;
		case 2:
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			setPeriod(MONTH);
			break;
		case 3:
			c.set(Calendar.MONTH, Calendar.JANUARY);
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			setPeriod(YEAR);
			break;
		default:
			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		this.reload();
	}

	/**
	 * @param e
	 *            KeyEvent. Ruft den ReloadButton.
	 */
	public void jTFrom_keyPressed(java.awt.event.KeyEvent e) {
		// Enter in either date field triggers the same reload as the reload button.
		if (e.getKeyChar() == '\n') {
			this.reload();
		}
	}

	/**
	 * @param e
	 *            KeyEvent. Ruft den ReloadButton
	 */
	public void jTTill_keyPressed(java.awt.event.KeyEvent e) {
		if (e.getKeyChar() == '\n') {
			this.reload();
		}
	}

	/**
	 * @param arg0
	 *            ItemEvent. Lädt das Diagramm neu
	 */
	public void jCBtype_stateChanged(ItemEvent arg0) {
		this.reload();
	}

	public void this_componentResized(ComponentEvent e) {
		runGC();
	}

	/**
	 * Each call starts its own short thread that waits one second and then requests a collection,
	 * so the request does not run on the event thread.
	 */
	public void runGC() {
		Thread t = new Thread("barChartPanelGC") {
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
		// Clearing the flag makes the GC thread stop at its next wake.
		active = false;
		super.finalize();
	}

	/**
	 * @param arg0
	 *            ActionEvent Reaktion auf die Übernahme des Datums durch den
	 *            Date-Picker
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Only the picker's commit command reloads; any other command is ignored.
		if (arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
			reload();
		}
	}

	@Override
	public void timeHasChanged(long time) {
		// Time changes are passed on only when a listener was set; otherwise they are dropped.
		if (timeChangeListener != null) {
			timeChangeListener.timeHasChanged(time);
		}
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
		
	}

	/**
	 * Returns one of the codes DAY to YEAR (1..4), the value used for every new data source.
	 */
	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getObjectName() {
		return objectName;
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
		
	}
}
