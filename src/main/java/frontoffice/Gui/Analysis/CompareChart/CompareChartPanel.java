/*
 * Charts one data source over two time ranges side by side: an evaluation range (the "Ausw"
 * fields) and a comparison range (the "Vergl" fields). Selecting an object in one of the tree tabs
 * (channels, measure points, clearing, structures) reaches simpleTreeValueChanged, which calls
 * reload. Reload clears the chart and adds a pair of data sources built from both ranges, as line
 * data or as bar data. The date pickers, the step combo box and the back/next buttons snap the
 * ranges to day, week, month or year boundaries, recompute the other end of the range, then
 * reload. The static lastFrom, the per-user InitPara settings and the active flag read by a
 * background thread are shared state.
 */
package frontoffice.Gui.Analysis.CompareChart;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Gui.Analysis.BarChart.BarChartDataSource;
import frontoffice.Gui.ContainerHandler;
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
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.WeakReference;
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
import javax.swing.border.TitledBorder;

/**
 * core class of the compare chart
 *
 */
public class CompareChartPanel extends javax.swing.JPanel implements SimpleTreeListener, ActionListener,TimeChangeListener {
	/**
	 * When selected, the chart switches to bar mode; its listener also clears and disables
	 * jCBPower, because bar data sources take no power flag.
	 */
	private JCheckBox cbBalken;
	private JLabel jLVerschieben;
	private JLabel jLTillVergl;
	private JLabel jLFromVergl;
	/**
	 * Comparison range pickers; their ends are derived from each other by calcTillVergl and
	 * calcFromVergl.
	 */
	private JXDateTimePicker jTTillVergl = new JXDateTimePicker();
	private JXDateTimePicker jTFromVergl = new JXDateTimePicker();
	private JLabel jLDarstellen;
	private JPanel panel_Ausw = new JPanel();
	private JPanel panel_Vergl = new JPanel();
	private JCheckBox cbDifferenz;
	private JCheckBox jCBPower;
	/**
	 * Evaluation range pickers; the getters fill in a default date when a picker is empty.
	 */
	private JXDateTimePicker jTFromAusw = new JXDateTimePicker();
	private JXDateTimePicker jTTillAusw = new JXDateTimePicker();
	/**
	 * Step index 0 to 3 (day, week, month, year), set by initjCBStep. It drives every range
	 * calculation, the comparison-range ones included. jCBStepVergl is read only by the comparison
	 * back/next buttons, and JCBStepAuswItemListener keeps it in sync.
	 */
	private JComboBox jCBStepAusw = new JComboBox();
	private JComboBox jCBStepVergl = new JComboBox();
	private JLabel jLTill;
	private JLabel jLFrom;
	private static final long serialVersionUID = 7542800887552344452L;

	/**
	 * Supplies every label, button text and dialog title by key.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");	
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JScrollPane jSPChannel = new JScrollPane();
    JScrollPane jSPStructure = new JScrollPane();
    JPanel jSPChart = new JPanel();
    DBFactory dbFactory = null;
    /**
     * The chart also remembers the currently shown source object, which reload() reads back to
     * redraw after a range or option change.
     */
    MyChartPanel chart = null;
    
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JButton jBReload = new JButton();


    JScrollPane jSPMeasure = new JScrollPane();
    JScrollPane jSPClearing = new JScrollPane();
    JPanel jPanel3 = new JPanel();
    JButton jBRemove1 = new JButton();
    /**
     * Static, so it is shared by all panels in the JVM. reload sets it, and initTime only fills in
     * default ranges while it is still 0 or less.
     */
    public static long lastFrom = 0;
    BorderLayout borderLayout4 = new BorderLayout();
    JButton jBPrint = new JButton();
    JButton jBSave = new JButton();
    JButton jBBack = new JButton();
    JButton jBNext = new JButton();
    JButton jBBackVergl = new JButton();
    JButton jBNextVergl = new JButton();
    /**
	 * this frame
	 */
	public JFrame frame = null;
	BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPChart = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    MeasureTreePanel measureTreePanel=null;
    ClearingTreePanel clearingTreePanel=null;
    ChannelTreePanel channelTreePanel = null;
    StructureTreePanel structureTreePanel = null;
    
    DBChart dbChart = null;
    String dbChartTitle = null;
    
    /**
     * Polled by the periodic thread from startGCThread; finalize sets it to false so that thread
     * ends.
     */
    boolean active = true;
    
    /**
     * Loaded from the system parameter CHART_POWER in the dialog constructor.
     */
    boolean power = false;
	/**
	 * Loaded from CHART_SHOW_ONLY_NAME and handed to the chart and to every bar data source.
	 */
	boolean showOnlyName=false;
    
