/*
 * Shows a day-long time series for one selected database object, overlaid with bands computed
 * against a chosen comparison period. The left side of a split pane holds four trees: channels,
 * measure points, clearing sources and structure sources. The right side holds the chart and its
 * controls. Picking a tree entry, changing the date or mode, or toggling a checkbox all lead to
 * reload(Object). That method sets the comparison length from the step combo box, clears the chart
 * and rebuilds a single MyDataSource through addDataToChart. The static lastFrom and lastIndex
 * carry the chosen date and mode over to panels created later. A background thread holds only a
 * weak reference to the panel and requests garbage collection every 30 seconds while the panel is
 * alive and active.
 */
package frontoffice.Gui.Analysis.BandChart;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.ContainerHandler;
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
import frontoffice.Util.DateTool;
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
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class BandChartPanel extends JPanel
    implements SimpleTreeListener, ActionListener, TimeChangeListener {
	
	private JCheckBox bollingerCheckBox;

	private JCheckBox minmaxkurveCheckBox;

	private JLabel jLabelWochentag;

	/**
	 * Starting comparison count written into jTFTage by jbInit; it also becomes the first anzDays.
	 */
	private static final int ANZTAGE = 20;

	private JLabel jLabel1_3;

	private MyTextField jTFTage;

	private JLabel jLabel1_2;

	private JLabel jLabel1_1;

	private static final long serialVersionUID = 7542800887552344452L;

	static ResourceBundle res = java.util.ResourceBundle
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
    JButton jBReload = new JButton();
    JScrollPane jSPMeasure = new JScrollPane();
    JScrollPane jSPClearing = new JScrollPane();
    JPanel jPanel3 = new JPanel();
    JLabel jLFrom = new JLabel();
    JButton jBRemove1 = new JButton();
    JXDateTimePicker jTFrom = new JXDateTimePicker();
    /**
     * Shared by all panels; 0 means no date was chosen yet, so initTime falls back to the current
     * time.
     */
    public static long lastFrom = 0;
    BorderLayout borderLayout4 = new BorderLayout();
    JButton jBBack = new JButton();
    JButton jBPrint = new JButton();
    JComboBox jCBStep = new JComboBox();
    JButton jBNext = new JButton();
    JLabel jLabel1 = new JLabel();
    JButton jBSave = new JButton();
    public JFrame frame = null;
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPChart = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    MeasureTreePanel measureTreePanel = null;
    ClearingTreePanel clearingTreePanel = null;
    ChannelTreePanel channelTreePanel = null;
    StructureTreePanel structureTreePanel = null;
    DBChart dbChart = null;
    BandDialog dialog = null;
    String dbChartTitle = null;
    /**
     * Cleared in finalize; the loop in startGCThread stops once it reads false.
     */
    boolean active = true;
    boolean power = false;
    boolean showOnlyName = false;
    InitPara initPara = null;
    /**
     * Split pane divider position saved per user in initPara under DIVIDER_LOCATION.
     */
    int dividerLocation = 0;
    TimeChangeListener timeChangeListener = null;
    /**
     * Step combo index of the last reload, shared so initTime can restore the mode together with
     * lastFrom.
     */
    public static int lastIndex = 0;
    /**
     * When true, simpleTreeValueChanged reloads even while a tree is in find mode; selectDBObject
     * sets it.
     */
    boolean selectObject = false;
    /**
     * Comparison length passed to Calculating; reload(Object) rewrites it for each mode.
     */
    public int anzDays = 0;
    String weekDays[] = new String[7];
    /**
     * Resource keys Sunday first, so index DAY_OF_WEEK - 1 from Calendar maps onto them; weekDays
     * holds the loaded texts in the same order.
     */
    String resDays[] = new String[] { "so", "mo", "di", "mi", "do", "fr",
            "sa" };
	private HelpIcon helpIcon;

    public BandChartPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Weekday names are loaded first because addDataToChart indexes weekDays on every reload.
     */
    public BandChartPanel(BandDialog dialog, DBFactory dbFactory) {
        this.dialog = dialog;
        for (int i = 0; i < 7; i++) {
            weekDays[i] = res.getString(resDays[i]);
        }
        try {
            // The settings reads sit in their own try, so a failure only leaves the defaults and
            // the panel is still built.
            try {
                power = SysPara.getBooleanValue(dbFactory, "CHART_POWER");
                showOnlyName = SysPara.getBooleanValue(dbFactory,
                    "CHART_SHOW_ONLY_NAME");
                initPara = InitPara.getInitPara(dbFactory.getDBUser(), this
                    .getClass().getName());
                dividerLocation = initPara.getInt("DIVIDER_LOCATION");
                // A stored divider outside 50..800 is replaced; for example, a stored 900 or a
                // missing 0 becomes 230.
                if (dividerLocation < 50 || dividerLocation > 800) {
                    dividerLocation = 230;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.dbFactory = dbFactory;
            // The factory buttons replace the field-initialised ones before jbInit, so jbInit
            // attaches its listeners and bounds to the buttons that are shown.
            jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
            jBBack.setBounds(45, 0, 0, 0);
            jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
            jBNext.setBounds(45, 0, 0, 0);
            jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);
            // The combo box and date picker are set up before jbInit because jbInit wires
            // listeners on jTFrom and lays out jPanel3 with them.
            initjCBStep();
            initTime(System.currentTimeMillis());
            jbInit();
            // Added only after initTime and initjCBStep have set the index, so those setup changes
            // trigger no reload while chart is still null.
            jCBStep
                .addItemListener(new BollingChartPanel_jCBStep_itemAdapter(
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
            chart = new MyChartPanel(this);
            chart.setTimeChangeListener(this);
            chart.setBounds(10, 10, 500, 400);
            jPChart.add(chart, BorderLayout.CENTER);
            // Runs after the tabs were added in jbInit, since it removes them by component.
            checkLicence(dbFactory);
            startGCThread(this);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
        chart.setShowOnlyname(showOnlyName);
    }

    /**
     * The thread keeps only a WeakReference, so it does not keep the panel reachable. It ends when
     * the panel has been collected or active is false.
     */
    private static void startGCThread(BandChartPanel panel) {
        final WeakReference<BandChartPanel> ref = new WeakReference<BandChartPanel>(panel);
        Thread t = new Thread("BandChartPanelF") {
            public void run() {
                try {
                    while (true) {
                        sleep(30000);
                        BandChartPanel p = ref.get();
                        if (p == null || !p.active) {
                            break;
                        }
                        p.runGC();
                        // Drops the strong reference before the next 30 second sleep, so the panel
                        // can be collected in between.
                        p = null;
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        t.start();
    }

    /**
     * indexOfComponent gives -1 for a tab removed by checkLicence; that case is skipped instead of
     * being passed to setSelectedIndex.
     */
    private void selectTab(JScrollPane pane) {
        int index = jTabbedPane1.indexOfComponent(pane);
        if (index >= 0) {
            jTabbedPane1.setSelectedIndex(index);
        }
    }

    /**
     * Shows the object in its tree and selects the matching tab by its component, as checkLicence
     * can remove tabs. selectObject lets
     * simpleTreeValueChanged reload even while a tree is in find mode. Null is ignored.
     */
    public void selectDBObject(DBObject object) {
        if (object != null) {
            selectObject = true;
            if (object instanceof Channel) {
                if (channelTreePanel != null) {
                    channelTreePanel.find(object);
                    selectTab(jSPChannel);
                }
            }
            else if (object instanceof StructureDataSource) {
                if (structureTreePanel != null) {
                    structureTreePanel.find(object);
                    selectTab(jSPStructure);
                }
            }
            else if (object instanceof MeasurePos) {
                if (measureTreePanel != null) {
                    measureTreePanel.find(object);
                    selectTab(jSPMeasure);
                }
            }
            else if (object instanceof CPDataSource) {
                if (clearingTreePanel != null) {
                    clearingTreePanel.find(object);
                    selectTab(jSPClearing);
                }
            }
            selectObject = true;
        }
    }

    /**
     * Method getTimeChangeListener.
     * @return TimeChangeListener
     */
    public TimeChangeListener getTimeChangeListener() {
        return timeChangeListener;
    }

    /**
     * Method setTimeChangeListener.
     * @param timeChangeListener The timeChangeListener to set
     */
    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    /**
     * Each call builds a new picker with the dd.MM.yyyy format. Callers must call this before
     * jbInit, which adds the picker and its focus and key listeners.
     */
    public void initTime(long t) {
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        jTFrom = new JXDateTimePicker();
        jTFrom.setFormats(new DateFormat[] { format });
        jTFrom.setBounds(212, 30, 202, 25);
        if (lastFrom > 0) {
            jTFrom.setDate(new Date(lastFrom));
            // The restored mode is applied only together with a restored date; a first panel keeps
            // the default index 4 from initjCBStep.
            jCBStep.setSelectedIndex(lastIndex);
        }
        else {
            //initialisierung nur mit Tagebeginn
            jTFrom.setDate(new Date(FODate.getDay(t, -1)));
        }
        jTFrom.addActionListener(this);
    }

    /**
     * Shows or hides the count field and its unit label. In weekday mode (index 4) the unit text
     * comes from key wochen, otherwise from key tage.
     */
    public void setTageVisible(boolean visible) {
        jTFTage.setVisible(visible);
        jLabel1_3.setVisible(visible);
        if (visible) {
            if (jCBStep.getSelectedIndex() == 4) {
                jLabel1_3.setText(res.getString("wochen"));
            }
            else {
                jLabel1_3.setText(res.getString("tage"));
            }
        }
    }

    //Component initialization
    void jbInit() throws Exception {
        // jPanel3 uses absolute bounds (null layout), so every control there is placed by
        // setBounds.
        this.setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jTFrom.addFocusListener(new BollingChartPanel_jTFrom_focusAdapter(this));
        jLFrom.setText(res.getString("von_"));
        jPanel2.setLayout(borderLayout4);
        jBBack.setActionCommand("<<");
        jBBack.addActionListener(new BollingChartPanel_jBBack_actionAdapter(
            this));
        jBNext.addActionListener(new BollingChartPanel_jBNext_actionAdapter(
            this));
        jBPrint.setMargin(new Insets(2, 2, 2, 2));
        jBPrint.setText(res.getString("drucken")); //Drucken
        jBPrint
            .addActionListener(new BollingChartPanel_jBPrint_actionAdapter(this));
        jSPChart.setLayout(borderLayout5);
        jPChart.setLayout(borderLayout3);
        jTabbedPane1.setMinimumSize(new Dimension(40, 66));
        jTFrom.addKeyListener(new BollingChartPanel_jTFrom_keyAdapter(this));
        jTFrom.setPreferredSize(new Dimension(105, 21));
        jPanel1.setPreferredSize(new Dimension(421, 90));
        jPanel2.setPreferredSize(new Dimension(421, 90));
        this.addComponentListener(new BollingChartPanel_this_componentAdapter(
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
        jPanel3.setLayout(null);
        jPanel3.add(jTFrom, null);
        jBSave.setMargin(new Insets(2, 2, 2, 2));
        jBBack.setBounds(212, 59, 100, 24);
        jBNext.setBounds(314, 59, 100, 24);
        jBSave.setBounds(668, 60, 140, 24);
        jBPrint.setBounds(668, 5, 140, 24);
        jPanel3.add(jBSave);
        jPanel3.add(jBNext);
        jPanel3.add(jBBack);
        jPanel3.add(jBPrint);
        jBSave.setText(res.getString("bild_speichern"));
        jPanel3.add(jBSave);
        jBSave
            .addActionListener(new BollingChartPanel_jBSave_actionAdapter(this));
        JButton btnTabelleSpeichern = new JButton();
        btnTabelleSpeichern.setMargin(new Insets(2, 2, 2, 2));
        btnTabelleSpeichern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                saveTable();

            }
        });
        btnTabelleSpeichern.setText(res.getString("tabelle_speichern"));
        btnTabelleSpeichern.setBounds(668, 33, 140, 24);
        jPanel3.add(btnTabelleSpeichern);

        jLabel1.setText(res.getString("von_") + " ");
        jLabel1.setText(res.getString("tagdoppelpunkt"));
        jLabel1.setBounds(177, 31, 29, 16);
        jPanel3.add(jLabel1);

        jLabel1_1 = new JLabel();
        jLabel1_1.setText(res.getString("auswertung"));
        jLabel1_1.setBounds(177, 10, 135, 16);
        jPanel3.add(jLabel1_1);

        jLabel1_2 = new JLabel();
        jLabel1_2.setText(res.getString("vergleichszeitraum"));
        jLabel1_2.setBounds(432, 10, 176, 16);
        jPanel3.add(jLabel1_2);

        jTFTage = new MyTextField();
        jTFTage.addActionListener(new BollingChartPanel_jTFTage_actionAdapter(
            this));
        jTFTage.setBounds(559, 30, 29, 25);
        jTFTage.setText("" + ANZTAGE);
        try {
            // The field was just set to ANZTAGE, so anzDays starts at 20; the catch only keeps
            // that value if parsing fails.
            anzDays = new Integer(jTFTage.getText()).intValue();
        }
        catch (NumberFormatException e1) {
            anzDays = ANZTAGE;
        }
        jPanel3.add(jTFTage);

        jLabel1_3 = new JLabel();
        jLabel1_3.setText(res.getString("tage")); //Tage
        jLabel1_3.setBounds(591, 34, 74, 16);
        jPanel3.add(jLabel1_3);

        jLabelWochentag = new JLabel();
        jLabelWochentag.setBounds(434, 65, 218, 16);
        jPanel3.add(jLabelWochentag);

        minmaxkurveCheckBox = new JCheckBox();
        minmaxkurveCheckBox
            .addActionListener(new MinmaxkurveCheckBoxActionListener());
        minmaxkurveCheckBox.setText(res.getString("minmax"));
        minmaxkurveCheckBox.setBounds(10, 6, 135, 24);
        jPanel3.add(minmaxkurveCheckBox);
        // The min/max series is drawn by default; the Bollinger band starts off.
        minmaxkurveCheckBox.setSelected(true);

        bollingerCheckBox = new JCheckBox();
        bollingerCheckBox
            .addActionListener(new BollingerCheckBoxActionListener());
        bollingerCheckBox.setText(res.getString("bollinger"));
        bollingerCheckBox.setBounds(10, 31, 135, 24);
        jPanel3.add(bollingerCheckBox);
        
        jPanel3.add(getHelpIcon());

        jSPChart.add(jPChart, BorderLayout.CENTER);
        // The listener is added after this call, so the initial position is not written back to
        // initPara.
        jSplitPane1.setDividerLocation(dividerLocation);
        jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());
        // The default mode is weekday (index 4), so the count field starts visible with the weeks
        // unit.
        setTageVisible(true);
    }

    /**
     * Fires for any split pane property; comparing with the cached dividerLocation writes only
     * real divider moves.
     */
    private class JSplitPane1PropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent arg0) {
            if(dividerLocation!=jSplitPane1.getDividerLocation()){
                try {
                    dividerLocation = jSplitPane1.getDividerLocation();
                    initPara.setValue("DIVIDER_LOCATION",jSplitPane1.getDividerLocation());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each toggle rebuilds the current source, so the min and max series are added or left out.
     */
    private class MinmaxkurveCheckBoxActionListener implements ActionListener {
        public void actionPerformed(ActionEvent arg0) {
            reload();
        }
    }

    /**
     * Each toggle rebuilds the current source, so the upper and lower bands are added or left out.
     */
    private class BollingerCheckBoxActionListener implements ActionListener {
        public void actionPerformed(ActionEvent arg0) {
            reload();
        }
    }

    /**
     * Items are added in the order the reload(Object) switch expects: 0 previous month, 1 previous
     * week, 2 previous year, 3 a number of days, 4 weekday.
     */
    protected void initjCBStep() {
        jCBStep.setBounds(432, 30, 120, 25);
        jPanel3.add(jCBStep);
        jCBStep.addItem(res.getString("vormonat")); // Vormonat
        jCBStep.addItem(res.getString("vorwoche")); // Vorwoche
        jCBStep.addItem(res.getString("vorjahr")); // Vorjahr
        jCBStep.addItem(res.getString("tage")); // Tage
        jCBStep.addItem(res.getString("wochentage")); // Wochentag
        jCBStep.setSelectedIndex(4);
    }

    /**
     * Only the tabs are removed; the clearing and measure trees are still built and keep their
     * listeners.
     */
    protected void checkLicence(DBFactory factory) {
        LicenceCheck check = LicenceCheck.getDefault(factory);
        if (!check.clearingActive()) {
            jTabbedPane1.remove(jSPClearing);
        }
        if (!check.measureActive()) {
            jTabbedPane1.remove(jSPMeasure);
        }
    }

    /**
     * True if any of the built trees is in find mode; trees that are still null are skipped.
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
     * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeNameChanged(Object)
     */
    public void simpleTreeNameChanged(Object source) {
    }

    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }

    /**
     * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeValueChanged(Object)
     */
    public void simpleTreeValueChanged(Object source) {
        // Clears any chart title, so reload applies no override for a newly picked object.
        dbChartTitle = null;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // While a tree is in find mode, value changes are ignored unless selectDBObject asked
            // for the object.
            if (!isInFindMode() || selectObject) {
                reload(source);
                ContainerHandler.getDefault().setDBObject(dialog, source);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // Resets the cursor even when the reload throws.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeDoubleClick(MouseEvent, Object)
     */
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            dbChartTitle = null;
            // Unlike a single selection, a double click registers and reloads the object whether
            // or not a tree is in find mode.
            ContainerHandler.getDefault().setDBObject(dialog, source);
            reload(source);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeRightMouse(MouseEvent, Object)
     */
    public void simpleTreeRightMouse(MouseEvent e, Object source) {
    }

    public void addChannel(Channel channel) {
        // The long name puts the device name before the channel name; device A and channel B give
        // "A/B".
        String lName = channel.getDevice().getName() + "/"
            + channel.getName();
        String name = channel.getName();
        addDataToChart(channel, lName, name);

    }

    public void addMeasurePos(MeasurePos measurePos) {
        // The long name puts the net name before the measure point name.
        String lName = measurePos.getNet().getName() + "/" + measurePos.getName();
        String name = measurePos.getName();
        addDataToChart(measurePos, lName, name);

    }

    public void addStructureDataSource(StructureDataSource structureDataSource) {
        String lName = structureDataSource.getName();
        String name = structureDataSource.getName();
        addDataToChart(structureDataSource, lName, name);

    }

    public void addCPDataSource(CPDataSource cpDataSource) {
        String lName = cpDataSource.getName();
        String name = cpDataSource.getName();
        addDataToChart(cpDataSource, lName, name);
    }

    /**
     * Builds one chart source for the day from getFrom() to MyDataSource.getFromPlus(getFrom(),
     * 1). It attaches the series computed by Calculating for the selected comparison mode and
     * anzDays, then adds the source to the chart.
     */
    public void addDataToChart(TimeValueInterface object, String lName,
            String name) {
        MyDataSource d = new MyDataSource(
        		object, 
        		getFrom(), MyDataSource.getFromPlus(getFrom(), 1), 
				lName, name, res.getString("zeit"));

        int compareId = jCBStep.getSelectedIndex();
        // 86400 / period is the number of samples per day; a 900 second period gives 96. A period
        // of 0 makes this integer division throw ArithmeticException.
        Calculating calcValues = new Calculating(object, object.getPeriod(), 86400
		        / object.getPeriod(), compareId, anzDays, getFrom());
        ArrayList<TimeValue> averageValues = calcValues.getAverage();

        d.setTimeseriesAv(averageValues);
        
        
        // Minimum Kurve zeichnen?
		if (minmaxkurveCheckBox.isSelected()) {
			ArrayList<TimeValue> minValues = calcValues.getMinValues();
			ArrayList<TimeValue> maxValues = calcValues.getMaxValues();

			d.setTimeseriesMinValues(minValues);
			d.setTimeseriesMaxValues(maxValues);
		}
		
		// Bollinger?
		if (bollingerCheckBox.isSelected()) {
			ArrayList<TimeValue> stAbwValues = calcValues
					.getStandardDeviation();
			// The upper and lower bands are both derived from the same average and standard
			// deviation lists.
			ArrayList<TimeValue> bObenValues = calcValues.getBollingOben(
					averageValues, stAbwValues);
			ArrayList<TimeValue> bUntenValues = calcValues.getBollingUnten(
					averageValues, stAbwValues);

			d.setTimeseriesbOben(bObenValues);
			d.setTimeseriesbUnten(bUntenValues);
		}
		
		// Shows the comparison range that Calculating worked out, not the date in the picker.
		jLabelWochentag.setText(DateTool.getTimeString("dd.MM.yyyy",
				calcValues.getNewFrom())
				+ " - "
				+ DateTool.getTimeString("dd.MM.yyyy",
						calcValues.getNewTill()));
                
        if (jCBStep.getSelectedIndex() == 4) {//Wochentag?
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(getFrom());
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A Monday gives 2, so index 1,
            // the text for key mo.
            jLabelWochentag.setText(jLabelWochentag.getText() + " - "
                + weekDays[c.get(Calendar.DAY_OF_WEEK) - 1]);
        }
	
        
        // Hinzufuegen
        chart.addDataSource(d);
                
    }

    /**
     * Milliseconds of the picker's date. The day format means this is the picked date at its time
     * of day as stored in the picker.
     */
    public long getFrom() {
        return jTFrom.getDate().getTime();
    }

    void jTFrom_focusLost(FocusEvent e) {
        reload();
    }

    /**
     * Rebuilds whatever source the chart currently holds, then schedules garbage collection. It
     * stores lastFrom even when the chart holds no source.
     */
    private void reload() {
        reload(chart.getSourceObject());
        runGC();
        lastFrom = getFrom();

    }

    private void reload(Object o) {
        // Stored before the switch, so later panels restore this mode through initTime.
        lastIndex = jCBStep.getSelectedIndex();
        // Anzahl der Vergleichstage ermitteln
        switch (jCBStep.getSelectedIndex()) {
            case 0: //Vormonat
                setTageVisible(false);
                // The fixed modes hide the count field and ignore its text.
                anzDays = 31;
                break;
            case 1: //Vorwoche
                setTageVisible(false);
                anzDays = 7;
                break;
            case 2: //Vorjahr
                setTageVisible(false);
                anzDays = 365;
                break;
            case 3: // X Tage
                setTageVisible(true);
                try {
                    // For a non-numeric count the fallback is 7, not the initial ANZTAGE of 20.
                    anzDays = new Integer(jTFTage.getText()).intValue();
                }
                catch (NumberFormatException e1) {
                    anzDays = 7;
                }
                break;
            case 4: // Wochentag
                setTageVisible(true);
                try {
                    anzDays = new Integer(jTFTage.getText()).intValue();
                }
                catch (NumberFormatException e1) {
                    anzDays = 7;
                }
                break;
        }

        // With a null object only anzDays and the field visibility change; the chart keeps its
        // content.
        if (o != null) {
            // zunaechst alles loeschen
            chart.clear();
            if (o instanceof Channel) {
                addChannel((Channel) o);
            }
            else if (o instanceof MeasurePos) {
                addMeasurePos((MeasurePos) o);
            }
            else if (o instanceof CPDataSource) {
                addCPDataSource((CPDataSource) o);
            }
            else if (o instanceof StructureDataSource) {
                addStructureDataSource((StructureDataSource) o);
            }
            // A blank or null title keeps the title the chart set itself.
            if (dbChartTitle != null && dbChartTitle.trim().length() > 0) {
                chart.getChart().setTitle(dbChartTitle);
            }
            lastFrom = getFrom();
        }
    }

    void jBReload_actionPerformed(ActionEvent e) {
        reload();
    }

    /**
     * Goes back to midnight of the previous day and reloads. For example, 15.03 14:30 becomes
     * 14.03 00:00, and 01.01 becomes 31.12 of the year before.
     */
    void jBBack_actionPerformed(ActionEvent e) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getFrom());
        Date tf = null;
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.add(Calendar.DAY_OF_YEAR, -1);
        tf = c.getTime();
        jTFrom.setDate(tf);
        reload();
    }

    /**
     * Goes forward to midnight of the next day and reloads; 31.12 becomes 01.01 of the next year.
     */
    void jBNext_actionPerformed(ActionEvent e) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getFrom());
        Date tf = null;
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.add(Calendar.DAY_OF_YEAR, 1);
        tf = c.getTime();
        jTFrom.setDate(tf);
        reload();
    }

    void jBSave_actionPerformed(ActionEvent e) {
        // selectFile returns an empty string when the dialog is cancelled, so the length check
        // skips the store.
        String fileName = selectFile(frame, ".");
        if (fileName != null && fileName.length() > 0) {
            // A name with no dot gets the jpg extension; "chart" is stored as "chart.jpg".
            if (fileName.indexOf(".") < 0) fileName += ".jpg";
            chart.store(fileName);

        }
    }

    void jBPrint_actionPerformed(ActionEvent e) {
        chart.print();
    }

    /** Datei Auswahl / Speichern mit JFileChooser **/
    public static String selectFile(Frame frame, String root) {
        String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setApproveButtonText(res.getString("speichern")); //Speichern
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
     * jCBStep_itemStateChanged
     * 
     * @param e
     */
    // Hier wird der Auswahlbalken der Comboxbox in einen Intervall umgewandelt
    public void jCBStep_itemStateChanged(ItemEvent e) {
        // reload(Object) reads the new index, so the mode switch and the count field visibility
        // follow the selection.
        this.reload();
    }

    public void jTFrom_keyPressed(KeyEvent e) {
        // VK_ENTER has the same value as the newline character, so comparing the key char catches
        // the Enter key.
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            reload();
        }
    }

    public void this_componentResized(ComponentEvent e) {
        runGC();
    }

    /**
     * Starts a new thread on each call that waits one second and then calls System.gc(), so the
     * caller is not blocked.
     */
    public void runGC() {
        Thread t = new Thread("BollingChartPanelGC") {
            public void run() {
                try {
                    sleep(1000);
                }
                catch (InterruptedException e) {

                }
                System.gc();
            }
        };
        t.start();
    }

    /** @see java.lang.Object#finalize()  */
    public void finalize() throws Throwable {
        // The weak-reference loop in startGCThread also ends when it reads this flag.
        active = false;
        super.finalize();
    }

    /** @see java.awt.event.ActionListener#actionPerformed(ActionEvent)  */
    public void actionPerformed(ActionEvent arg0) {
        // The date picker is the only source registered here (see initTime); only its commit
        // command reloads.
        if (arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
            reload();
        }

    }

    /**
     * Starts the chart's table export in the last used directory, or "." the first time. When a
     * file is returned, its parent directory is stored for the next export.
     */
    public void saveTable() {
        String root = initPara.getString("TABLE_ROOT");
        if (root == null) {
            root = ".";
        }
        File file = chart.saveTable(root);
        if (file != null) {
            try {
                initPara.setValue("TABLE_ROOT", file.getParent());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /** @see frontoffice.Gui.Tools.TimeChangeListener#timeHasChanged(long)  */
    public void timeHasChanged(long time) {
        // Passes chart time changes on to the outer listener; with none set, they are dropped.
        if (timeChangeListener != null) {
            timeChangeListener.timeHasChanged(time);
        }
    }

	/**
	 * Method getBollingerCheckBox.
	 * 
	 * @return JCheckBox
	 */
	public JCheckBox getBollingerCheckBox() {
		return bollingerCheckBox;
	}


	/**
	 * Method getMinmaxkurveCheckBox.
	 * 
	 * @return JCheckBox
	 */
	public JCheckBox getMinmaxkurveCheckBox() {
		return minmaxkurveCheckBox;
	}

	/**
	 * Created once and then reused. With the no-argument constructor, dbFactory is still null when
	 * jbInit calls this.
	 */
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(dbFactory, "bandchartpanel");
			helpIcon.setText("");
			helpIcon.setBounds(879, 0, 32, 32);
		}
		return helpIcon;
	}

}
