/*
 * Charts time series for objects picked in four tabbed trees: channels, measure positions,
 * clearing points and structure objects. The panel listens to each tree. A selection or
 * double-click is routed by the object's type to an add method, which builds a ChartDataSource
 * through createDataSource over the range shown in the from/till pickers and puts it on the
 * chart's first or secondary axis. Changing the range, power mode, fixed range or weekday display
 * goes through reload. reload clears the chart, refreshes every charted database object and
 * re-adds it through the same add methods, then records the range in TimeChangeHandler. Display
 * flags live in SysPara, divider and table folder in InitPara, and whole charts can be stored and
 * loaded as DBChart records.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Common.DBChartObject;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.Evaluation.Config.CreateDBChartDialog;
import frontoffice.Gui.Evaluation.Config.SelectDBChartDialog;
import frontoffice.Gui.Evaluation.Mediumrange.MediumRangeDialog;
import frontoffice.Gui.Evaluation.Peak.PeakTable;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureMedium;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Structure.StepSelect;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.TimeChangeHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;
import frontoffice.Gui.Tools.Print.PrintTemplateDialog;
import frontoffice.Main;
import frontoffice.Util.PrognoseInterface;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class RTChartPanel
    extends JPanel implements SimpleTreeListener, ActionListener {
	/**
	 * Zero-line checkbox, created in jbInit; the constructor reads and sets it after jbInit has
	 * run, so it must exist by then.
	 */
	private JCheckBox nulllinieCheckBox;
	private static final long serialVersionUID = 7542800887552344452L;
	/**
	 * Shared bundle for all labels and titles; the default chart title res "chart" is also
	 * compared against to decide whether the dialog title shows a loaded chart name.
	 */
	static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Evaluation.Res");
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JScrollPane jSPChannel = new JScrollPane();
    JScrollPane jSPStructure = new JScrollPane();
    JPanel jSPChart = new JPanel();
    DBFactory dbFactory = null;
    /**
     * Created near the end of the constructor's try block; every add, remove and reload method
     * works on it.
     */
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
     * Both pickers stay null until initTime creates them, so jbInit, which registers listeners on
     * them, has to run after initTime.
     */
    JXDateTimePicker jTTill = null;
    JXDateTimePicker jTFrom = null;
    BorderLayout borderLayout4 = new BorderLayout();
    JButton jBBack = new JButton();
    JButton jBPrint = new JButton();
    StepSelect stepSelect = new StepSelect();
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
    JPopupMenu jPMTree = new JPopupMenu();
    JMenuItem jMIStackMP = new JMenuItem();
    JMenuItem jMIStackStructureMP = new JMenuItem();
    JMenuItem jMISum = new JMenuItem();
    JMenuItem jMIPrognose = new JMenuItem();
    /**
     * Stored chart record last returned by the load or save dialog; save hands it to
     * CreateDBChartDialog and replaces it with whatever the dialog returns.
     */
    DBChart dbChart = null;
    /**
     * Title from a loaded DBChart, re-applied at the end of each reload(list); any new tree
     * selection or double-click clears it, so later reloads keep the chart's own title.
     */
    String dbChartTitle = null;
    boolean active = true;
    /**
     * Display flags read from SysPara in the constructor; if a read throws, that flag and every
     * later one keep the initializer value shown here.
     */
    boolean zeroLine = false;
    boolean fixRange = false;
    boolean showWeekDays = false;
    boolean power = false;
    boolean showOnlyName = false;
    boolean showSumMedium = true;
    InitPara initPara = null;
    /**
     * Split-pane divider position, persisted per user in InitPara under DIVIDER_LOCATION and kept
     * in sync by JSplitPane1PropertyChangeListener.
     */
    int dividerLocation = 0;
	private JCheckBox cbFixRange;
	/**
	 * Set by selectDBObject and select just before a tree find; it stays true until the next
	 * selection event reaches simpleTreeValueChanged.
	 */
	boolean selectObject = false;
	/**
	 * Last object reported by a tree selection, double-click or right-click; the prognose menu
	 * action and select(object, true) build their prognose from it.
	 */
	Object currentObject = null;

	// parent window of this panel
	Window dialog = null;
	private JCheckBox cbShowWeekDays;

    /**
     * Builds the panel in a fixed order: preferences, buttons, pickers, layout, trees, chart,
     * licence check. Each later step depends on the earlier ones.
     */
    public RTChartPanel(Window dialog, DBFactory dbFactory) {
    	
    	this.dialog = dialog;
        try
        {
        	// Preference reads get their own try so that a missing parameter only leaves defaults,
        	// and the UI below is still built.
        	try
        	{
        		this.zeroLine = SysPara.getBooleanValue(dbFactory, "CHART_ZERO_LINE");
        		this.fixRange = SysPara.getBooleanValue(dbFactory, "CHART_FIX_RANGE");
        		this.showWeekDays  = SysPara.getBooleanValue(dbFactory, "CHART_SHOW_WEEKDAYS");
        		this.power = SysPara.getBooleanValue(dbFactory, "CHART_POWER");
        		this.showOnlyName = SysPara.getBooleanValue(dbFactory, "CHART_SHOW_ONLY_NAME");
        		// InitPara is keyed by the database user and this class name, so divider position
        		// and table folder are remembered per user.
        		initPara = InitPara.getInitPara(dbFactory.getDBUser(), this.getClass().getName());
        		this.showSumMedium = SysPara.getBooleanValue(dbFactory, "CHART_SHOW_SUM_MEDIUM");
        		this.dividerLocation = initPara.getInt("DIVIDER_LOCATION");
        		// A stored value outside 50..800 falls back to 230, e.g. an unset 0 or a stored
        		// 900 both give 230.
        		if(this.dividerLocation <50 || this.dividerLocation > 800)this.dividerLocation=230;
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}
            
            this.dbFactory = dbFactory;
            // The factory buttons replace the field initializers before jbInit runs. jbInit then
            // puts its listeners and bounds on these instances; doing it the other way round would
            // wire up buttons that never appear.
            this.jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
            this.jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
            this.jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
            this.jBReload = ButtonFactory.getButton(ButtonFactory.RELOAD);
            this.jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);
            this.jCBPower.setSelected(false);
            // Creates jTFrom and jTTill, which jbInit needs. It may also restore the last step
            // through stepSelect.select.
            initTime(System.currentTimeMillis());
            jbInit();
            // Registered only now, so any item event from the select call in initTime cannot reach
            // stepSelect_itemStateChanged. That handler reloads through the chart, which is
            // created further down.
            stepSelect.addItemListener(
                    new frontoffice.Gui.Evaluation.
                    RTChartPanel_stepSelect_itemAdapter(this));
            channelTreePanel = new ChannelTreePanel(dbFactory);
            channelTreePanel.addListener(this);
            jSPChannel.setViewportView(channelTreePanel);

            // The only difference between the two structure trees is the second argument: 5 when
            // CHART_SHOW_SUM_MEDIUM is set, otherwise 2.
            if(this.showSumMedium)structureTreePanel = new StructureTreePanel(dbFactory, 5);
            else structureTreePanel = new StructureTreePanel(dbFactory, 2);
            structureTreePanel.addListener(this);
            jSPStructure.setViewportView(structureTreePanel);
            
            measureTreePanel = new MeasureTreePanel(dbFactory, 2, (DBObjectList) null);
            measureTreePanel.addListener(this);
            jSPMeasure.setViewportView(measureTreePanel);
            
            clearingTreePanel = new ClearingTreePanel(dbFactory, 2);
            clearingTreePanel.addListener(this);
            jSPClearing.setViewportView(clearingTreePanel);
            // The chart comes last, after all trees are listening. Tree events that call add
            // methods need it to exist.
            chart = new MyChartPanel(this.dbFactory);
            chart.setBounds(10, 10, 500, 400);
            jPChart.add(chart,BorderLayout.CENTER);
            // May remove the clearing and measure tabs, which is why selectTab checks the index
            // before selecting.
            checkLicence();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Pushes the loaded flags into the chart and mirrors them in the checkboxes. setSelected
        // does not fire action events, so the SysPara write-back listeners are not triggered here.
        chart.setZeroLine(this.zeroLine);
        chart.setFixRange(this.fixRange);
        chart.setShowOnlyname(this.showOnlyName);
        chart.setShowWeekDays(this.showWeekDays);
        this.nulllinieCheckBox.setSelected(this.zeroLine);
        this.jCBPower.setSelected(this.power);
        this.cbFixRange.setSelected(this.fixRange);
        
        // The weekday checkbox is created lazily by its getter and added here, after jbInit has
        // built jPanel3.
        jPanel3.add(getCbShowWeekDays());
        this.getCbShowWeekDays().setSelected(this.showWeekDays);
        
    }
    
    private void selectTab(JScrollPane pane) {
        // indexOfComponent gives -1 for a tab that checkLicence removed; in that case the current
        // tab is left as it is.
        int index = jTabbedPane1.indexOfComponent(pane);
        if (index >= 0) {
            jTabbedPane1.setSelectedIndex(index);
        }
    }

    /**
     * Finds the object in the tree matching its type and shows that tab. The tree's own selection
     * event then arrives in simpleTreeValueChanged, where selectObject lets it through even in
     * find mode. A null object or an unlisted type does nothing.
     */
    public void selectDBObject(DBObject object)
    {
    	if(object != null)
    	{
    		this.selectObject = true;
    		if(object instanceof Channel)
    		{
    			if(this.channelTreePanel != null)
    			{
    				this.channelTreePanel.find(object);
    				selectTab(jSPChannel);
    			}
    		}
    		else if(object instanceof MeasurePos)
    		{
    			if(this.measureTreePanel != null)
    			{
    				this.measureTreePanel.find(object);
    				selectTab(jSPMeasure);
    			}
    			
    		}
    		else if(object instanceof CPDataSource)
    		{
    			if(this.clearingTreePanel != null)
    			{
    				this.clearingTreePanel.find(object);
    				selectTab(jSPClearing);
    			}
    		}
    		else if(object instanceof StructureDataSource)
    		{
    			if(this.structureTreePanel != null)
    			{
    				this.structureTreePanel.find(object);
    				selectTab(jSPStructure);
    			}
    		}
    	}
    }
    
    /**
     * Must be set before save, load or setFixRange. save and load take their dialog position from
     * frame.getX/getY, and frame is also the owner of the range dialog.
     */
    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    /**
     * Creates both date-time pickers with the "dd.MM.yyyy HH:mm" format. It restores the range and
     * step last recorded in TimeChangeHandler, or otherwise spans FODate.getDay(t, -1) to
     * FODate.getDay(t, 1).
     */
    public void initTime(long t) {
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        jTFrom = new JXDateTimePicker();
        jTFrom.setFormats(new DateFormat[] {format});
        jTFrom.setBounds(133, 42, 155, 24);
        
        jTTill = new JXDateTimePicker();
        jTTill.setBounds(335, 42, 155, 24);
        jTTill.setFormats(new DateFormat[] {format});
        // This panel's actionPerformed reacts to the pickers' commit command by reloading; jTFrom
        // registers the same listener at the end of this method.
        jTTill.addActionListener(this);
        jTTill.setTimeFormat(DateFormat.getTimeInstance(DateFormat.SHORT));
        
        // Both stored bounds must be positive. If only one was ever recorded, the default range
        // around t is used and the step is not restored.
        if(TimeChangeHandler.getLastFrom() > 0 &&
        		TimeChangeHandler.getLastTill() > 0) {
        	jTFrom.setDate(new Date(TimeChangeHandler.getLastFrom()));
            jTTill.setDate(new Date(TimeChangeHandler.getLastTill()));
            stepSelect.select(TimeChangeHandler.getLastStep());
        }
        else{
        	jTFrom.setDate(new Date(FODate.getDay(t, -1)));
            jTTill.setDate(new Date(FODate.getDay(t, 1)));        	
        }
        jTFrom.addActionListener(this);
    }

    /**
     * Builds the layout: the trees' tab pane on the left of the split pane and, on the right, the
     * control strip above the chart.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
         jPanel1.setLayout(borderLayout2);
        jLTill.setText(res.getString("bis_"));
        jLTill.setBounds(300, 46, 29, 16);
        jTFrom.addFocusListener(new RTChartPanel_jTFrom_focusAdapter(this));
        jBReload.setMargin(new Insets(2, 2, 2, 2));
        jBReload.addActionListener(new RTChartPanel_jBReload_actionAdapter(this));
        jBRemove.setMargin(new Insets(2, 2, 2, 2));
        jBRemove.addActionListener(new RTChartPanel_jBRemove_actionAdapter(this
                ));
        jTTill.addFocusListener(new RTChartPanel_jTTill_focusAdapter(this));
        jLTill.setText(res.getString("bis_"));
        jTFrom.addFocusListener(new RTChartPanel_jTFrom_focusAdapter(this));
        jLFrom.setText(res.getString("von_"));
        jTTill.addFocusListener(new RTChartPanel_jTTill_focusAdapter(this));
        jTFrom.addFocusListener(new RTChartPanel_jTFrom_focusAdapter(this));
        jPanel2.setLayout(borderLayout4);
        jBBack.setActionCommand("<<");
        jBBack.addActionListener(new RTChartPanel_jBBack_actionAdapter(this));
        jLabel1.setText(res.getString("von_") + " ");
        jLabel1.setText("von:");
        jLabel1.setBounds(102, 46, 29, 16);
        jBNext.addActionListener(new RTChartPanel_jBNext_actionAdapter(this));
        jBPrint.setMargin(new Insets(2, 1, 2, 1));
        jBPrint.setText("Drucken");
        jBPrint.addActionListener(new RTChartPanel_jBPrint_actionAdapter(this));
        jSPChart.setLayout(borderLayout5);
        jPChart.setLayout(borderLayout3);
        jTabbedPane1.setMinimumSize(new Dimension(40, 66));
        jTFrom.addKeyListener(new frontoffice.Gui.Evaluation.
                              RTChartPanel_jTFrom_keyAdapter(this));
        jTTill.addKeyListener(new frontoffice.Gui.Evaluation.
                              RTChartPanel_jTTill_keyAdapter(this));
        // Both stack items use the same label; simpleTreeRightMouse shows exactly one of them
        // depending on whether a measure position or a structure data source was clicked.
        jMIStackMP.setText(res.getString("stackansicht"));
        jMIStackMP.addActionListener(new
                                     RTChartPanel_jMIStackMP_actionAdapter(this));
        jMIStackStructureMP.setText(res.getString("stackansicht"));
        jMIStackStructureMP.addActionListener(new
                                     RTChartPanel_jMIStackStructureMP_actionAdapter(this));
        jMISum.setText("Summe");
        jMISum.addActionListener(new
                                     RTChartPanel_jMISum_actionAdapter(this));
        
        jMIPrognose.setText("Prognose");
        jMIPrognose.addActionListener(new
                RTChartPanel_jMIPrognose_actionAdapter(this));

        jTFrom.setPreferredSize(new Dimension(105, 21));
        jTTill.setMinimumSize(new Dimension(80, 21));
        jTTill.setPreferredSize(new Dimension(105, 21));
        jPanel1.setPreferredSize(new Dimension(421, 85));
        jPanel2.setPreferredSize(new Dimension(421, 85));
        this.addComponentListener(new
                                  RTChartPanel_this_componentAdapter(this));
        // The split pane holds the tree tabs on the left and jSPChart on the right. jSPChart
        // stacks the control panels (NORTH) over jPChart (CENTER), where the constructor later
        // adds the chart.
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jTabbedPane1, JSplitPane.LEFT);
        jTabbedPane1.add(jSPChannel, res.getString("kanaele"));
        jTabbedPane1.add(jSPMeasure, res.getString("messstellen"));
        jTabbedPane1.add(jSPClearing, res.getString("kostenstellen"));
        jTabbedPane1.add(this.jSPStructure, "Objekte");
        jSplitPane1.add(jSPChart, JSplitPane.RIGHT);
        jSPChart.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        // jPanel3 uses absolute positioning, so every control added to it needs explicit
        // setBounds, otherwise it stays at zero size.
        jPanel3.setLayout(null);
        jPanel3.add(jLabel1);
        jPanel3.add(jTFrom, null);
        jPanel3.add(jLTill);
        jPanel3.add(jTTill, null);
        jPanel3.add(jBReload);
        jBRemove.setBounds(704, 39, 137, 26);
        jBSave.setMargin(new Insets(2, 1, 2, 1));
        jBSave.setBounds(578, 3, 116, 26);
        jBNext.setBounds(340, 3, 103, 26);
        jBBack.setBounds(133, 3, 109, 26);
        jBPrint.setBounds(576, 39, 116, 26);
        jBReload.setBounds(453, 3, 113, 26);
        jPanel3.add(jBRemove);
        jPanel3.add(jBSave);
        jPanel3.add(jBNext);
        jPanel3.add(jBBack);
        jPanel3.add(jBPrint);
        jPanel3.add(jBReload);
        // The action listener does the real work: reload with the new power flag, then persist it.
        // The change adapter registered below calls jCBPower_stateChanged.
        jCBPower.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ev) {
                cbPowerChanged();
            }
         });
        jCBPower.setText(res.getString("leistung"));
        jCBPower.setBounds(10, 3, 86, 24);
        jPanel3.add(jCBPower);
        jCBPower.addChangeListener(new RTChartPanel_jCBPower_changeAdapter(this));
       
        jBSave.setText(res.getString("bild_speichern"));
        jPanel3.add(jBSave);
        jBSave.addActionListener(new RTChartPanel_jBSave_actionAdapter(this));
        
        this.nulllinieCheckBox = new JCheckBox();
        this.nulllinieCheckBox.setBounds(10, 41, 86, 24);
        jPanel3.add(this.nulllinieCheckBox);
        this.nulllinieCheckBox.addActionListener(new NulllinieCheckBoxActionListener());
        this.nulllinieCheckBox.setText(res.getString("nulllinie"));
        
        // Writes the chart's value table to a file through saveTable; the chosen folder is
        // remembered in InitPara.
        JButton btnTabelleSpeichern = new JButton();
        btnTabelleSpeichern.setMargin(new Insets(2, 1, 2, 1));
        btnTabelleSpeichern.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ev) {
                saveTable();
            }
         });
        btnTabelleSpeichern.setText(res.getString("tabelle_speichern"));
        btnTabelleSpeichern.setBounds(704, 3, 137, 26);
        jPanel3.add(btnTabelleSpeichern);
        jPanel3.add(getCbFixRange());

        this.jSPChart.add(jPChart, BorderLayout.CENTER);
        // One popup serves all trees; addSource and simpleTreeRightMouse set which of its four
        // items are visible before it is shown.
        this.jPMTree.add(this.jMIStackMP);
        this.jPMTree.add(this.jMIStackStructureMP);
        this.jPMTree.add(this.jMISum);
        this.jPMTree.add(this.jMIPrognose);
        // The stored divider position is applied before the listener is registered, so restoring
        // it is not written straight back to InitPara.
        this.jSplitPane1.setDividerLocation(this.dividerLocation);
        this.jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());
        stepSelect.setBounds(248, 4, 86, 25);
        jPanel3.add(stepSelect);
    }
    /**
     * Split-pane property events cover more than the divider. Comparing against the cached
     * dividerLocation means only real divider moves are persisted, and a failed write is only
     * printed.
     */
    private class JSplitPane1PropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent ev) {
			if(dividerLocation != jSplitPane1.getDividerLocation())
			{
				try
				{
					dividerLocation = jSplitPane1.getDividerLocation();
					initPara.setValue("DIVIDER_LOCATION", jSplitPane1.getDividerLocation());
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
    	
    }
    
    /**
     * Removes the clearing and measure tabs when the LicenceCheck for that module is inactive; the
     * channel and structure tabs always stay.
     */
    protected void checkLicence()
    {
    	LicenceCheck check = LicenceCheck.getDefault(this.dbFactory);
    	
    	if(!check.clearingActive())this.jTabbedPane1.remove(jSPClearing);
    	if(!check.measureActive())this.jTabbedPane1.remove(jSPMeasure);
    }
    
    /**
     * True if any of the four trees is in find mode. A tree not yet created counts as not in find
     * mode.
     */
    public boolean isInFindMode()
    {
    	boolean ret = false;
    	
    	if(this.measureTreePanel != null)ret |= this.measureTreePanel.isInFindMode();
    	if(this.clearingTreePanel != null)ret |= this.clearingTreePanel.isInFindMode();
    	if(this.channelTreePanel != null)ret |=  this.channelTreePanel.isInFindMode();
    	if(this.structureTreePanel != null)ret |=  this.structureTreePanel.isInFindMode();
    	
    	return ret;
    }


    /**
     * Thread started from tree selections; simpleTreeValueChanged either stops a running one or
     * starts a new one for the new source, never both in the same call.
     */
    HistoryThread historyThread = null;
    
    /**
     * Remembers the selection, hides both context-menu items, leaves stack mode and hands the
     * source to addSource. addSource shows again whichever menu items apply to the new source. The
     * wait cursor is reset in finally even if adding fails.
     */
    public void simpleTreeValueChanged(Object source)
    {
      	this.currentObject = source;
      	
    	if(this.historyThread != null && this.historyThread.isActive())
    	{
    		this.historyThread.stopIt();
    	}
    	else
    	{
    		this.historyThread = new HistoryThread(dialog, source);
    		this.historyThread.start();
    	}

        dbChartTitle = null;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            jMISum.setVisible(false);
            jMIPrognose.setVisible(false);
            if (chart.isStack()) {
                chart.setStack(false);
            }
            // Tree selections made while any tree is in find mode are ignored. Selections
            // triggered by selectDBObject or select still go through: those set selectObject
            // before their find calls, and the tree reports the selection on its own thread
            // afterwards, so the flag is cleared here when the selection arrives.
            if (!isInFindMode() || this.selectObject) {
                this.selectObject = false;
                addSource(source);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Resets a ChartDialog parent to the plain chart title, removing a loaded chart's name shown
     * by load. It then adds the source by type. Net and InOutObject are not added here; they only
     * enable the sum menu item.
     */
    public void addSource(Object source) {
        if (dialog instanceof ChartDialog) {
            ChartDialog d = (ChartDialog) dialog;
            if (!d.getTitle().equals(res.getString("chart"))) {
                d.setTitle(res.getString("chart"));
            }
        }

        if (source instanceof Channel) {
            jMIPrognose.setVisible(true);
            addChannel((Channel) source);
        } else if (source instanceof MeasurePos) {
            jMIPrognose.setVisible(true);
            addMeasurePos((MeasurePos) source);
        }
        else if(source instanceof Net)
        {
        	jMISum.setVisible(true);
        }
        else if(source instanceof CPMedium)
        {
        	addCPMedium((CPMedium) source);
        }
        else if(source instanceof StructureMedium)
        {
        	addStructureMedium((StructureMedium) source);        	
        }
        else if(source instanceof MPDataSource)
        {
        	jMIPrognose.setVisible(true);
        	addMPDataSource((MPDataSource) source);        	
        }
        else if(source instanceof CPDataSource)
        {
        	jMIPrognose.setVisible(true);
        	addCPDataSource((CPDataSource) source);
        }
        else if(source instanceof StructureDataSource)
        {
        	jMIPrognose.setVisible(true);
        	addStructureDataSource((StructureDataSource) source);
        }
        else if(source instanceof InOutObject)
        {
        	jMISum.setVisible(true);
        }

    }

    /**
     * Tells the ContainerHandler about the object, then adds it like addSource. Unlike a plain
     * selection, it does not check find mode, leave stack mode, change menu items or touch the
     * dialog title.
     */
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
    	if(ContainerHandler.getDefault() != null)
    		ContainerHandler.getDefault().setDBObject(dialog, source);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.currentObject = source;
        try {
            dbChartTitle = null;
            if (source instanceof Channel)
            {
				addChannel( (Channel) source);
            }
            else if(source instanceof Net)
            {
            	// nets are only added via the sum menu item
            }
            else if(source instanceof MeasurePos)
            {
				addMeasurePos( (MeasurePos) source);
            }
            else if(source instanceof CPMedium)
            {
            	addCPMedium((CPMedium) source);
            }
            else if(source instanceof StructureMedium)
            {
            	addStructureMedium((StructureMedium) source);

            }
            else if(source instanceof MPDataSource)
            {
            	addMPDataSource((MPDataSource) source);
            }
            else if(source instanceof CPDataSource)
            {
            	addCPDataSource((CPDataSource) source);
            }
            else if(source instanceof StructureDataSource)
            {
            	addStructureDataSource((StructureDataSource) source);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }

    /**
     * A measure position offers the stack item, and a structure data source with a measure
     * position offers the structure stack item. Any other object shows the popup only if the sum
     * or prognose item is still visible from the last selection.
     */
    public void simpleTreeRightMouse(MouseEvent e, Object source) {
        this.currentObject = source;
        if (source instanceof MeasurePos) {
        	jMIStackMP.setVisible(true);
        	jMIStackStructureMP.setVisible(false);
        	jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
        }
        else if(source instanceof StructureDataSource)
        {
        	StructureDataSource s = (StructureDataSource) source;
        	if(s.getMeasurePos() != null)
        	{
        		jMIStackMP.setVisible(false);
        		jMIStackStructureMP.setVisible(true);
        		jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
        	}
        }
        else {
            jMIStackMP.setVisible(false);
            jMIStackStructureMP.setVisible(false);
            if(jMISum.isVisible() || jMIPrognose.isVisible())jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
        }
    }
    public void simpleTreeNameChanged(Object source) {
    }  
    
    
    /**
     * Takes the measure tree's current object rather than currentObject and charts all of its data
     * sources stacked.
     */
    void jMIStackMP_actionPerformed(ActionEvent e) {
        MeasurePos o = (MeasurePos)measureTreePanel.getCurrentObject();
        addStackMeasurePos(o);
    }
    /**
     * Prefers the structure object's own measure position and falls back to the external one; with
     * neither, nothing is added.
     */
    void jMIStackStructureMP_actionPerformed(ActionEvent e) {
        StructureDataSource o = (StructureDataSource)structureTreePanel.getCurrentObject();
        if(o.getMeasurePos() != null)
        {
        	addStackMeasurePos(o.getMeasurePos());
        }
        else if(o.getExternMeasurePos() != null)
        {
        	addStackMeasurePos(o.getExternMeasurePos());
        }
    }

    /**
     * Adds the measure tree's current object as a sum series; only InOutObject and Net are
     * handled, other objects are ignored.
     */
    void jMISum_actionPerformed(ActionEvent e) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
        	Object source = measureTreePanel.getCurrentObject();
        	
        	if(source instanceof InOutObject)
        	{
        		addInOutObject((InOutObject) source);
        	}
        	else if(source instanceof Net)
        	{
            	addNet((Net) source);
        	}
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Wraps currentObject in a PrognoseObject when it implements PrognoseInterface; any other
     * object, or none, adds nothing.
     */
    void jMIPrognose_actionPerformed(ActionEvent e) {
    	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
        try
        {
        	if(this.currentObject != null)
        	{
        		if(this.currentObject instanceof PrognoseInterface)
           		{
        			PrognoseObject prognoseObject = new PrognoseObject((PrognoseInterface)currentObject);
        			this.addPrognose(prognoseObject);
           		}
        	}
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Skips objects already on the chart. A prognose always goes on the first axis; in power mode
     * sums are off, otherwise canSum decides.
     */
    public void addPrognose(PrognoseObject prognoseObject)
    {
    	ChartDataSource d = null;
        String lName = prognoseObject.getName();
    	if (!chart.containsSourceObject(prognoseObject)) {
    		d = createDataSource(lName, prognoseObject.getName(), prognoseObject);
    		if (jCBPower.isSelected()) {
    			d.setShowSum(false);
    			lName += " " + prognoseObject.getPowerUnit();
    		} else {
    			d.setShowSum(prognoseObject.canSum());
    			lName += " " + prognoseObject.getUnit();
    		}
    		chart.addFirstDataSource(d);
    	}
    }
    
    
    /**
     * The chart label is "device/channel". A channel already on the chart is not added twice, and
     * channels always go on the first axis.
     */
    public void addChannel(Channel channel) {        
        ChartDataSource d = null;
        String lName = channel.getDevice().getName() + "/" +
                           channel.getName();
        if (!chart.containsSourceObject(channel)) {
            d = createDataSource(lName, channel.getName(), channel);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
                lName += " " + channel.getPowerUnit();
            }
            else {
                d.setShowSum(channel.canSum());
                lName += " " + channel.getUnit();
            }
            chart.addFirstDataSource(d);
        }
    }
    
    /**
     * The chart label is "net/position". Duplicates are skipped via containsSourceObject, and the
     * sum flag is off in power mode and otherwise follows canSum.
     */
    public void addMeasurePos(MeasurePos measurePos)
    {
    	ChartDataSource d = null;

        String name = measurePos.getNet().getName() + "/" +
                           measurePos.getName();
        if (!chart.containsSourceObject(measurePos)) {
            d = createDataSource(name, measurePos.getName(), measurePos);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
                name += " " + measurePos.getPowerUnit();
            }
            else {
                d.setShowSum(measurePos.canSum());
                name += " " + measurePos.getPowerUnit();
            }
            // temperatures go to the secondary axis
            if(measurePos.getUnit().equalsIgnoreCase("\u00B0C"))
            {
            	chart.addSecDataSource(d);
            }
            else
            {
            	chart.addFirstDataSource(d);
            } 

        }
    }
    
    /**
     * Does nothing while the chart is already stacked; stack mode ends with the next tree
     * selection. It adds every data source of the position, then a PeakTable over the current
     * range. A failure part-way keeps the sources added so far.
     */
    public void addStackMeasurePos(MeasurePos measurePos)
    {
    	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	try
    	{
    		if(this.chart.isStack() == false)
    		{
    			this.chart.setStack(true);
    			PeakTable table = null;
    			try
    			{
    				for (MPDataSource s:measurePos.mpDataSources())
    				{
    					addMPDataSource(s);
    				}      
    				long from = this.getFrom();
    				long till = this.getTill();
    				
    				table = new PeakTable (from, till, 5, measurePos);    
    				
    				chart.addPeakTable(table);
    			}catch(Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    }
    /**
     * Epoch milliseconds read live from the picker, so each data source uses the range shown at
     * the moment it is built.
     */
    public long getFrom()
    {
    	return this.jTFrom.getDate().getTime();
    }
    
    public long getTill()
    {
    	return this.jTTill.getDate().getTime();
    }
    
    
    /**
     * The chart label is the net name alone. Axis and sum flag come from the net's medium, so a °C
     * medium goes to the secondary axis.
     */
    public void addNet(Net net) {
    	
        ChartDataSource d = null;

        String name = net.getName();
        if (!chart.containsSourceObject(net)) {
            d = createDataSource(name, name, net);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
            }
            else {
                d.setShowSum(net.getMedium().canSum());
            }
            
            if(net.getMedium().getUnit().equalsIgnoreCase("\u00B0C"))
            {
            	chart.addSecDataSource(d);
            }
            else
            {
            	chart.addFirstDataSource(d);
            } 
        }
    }
    
    /**
     * The chart label is "clearing point/medium", which removeDataSource rebuilds the same way.
     * Axis and sum flag follow the medium.
     */
    public void addCPMedium(CPMedium cpMedium)
    {
    	ChartDataSource d = null;
    	String name = cpMedium.getClearingPoint().getName() + "/" +
                             cpMedium.getMedium().getName();
        if (!chart.containsSourceObject(cpMedium)) {
            d = createDataSource(name, name, cpMedium);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
            }
            else {
                d.setShowSum(cpMedium.getMedium().canSum());
            }
            if(cpMedium.getMedium().getUnit().equalsIgnoreCase("\u00B0C"))
            {
            	chart.addSecDataSource(d);
            }
            else
            {    	
            	chart.addFirstDataSource(d);
            }
        }
    	
    }
    
    /**
     * The chart label is "Summe structure/medium", which removeDataSource rebuilds the same way to
     * find it again.
     */
    public void addStructureMedium(StructureMedium structureMedium)
    {
    	ChartDataSource d = null;

        String name = "Summe " + structureMedium.getStructure().getName() + "/" + structureMedium.getMedium().getName();
        if (!chart.containsSourceObject(structureMedium)) {
            d = createDataSource(name, name, structureMedium);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
            }
            else {
                d.setShowSum(structureMedium.getMedium().canSum());
            }
            
            if(structureMedium.getMedium().getUnit().equalsIgnoreCase("\u00B0C"))
            {
            	chart.addSecDataSource(d);
            } else {
            	chart.addFirstDataSource(d);
            } 
        }
    }
    /**
     * The chart label is "net/object". Axis and sum flag come from the medium of the object's net.
     */
    public void addInOutObject(InOutObject inOutObject)
    {
    	ChartDataSource d = null;

        String name = inOutObject.getNet().getName() + "/" + inOutObject.getName();
        if (!chart.containsSourceObject(inOutObject)) {
            d = createDataSource(name, name, inOutObject);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
            }
            else {
                d.setShowSum(inOutObject.getNet().getMedium().canSum());
            }
            if(inOutObject.getNet().getMedium().getUnit().equalsIgnoreCase("\u00B0C"))
            {
            	chart.addSecDataSource(d);
            } else {
            	chart.addFirstDataSource(d);
            } 
        }
    	
    }
    /**
     * The chart label is the data source's own name, so removeDataSource finds it through its
     * generic DBObject branch.
     */
    public void addMPDataSource(MPDataSource mpDataSource)
    {
    	ChartDataSource d = null;

    	String lName = mpDataSource.getName();
        if (!chart.containsSourceObject(mpDataSource)) {
            d = createDataSource(lName, lName, mpDataSource);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
            }
            else {
                d.setShowSum(mpDataSource.canSum());
            }
            
            
            if(mpDataSource.getUnit().equalsIgnoreCase("\u00B0C"))
            {
            	chart.addSecDataSource(d);
            }
            else
            {      	
            	chart.addFirstDataSource(d);
            } 
        }
    }
    public void addStructureDataSource(StructureDataSource structureDataSource)
    {
    	ChartDataSource d = null;

    	String lName = structureDataSource.getName();
        if (!chart.containsSourceObject(structureDataSource)) {
            d = createDataSource(lName, lName, structureDataSource);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
            }
            else {
                d.setShowSum(structureDataSource.canSum());
            }
            if(structureDataSource.getUnit().equalsIgnoreCase("\u00B0C"))
            {
            	chart.addSecDataSource(d);
            }
            else
            {   
            	chart.addFirstDataSource(d);
            } 
        }
    }
    
    /**
     * Unlike the other add methods, power mode always uses the first axis, even for a °C unit. A
     * temperature source on the secondary axis never shows sums.
     */
    public void addCPDataSource(CPDataSource cpDataSource)
    {
    	ChartDataSource d = null;
    
    	String lName = cpDataSource.getName();

        if (!chart.containsSourceObject(cpDataSource)) {
            d = createDataSource(lName, lName, cpDataSource);
            if (jCBPower.isSelected()) {
                d.setShowSum(false);
                chart.addFirstDataSource(d);
            } else if (cpDataSource.getUnit().equalsIgnoreCase("\u00B0C")) {
                d.setShowSum(false);
                chart.addSecDataSource(d);
            } else {
                d.setShowSum(cpDataSource.canSum());
                chart.addFirstDataSource(d);
            }
        }
    }
    
    /**
     * The unit starts as "kWh" and is replaced by the source's unit. In power mode the power unit
     * is used, falling back to the plain unit when that is null. On any exception the error goes
     * to ErrorHandler and null is returned.
     */
    private ChartDataSource createDataSource(String name, String shortName,
    		TimeValueInterface source) {
        long from = this.getFrom();
        long till = this.getTill();
        
        String unit = "kWh";
        ChartDataSource d = null;
        Integer period = null;
        double factor = 1.0;
    	double powerFactor = 1.0;

        try {
        	if(source instanceof TimeValueInterface )
        	{ 
        		if(jCBPower.isSelected())
        		{
        			unit = source.getPowerUnit();
        			if(unit == null)
    				{
    					unit = source.getUnit();
    				}
        		}
        		else
        		{
        			unit = source.getUnit();
        		}
            	period = Integer.valueOf(source.getPeriod());
        	}
        	else
        	{
        		Thread.dumpStack();
        	}
        	
        	if(jCBPower.isSelected()) {
    			factor = powerFactor;
    		}	
            // With a period the ChartDataSource gets the range and power flag and works from the
            // source itself; otherwise the values are fetched here and passed in as a list.
            if (period != null) {
                d = new ChartDataSource(source,
                                        from, till, name, shortName,
                                        res.getString("zeit"), unit,
                                        jCBPower.isSelected(),
                                        period);
            }
        	else {
        		ArrayList<TimeValue> list = null;
        		// Power mode fetches powerTimeValues and energy mode fetches timeValues, both over
        		// the same from/till range.
        		if(jCBPower.isSelected()) {
        			list = source.powerTimeValues(from, till);
        			factor = 1.0;
        		} else {
        			list = source.timeValues(from, till);
        		}
            	d = new ChartDataSource(source,
            						list, 
                        			name, shortName,
                        			res.getString("zeit"), unit,
                        			factor,
                        			this.jCBPower.isSelected());
            }
        } catch (Exception e) {
            ErrorHandler.getDefault().add(e);
        }
        return d;
    }


    /**
     * Rebuilds the label that the matching add method used, since the chart removes series by
     * label. The type-specific branches come before the generic DBObject branch, which only
     * catches what is left. An unmatched object passes a null name.
     */
    private void removeDataSource(Object object) {
        String name = null;
        if (object instanceof Channel) {
            Channel channel = (Channel) object;
            name = channel.getDevice().getName() + "/" +
                           channel.getName();
        } else if (object instanceof Net) {
            Net net = (Net) object;
            name = net.getName();
        } else if(object instanceof InOutObject)
        {
        	InOutObject inOutObject = (InOutObject) object;
            name = inOutObject.getNet().getName() + "/" +
            inOutObject.getName();
        }
        else if(object instanceof MeasurePos)
        {
        	MeasurePos measurePos = (MeasurePos)object;
        	name = measurePos.getNet().getName()+ "/" +
            measurePos.getName();
        	
        }
		else if (object instanceof ClearingPoint) {
			ClearingPoint clearingPoint = (ClearingPoint) object;
			name = clearingPoint.getClearingGroup().getName() + "/"
					+ clearingPoint.getName();
		} else if (object instanceof CPMedium) {
			CPMedium cpMedium = (CPMedium) object;
			name = cpMedium.getClearingPoint().getName() + "/"
					+ cpMedium.getMedium().getName();

		} else if (object instanceof StructureMedium) {
			StructureMedium structureMedium = (StructureMedium) object;
			name = "Summe " + structureMedium.getStructure().getName() + "/"
					+ structureMedium.getMedium().getName();

		} else if (object instanceof PrognoseObject) {
			PrognoseObject prognoseObject = (PrognoseObject) object;
			name = prognoseObject.getName();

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
     * Copies the chart's source objects first because reload(list) clears the chart before walking
     * the list. Afterwards it schedules a delayed GC and records the range.
     */
    private void reload()
    {
    	reload(new ArrayList<Object>(chart.sourceObjects()));
    	this.runGC();
    	TimeChangeHandler.setLastFromTill(this, this.getFrom(), this.getTill());
    }
    
    /**
     * Rebuilds the chart from the given objects. Each database object is refreshed first, then
     * re-added through its add method, which applies the current range, power flag and axis rules.
     * Objects already present are skipped by the add methods, so a list with duplicates still
     * yields one series each.
     */
    private void reload(ArrayList<Object> list) {
    	
        chart.clear();
        Iterator it = list.iterator();
        Object o = null;
        while (it.hasNext()) {
            o = it.next();
            if(o instanceof DBObject)this.reloadObject((DBObject)o);
            if (o instanceof Channel) {
                addChannel((Channel)o);
            } 
            else if( o instanceof MeasurePos )
            {
            	addMeasurePos((MeasurePos)o);
            }
            else if( o instanceof MPDataSource)
            {
            	addMPDataSource((MPDataSource)o);
            }
            else if( o instanceof CPDataSource)
            {
            	addCPDataSource((CPDataSource)o);
            }
            else if( o instanceof StructureMedium)
         	{
         		addStructureMedium((StructureMedium)o);
         	}
            else if( o instanceof StructureDataSource)
          	{
          		addStructureDataSource((StructureDataSource)o);
          	}
            else if(o instanceof Net)
            {
            	addNet((Net)o);
            }
            else if(o instanceof InOutObject)
            {
            	addInOutObject((InOutObject)o);
            }
            else if(o instanceof CPMedium)
            {
            	addCPMedium((CPMedium)o);
            }
            else if(o instanceof PrognoseObject)
            {
            	this.addPrognose((PrognoseObject)o);
            }
 
        }
        // A title from a loaded DBChart overrides the chart's own title; a blank or
        // whitespace-only title is ignored.
        if (dbChartTitle != null && dbChartTitle.trim().length() > 0) {
            this.chart.getChart().setTitle(dbChartTitle);
        }
   
    	TimeChangeHandler.setLastFromTill(this, this.getFrom(), this.getTill());
    }
    
    /**
     * Refreshes an object from the database before it is charted again. Data sources also refresh
     * their channel and measure position. A failure is only printed, and the object is then
     * re-added with its old state.
     */
    private void reloadObject(DBObject o)
    {
    	try
    	{
    		if(o instanceof Channel)
    		{
    			((Channel)o).reload();
    		}
    		else if(o instanceof MeasurePos )
    		{
    			((MeasurePos)o).reload();
    		}
    		else if(o instanceof MPDataSource)
    		{
    			MPDataSource m = (MPDataSource)o;
    			m.reload();
    			if(m.getChannel() != null)m.getChannel().reload();
    			if(m.getMeasurePos() != null)m.getMeasurePos().reload();
    		}
    		else if(o instanceof CPDataSource)
    		{
    			((CPDataSource)o).reload();
    		}
    		else if(o instanceof StructureDataSource)
    		{
    			StructureDataSource s = (StructureDataSource)o;
    			s.reload();
    			if(s.getChannel() != null)s.getChannel().reload();
    			if(s.getMeasurePos() != null)s.getMeasurePos().reload();
    		}
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    void jBReload_actionPerformed(ActionEvent e) {
        this.reload();
    }

    /**
     * A single series is removed directly. With several, a modal RemoveChartDialog over the chart
     * lets the user choose, and the reload after it closes rebuilds from whatever is left. An
     * empty chart does nothing.
     */
    void jBRemove_actionPerformed(ActionEvent e) {
        if (e.getID() == ActionEvent.ACTION_PERFORMED) {
            if (chart.sourceObjects().size() == 1) {
                Object o = chart.sourceObjects().get(0);
                this.removeDataSource(o);
                reload();
            }
            else if (chart.sourceObjects().size() > 1) {
                RemoveChartDialog f = null;
                if (this.dialog instanceof JDialog) {
                    f =
                            new RemoveChartDialog((JDialog)this.dialog, "Select",
                                                  true, this.chart.getChart());

                }
                else {
                    f =
                            new RemoveChartDialog((JFrame)this.dialog, "Select",
                                                  true, this.chart.getChart());
                }
                f.pack();
                f.setSize(320, 300);
                f.setLocation(jBRemove.getLocationOnScreen().x - 50,
                              jBRemove.getLocationOnScreen().y);
                f.setVisible(true);
              
                reload();
            }
        }
    }

    void jTTill_focusLost(FocusEvent e) {
        reload();
    }

    /**
     * Moves the range one step back from the day of the current from value, at
     * FODate.getDayStartHour. For example, with day step and from on day D at 14:37, from becomes
     * D-1 and till becomes D, both at the start hour. The old till value plays no part.
     */
    void jBBack_actionPerformed(ActionEvent e) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getFrom());
        Date tf = null;
        Date tt = null;
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        TimeChangeHandler.setLastStep(this, stepSelect.getStep());
        switch (stepSelect.getStep())
        {
        case StepSelect.STEP_DAY:
    		c.add(Calendar.DAY_OF_YEAR, -1);
    		tf = c.getTime();
    		c.add(Calendar.DAY_OF_YEAR, 1);
    		tt = c.getTime();
    		break;
        case StepSelect.STEP_WEEK:
        	c.add(Calendar.WEEK_OF_YEAR, -1);
        	tf = c.getTime();
        	c.add(Calendar.WEEK_OF_YEAR, 1);
        	tt = c.getTime();
        	break;
        case StepSelect.STEP_MONTH:
        	c.add(Calendar.MONTH, -1);
        	tf = c.getTime();
        	c.add(Calendar.MONTH, 1);
        	tt = c.getTime();
        	break;
        case StepSelect.STEP_YEAR:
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
     * Moves the range one step forward from the from value. For example, with day step and from on
     * day D, the new range runs from D+1 to D+2 at the start hour, one step per side.
     */
    void jBNext_actionPerformed(ActionEvent e) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getFrom());
        Date tf = null;
        Date tt = null;
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        TimeChangeHandler.setLastStep(this, stepSelect.getStep());
        switch (stepSelect.getStep())
        {
        case StepSelect.STEP_DAY:
    		c.add(Calendar.DAY_OF_YEAR, 1);
    		tf = c.getTime();
    		c.add(Calendar.DAY_OF_YEAR, 1);
    		tt = c.getTime();
    		break;
        case StepSelect.STEP_WEEK:
        	c.add(Calendar.WEEK_OF_YEAR, 1);
        	tf = c.getTime();
        	c.add(Calendar.WEEK_OF_YEAR, 1);
        	tt = c.getTime();
        	break;
        case StepSelect.STEP_MONTH:
        	c.add(Calendar.MONTH, 1);
        	tf = c.getTime();
        	c.add(Calendar.MONTH, 1);
        	tt = c.getTime();
        	break;
        case StepSelect.STEP_YEAR:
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

    /**
     * A cancelled chooser returns an empty string and nothing is stored. A name without any dot
     * gets ".jpg" appended, e.g. "chart" becomes "chart.jpg".
     */
    void jBSave_actionPerformed(ActionEvent e) {
        String fileName = this.selectFile(this.frame, ".");
        if (fileName != null && fileName.length() > 0) {
            if (fileName.indexOf(".") < 0) {
                fileName += ".jpg";
            }
            this.chart.store(fileName);
        }
    }

	/**
	 * Drops the parent's always-on-top state so the print dialog can show above it. The chart is
	 * rendered at 800×600 for the template.
	 */
	void jBPrint_actionPerformed(ActionEvent e) {
		dialog.isAlwaysOnTop();
		dialog.setAlwaysOnTop(false);
		
		BufferedImage b = this.chart.getBufferedImage(800, 600);
		ArrayList<String> list = new ArrayList<String>();
		PrintTemplateDialog printDialog = new PrintTemplateDialog(dialog, 
				this.chart, this.dbFactory, 
				RTChartPanel.class.getCanonicalName(), b, list);
	    printDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    printDialog.setVisible(true);
    }

    /**
     * Returns the chosen absolute path, or an empty string when the dialog is cancelled; the
     * chooser is parented to dialog, not to the frame argument.
     */
    public String selectFile(Frame frame, String root) {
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
     * Aligns the range to the step period that contains the from value, starting at the day start
     * hour and lasting one step. For example, week step moves from to that week's Monday and till
     * one week later. Which Monday that is depends on the Calendar's first day of week.
     */
    public void stepSelect_itemStateChanged(ItemEvent e) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getFrom());
        Date tf = null;
        Date tt = null;
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        TimeChangeHandler.setLastStep(this, stepSelect.getStep());
        switch (stepSelect.getStep())
        {
    	case StepSelect.STEP_DAY:
    		tf = c.getTime();
    		c.add(Calendar.DAY_OF_YEAR, 1);
    		tt = c.getTime();
    		break;
    	case StepSelect.STEP_WEEK:
    		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    		tf = c.getTime();
    		c.add(Calendar.WEEK_OF_YEAR, 1);
    		tt = c.getTime();
    		break;
    	case StepSelect.STEP_MONTH:
    		c.set(Calendar.DAY_OF_MONTH, 1);
    		tf = c.getTime();
    		c.add(Calendar.MONTH, 1);
    		tt = c.getTime();
    		break;
    	case StepSelect.STEP_YEAR:
    		c.set(Calendar.MONTH, 0);
    		c.set(Calendar.DAY_OF_MONTH, 1);
    		tf = c.getTime();
    		c.add(Calendar.YEAR, 1);
    		tt = c.getTime();
    		break;
    	// Today's range is the same one the day case would give for a from value on today, so a
    	// later switch back to day step keeps it.
    	case StepSelect.STEP_TODAY:
    		// show today, then switch the selection back to day steps
    		c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            tf = c.getTime();
    		c.add(Calendar.DAY_OF_YEAR, 1);
    		tt = c.getTime();
			
    		// Switches the selector back to day step 100 ms later on its own thread, after this
    		// handler has already set today's range.
    		Thread t = new Thread("RTCStep")
			{
				public void run()
				{
					try
					{
						sleep(100);
					}catch(InterruptedException e)
					{
						e.printStackTrace();
					}
					stepSelect.select(StepSelect.STEP_DAY);
				}
			};
			t.start();
    	}
        this.jTFrom.setDate(tf);
        this.jTTill.setDate(tt);
        reload();
    }

    /**
     * Enter in either picker reloads at once instead of waiting for focus loss.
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
     * Reloads so every series is rebuilt with or without power values, then stores the choice in
     * CHART_POWER.
     */
    public void cbPowerChanged() {
        reload();
        try
        {
        	SysPara.setValue(this.dbFactory, "CHART_POWER", jCBPower.isSelected());
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }        
    }

    /**
     * Opens the modal chart-save dialog; null means it was cancelled and nothing is stored. Range,
     * power flag and step index are saved, and the object list is replaced by one entry per
     * current data source. A date-like title is stored as null.
     */
    public void save() {
        try {
            CreateDBChartDialog dialog = new CreateDBChartDialog(this.dbFactory,
            		dbChart, this.frame, "Auswahl", true);
            dialog.pack();
            dialog.setBounds(this.frame.getX() + 50, this.frame.getY() + 10,
                             500, 400);
            dialog.setVisible(true);
            dbChart = dialog.getDBChart();
            String title = chart.getChart().getTitle();
            if (dbChart != null) {
            	if (checkTitleNotDate(title)) dbChart.setTitle(title);
            	else dbChart.setTitle(null);
                dbChart.setPower(jCBPower.isSelected());
                dbChart.setFromTime(this.getFrom());
                dbChart.setTillTime(this.getTill());
                dbChart.setTimeType(this.stepSelect.getSelectedIndex());
                dbChart.dbChartObjects().removeAll();
                DBChartObject o = null;
                for (ChartDataSource d:chart.dataSources()) {
                    o = dbChart.createDBChartObject();
                    o.setObject(d.getSourceObject());
                }
                dbChart.store();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    
    // false if the title is missing or looks like a date range
    private boolean checkTitleNotDate(String t) {
    	// Counts digits and the separators '.', ',' and '-'. Both limits are strict: 11 digits
    	// with 4 separators counts as a date, while 10 digits with 4 separators, or a title such
    	// as "Boiler 2", counts as a real title.
    	boolean ret = true;
    	if (t != null) {
    		char c = 0;
    		int dCount = 0;
    		int tCount = 0;
    		for (int i = 0; i < t.length(); i++) {
    			c = t.charAt(i);
    			if (Character.isDigit(c)) dCount++;
    			else if (c == '.' || c == ',' || c == '-') tCount++;
    		}
    		if (dCount > 10 && tCount > 3) ret = false;
    	}
    	else ret = false;
    	
    	return ret;
    }

    /**
     * Opens the modal chart-select dialog; a null result leaves the chart untouched. Range, power
     * flag, step and title are applied before reload(list), so the stored objects are charted over
     * the stored range. Entries whose database object is null are skipped.
     */
    public void load() {
        try {
            SelectDBChartDialog selectDialog = new
                    SelectDBChartDialog(this.dbFactory, this.frame, "Auswahl",
                                        true);
            selectDialog.pack();
            selectDialog.setBounds(this.frame.getX() + 50, this.frame.getY() + 10,
                             500, 400);
            selectDialog.setVisible(true);
            dbChart = selectDialog.getDBChart();
            if (dbChart != null) {
            	
                this.chart.clear();
                ArrayList<Object> list = new ArrayList<Object>();
                this.jTFrom.setDate(new Date(dbChart.getFromTime()));
                this.jTTill.setDate(new Date(dbChart.getTillTime()));
                // setSelected does not fire the power checkbox's action listener, so this does not
                // reload or write CHART_POWER.
                this.jCBPower.setSelected(dbChart.isPower());
                
                stepSelect.setSelectedIndex(dbChart.getTimeType());
                for (DBChartObject o : dbChart.dbChartObjects()) {
                	if(o.getDBObject() != null)
                	{
            			list.add(o.getDBObject());
					}
                }
                if (dbChart.getTitle() != null && dbChart.getTitle().length() > 0) {
                	this.dbChartTitle = dbChart.getTitle();
                }
                else this.dbChartTitle = null;
                if (dbChart.getName() != null && 
                		!dbChart.getName().equals(res.getString("chart")) && 
                		this.dialog instanceof ChartDialog) {
                	((ChartDialog)this.dialog).setTitle(res.getString("chart") + ": " + dbChart.getName());
                }
                this.reload(list);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
    public void this_componentResized(ComponentEvent e) {
    	runGC();
    }
    
	/**
	 * Requests garbage collection one second later on a daemon thread, so it never keeps the
	 * application alive. An interrupt just shortens the wait.
	 */
	public void runGC()
    {
    	Thread t = new Thread("RTChartPanelGC")
    	{
    		public void run()
    		{
    			try
    			{
    				sleep(1000);
    			}
    			catch(InterruptedException e)
    			{
    			}
    			System.gc();
    		}
    	};
    	t.setDaemon(true);
    	t.start();
    }
	@Override
	public void finalize() throws Throwable
	{
		this.active = false;
		super.finalize();
	}

	private class NulllinieCheckBoxActionListener implements ActionListener {
		/**
		 * The zero line is applied to the chart directly without a reload, then stored in
		 * CHART_ZERO_LINE; a failed write is only printed.
		 */
		public void actionPerformed(ActionEvent ev) {
            chart.setZeroLine(nulllinieCheckBox.isSelected());
            try
            {
            	SysPara.setValue(dbFactory, "CHART_ZERO_LINE", nulllinieCheckBox.isSelected());
            }catch(Exception ex)
            {
            	ex.printStackTrace();
            }
        }
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Both pickers send their commit command here, and only that command reloads; other picker
		// actions are ignored.
		if (event.getActionCommand().equalsIgnoreCase("datePickerCommit"))
			reload();
	}
	/**
	 * Starts the table file dialog in the folder remembered in TABLE_ROOT, or "." if none is
	 * stored. A null result means nothing was saved, and the folder stays unchanged.
	 */
	public void saveTable() {
		String root = this.initPara.getString("TABLE_ROOT");
		if(root == null)root = ".";
		File file = this.chart.saveTable(root);
		if(file != null)
		{
			try
			{
				this.initPara.setValue("TABLE_ROOT", file.getParent());
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on first use and kept, so the constructor and jbInit get the same checkbox.
	 */
	private JCheckBox getCbFixRange() {
		if (cbFixRange == null) {
			cbFixRange = new JCheckBox(res.getString("feste_hoehe"));
			cbFixRange.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setFixRange();
				}
			});
			cbFixRange.setBounds(10, 23, 137, 23);
		}
		return cbFixRange;
	}

	/**
	 * Turning the fixed range on first opens the modal MediumRangeDialog to edit the ranges;
	 * turning it off skips the dialog. Both then reload and store CHART_FIX_RANGE.
	 */
	public void setFixRange() {
		if (cbFixRange.isSelected()) {
			MediumRangeDialog mediumRangeDialog = new MediumRangeDialog(this.dbFactory, frame, 
					res.getString("bereiche"), true);
			mediumRangeDialog.setBounds(Main.getDefaultBounds(500, 600));
			mediumRangeDialog.setVisible(true);
		}
		chart.setFixRange(cbFixRange.isSelected());
		this.reload();
		try
        {
        	SysPara.setValue(this.dbFactory, "CHART_FIX_RANGE", cbFixRange.isSelected());
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }        
	}
	
	/**
	 * Applies the weekday flag to the chart, reloads, then stores CHART_SHOW_WEEKDAYS.
	 */
	public void setShowWeekDays() {
		chart.setShowWeekDays(getCbShowWeekDays().isSelected());
		this.reload();
		try
        {
        	SysPara.setValue(this.dbFactory, "CHART_SHOW_WEEKDAYS", cbShowWeekDays.isSelected());
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }        
	}

	/**
	 * Shows the right tab and finds the object in its tree. A measure position without a net is
	 * looked up in the structure tree, and a device in the channel tree. The prognose is built
	 * from currentObject, the object a tree last reported, not from the object argument.
	 */
	public void select(DBObject object, boolean showPrognose) {
		selectObject = true;
		if (object instanceof Channel) {
			jTabbedPane1.setSelectedComponent(jSPChannel);
    		channelTreePanel.find((Channel)object);
    	} else if (object instanceof Device) {
			jTabbedPane1.setSelectedComponent(jSPChannel);
    		channelTreePanel.find((Device)object);
    	} else if (object instanceof StructureDataSource) {
    		jTabbedPane1.setSelectedComponent(jSPStructure);
    		structureTreePanel.find((StructureDataSource)object);
    	} else if (object instanceof MeasurePos) {
    		MeasurePos m = (MeasurePos)object;
    		if (m.getNet() != null) {
    			jTabbedPane1.setSelectedComponent(jSPMeasure);
        		measureTreePanel.find(m);
    		} else {
    			jTabbedPane1.setSelectedComponent(jSPStructure);
        		structureTreePanel.find(m);
    		}
    	} 
		else if (object instanceof CPDataSource) {
			jTabbedPane1.setSelectedComponent(jSPClearing);
			clearingTreePanel.find((CPDataSource)object);
		}
		if (showPrognose && currentObject != null) {
    		if (currentObject instanceof PrognoseInterface) {
    			PrognoseObject prognoseObject = new PrognoseObject((PrognoseInterface) currentObject);
    			addPrognose(prognoseObject);
    		}
		}
    }



	/**
	 * Created on first use; the constructor adds it to jPanel3 and sets it from
	 * CHART_SHOW_WEEKDAYS.
	 */
	protected JCheckBox getCbShowWeekDays() {
		if (cbShowWeekDays == null) {
			cbShowWeekDays = new JCheckBox(res.getString("wochentage_anzeigen"));
			cbShowWeekDays.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setShowWeekDays();
				}
			});
			cbShowWeekDays.setBounds(10, 60, 170, 23);
		}
		return cbShowWeekDays;
	}
    
}