	/**
	 * Constructor compare chart panel ( without Dialog)
	 */
	public CompareChartPanel() {
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Per-user settings keyed by this class name; holds DIVIDER_LOCATION and TABLE_ROOT.
     */
    InitPara initPara = null;
    int dividerLocation = 0;
    /**
     * External receiver that timeHasChanged relays chart time changes to; may be null.
     */
    TimeChangeListener timeChangeListener = null;
    public static int lastIndex = 0;
    /**
     * Passed to ContainerHandler whenever the tree selection changes.
     */
    JDialog dialog = null;
	/**
	 * Constructor compare chart panel
	 * @param dialog this dialog
	 * @param dbFactory db interface
	 */
	public CompareChartPanel(JDialog dialog,DBFactory dbFactory) {
		this.dialog = dialog;
		
		try {
	        try {
	        	// Both flags and the divider position are read in one try block, so a failure in
	        	// any of them leaves the later values at their field defaults.
	        	power = SysPara.getBooleanValue(dbFactory,"CHART_POWER");
	        	showOnlyName = SysPara.getBooleanValue(dbFactory,"CHART_SHOW_ONLY_NAME");
	        	
	        	initPara = InitPara.getInitPara(dbFactory.getDBUser(),this.getClass().getName());	        	
	        	dividerLocation = initPara.getInt("DIVIDER_LOCATION");
	        	
	        	// Stored divider positions outside 50 to 800 pixels are replaced: for example, a
	        	// stored 0 or 900 becomes 230.
	        	if(dividerLocation<50 || dividerLocation>800) {
	        		dividerLocation = 230;
	        	}
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
			this.dbFactory = dbFactory;
			
			// jBBack is replaced here by a factory button. jbInit later sets its action command,
			// so this must run first.
			jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
	        jBBack.addActionListener(new JBBackAuswActionListener());
	        jBBack.setBounds(7, 32, 96, 20);
	        
	        jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
	        jBNext.addActionListener(new JBNextAuswActionListener());
	        jBNext.setBounds(107, 32, 96, 20);
	        
	        // The comparison buttons use the same bounds as the evaluation ones, because each pair
	        // sits in its own null-layout panel.
	        jBBackVergl = ButtonFactory.getButton(ButtonFactory.BACK);
	        jBBackVergl.addActionListener(new JBBackVerglActionListener());
	        jBBackVergl.setBounds(7, 32, 96, 20);
	        
	        jBNextVergl = ButtonFactory.getButton(ButtonFactory.NEXT);
	        jBNextVergl.addActionListener(new JBNextVerglActionListener());
	        jBNextVergl.setBounds(107, 32, 96, 20);
			
			jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);       
	        jBPrint.setBounds(795, 8, 146, 24);
	        
	        // With no date chosen yet, initjCBStep preselects the month step, so the first ranges
	        // are whole months.
	        initjCBStep();
	        
	        initTime(System.currentTimeMillis());
	                
	        jbInit();
	        
	        // Each tree registers this panel as its listener, so selections and double clicks come
	        // back into simpleTreeValueChanged and simpleTreeDoubleClick.
	        channelTreePanel = new ChannelTreePanel(dbFactory);
			channelTreePanel.addListener(this);
			jSPChannel.setViewportView(channelTreePanel);
	 
	        structureTreePanel = new StructureTreePanel(dbFactory,2);
			structureTreePanel.addListener(this);
			jSPStructure.setViewportView(structureTreePanel);
			
			measureTreePanel = new MeasureTreePanel(dbFactory,2,(DBObjectList)null);
			measureTreePanel.addListener(this);
			jSPMeasure.setViewportView(measureTreePanel);
		
			clearingTreePanel = new ClearingTreePanel(dbFactory,2);
			clearingTreePanel.addListener(this);
			jSPClearing.setViewportView(clearingTreePanel);
			
			// Starts in line (compare) mode; addDataToChart switches between line and bar charts
			// on every reload.
			chart = new MyChartPanel();
			
			
			chart.setChart(chart.getFreeChartCompare());
			
			// Time changes reported by the chart flow through timeHasChanged to the external
			// timeChangeListener.
			chart.setTimeChangeListener(this);

			chart.setBounds(10,10,500, 400);
			chart.setShowOnlyname(showOnlyName);
			jPChart.add(chart,BorderLayout.CENTER);

			
			// Must run after jbInit has added the tabs, since it removes the clearing and measure
			// tabs when their licences are inactive.
			checkLicence();
						
			// trigger garbage collection periodically while the panel is active
			startGCThread(this);
	        
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	boolean selectObject = false;

	/**
	 * The thread holds the panel only through a weak reference, so the thread does not keep the
	 * panel alive. Every 30 seconds it calls runGC. It stops when the panel has been collected,
	 * when active is false, or on interrupt.
	 */
	private static void startGCThread(CompareChartPanel panel) {
		final WeakReference<CompareChartPanel> ref = new WeakReference<CompareChartPanel>(panel);
		Thread t = new Thread("CompareChartPanelF") {
			public void run() {
				try {
					while (true) {
						sleep(30000);
						CompareChartPanel p = ref.get();
						if (p == null || !p.active) {
							break;
						}
						p.runGC();
						// Drops the strong reference before the next sleep, so the panel can be
						// collected while the thread waits.
						p = null;
					}
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();
	}

	/**
	 * The tab may have been removed by checkLicence; indexOfComponent then returns -1 and the
	 * selection is skipped.
	 */
	private void selectTab(JScrollPane pane) {
		int index = jTabbedPane1.indexOfComponent(pane);
		if (index >= 0) {
			jTabbedPane1.setSelectedIndex(index);
		}
	}

	/**
	 * select the object in the matching tree
	 * @param object
	 */
	public void selectDBObject(DBObject object) {
		if(object!=null) {
			selectObject = true;
		
			if(object instanceof Channel) {
				if(channelTreePanel!=null) {	    	
					channelTreePanel.find(object);
					selectTab(jSPChannel);
				}
			}
    		else if(object instanceof StructureDataSource) {
    			if(structureTreePanel!=null) {	    	
    				structureTreePanel.find(object);
    				selectTab(jSPStructure);
				}
    		} 
    		else if(object instanceof MeasurePos) {
    			if(measureTreePanel!=null) {	    	
    				measureTreePanel.find(object);
    				selectTab(jSPMeasure);			    	
    			}
    		} 
    		else if(object instanceof CPDataSource) {
    			if(clearingTreePanel!=null) {	    	
    				clearingTreePanel.find(object);
    				selectTab(jSPClearing);			    	
    			}
    		}
			selectObject = false;
		}
	}
	
	/**
	 * get time change listener
	 * @return
	 */
	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	/**
	 * set time change listener
	 * @param timeChangeListener
	 */
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	/**
	 * set this frame
	 * @param frame
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * init start time
	 * @param t
	 */
	public void initTime(long t) {
		if(lastFrom <= 0) {
			 setFromAusw(t);
			 initFromVergl(t);
		}
	}
	/**
	 * set compare from
	 * @param from
	 */
	public void setFromAusw(long from){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		Date tf = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY,0);
		
		switch(jCBStepAusw.getSelectedIndex()){
			
			case 1:
				// Setting DAY_OF_WEEK moves within the Calendar's locale-dependent week, so the
				// result is the Monday of that week as the default locale defines it.
				c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);   
			break;
			
			case 2:
				c.set(Calendar.DAY_OF_MONTH ,1);   
			break;
			case 3:
				c.set(Calendar.DAY_OF_YEAR  ,1);   
			break;
		}
		tf = c.getTime();
		jTFromAusw.setDate(tf);
		calcTillAusw();
	}
	/**
	 * calculate till compare
	 */
	public void calcTillAusw() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFromAusw());
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY,0);
		switch(jCBStepAusw.getSelectedIndex()){
			case 0:
				c.add(Calendar.DAY_OF_YEAR, 1);
			break;
			case 1:
				c.add(Calendar.WEEK_OF_YEAR, 1);
			break;
			case 2:
				c.add(Calendar.MONTH, 1);
			break;
			case 3:
				c.add(Calendar.YEAR, 1);
			break;
		}
		tt = c.getTime();
		jTTillAusw.setDate(tt);
	}
	/**
	 * set till compare 
	 * @param till
	 */
	public void setTillAusw(long till) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(till);
		Date tf = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY,0);
		
