/*
 * Shows a bar chart of one or more time-value sources picked from four tree tabs (channel,
 * measure, clearing and structure trees) over a range set with two date pickers, a step combo and
 * back/next buttons. Picking a tree node wraps it in a BarChartDataSource built from the current
 * range, period and aggregation type. Any later change of range, step or type goes through reload,
 * which clears the chart and rebuilds every source with the new settings. The last range and step
 * index live in static fields shared by all instances, so a new panel opens on the range the
 * previous one used. A background thread holding only a weak reference keeps scheduling garbage
 * collection, and the split-pane divider position is stored per user through InitPara.
 */
package frontoffice.Gui.Analysis.BarChart;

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

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.jdesktop.swingx.JXDatePicker;

public class BarChartPanel
    extends JPanel
    implements SimpleTreeListener, ActionListener,TimeChangeListener {
  private static final long serialVersionUID = 7542800887552344452L;
  static ResourceBundle res =
      ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
  /**
   * Period codes run 1..4 so that the step combo index plus one gives the period, e.g. index 2
   * (month) maps to MONTH = 3; initTime relies on this mapping.
   */
  public static final int DAY = 1;
  public static final int WEEK = 2;
  public static final int MONTH = 3;
  public static final int YEAR = 4;
  int period = MONTH;

  /**
   * Aggregation codes, one per radio button; the chosen code is copied into every data source when
   * it is built.
   */
  public static final int SUM = 1;
  public static final int AVG = 2;
  public static final int MAX = 3;
  public static final int MIN = 4;
  int type = SUM;

  JDialog dialog = null;
  DBFactory dbFactory = null;
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();

  private ButtonGroup buttonGroup = new ButtonGroup();
  private JRadioButton arbeitRB = new JRadioButton();
  private JRadioButton mittelwertRB = new JRadioButton();
  private JRadioButton maxRB = new JRadioButton();
  private JRadioButton minRB = new JRadioButton();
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
  JXDatePicker jTTill = new JXDatePicker();
  JXDatePicker jTFrom = new JXDatePicker();
  /**
   * Static, so shared by every panel instance: the range shown when any panel last reloaded,
   * restored by initTime in the next panel; 0 means nothing stored yet.
   */
  public static long lastFrom = 0, lastTill = 0;
  JButton jBReload = new JButton();
  JButton jBRemove = new JButton();
  JButton jBPrint = new JButton();
  JButton jBSave = new JButton();
  JScrollPane jSPMeasure = new JScrollPane();
  JScrollPane jSPClearing = new JScrollPane();
  JComboBox<String> jCBStep = new JComboBox<String>();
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
   * True only while selectDBObject drives a tree, so simpleTreeValueChanged adds the source even
   * when a tree is in find mode.
   */
  boolean selectObject = false;
  /**
   * Read by the weak-reference thread from startGCThread; once false, that thread leaves its loop
   * at its next wake-up.
   */
  boolean active = true;
  boolean showOnlyName = false;
  InitPara initPara = null;
  int dividerLocation = 0;
  TimeChangeListener timeChangeListener=null;
  /**
   * Static step index shared across instances, used with lastFrom/lastTill to restore the combo in
   * a new panel.
   */
  public static int lastIndex = 0;
  
  /**
   * Builds only the layout; dbFactory, trees and chart stay null, and reload does nothing while
   * chart is null.
   */
  public BarChartPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public BarChartPanel(JDialog dialog, DBFactory dbFactory) {
    try
    {
      // Settings read here are all guarded by one try, so a failure leaves the remaining defaults
      // in place; showOnlyName is later passed to every data source.
      showOnlyName=SysPara.getBooleanValue(dbFactory,"CHART_SHOW_ONLY_NAME");
      initPara=InitPara.getInitPara(dbFactory.getDBUser(),getClass().getName());
      dividerLocation=initPara.getInt("DIVIDER_LOCATION");
      // A stored position outside 50..800 falls back to 230, e.g. an unset value read as 0 becomes
      // 230.
      if (dividerLocation<50 || dividerLocation>800) dividerLocation=230;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.dialog = dialog;
    this.dbFactory = dbFactory;


    // The factory buttons must be created before jbInit, since jbInit attaches the listeners and
    // final bounds to whatever objects these fields hold at that moment.
    jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
    jBRemove.setBounds(0, 10, 0, 0);
    jBReload = ButtonFactory.getButton(ButtonFactory.RELOAD);
    jBReload.setBounds(0, 10, 0, 0);
    jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);
    jBPrint.setBounds(0, 10, 0, 0);
    jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
    jBBack.setBounds(0, 10, 0, 0);
    jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
    jBNext.setBounds(0, 10, 0, 0);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // initjCBStep must run before initTime: initTime reads the selected step (month by default) to
    // compute the first range.
    initjCBStep();
    initTime(System.currentTimeMillis());

    arbeitRB.setSelected(true);
    mittelwertRB.setSelected(false);
    maxRB.setSelected(false);
    minRB.setSelected(false);
    // The item listener is added only after initTime, so the programmatic selections above do not
    // fire jCBStep_itemStateChanged and overwrite the restored dates.
    jCBStep.addItemListener(new BarChartPanel_jCBStep_itemAdapter(this));

    channelTreePanel = new ChannelTreePanel(dbFactory);
    channelTreePanel.addListener(this);

    jSPChannel.setViewportView(channelTreePanel);
    structureTreePanel = new StructureTreePanel(dbFactory, 2);
    structureTreePanel.addListener(this);
    jSPStructure.setViewportView(structureTreePanel);

    measureTreePanel = new MeasureTreePanel(dbFactory, 2, (DBObjectList) null);
    measureTreePanel.addListener(this);
    jSPMeasure.setViewportView(measureTreePanel);

    clearingTreePanel = new ClearingTreePanel(dbFactory, 2);
    clearingTreePanel.addListener(this);
    jSPClearing.setViewportView(clearingTreePanel);

    chart = new MyChartPanel(this);
    chart.setBounds(10, 10, 500, 400);
    jPChart.add(chart, BorderLayout.CENTER);

    // Runs after the trees exist, since it removes tabs for features the licence does not enable.
    this.checkLicence();
    
    // Triggers garbage collection periodically while the panel is active
    startGCThread(this);

  }
  
  /**
   * Static so the anonymous thread holds no implicit reference to the panel; only the weak
   * reference is kept, letting the panel be collected while the thread sleeps.
   */
  private static void startGCThread(BarChartPanel panel) {
    final WeakReference<BarChartPanel> ref = new WeakReference<BarChartPanel>(panel);
    Thread t = new Thread("ScatterChartPanel") {
      public void run() {
        try {
          while (true) {
            sleep(30000);
            BarChartPanel p = ref.get();
            // Ends the loop when the panel has been collected or marked inactive; an interrupt
            // also ends the thread silently.
            if (p == null || !p.active) {
              break;
            }
            p.runGC();
            // Drops the strong reference before the next sleep so the panel is not kept reachable
            // for 30 seconds.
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
   * Finds the object in the tree matching its type and brings that tab to the front; objects of
   * other types change nothing, and null is ignored.
   */
  public void selectDBObject(DBObject object)
  {
    if (object!=null)
    {
      // Raised around the find calls so the resulting tree selection event is accepted despite
      // find mode; reset afterwards for user clicks.
      selectObject=true;
      if (object instanceof Channel)
      {
        if (channelTreePanel!=null)
        { 
          channelTreePanel.find(object);
          selectTab(jSPChannel);
        }
      }
      else if (object instanceof StructureDataSource)
      {
        if (structureTreePanel!=null)
        { 
          structureTreePanel.find(object);
          selectTab(jSPStructure);
        }
      }
      else if (object instanceof MeasurePos)
      {
        if (measureTreePanel!=null)
        { 
          measureTreePanel.find(object);
          selectTab(jSPMeasure);
        }
      }
      else if (object instanceof CPDataSource)
      {
        if (clearingTreePanel!=null)
        { 
          clearingTreePanel.find(object);
          selectTab(jSPClearing);
        }
      }
      selectObject=false;
    }
  }
  

  public TimeChangeListener getTimeChangeListener() {
    return timeChangeListener;
  }

  public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
    this.timeChangeListener = timeChangeListener;
  }

  /**
   * With stored values the previous range and step are restored and the period set to index plus
   * one; otherwise week, month and year compute one whole unit starting at the period containing
   * t, while index 0 leaves both pickers at the current time.
   */
  public void initTime(long t) {
    DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    jTFrom.setFormats(new DateFormat[] {format});
    jTTill.setFormats(new DateFormat[] {format});
    // Both pickers report a commit through actionPerformed, which reloads; each call of initTime
    // registers this panel again.
    jTTill.addActionListener(this);
    Date dateFrom = new Date();
    Date dateTill = new Date();
    if (lastFrom > 0 && lastTill > 0) {
      jTFrom.setDate(new Date(lastFrom));
      jTTill.setDate(new Date(lastTill));
      jCBStep.setSelectedIndex(BarChartPanel.lastIndex);
      this.setPeriod(BarChartPanel.lastIndex + 1);
    }
    else {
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
      }
      jTFrom.setDate(dateFrom);
      jTTill.setDate(dateTill);

    }
    jTFrom.addActionListener(this);
  }

  /**
   * jPanel3 uses a null layout, so every control below is placed by its absolute bounds and the
   * sizes here are fixed pixel values.
   */
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel2.setLayout(borderLayout4);
    jLTill.setText(res.getString("bis_"));
    jLTill.setBounds(312, 52, 29, 16);
    jTTill.addFocusListener(new BarChartPanel_jTTill_focusAdapter(this));
    jLFrom.setText(res.getString("von_") + " ");
    jLFrom.setBounds(137, 52, 29, 16);

    // The pickers are created anew here, so anything configured on the field-initialized instances
    // before this line is not on the shown pickers.
    jTFrom = new JXDatePicker();
    jTFrom.setBounds(137, 70, 150, 25);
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
    jTTill = new JXDatePicker();
    jTTill.setBounds(312, 70, 150, 25);
    jTabbedPane1.setMinimumSize(new Dimension(40, 66));
    jTFrom.addKeyListener(new BarChartPanel_jTFrom_keyAdapter(this));
    jTTill.addKeyListener(new BarChartPanel_jTTill_keyAdapter(this));
    jTFrom.setPreferredSize(new Dimension(105, 21));
    jTTill.setMinimumSize(new Dimension(80, 21));
    jTTill.setPreferredSize(new Dimension(105, 21));
    jPanel1.setPreferredSize(new Dimension(421, 100));
    jPanel2.setPreferredSize(new Dimension(421, 100));
    this.addComponentListener(new BarChartPanel_this_componentAdapter(this));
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
    jPanel3.setPreferredSize(new Dimension(0, 100));
    jPanel3.setLayout(null);
    jPanel3.add(jLFrom);
    jPanel3.add(jTFrom, null);
    jPanel3.add(jLTill);
    jPanel3.add(jTTill, null);
    jPanel3.add(jBReload);
    jBRemove.setBounds(470, 54, 120, 26);
    jBSave.setMargin(new Insets(2, 2, 2, 2));
    jBSave.setBounds(595, 23, 120, 26);
    jBNext.setBounds(355, 23, 103, 26);
    jBBack.setBounds(137, 23, 109, 26);
    jBPrint.setBounds(595, 54, 120, 26);
    jBReload.setBounds(470, 23, 120, 26);
    jPanel3.add(jBRemove);
    jPanel3.add(jBSave);
    jPanel3.add(jBNext);
    jPanel3.add(jBBack);
    jPanel3.add(jBPrint);
    jPanel3.add(jBReload);
    mittelwertRB.setText(res.getString("mittelwert"));
    mittelwertRB.addItemListener(new
                                 BarChartPanel_jCBType_changeAdapter(this));
    mittelwertRB.setBounds(10, 24, 121, 24);
    buttonGroup.add(mittelwertRB);
    jPanel3.add(mittelwertRB);
    maxRB.setText(res.getString("maximum"));
    maxRB.setBounds(10, 48, 121, 24);
    maxRB.addItemListener(new BarChartPanel_jCBType_changeAdapter(this));
    buttonGroup.add(maxRB);
    jPanel3.add(maxRB);
    minRB.setText(res.getString("minimum"));
    minRB.setBounds(10, 72, 121, 24);
    minRB.addItemListener(new BarChartPanel_jCBType_changeAdapter(this));
    buttonGroup.add(minRB);
    jPanel3.add(minRB);
    arbeitRB.setText(res.getString("arbeitgesamt"));
    arbeitRB.setBounds(10, 0, 121, 24);
    arbeitRB.addItemListener(new BarChartPanel_jCBType_changeAdapter(this));
    buttonGroup.add(arbeitRB);
    jPanel3.add(arbeitRB);
    jBSave.setText(res.getString("bild_speichern"));
    jPanel3.add(jBSave);
    jBSave.addActionListener(new BarChartPanel_jBSave_actionAdapter(this));
    jSPChart.add(jPChart, BorderLayout.CENTER);
    // Applies the stored or fallback divider position before the listener is attached, so this
    // initial placement is not written back.
    jSplitPane1.setDividerLocation(dividerLocation);
    jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());

  }
  
  /**
   * Receives every split-pane property change, but writes only when the divider position differs
   * from the cached value, so unrelated property changes cause no store.
   */
  private  class JSplitPane1PropertyChangeListener  implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent arg0) {
      if (dividerLocation!=jSplitPane1.getDividerLocation())
      {
        try{
          dividerLocation=jSplitPane1.getDividerLocation();
          initPara.setValue("DIVIDER_LOCATION",jSplitPane1.getDividerLocation());
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    
  }


  /**
   * Item order fixes the index-to-period mapping (0 day, 1 week, 2 month, 3 year) used by
   * initTime, Back, Next and the step handler.
   */
  protected void initjCBStep() {
    jCBStep.setBounds(248, 23, 102, 26);
    jCBStep.setModel(new DefaultComboBoxModel<String>(new String[] {}));
    jPanel3.add(jCBStep);
    jCBStep.addItem(res.getString("tag"));
    jCBStep.addItem(res.getString("woche"));
    jCBStep.addItem(res.getString("monat"));
    jCBStep.addItem(res.getString("jahr"));
    jCBStep.setSelectedIndex(2);
  }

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
   * True if any existing tree is in find mode; null trees, as with the no-argument constructor,
   * count as not searching.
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
      ret |=structureTreePanel.isInFindMode();
    }
    return ret;
  }

  /**
   * Adds the selected node to the chart unless a tree is in find mode, so browsing search results
   * does not add sources; selections made by selectDBObject bypass that check.
   */
  public void simpleTreeValueChanged(Object source) {
    ContainerHandler.getDefault().setDBObject(dialog, source);
    dbChartTitle = null;
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      if (!isInFindMode() || selectObject) {
        if (source instanceof Channel ||
           source instanceof MeasurePos ||
           source instanceof MPDataSource || source instanceof StructureDataSource ||
           source instanceof CPMedium ||
           source instanceof CPDataSource) {
          // Only these six types are charted; every other node only updates ContainerHandler and
          // clears the title.
          addDataSource((TimeValueInterface)source);
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return;
    }
    finally {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void simpleTreeOneClick(MouseEvent e, Object source) {
  }

  /**
   * Unlike a selection change, a double click adds the source even in find mode.
   */
  public void simpleTreeDoubleClick(MouseEvent e, Object source) {
    ContainerHandler.getDefault().setDBObject(dialog, source);
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      dbChartTitle = null;
      if (source instanceof Channel ||
           source instanceof MeasurePos ||
           source instanceof MPDataSource || source instanceof StructureDataSource ||
           source instanceof CPMedium ||
           source instanceof CPDataSource) {
        addDataSource((TimeValueInterface)source);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return;

    }
    finally {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

  }

  public void simpleTreeNameChanged(Object source) {

  }

  public void simpleTreeRightMouse(MouseEvent e, Object source) {

  }

  /**
   * Ignores a source already on the chart, so repeated clicks add no duplicate bar; the new source
   * takes a snapshot of the current range, period and type, which is why settings changes must go
   * through reload.
   */
  public void addDataSource(TimeValueInterface timeValueInterface) {
    if (!chart.containsSourceObject(timeValueInterface)) {
      BarChartDataSource d = new BarChartDataSource(timeValueInterface,
          getFrom(), getTill(), getPeriod());
      d.setType(type);
      d.setShowOnlyName(showOnlyName);
      chart.addDataSource(d);
    }
  }

  public long getFrom() {
    return jTFrom.getDate().getTime();
  }

  public long getTill() {
    return jTTill.getDate().getTime();
  }

  private void removeDataSource(Object object) {
    chart.removeDataSource(object);
    reload();
  }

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
   * Skipped while chart is null; the source objects are copied before reload(list) clears the
   * chart, so the rebuild does not depend on the chart's own collection.
   */
  private void reload() {
    if (chart != null) {
      if (BarChartPanel.lastFrom != getFrom()) {
        fromChanged();
      }
      else if (BarChartPanel.lastTill != getTill()) {
        tillChanged();
      }
      this.reload(new ArrayList<Object>(chart.sourceObjects()));
      // A completed reload replaces all sources, so a collection is scheduled for the discarded
      // ones.
      this.runGC();
      BarChartPanel.lastFrom = getFrom();
      BarChartPanel.lastTill = getTill();
    }
  }

  /**
   * Rebuilds each source through addDataSource with the present pickers, period and type; an
   * exception stops the rebuild part-way but the cursor is still reset and the panel repainted.
   */
  private void reload(ArrayList<Object> list) {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      BarChartPanel.lastIndex = jCBStep.getSelectedIndex();
      chart.clear();
      Iterator it = list.iterator();
      Object o = null;
      while (it.hasNext()) {
        o = it.next();
        addDataSource((TimeValueInterface) o);
      }
      if (dbChartTitle != null && dbChartTitle.trim().length() > 0) {
        chart.getChart().setTitle(dbChartTitle);
      }
      BarChartPanel.lastFrom = getFrom();
      BarChartPanel.lastTill = getTill();

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    this.repaint();
  }

  void jBReload_actionPerformed(ActionEvent e) {
    reload();
  }

  /**
   * With exactly one bar it is removed directly; with none or several, RemoveChartDialog lets the
   * user pick, and the chart is rebuilt afterwards either way.
   */
  void jBRemove_actionPerformed(ActionEvent e) {
    if (e.getID() == ActionEvent.ACTION_PERFORMED) {
      BarChart barChart = this.chart.getChart();
      if (barChart.dataSourcesBar().size() == 1) {
        Object o = barChart.dataSourcesBar().get(0);
        removeDataSource(o);
      }
      else {
        RemoveChartDialog f = new RemoveChartDialog(dialog, "Select", true,
            barChart);
        f.pack();
        f.setSize(320, 300);
        // Places the dialog 50 pixels left of the remove button on screen.
        f.setLocation(jBRemove.getLocationOnScreen().x - 50,
                      jBRemove.getLocationOnScreen().y);
        f.setVisible(true);
      }
      reload();
    }

  }

  void jTTill_focusLost(FocusEvent e) {
    reload();
  }

  /**
   * From is first cut to midnight; day steps shift both ends back one day (Till keeps its time of
   * day), while week, month and year derive Till as From plus one unit, e.g. a month From of the
   * 15th at 10:00 gives the 15th of the previous month to the 15th of this month at midnight. The
   * period is not changed here.
   */
  void jBBack_actionPerformed(ActionEvent e) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(getFrom());
    Date tf = null, tt = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, 0);
    BarChartPanel.lastIndex = jCBStep.getSelectedIndex();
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
    }
    jTFrom.setDate(tf);
    jTTill.setDate(tt);
    reload();
  }

  /**
   * Mirrors Back: day shifts both ends forward one day, the other steps move From forward one unit
   * and set Till one unit later, e.g. a month From on the 1st becomes the 1st of next month with
   * Till the 1st after that.
   */
  void jBNext_actionPerformed(ActionEvent e) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(getFrom());
    Date tf = null, tt = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, 0);
    BarChartPanel.lastIndex = jCBStep.getSelectedIndex();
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
    }
    jTFrom.setDate(tf);
    jTTill.setDate(tt);
    reload();
  }

  void jBSave_actionPerformed(ActionEvent e) {
    String fileName = this.selectFile(".");
    // An empty result means the chooser was cancelled; a name with no dot gets .jpg, e.g. chart
    // becomes chart.jpg.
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
   * Returns the absolute path of the chosen file, or an empty string when the dialog is not
   * approved.
   */
  public String selectFile(String root) {
    String ret = "";
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new File(root));
    chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    chooser.setApproveButtonText(res.getString("speichern"));
    chooser.setFileFilter(new JpgFileFilter());
    int returnVal = chooser.showOpenDialog(this.dialog);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      ret = chooser.getSelectedFile().getAbsolutePath();
    }

    chooser.setVisible(false);
    chooser = null;
    return ret;
  }

  /**
   * Aligns the range to the start of the day, week, month or year containing From and makes it
   * exactly one unit long, then sets the matching period and reloads; e.g. From on the 20th with
   * month selected becomes the 1st to the 1st of the next month. A combo fires both a deselect and
   * a select event, and both runs see the new index, so the result is the same.
   */
  public void jCBStep_itemStateChanged(ItemEvent e) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(getFrom());
    Date tf = null, tt = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, 0);
    BarChartPanel.lastIndex = jCBStep.getSelectedIndex();
    switch (jCBStep.getSelectedIndex()) {
      case 0:
        tf = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 1);
        tt = c.getTime();
        this.setPeriod(DAY);
        break;
      case 1:
        // Moves to the Monday of the current calendar week, which follows the calendar's
        // locale-dependent first day of week.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        tf = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 7);
        tt = c.getTime();
        this.setPeriod(WEEK);
        break;
      case 2:
        c.set(Calendar.DAY_OF_MONTH, 1);
        tf = c.getTime();
        c.add(Calendar.MONTH, 1);
        tt = c.getTime();
        this.setPeriod(MONTH);
        break;
      case 3:
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        tf = c.getTime();
        c.add(Calendar.YEAR, 1);
        tt = c.getTime();
        this.setPeriod(YEAR);
        break;
    }
    jTFrom.setDate(tf);
    jTTill.setDate(tt);
    reload();
  }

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

  /**
   * Checked in button order, so exactly the selected button's code is used; each radio change
   * fires for both the old and new button, and each event reloads.
   */
  public void jCBtype_stateChanged(ItemEvent arg0) {
    if (arbeitRB.isSelected()) {
      this.setType(SUM);
    }
    else if (mittelwertRB.isSelected()) {
      this.setType(AVG);
    }
    else if (maxRB.isSelected()) {
      this.setType(MAX);
    }
    else if (minRB.isSelected()) {
      this.setType(MIN);
    }
    reload();
  }

  public void this_componentResized(ComponentEvent e) {
    runGC();
  }

  /**
   * Collection is requested from a separate thread after a one-second delay so the caller, usually
   * the event thread, is not blocked; every call starts a new thread.
   */
  public void runGC() {
    Thread t = new Thread("barChartPanelGC") {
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

  /**
   * Marks the panel inactive so the periodic thread from startGCThread stops at its next wake-up.
   */
  public void finalize()
      throws Throwable {
    this.active = false;
    super.finalize();
  }

  /**
   * Only the date pickers' commit command triggers a reload; other action commands are ignored.
   */
  public void actionPerformed(ActionEvent arg0) {
    if (arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
      reload();
    }
  }
  /**
   * Forwards the time to the optional listener; with none set the call is dropped.
   */
  public void timeHasChanged(long time) {
    if(timeChangeListener != null){
      timeChangeListener.timeHasChanged(time);
    }
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getPeriod() {
    return period;
  }

  public void setPeriod(int period) {
    this.period = period;
  }

}