		switch(jCBStepAusw.getSelectedIndex()){
			
			case 1:
				c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
				c.add(Calendar.WEEK_OF_YEAR,1);
			break;
			
			case 2:
				c.set(Calendar.DAY_OF_MONTH ,1);
				c.add(Calendar.MONTH,1);
			break;
			case 3:
				c.set(Calendar.DAY_OF_YEAR  ,1);
				c.add(Calendar.YEAR,1);
			break;
			
		}
		tf = c.getTime();
		jTTillAusw.setDate(tf);
		calcFromAusw();
	}
	/**
	 * calculate from compare
	 */
	public void calcFromAusw() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTillAusw());
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY,0);
		
		switch(jCBStepAusw.getSelectedIndex()){
			case 0:
				c.add(Calendar.DAY_OF_YEAR, -1);
			break;
			case 1:
				c.add(Calendar.WEEK_OF_YEAR, -1);
			break;
			case 2:
				c.add(Calendar.MONTH, -1);
			break;
			case 3:
				c.add(Calendar.YEAR, -1);
			break;
		}
		tt = c.getTime();
		jTFromAusw.setDate(tt);
	}
	/**
	 * init and set from of second date to compare first date
	 * @param from
	 */
	public void initFromVergl(long from){
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		Date tf = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY,0);
		

		switch(jCBStepAusw.getSelectedIndex()){
			case 0:
				c.add(Calendar.DAY_OF_YEAR, -1);
			break;
			case 1:
				c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
				c.add(Calendar.WEEK_OF_YEAR, -1);
			break;
			case 2:
				c.set(Calendar.DAY_OF_MONTH ,1);
				c.add(Calendar.MONTH, -1);
			break;
			case 3:
				c.set(Calendar.DAY_OF_YEAR  ,1);
				c.add(Calendar.YEAR, -1);
			break;
		}
		tf = c.getTime();
		jTFromVergl.setDate(tf);
		calcTillVergl();
	}
	/**
	 * set from of second date
	 */
	public void setFromVergl() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFromVergl());
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		Date tf = null;
		tf = c.getTime();
		jTFromVergl.setDate(tf);
		calcTillVergl();
	}
	/**
	 * calculate till of second date
	 */
	public void calcTillVergl(){
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFromVergl());
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY,0);
		
		switch(jCBStepAusw.getSelectedIndex()){
		
		case 0:
			c.add(Calendar.DAY_OF_YEAR, 1);
		break;
		case 1:
			c.add(Calendar.WEEK_OF_YEAR, 1);
		break;
		case 2:
			c.add(Calendar.DAY_OF_YEAR, this.getAnzDaysAusw());
		break;
		case 3:
			c.add(Calendar.YEAR, 1);
		break;
		}
		tt = c.getTime();
		jTTillVergl.setDate(tt);
		
	}
	/**
	 * set till of second date
	 */
	public void setTillVergl() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTillVergl());
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		Date tf = null;
		tf = c.getTime();
		jTTillVergl.setDate(tf);
		calcFromVergl();
	}
	/**
	 * calculate from of second date
	 */
	public void calcFromVergl(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTillVergl());
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY,0);
		
		switch(jCBStepAusw.getSelectedIndex()){
		
		case 0:
			c.add(Calendar.DAY_OF_YEAR, -1);
		break;
		case 1:
			c.add(Calendar.WEEK_OF_YEAR, -1);
		break;
		case 2:
			c.add(Calendar.DAY_OF_YEAR, this.getAnzDaysAusw()*-1);
		break;
		case 3:
			c.add(Calendar.YEAR, -1);
		break;
		}
		tt = c.getTime();
		jTFromVergl.setDate(tt);
	}
	/**
	 * get number of days between to compare
	 * @return int days
	 */
	public int getAnzDaysAusw(){
		return(int)((this.getTillAusw()-this.getFromAusw())/1000/86400);
	}
	/**
	 * init the GUI
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		
		jLFrom = new JLabel();
		jLTill = new JLabel();
        setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
       
        jLFrom.setText(res.getString("von_"));
        
        jPanel2.setLayout(borderLayout4);
        
        
        jBBack.setActionCommand("<<");
        
        jBPrint.setText(res.getString("drucken"));
        jBPrint.addActionListener(new BollingChartPanel_jBPrint_actionAdapter(this));
        
        jSPChart.setLayout(borderLayout5);
        jPChart.setLayout(borderLayout3);
        
      
        jTabbedPane1.setMinimumSize(new Dimension(40, 66));
        jPanel1.setPreferredSize(new Dimension(421, 90));
        jPanel2.setPreferredSize(new Dimension(421, 90));
        addComponentListener(new BollingChartPanel_this_componentAdapter(this));
        
        add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jTabbedPane1, JSplitPane.LEFT);
        jTabbedPane1.add(jSPChannel,res.getString("kanaele"));

        jTabbedPane1.add(jSPMeasure,res.getString("messstellen"));
        jTabbedPane1.add(jSPClearing,res.getString("kostenstellen"));
        jTabbedPane1.add(jSPStructure,res.getString("objekte"));
        jSplitPane1.add(jSPChart, JSplitPane.RIGHT);
        jSPChart.add(jPanel1,  BorderLayout.NORTH);
        jPanel1.add(jPanel2,  BorderLayout.NORTH);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        // Null layout: every child of jPanel3 is placed by its setBounds call.
        jPanel3.setLayout(null);
     
        jBSave.setMargin(new Insets(2, 2, 2, 2));
        jBSave.setBounds(794, 34, 146, 24);
        jPanel3.add(jBSave);
        jPanel3.add(jBPrint);
        jBSave.setText(res.getString("bild_speichern"));
        jPanel3.add(jBSave);
        jBSave.addActionListener(new BollingChartPanel_jBSave_actionAdapter(this));
        
        JButton btnTabelleSpeichern = new JButton();
        btnTabelleSpeichern.setMargin(new Insets(2, 2, 2, 2));
        btnTabelleSpeichern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                saveTable();
            }
        });
        btnTabelleSpeichern.setText(res.getString("tabelle_speichern"));
        btnTabelleSpeichern.setBounds(794, 62, 146, 24);
        jPanel3.add(btnTabelleSpeichern);
    

        panel_Ausw.setLayout(null);
        panel_Ausw.setBorder(new TitledBorder(null, res.getString("auswertungszeitraum"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        panel_Ausw.setBounds(105, 0, 333, 94);
        
        jLFrom.setText(res.getString("von_"));
        jLFrom.setBounds(10, 50, 23, 16);
        panel_Ausw.add(jLFrom);

        jLTill.setText(res.getString("bis_"));
        jLTill.setBounds(172, 50, 20, 16);
        panel_Ausw.add(jLTill);
        jCBStepAusw.setBounds(210, 32, 86, 20);
        panel_Ausw.add(jCBStepAusw);
        
        
        jTFromAusw.setBounds(7, 65, 161, 22);
        jTFromAusw.addActionListener(new JTFromAuswActionListener());
        panel_Ausw.add(jTFromAusw);
     
        jTTillAusw.setBounds(172, 65, 161, 22);
        jTTillAusw.addActionListener(new JTTillAuswActionListener());
        panel_Ausw.add(jTTillAusw);
        panel_Ausw.add(jBNext);
        panel_Ausw.add(jBBack);
        
        jCBPower = new JCheckBox();
        jCBPower.addActionListener(new JCBPowerActionListener());
        jCBPower.setText(res.getString("leistung"));
        jCBPower.setBounds(10, 3, 89, 24);
        jPanel3.add(jCBPower);
        
        cbDifferenz = new JCheckBox();
        cbDifferenz.addActionListener(new CbDifferenzActionListener());
        cbDifferenz.setText(res.getString("differenz"));
        cbDifferenz.setBounds(10, 35, 89, 23);
        jPanel3.add(cbDifferenz);
        jPanel3.add(panel_Ausw);
        panel_Ausw.add(jTFromAusw);

        
        jLDarstellen = new JLabel();
        jLDarstellen.setText(res.getString("darstellen"));
        jLDarstellen.setBounds(213, 19, 72, 16);
        panel_Ausw.add(jLDarstellen);
        panel_Vergl.setBorder(new TitledBorder(null, res.getString("vergleichszeitraum"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        panel_Vergl.setLayout(null);
        panel_Vergl.setBounds(451, 0, 333, 92);
        jPanel3.add(panel_Vergl);
        
        
        jTFromVergl.setBounds(7, 65, 161, 22);
        panel_Vergl.add(jTFromVergl);
        jTTillVergl.setBounds(172, 65, 161, 22);
        jTFromVergl.addActionListener(new JTFromVerglActionListener());
        jTTillVergl.addActionListener(new JTTillVerglActionListener());
        panel_Vergl.add(jTTillVergl);
        panel_Vergl.add(jBBackVergl);
        panel_Vergl.add(jBNextVergl);
        
        jLFromVergl = new JLabel();
        jLFromVergl.setText(res.getString("von_"));
        jLFromVergl.setBounds(10, 50, 23, 16);
        panel_Vergl.add(jLFromVergl);
        jLTillVergl = new JLabel();
        jLTillVergl.setText(res.getString("bis_"));
        jLTillVergl.setBounds(172, 50, 20, 16);
        panel_Vergl.add(jLTillVergl);
        jLVerschieben = new JLabel();
        jLVerschieben.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        jLVerschieben.setText(res.getString("verschiebenum"));
        jLVerschieben.setBounds(196, 19, 100, 16);
        panel_Vergl.add(jLVerschieben);
        
        cbBalken = new JCheckBox();
        cbBalken.addActionListener(new CbBalkenActionListener());
        cbBalken.setText(res.getString("balkengr"));
        cbBalken.setBounds(10, 65, 89, 23);
        jPanel3.add(cbBalken);
        jSPChart.add(jPChart, BorderLayout.CENTER);
        // The divider is placed before the listener is attached, so the initial placement is not
        // written back to the settings.
        jSplitPane1.setDividerLocation(dividerLocation);
        jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());
    }
    /**
     * Fires for any split-pane property. It writes to the settings only when the divider actually
     * moved, comparing against the cached dividerLocation.
     */
    private class JSplitPane1PropertyChangeListener implements PropertyChangeListener {
    	public void propertyChange(PropertyChangeEvent arg0) {
    		if(dividerLocation != jSplitPane1.getDividerLocation()) {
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
     * Copies the step to the comparison combo, whose own listener does nothing. It re-snaps the
     * evaluation start and re-derives the comparison end from its unchanged start, then redraws.
     */
    private class JCBStepAuswItemListener implements ItemListener {
    	public void itemStateChanged(ItemEvent arg0) {
    		jCBStepVergl.setSelectedIndex(jCBStepAusw.getSelectedIndex());
			setFromAusw(getFromAusw());
			setFromVergl();
			reload();
			
    	}
    	
    }
    private class JCBStepVerglItemListener implements ItemListener {
    	public void itemStateChanged(ItemEvent arg0) {
    		
    	}
    }
    
    /**
     * Date pickers fire several action commands; only "datePickerCommit" triggers a recalculation
     * and a reload.
     */
    private class JTFromAuswActionListener implements ActionListener {
			public void actionPerformed(ActionEvent arg0) {
				if(arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
					setFromAusw(getFromAusw());
					reload();
				}
				
			}
    }
    
    private class JTTillAuswActionListener implements ActionListener {
			public void actionPerformed(ActionEvent arg0) {
				if(arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
					setTillAusw(getTillAusw());
					reload();
				}
			}
    }
    private class JTFromVerglActionListener implements ActionListener {
			public void actionPerformed(ActionEvent arg0) {
				if(arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
					setFromVergl();
					reload();
				}
			}
    }
    private class JTTillVerglActionListener implements ActionListener {
			public void actionPerformed(ActionEvent arg0) {
				if(arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
					setTillVergl();
					reload();	
				}
			}
			
    }
    
    /**
     * Steps the evaluation range one period back: the old start becomes the new end, and the new
     * start is one step before it at midnight. Example: month step and a start on the 1st gives
     * the 1st of the previous month as the start.
     */
    private class JBBackAuswActionListener implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(getFromAusw());
			Date tf = null;
			tf = c.getTime();
			jTTillAusw.setDate(tf);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY,0);
			
			switch(jCBStepAusw.getSelectedIndex()){
				case 0:
					c.add(Calendar.DAY_OF_YEAR, -1);
				break;
				case 1:
					c.add(Calendar.WEEK_OF_YEAR, -1);
				break;
				case 2:
					c.add(Calendar.MONTH, -1);
				break;
				case 3:
					c.add(Calendar.YEAR, -1);
				break;
		}
		tf = c.getTime();
		jTFromAusw.setDate(tf);
		reload();
    }
}
    /**
     * Moves the start one step forward, then recomputes the end from it, so the range stays
     * exactly one period long.
     */
    private class JBNextAuswActionListener implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
			Calendar c = Calendar.getInstance();	
			c.setTimeInMillis(getFromAusw());	
			Date tf = null;
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY,0);	
			switch(jCBStepAusw.getSelectedIndex()){
			case 0:
				c.add(Calendar.DAY_OF_YEAR, 1);
			break;
			case 1:
				c.add(Calendar.WEEK_OF_YEAR, 1);
			break;
			case 2:
				c.add(Calendar.MONTH, 1);
			break;
			case 3:
				c.add(Calendar.YEAR, 1);
			break;
			}
			tf = c.getTime();
			jTFromAusw.setDate(tf);
			calcTillAusw();
			reload();
	}
    }
    /**
     * Uses the comparison combo's step to shift the comparison start by one period. The end still
     * follows calcTillVergl, which uses the evaluation step and, for months, the evaluation day
     * count.
     */
    private class JBBackVerglActionListener implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(getFromVergl());
			Date tf = null;
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY,0);
			switch(jCBStepVergl.getSelectedIndex()){
				case 0:
					c.add(Calendar.DAY_OF_YEAR, -1);
				break;
				case 1:
					c.add(Calendar.WEEK_OF_YEAR, -1);
				break;
				case 2:
					c.add(Calendar.MONTH, -1);
				break;
				case 3:
					c.add(Calendar.YEAR, -1);
				break;
			}
			tf = c.getTime();
			jTFromVergl.setDate(tf);
			calcTillVergl();
			reload();
		}
    }
    private class JBNextVerglActionListener implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(getFromVergl());
			Date tf = null;
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY,0);
			switch(jCBStepVergl.getSelectedIndex()){
			case 0:
				c.add(Calendar.DAY_OF_YEAR, 1);
			break;
			case 1:
				c.add(Calendar.WEEK_OF_YEAR, 1);
			break;
			case 2:
				c.add(Calendar.MONTH, 1);
			break;
			case 3:
				c.add(Calendar.YEAR, 1);
			break;
			}
			tf = c.getTime();
			jTFromVergl.setDate(tf);
			calcTillVergl();	
			reload();
		}
    }
    

	private class JCBPowerActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {	
			reload();
		}
	}
	private class CbDifferenzActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			reload();
		}
	}
	/**
	 * Bar mode disables the power option. Leaving bar mode only re-enables the box; it stays
	 * unchecked.
	 */
	private class CbBalkenActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			if(cbBalken.isSelected()){
				jCBPower.setSelected(false);
				jCBPower.setEnabled(false);	
			}
			else{
				jCBPower.setEnabled(true);	
			}
			reload();
		}
	}
	/**
	 * init step: days weeks months years
	 */
	protected void initjCBStep(){
		jCBStepAusw.setBounds(248, 23, 102, 26);
		jCBStepAusw.setModel(new DefaultComboBoxModel(new String[0]));
		panel_Ausw.add(jCBStepAusw);
		jCBStepAusw.addItem(res.getString("tag"));
		jCBStepAusw.addItem(res.getString("woche"));
		jCBStepAusw.addItem(res.getString("monat"));
		jCBStepAusw.addItem(res.getString("jahr"));
		jCBStepAusw.setSelectedIndex(2);
		jCBStepAusw.addItemListener(new JCBStepAuswItemListener());
		
		jCBStepVergl.setBounds(210, 32, 86, 20);
		jCBStepVergl.setModel(new DefaultComboBoxModel(new String[0]));
		panel_Vergl.add(jCBStepVergl);
		jCBStepVergl.addItem(res.getString("tag"));
		jCBStepVergl.addItem(res.getString("woche"));
		jCBStepVergl.addItem(res.getString("monat"));
		jCBStepVergl.addItem(res.getString("jahr"));
		jCBStepVergl.setSelectedIndex(2);
		jCBStepVergl.addItemListener(new JCBStepVerglItemListener());
		
	}
	
	/**
	 * check licence for measure and clearing
	 */
	protected void checkLicence() {
		LicenceCheck check = LicenceCheck.getDefault(dbFactory);
		if(!check.clearingActive()) {
			this.jTabbedPane1.remove(jSPClearing);
		}
		if(!check.measureActive()) {
			this.jTabbedPane1.remove(jSPMeasure);
		}
	}
		/**
		 * check if is in find mode
		 * @return true if is in find mode
		 */
		public boolean isInFindMode() {
			boolean ret = false;
    		
    		if(measureTreePanel != null) {
    			ret |= measureTreePanel.isInFindMode();
    		}
    		if(clearingTreePanel != null) {
    			ret |= clearingTreePanel.isInFindMode();
    		}

			if(channelTreePanel != null) {
				ret |= channelTreePanel.isInFindMode();
			}
			if(structureTreePanel != null) {
				ret |= structureTreePanel.isInFindMode();
			}
    		return ret;
    	}
        /* (non-Javadoc)
        * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeValueChanged(java.lang.Object)
        */
       public void simpleTreeValueChanged(Object source) {
    	   dbChartTitle = null;
    	   ContainerHandler.getDefault().setDBObject(dialog,source);
    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		try {
    			if(!isInFindMode() || selectObject) {
    				reload(source);
    			}
    		}
    		catch (Exception ex) {
    			ex.printStackTrace();
    			return;
    		} finally {
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		}  	   	  	   
       }
       /* (non-Javadoc)
       * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeDoubleClick(java.awt.event.MouseEvent, java.lang.Object)
       */
      public void simpleTreeDoubleClick(MouseEvent e,Object source) {
    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		try {    			
    			dbChartTitle = null;
    			reload(source);
    		}
    		catch (Exception ex) {
    			ex.printStackTrace();
    			return;
    		} finally {
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		}  	   	  	   
      }

	/* (non-Javadoc)
	 * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeRightMouse(java.awt.event.MouseEvent, java.lang.Object)
	 */
		public void simpleTreeRightMouse(MouseEvent e,Object source) {
		
	}
	@Override
	public void simpleTreeNameChanged(Object source) {
		
	}
	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
		
	}
	/**
	 * add channel to chart
	 * @param channel {@link Channel}
	 */
	public void addChannel(Channel channel) {
		// The legend name is qualified by the device name, for example "device/channel", while
		// name is the bare channel name.
		String lName = channel.getDevice().getName() + "/" + channel.getName();
    	String name = channel.getName();
    	addDataToChart(channel, lName, name);
	}
	/**
	 * add measure position
	 * @param measurePos {@link MeasurePos}
	 */
	public void addMeasurePos(MeasurePos measurePos) {
		String lName = measurePos.getNet().getName() + "/" + measurePos.getName();
    	String name = measurePos.getName();
    	addDataToChart(measurePos, lName, name);
	}
	/**
	 * add structure data source
	 * @param structureDataSource {@link StructureDataSource}
	 */
	public void addStructureDataSource(StructureDataSource structureDataSource) {
		String lName = structureDataSource.getName();
    	String name = structureDataSource.getName();
    	addDataToChart(structureDataSource, lName, name);
	}
	/**
	 * add clearing data source to chart
	 * @param cpDataSource {@link CPDataSource}
	 */
	public void addCPDataSource(CPDataSource cpDataSource) {
		String lName = cpDataSource.getName();
    	String name = cpDataSource.getName();
    	addDataToChart(cpDataSource, lName, name);
	}
	/**
	 * add data to chart
	 * @param object data source
	 * @param lName legend name
	 * @param name name
	 */
	public void addDataToChart(TimeValueInterface object,String lName,String name){
		
		if(cbBalken.isSelected()){
			chart.setBarChart(chart.getFreeChartBar());
			BarChartDataSource dAusw = new BarChartDataSource(object,getFromAusw(),getTillAusw(),jCBStepAusw.getSelectedIndex() + 1);
			dAusw.setType(1);
			dAusw.setShowOnlyName(showOnlyName);
			BarChartDataSource dVergl = new BarChartDataSource(object,getFromVergl(),getTillVergl(),jCBStepAusw.getSelectedIndex() + 1);
			dVergl.setType(1);
			dVergl.setShowOnlyName(showOnlyName);
			chart.addDataSourcesBar(dAusw,dVergl,cbDifferenz.isSelected());	
		}
		else{
			chart.setChart(chart.getFreeChartCompare());
			MyDataSource dAusw = new MyDataSource(object,getFromAusw(),getTillAusw(),lName,name,res.getString("auswertung"),res.getString("zeit"),jCBPower.isSelected());
			MyDataSource dVergl = new MyDataSource(object,getFromVergl(),getTillVergl(),lName,name,res.getString("vergleich"),res.getString("zeit"),jCBPower.isSelected());
			chart.addDataSources(dAusw,dVergl,cbDifferenz.isSelected());	
		}
	}
	/**
	 * get first from time, defaults to the start of yesterday
	 */
    public long getFromAusw() {
    	if(jTFromAusw.getDate()==null){
    		Calendar c = Calendar.getInstance();
    		c.set(Calendar.SECOND, 0);
    		c.set(Calendar.MINUTE, 0);
    		c.set(Calendar.HOUR_OF_DAY,0);
    		c.add(Calendar.DAY_OF_YEAR, -1);
    		jTFromAusw.setDate(c.getTime());	
    	}
    	return jTFromAusw.getDate().getTime();
    }
    /**
	 * till first
	 */
	public long getTillAusw() {
		if(jTTillAusw.getDate()==null){
			Calendar c = Calendar.getInstance();
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MINUTE, 0);
			jTTillAusw.setDate(c.getTime());
		}
		return jTTillAusw.getDate().getTime();
	}
	public long getFromVergl() {
		if(jTFromVergl.getDate()==null){
			Calendar c = Calendar.getInstance();
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY,0);
			c.add(Calendar.DAY_OF_YEAR, -1);
			jTFromVergl.setDate(c.getTime());
		}
		return jTFromVergl.getDate().getTime();
	}
	public long getTillVergl() {
		if(jTTillVergl.getDate()==null){
			Calendar c = Calendar.getInstance();
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MINUTE, 0);
			jTTillVergl.setDate(c.getTime());
		}
		return jTTillVergl.getDate().getTime();
	}
    void jTFrom_focusLost(FocusEvent e) {
    	reload();
    }
    /**
     * Redraws whatever object the chart currently shows, with the current ranges and options, then
     * records the evaluation start in lastFrom.
     */
    private void reload() {
    	reload(chart.getSourceObject());
    	runGC();
    	lastFrom = getFromAusw();
    }
    /**
     * Null does nothing. Any other object clears the chart first, so an unsupported type leaves it
     * empty. The custom title is reapplied only when it is non-blank.
     */
    private void reload(Object o) {
    	if(o!=null) {
	    	chart.clear();
	    	if(o instanceof Channel) {
	    		addChannel((Channel)o);
	    		lastFrom = getFromAusw();
	    	}
			else if(o instanceof MeasurePos){   
				addMeasurePos((MeasurePos)o);
				lastFrom = getFromAusw();
			}
			else if(o instanceof CPDataSource) {
				addCPDataSource((CPDataSource)o);
				lastFrom = getFromAusw();
			}
			else if(o instanceof StructureDataSource) {
				addStructureDataSource((StructureDataSource)o);
				lastFrom = getFromAusw();
			}
	    	
	    	if(dbChartTitle != null && dbChartTitle.trim().length() > 0) {
	    		chart.getChart().setTitle(dbChartTitle);	  			    	
	    	}
    	}
    }
    /**
     * An empty result means the chooser was cancelled. ".jpg" is appended only when the returned
     * path contains no dot.
     */
    void jBSave_actionPerformed(ActionEvent e) {
    	String fileName = selectFile(frame,".");
    	if(fileName != null && fileName.length() > 0) {
    		if(fileName.indexOf(".")<0) {
    			fileName += ".jpg";
    		}
    		chart.store(fileName);
    	}
    }
    void jBPrint_actionPerformed(ActionEvent e) {
    	chart.print();
    }
    /**
     * Returns the absolute path of the chosen file, or "" when the dialog is not approved. It is
     * an open dialog relabelled as a save dialog and filtered to JPEG files.
     */
    public static String selectFile(Frame frame,String root) {
    	String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG); 
        chooser.setApproveButtonText(res.getString("speichern"));
        chooser.setFileFilter(new JpgFileFilter());

        int returnVal = chooser.showOpenDialog(frame);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
        	ret = chooser.getSelectedFile().getAbsolutePath();
        } 
        chooser.setVisible(false);
        chooser = null;
        return ret;
    }
    public void jCBStep_itemStateChanged(ItemEvent e) {
    	reload();
    }
    public void jTFrom_keyPressed(KeyEvent e) {
    	if(e.getKeyChar()=='\n') {
    		reload();
    	}    	
    }
    public void this_componentResized(ComponentEvent e) {
    	runGC();
    }
    /**
     * call garbage collection
     */
    public void runGC() {
    	Thread t = new Thread("BollingChartPanelGC") {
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
    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    public void finalize() throws Throwable {
    	active = false;
    	super.finalize();
    }
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
		if(arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
			reload();
		}
	}
	/**
	 * save data table to file
	 */
	public void saveTable() {
		String root = initPara.getString("TABLE_ROOT");
		if(root == null) {
			root = ".";
		}
		File file = chart.saveTable(root);
		if(file != null) {
			try {
				initPara.setValue("TABLE_ROOT",file.getParent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/* (non-Javadoc)
	 * @see frontoffice.Gui.Tools.TimeChangeListener#timeHasChanged(long)
	 */
	public void timeHasChanged(long time) {
		if(timeChangeListener != null) {
			timeChangeListener.timeHasChanged(time);
		}
	}
}
