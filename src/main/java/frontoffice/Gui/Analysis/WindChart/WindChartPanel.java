/*
 * Shows wind data for one device or structure chosen from a channel tree or a structure tree. The
 * selection's channels are split into direction and speed lists by medium type, and one pair is
 * picked: at once when there is exactly one of each, otherwise through a ChoiceDialog. That pair
 * is charted over the range in the two date pickers. setLastValues drives every refresh: it
 * rebuilds the chart, then loads today's data separately to show the latest direction and speed as
 * text and as a compass colored by the four critical-range fields. The step combo, the back and
 * next buttons, and the pickers' focus, key and commit events all end in reload, which stores the
 * range in static fields so a later panel opens on the same range, while the split-pane divider
 * position is read from and written back to InitPara.
 */
package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Database.Common.DBChart;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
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
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.jfree.data.general.DefaultValueDataset;

/**
 * Registered as listener on both trees and as action listener on both date pickers. Time-change
 * events are only forwarded.
 */
public class WindChartPanel extends JPanel implements SimpleTreeListener, ActionListener, TimeChangeListener {
    private JLabel speedLabel;
    private JLabel directionLabel;
    private JLabel label_2;
    private JLabel lblWindgrafik;
    private JLabel label;
    private MyTextField jTFSpeedtill;
    private MyTextField jTFSpeedfrom;
    private MyTextField jTFDirtill;
    private MyTextField jTFDirfrom;
    private JLabel geschwLabel;
    private JLabel richtungLabel;
    private JPanel critPanel;
    private JLabel jLTime;
    private JLabel jLDirection;
    private JLabel jLSpeed;
    private JLabel jLabel1_3;
    private JLabel jLabel1_2;
    private JPanel jPValues;
    private JPanel jPLastValue;
    private JPanel jPCompass;
	private static final long serialVersionUID = 7542800887552344452L;

	/**
	 * One bundle, shared by all instances, supplies every label text and the axis title passed to
	 * chart data sources.
	 */
	static ResourceBundle res = ResourceBundle.getBundle(
    "res.frontoffice.Gui.Analysis.Res"); // NOI18N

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
    JButton jBRemove = new JButton();
    JPanel jPanel3 = new JPanel();
    JLabel jLTill1 = new JLabel();
    JLabel jLFrom = new JLabel();
    JButton jBRemove1 = new JButton();
    JXDateTimePicker jTTill = new JXDateTimePicker();
    JXDateTimePicker jTFrom = new JXDateTimePicker();
    /**
     * Shared by all panels: reload writes the current picker range here. initTime reuses it only
     * when both values are above zero, so the first panel computes its range from the step while
     * later panels reopen on the last range viewed.
     */
    public static long lastFrom = 0;
    public static long lastTill = 0;
    JButton jBBack = new JButton();
    JButton jBPrint = new JButton();
    JComboBox<String> jCBStep = new JComboBox<>();
    JButton jBNext = new JButton();
    JLabel jLabel1 = new JLabel();
    JButton jBSave = new JButton();
    /**
     * Parent window for the file chooser opened by the save button; null until setFrame is called.
     */
    public JFrame frame = null;
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPTitle = new JPanel();
    JPanel jPChart = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    ChannelTreePanel channelTreePanel = null;
    StructureTreePanel structureTreePanel = null;
    DBChart dbChart = null;
    String dbChartTitle = null;
    boolean active = true;
    boolean zeroLine = false;
    boolean power = false;
    boolean showOnlyName = false;
    InitPara initPara = null;
    /**
     * Last divider position seen. The full constructor fills it from InitPara before jbInit
     * applies it, and the split-pane listener compares against it so that only real moves are
     * stored.
     */
    int dividerLocation = 0;
	TimeChangeListener timeChangeListener = null;
	/**
	 * Step index (0 day, 1 week, 2 month, 3 year) saved together with lastFrom and lastTill and
	 * restored by initTime.
	 */
	public static int lastIndex = 0;
	JDialog dialog = null;
	private JLabel label_channel1;
	private JPanel panel_channels;
	private JLabel label_channel2;
	private JLabel label_device;
	private JLabel label_1;
	private JLabel label_3;
	private JLabel label_4;

	Device device = null;
	Structure structure = null;
	/**
	 * The chosen direction and speed pair. Both are reset to null whenever a new device or
	 * structure is selected, and they stay null until selectChannels picks a pair, which is what
	 * setLastValues checks first.
	 */
	public Channel direction = null;
	Channel speed = null;
	/**
	 * Name of the selected device or structure, passed as the title of both chart data sources.
	 */
	String lName = null;
	/**
	 * Candidates for the pair, refilled from scratch on each tree selection and read by
	 * selectChannels.
	 */
	ArrayList<Channel> speedChannels = new ArrayList<>();
	ArrayList<Channel> directionChannels = new ArrayList<>();

	/**
	 * autoReload stops this thread, if there is one, before starting a new one.
	 */
	ReloadThread reloadThread = null;
    
    /**
     * Builds only the layout. dbFactory, the trees, the chart and initPara stay null, the buttons
     * are the plain ones from the field initializers, and the divider goes to position 0.
     */
    public WindChartPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The order of steps matters. dividerLocation is read before jbInit applies it, and the
     * factory buttons replace the field buttons before jbInit sets their bounds and listeners.
     * jbInit replaces the pickers before initTime configures them, and initjCBStep fills the combo
     * before initTime reads its index. Any exception is printed and leaves the panel partly built.
     */
    public WindChartPanel(JDialog dialog, DBFactory dbFactory) {
    	this.dialog = dialog;
        try {
            try {
                initPara = InitPara.getInitPara(dbFactory.getDBUser(), getClass().getName());
                dividerLocation = initPara.getInt("DIVIDER_LOCATION");
                // A stored position outside 50 to 800 pixels, for example 900, falls back to 230.
                if ((dividerLocation < 50)
                        || (dividerLocation > 800)) {
                    dividerLocation = 230;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dbFactory = dbFactory;
            jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
            // These bounds are replaced by the absolute bounds that jbInit gives all three
            // buttons.
            jBBack.setBounds(0, 10, 0, 0);
            jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
            jBNext.setBounds(0, 10, 0, 0);
            jBPrint = ButtonFactory.getButton(ButtonFactory.PRINT);
            jBPrint.setBounds(0, 10, 0, 0);
            jbInit();
            initjCBStep();
            initTime(System.currentTimeMillis());
            autoReload();
            // Attached only after initTime, so restoring lastIndex there fires no item event and
            // does not reset the restored range.
            jCBStep.addItemListener(new WindChartPanel_jCBStep_itemAdapter(this));
            channelTreePanel = new ChannelTreePanel(dbFactory);
            channelTreePanel.addListener(this);
            jSPChannel.setViewportView(channelTreePanel);
            structureTreePanel = new StructureTreePanel(dbFactory, 2);
            structureTreePanel.addListener(this);
            jSPStructure.setViewportView(structureTreePanel);
            chart = new MyChartPanel();
            chart.setBounds(10, 10, 500, 400);
            jPChart.add(chart, BorderLayout.CENTER);
			checkLicence();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * True only while selectDBObject runs, so simpleTreeValueChanged still reacts to the node
     * being found even when a tree is in find mode.
     */
    boolean selectObject = false;

    /**
     * Tab 0 holds the channel tree and tab 1 the structure tree, as added in jbInit. A
     * StructureDataSource is looked up in the structure tree. Null objects and other types are
     * ignored.
     */
    public void selectDBObject(DBObject object) {
        if (object != null) {
            selectObject = true;
            if (object instanceof Channel) {
                if (channelTreePanel != null) {
                    jTabbedPane1.setSelectedIndex(0);
                    channelTreePanel.find(object);
                }
            } else if (object instanceof Structure) {
                if (structureTreePanel != null) {
                    jTabbedPane1.setSelectedIndex(1);
                    structureTreePanel.find(object);
                }
            } else if ((object instanceof StructureDataSource) && (structureTreePanel != null)) {
                jTabbedPane1.setSelectedIndex(1);
                structureTreePanel.find(object);
            }
            selectObject = false;
        }
    }
    
	/**
	 * Maps degrees to one of 16 labels, each covering 22.5 degrees, using the labels exactly as
	 * listed. Math.rint rounds halves to even: 11.25 gives 0.5, rounded to 0, "N"; 33.75 gives
	 * 1.5, rounded to 2, "NE"; 100 gives 4.44, rounded to 4, "E".
	 */
	public static String directionToString(double direction) {
		String[] dirStrings = new String[] { "N", "NNE", "NE", "NEE", "E", "SEE", "SE", "SSE", "S", "SSW", "SW", "SWW",
				"W", "NWW", "NW", "NNW" };
		// directions near 360 degrees wrap around to north
		int iDir = (int) Math.rint(direction / 22.5) % 16;
		return dirStrings[iDir];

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
	 * Both pickers get the pattern dd.MM.yyyy HH:mm and this panel as action listener, so a picker
	 * commit reaches actionPerformed. A saved range wins over the step. Otherwise the step index
	 * picks which FODate helper bounds the range around t, and an index outside 0 to 3 leaves both
	 * pickers at the current time.
	 */
	public void initTime(long t) {
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jTFrom.setFormats(new DateFormat[] { format });
		jTTill.setFormats(new DateFormat[] { format });
		jTTill.addActionListener(this);
		jTTill.setTimeFormat(DateFormat.getTimeInstance(DateFormat.SHORT));
		if (lastFrom > 0 && lastTill > 0) {
			jTFrom.setDate(new Date(lastFrom));
			jTTill.setDate(new Date(lastTill));
			// When the constructor calls this, no item listener is attached yet, so the index is
			// restored without triggering a range reset.
			jCBStep.setSelectedIndex(lastIndex);
		} else {
			Date dateFrom = new Date();
			Date dateTill = new Date();
			switch (jCBStep.getSelectedIndex()) {
			case 0:
				dateFrom = new Date(FODate.getDay(t, 0));
				dateTill = new Date(FODate.getDay(t, 1));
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
		jTFrom.addActionListener(this);
	}
    
    /**
     * Builds a split pane with the two tree tabs on the left. On the right, a null-layout toolbar
     * of pickers and buttons sits above a title bar, with the chart to the west and the
     * latest-value panel in the centre. Controls in null-layout panels are placed only by their
     * setBounds values, so moving one means editing its bounds.
     */
    void jbInit() throws Exception {
        setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        jPanel2.setLayout(borderLayout4);
        jLTill.setText(res.getString("bis_")); // NOI18N
        jLTill.setBounds(222, 46, 29, 25);

        // The pickers are created anew here, replacing the field instances. initTime must run
        // afterwards so that formats, dates and action listeners land on the pickers actually
        // shown.
        jTFrom = new JXDateTimePicker();
        jTFrom.setBounds(45, 43, 153, 25);

        jTTill = new JXDateTimePicker();
        jTTill.setBounds(257, 43, 153, 25);
        jTFrom.addFocusListener(new WindChartPanel_jTFrom_focusAdapter(this));
        jTTill.addFocusListener(new WindChartPanel_jTTill_focusAdapter(this));
        jLTill.setText(res.getString("bis_")); // NOI18N
        jTFrom.addFocusListener(new WindChartPanel_jTFrom_focusAdapter(this));
        jLFrom.setText(res.getString("von_")); // NOI18N
        jTTill.addFocusListener(new WindChartPanel_jTTill_focusAdapter(this));
        jTFrom.addFocusListener(new WindChartPanel_jTFrom_focusAdapter(this));
        jBBack.setActionCommand("<<");
        jBBack.addActionListener(new WindChartPanel_jBBack_actionAdapter(this));

        jLabel1.setText(res.getString("von_") + " ");
        jLabel1.setText(res.getString("von_")); // NOI18N
        jLabel1.setBounds(10, 46, 29, 25);
        jBNext.addActionListener(new WindChartPanel_jBNext_actionAdapter(this));
        jBPrint.setMargin(new Insets(2, 2, 2, 2));
        jBPrint.setText(res.getString("drucken")); // NOI18N
        jBPrint.addActionListener(new WindChartPanel_jBPrint_actionAdapter(this));
        jSPChart.setLayout(borderLayout5);
        jPChart.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        jPChart.setLayout(borderLayout3);

        jTabbedPane1.setMinimumSize(new Dimension(40, 66));
        jTFrom.addKeyListener(new WindChartPanel_jTFrom_keyAdapter(this));
        jTTill.addKeyListener(new WindChartPanel_jTTill_keyAdapter(this));
        jTFrom.setPreferredSize(new Dimension(105, 21));
        jTTill.setMinimumSize(new Dimension(80, 21));
        jTTill.setPreferredSize(new Dimension(105, 21));
        jPanel1.setPreferredSize(new Dimension(421, 80));
        addComponentListener(new WindChartPanel_this_componentAdapter(this));
        add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jTabbedPane1, JSplitPane.LEFT);
        jTabbedPane1.add(jSPChannel, res.getString("kanaele")); // NOI18N
        jTabbedPane1.add(jSPStructure, res.getString("objekte")); // NOI18N
        jSplitPane1.add(jSPChart, JSplitPane.RIGHT);
        jSPChart.add(jPanel1, BorderLayout.NORTH);
        jSPChart.add(jPanel2, BorderLayout.CENTER);
        jPanel1.add(jPanel3);
        jPanel3.setLayout(null);
        jPanel3.add(jLabel1);
        jPanel3.add(jTFrom, null);
        jPanel3.add(jLTill);
        jPanel3.add(jTTill, null);
        jBSave.setMargin(new Insets(2, 2, 2, 2));
        jBSave.setBounds(420, 11, 113, 25);
        jBNext.setBounds(258, 11, 130, 25);
        jBBack.setBounds(10, 11, 130, 25);
        jBPrint.setBounds(420, 41, 113, 25);
        jPanel3.add(jBSave);
        jPanel3.add(jBNext);
        jPanel3.add(jBBack);
        jPanel3.add(jBPrint);
        jBSave.setText(res.getString("bild_speichern")); // NOI18N
        jPanel3.add(jBSave);
        jBSave.addActionListener(new WindChartPanel_jBSave_actionAdapter(this));
        // Clicking the title bar offers the channel choice again for the current candidate lists.
        jPTitle.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				selectChannels();
			}
		});
        jPTitle.setLayout(borderLayout6);
        jPTitle.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        lblWindgrafik = new JLabel();
        lblWindgrafik.setHorizontalAlignment(SwingConstants.CENTER);
        lblWindgrafik.setFont(new Font("Arial", Font.BOLD, 20));
        lblWindgrafik.setText(res.getString("windgrafik")); // NOI18N
        lblWindgrafik.setBounds(5, 5, 50, 20);
        jPTitle.add(lblWindgrafik, BorderLayout.WEST);
        jPanel2.add(jPTitle, BorderLayout.NORTH);
        
        label_device = new JLabel();
        label_device.setText(" ");
        label_device.setHorizontalAlignment(SwingConstants.CENTER);
        label_device.setFont(new Font("Arial", Font.BOLD, 16));
        jPTitle.add(label_device, BorderLayout.CENTER);
        
        panel_channels = new JPanel();
        panel_channels.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        jPTitle.add(panel_channels, BorderLayout.EAST);
        panel_channels.setLayout(new BorderLayout(0, 0));
        
        label_channel1 = new JLabel();
        panel_channels.add(label_channel1, BorderLayout.NORTH);
        label_channel1.setText(" ");
        label_channel1.setFont(new Font("Arial", Font.BOLD, 14));
        
        label_4 = new JLabel();
        label_4.setText(" ");
        label_4.setHorizontalAlignment(SwingConstants.CENTER);
        label_4.setFont(new Font("Tahoma", Font.BOLD, 5));
        panel_channels.add(label_4, BorderLayout.CENTER);
        
        label_channel2 = new JLabel();
        label_channel2.setText(" ");
        label_channel2.setFont(new Font("Arial", Font.BOLD, 14));
        panel_channels.add(label_channel2, BorderLayout.SOUTH);
        
                label_1 = new JLabel();
                label_1.setText(" ");
                label_1.setHorizontalAlignment(SwingConstants.CENTER);
                label_1.setFont(new Font("Tahoma", Font.BOLD, 5));
                jPTitle.add(label_1, BorderLayout.NORTH);
        
                label_3 = new JLabel();
                label_3.setText(" ");
                label_3.setHorizontalAlignment(SwingConstants.CENTER);
                label_3.setFont(new Font("Tahoma", Font.BOLD, 5));
                jPTitle.add(label_3, BorderLayout.SOUTH);
        jPanel2.add(jPChart, BorderLayout.WEST);
        
        jPLastValue = new JPanel();
        jPLastValue.setBorder(new BevelBorder(1, null, null, null, null));
        jPLastValue.setLayout(new BorderLayout());
        
        // Placeholder compass without data; setLastValues swaps it for one showing the latest
        // direction.
        jPCompass = new CompassChart();
        jPLastValue.add(jPCompass);
        
        critPanel = new JPanel();
        jPLastValue.add(critPanel, BorderLayout.SOUTH);
        critPanel.setBorder(new TitledBorder(null, res.getString("krit_bereich"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        critPanel.setPreferredSize(new Dimension(220, 90));
        critPanel.setLayout(null);
        
        richtungLabel = new JLabel();
        richtungLabel.setText(res.getString("richtung")); //$NON-NLS-1$
        richtungLabel.setBounds(5, 20, 59, 30);
        critPanel.add(richtungLabel);
        
        // Each of the four critical-range fields recomputes the latest value and its color on
        // Enter and on focus loss.
        jTFDirfrom = new MyTextField();
        jTFDirfrom.addFocusListener(new JTFDirfromFocusListener());
        jTFDirfrom.addActionListener(new JTFDirfromActionListener());
        jTFDirfrom.setBounds(64, 25, 47, 25);
        critPanel.add(jTFDirfrom);
        
        speedLabel = new JLabel();
        speedLabel.setText(res.getString("geschw")); //$NON-NLS-1$
        speedLabel.setBounds(5, 48, 59, 30);
        critPanel.add(speedLabel);
        
        jTFDirtill = new MyTextField();
        jTFDirtill.addFocusListener(new JTFDirtillFocusListener());
        jTFDirtill.addActionListener(new JTFDirtillActionListener());
        jTFDirtill.setBounds(120, 25, 47, 25);
        critPanel.add(jTFDirtill);
        
        jTFSpeedfrom = new MyTextField();
        jTFSpeedfrom.addFocusListener(new JTFSpeedfromFocusListener());
        jTFSpeedfrom.addActionListener(new JTFSpeedfromActionListener());
        jTFSpeedfrom.setBounds(64, 51, 47, 25);
        critPanel.add(jTFSpeedfrom);
        
        label = new JLabel();
        label.setText("-"); //$NON-NLS-1$
        label.setBounds(113, 29, 15, 16);
        critPanel.add(label);
        
        directionLabel = new JLabel();
        directionLabel.setText("°"); //$NON-NLS-1$
        directionLabel.setBounds(173, 29, 40, 16);
        critPanel.add(directionLabel);
        
        jTFSpeedtill = new MyTextField();
        jTFSpeedtill.addFocusListener(new JTFSpeedtillFocusListener());
        jTFSpeedtill.addActionListener(new JTFSpeedtillActionListener());
        jTFSpeedtill.setBounds(120, 51, 47, 25);
        critPanel.add(jTFSpeedtill);
        
        // With all four bounds at 0, getColorCrit never returns red, so the compass starts green.
        jTFDirfrom.setText("0"); //$NON-NLS-1$
        jTFDirtill.setText("0"); //$NON-NLS-1$
        jTFSpeedfrom.setText("0"); //$NON-NLS-1$
        jTFSpeedtill.setText("0"); //$NON-NLS-1$
        
        label_2 = new JLabel();
        label_2.setText("-"); //$NON-NLS-1$
        label_2.setBounds(113, 55, 15, 16);
        critPanel.add(label_2);
        
        geschwLabel = new JLabel();
        geschwLabel.setText("km/h"); //$NON-NLS-1$
        geschwLabel.setBounds(173, 55, 40, 16);
        critPanel.add(geschwLabel);
        
        jPValues = new JPanel();
        jPValues.setPreferredSize(new Dimension(200, 155));
        jPValues.setLayout(null);
        jPValues.setBounds(0, 0, 200, 200);
        jPLastValue.add(jPValues, BorderLayout.NORTH);
        
        jLabel1_3 = new JLabel();
        jLabel1_3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1_3.setBounds(32, 93, 97, 16);
        jPValues.add(jLabel1_3);
        jLabel1_3.setText(res.getString("geschwindigkeit")); //$NON-NLS-1$
        
        jLabel1_2 = new JLabel();
        jLabel1_2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1_2.setBounds(32, 64, 97, 16);
        jPValues.add(jLabel1_2);
        jLabel1_2.setText(res.getString("richtung")); //$NON-NLS-1$
        
        jLTime = new JLabel();
        jLTime.setBounds(139, 25, 100, 16);
        jPValues.add(jLTime);
        
        jLSpeed = new JLabel();
        jLSpeed.setBounds(139, 93, 97, 16);
        jPValues.add(jLSpeed);
        
        jLDirection = new JLabel();
        jLDirection.setBounds(139, 64, 97, 16);
        jPValues.add(jLDirection);
        
        JLabel lblAktuellerWert = new JLabel();
        lblAktuellerWert.setHorizontalAlignment(SwingConstants.TRAILING);
        lblAktuellerWert.setFont(new Font("Arial", Font.BOLD, 16));
        lblAktuellerWert.setText(res.getString("aktuellerwert")); //$NON-NLS-1$
        lblAktuellerWert.setBounds(0, 25, 129, 16);
        jPValues.add(lblAktuellerWert);
        jPanel2.add(jPLastValue, BorderLayout.CENTER);
        // Zero when the no-argument constructor is used, because only the other constructor reads
        // the stored value.
        jSplitPane1.setDividerLocation(dividerLocation);
        jSplitPane1.addPropertyChangeListener(new JSplitPane1PropertyChangeListener());
    }
    
    
    /**
     * Rebuilds the chart through addChannels for the picker range. It then reads the last item of
     * series 0 of a separate dataset for today, where the X value is the direction and the Y value
     * the speed. The labels, unit labels and compass change only when that series has at least two
     * items; with one item, last is 0 and the previous display stays.
     */
    public void setLastValues() {
    	// Until channels are chosen there is nothing to show; chart and values stay as they are.
    	if (direction == null || speed == null)
    		return;
    	addChannels();
		long till = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(till);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		long from = c.getTimeInMillis();
		// The current-value display always covers local midnight today up to now, whatever range
		// the pickers show. The check above makes sure direction and speed are set, because their
		// names are read here.
		ChartDataSource d1 = createDataSource(lName, direction.getName(), direction, from, till);
		ChartDataSource d2 = createDataSource(lName, speed.getName(), speed, from, till);
		WindXYDataset xyDataset = new WindXYDataset(d1, d2);
		int last = xyDataset.data.getItemCount(0)-1;
		if (last>0) {
			double lastDirection = xyDataset.data.getXValue(0, last);
			double lastSpeed = xyDataset.data.getYValue(0, last);
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			jLTime.setText(sdf.format(new Date(xyDataset.getLastTime())));
			jLDirection.setText(directionToString(lastDirection) + " (" + round(lastDirection) + " " + direction.getUnit() + ")");
			jLSpeed.setText(round(lastSpeed) + " " + speed.getUnit());
			directionLabel.setText(direction.getUnit());
			geschwLabel.setText(speed.getUnit());
            // The compass is replaced rather than updated, so the old one is removed first and the
            // containers are validated to lay out the new one.
            jPLastValue.remove(jPCompass);
            // The color reaches the renderer class through a static setter, before the new compass
            // is created with the same color.
            Color colorLastValue = getColorCrit(lastDirection, lastSpeed);
            MyDefaultPolarItemRenderer.setColorLastValue(colorLastValue);
            // The compass is given the direction plus 180 degrees: a direction of 90 is shown at
            // 270.
            jPCompass = new CompassChart(new DefaultValueDataset(lastDirection + 180.0), colorLastValue);
            jPLastValue.add(jPCompass);
            jPLastValue.validate();
            jPChart.invalidate();
            jPChart.validate();
		}
    }


	/**
	 * The order is direction from, direction till, speed from, speed till. Directions are clamped
	 * to 0 to 360 and speeds to 0 to 200, so "400" in a direction field reads as 360.
	 */
	public double[] getCritValues() {
		double[] critValues = new double[4];
		critValues[0] = getValue(jTFDirfrom, 0, 360);
		critValues[1] = getValue(jTFDirtill, 0, 360);
		critValues[2] = getValue(jTFSpeedfrom, 0, 200);
		critValues[3] = getValue(jTFSpeedtill, 0, 200);
		return critValues;
	}


	/**
	 * Text that does not parse, including an empty field, counts as min. Any parsed value is then
	 * clamped to min..max, so "-5" with 0..360 gives 0 and "abc" also gives 0.
	 */
	public double getValue(MyTextField jTF, double min, double max) {
		double value = 0;
		try {
		    value = new Double(jTF.getText()).doubleValue();
		} catch (NumberFormatException e) {
		    value = min;
		}
		if (value < min) {
			value = min;
		}
		if (value > max) {
			value = max;
		}
		return value;
	}

	
	/**
	 * A till bound of 0 switches that range off. With both tills above 0, the result is red only
	 * when direction and speed both lie strictly inside their ranges; otherwise each active range
	 * alone can turn it red. Example with direction 90-180 and speed 20-50: direction 120 at speed
	 * 30 is red, and at speed 10 green. With speed till 0, the same direction is red at any speed.
	 * A direction of exactly 90 is green because the bounds are exclusive.
	 */
	public Color getColorCrit(double direction, double speed) {
		Color c = Color.green;
		double[] values = getCritValues();
		if (values[1]>0 && values[3]>0) {
			if (direction > values[0] && direction < values[1] &&
					speed > values[2] && speed < values[3])
				c = Color.red;
		} else {
			if (values[1]>0 && direction > values[0] && direction < values[1])
				c = Color.red;
			if (values[3]>0 && speed > values[2] && speed < values[3])
				c = Color.red;
		}
		return c;
	}



	/**
	 * Truncates toward zero to one decimal rather than rounding: 12.37 becomes 12.3 and -12.37
	 * becomes -12.3.
	 */
	public double round(double value) {
		double ret = (int)(value*10)/10d;
		return ret;
	}

    /**
     * Fires on any split-pane property change. The comparison with dividerLocation limits storing
     * to actual moves, and the cached value is updated before InitPara is written.
     */
    private class JSplitPane1PropertyChangeListener implements PropertyChangeListener {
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
     * All eight field listeners below just call setLastValues, so editing a critical bound
     * recolors the compass at once.
     */
    private class JTFSpeedfromActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			setLastValues();
		}
	}
	private class JTFSpeedtillActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setLastValues();
		}
	}
	private class JTFDirfromActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setLastValues();
		}
	}
	private class JTFDirtillActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setLastValues();
		}
	}
	private class JTFDirtillFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent arg0) {
			setLastValues();
		}
	}
	private class JTFSpeedtillFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			setLastValues();
		}
	}
	private class JTFDirfromFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			setLastValues();
		}
	}
	private class JTFSpeedfromFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			setLastValues();
		}
	}
    
    /**
     * The item order gives the indexes 0 day, 1 week, 2 month, 3 year that every switch on jCBStep
     * relies on. The model is emptied first, and index 0 is selected here before the item listener
     * is attached.
     */
    protected void initjCBStep() {
        jCBStep.setBounds(145, 10, 108, 26);
        jCBStep.setModel(new DefaultComboBoxModel<>(new String[] {}));
        jPanel3.add(jCBStep);
        jCBStep.addItem(res.getString("tag")); // NOI18N
        jCBStep.addItem(res.getString("woche")); // NOI18N
        jCBStep.addItem(res.getString("monat")); // NOI18N
        jCBStep.addItem(res.getString("jahr")); // NOI18N
        jCBStep.setSelectedIndex(0);
    }
    
    /**
     * Asks the running thread to stop and waits for it to end, for up to 100 naps of 100 ms, about
     * 10 seconds. The new thread starts even if the old one is still alive by then.
     */
    public void autoReload() {
        if (reloadThread != null) {
            reloadThread.stopIt();
            int x = 0;
            while (reloadThread.isAlive() && (x++ < 100)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        reloadThread = new ReloadThread(this);
        reloadThread.start();
    }
    
    /**
     * Runs both licence checks for this panel's factory; no return value is used here.
     */
    protected void checkLicence() {
        LicenceCheck check = LicenceCheck.getDefault(dbFactory);
        check.clearingActive();
        check.measureActive();
    }

    /**
     * True when either existing tree is in find mode; a tree that was never created counts as
     * false.
     */
    public boolean isInFindMode() {
        boolean ret = false;
        if (channelTreePanel != null) {
            ret |= channelTreePanel.isInFindMode();
        }
        if (structureTreePanel != null) {
            ret |= structureTreePanel.isInFindMode();
        }
        return ret;
    }

    /**
     * Clears the custom title and switches the chart out of stack mode before handling the node.
     * While a tree is in find mode, selections are ignored unless they come from selectDBObject.
     * Devices and structures are also registered with ContainerHandler for this dialog; other node
     * types change nothing. The wait cursor is reset in finally, even when loading fails.
     */
    public void simpleTreeValueChanged(Object source) {
        dbChartTitle = null;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            if (chart.isStack()) {
                chart.setStack(false);
            }
            if (!isInFindMode() || selectObject) {
                if (source instanceof Device) {
                	ContainerHandler.getDefault().setDBObject(dialog, source);
                    addChannels((Device) source);
                } else if (source instanceof Structure) {
                	ContainerHandler.getDefault().setDBObject(dialog, source);
                	addStructureDataSources((Structure) source);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Same loading as a selection change, but without the find-mode check and without notifying
     * ContainerHandler.
     */
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            dbChartTitle = null;
            if (source instanceof Device) {
                addChannels((Device) source);
            } else if (source instanceof Structure) {
                addStructureDataSources((Structure) source);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }


	/**
	 * Splits the device's channels by medium type; channels of other media are dropped. Because
	 * both lists and the pair are cleared first, a device without both kinds shows nothing. An
	 * exception while reading channels leaves the lists holding what was read before it.
	 */
	public void addChannels(Device device) {
		directionChannels.clear();
		speedChannels.clear();
		this.device = device;
		lName = device.getName();
		direction=null;
		speed=null;
		try {
			for (Channel c : device.channels()) {
				if (c.getMedium().getType() == Medium.RICHTUNG) {
					directionChannels.add(c);
				} else if (c.getMedium().getType() == Medium.GESCHWINDIGKEIT) {
					speedChannels.add(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        lName = device.getName();
        // selectChannels runs on the event thread once this event is done, after both lists are
        // filled here, because it may block in a modal dialog.
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
		        selectChannels();
			}
        });
	}

	/**
	 * Works like addChannels(Device), but each data source's channel is renamed to the data
	 * source's name, so chart titles and the choice dialog show the names used in the structure.
	 */
	public void addStructureDataSources(Structure structure) {
		directionChannels.clear();
		speedChannels.clear();
		this.structure = structure;
        lName = structure.getName();
		direction=null;
		speed=null;
		try {
			for (StructureDataSource s : structure.structureDataSources()) {
				if (s.getMedium().getType() == Medium.RICHTUNG) {
					Channel c = s.getChannel();
					c.setName(s.getName());
					directionChannels.add(c);
				} else if (s.getMedium().getType() == Medium.GESCHWINDIGKEIT) {
					Channel c = s.getChannel();
					c.setName(s.getName());
					speedChannels.add(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
		        selectChannels();
		
			}
        });
	}
	
	/**
	 * Needs at least one channel in each list; otherwise the pair stays null. With exactly one of
	 * each, the pair is taken at once. With, for example, two direction channels and one speed
	 * channel, a ChoiceDialog opens, which requires the owning dialog to be a WindDialog. The
	 * dialog may leave either choice null, and then nothing is loaded.
	 */
	public void selectChannels() {
		int countDirection = directionChannels.size();
		int countSpeed = speedChannels.size();
		if (countDirection > 0 && countSpeed > 0) {
			if (countDirection == 1 && countSpeed == 1) {
				direction = directionChannels.get(0);
				speed = speedChannels.get(0);
			} else {
		        ChoiceDialog dialog = new ChoiceDialog(((WindDialog)this.dialog).getFrame(), "", true, speedChannels, directionChannels);
		        dialog.setBounds(this.getX() + 200, this.getY() + 200, 600, 350);
		        dialog.setVisible(true);
		        direction = dialog.getDirection();
		        speed = dialog.getSpeed();
			}
	        if (direction != null && speed != null && lName != null) {
		        setLastValues();
	        }
		}
	}

	/**
	 * Requires direction and speed to be set. The chart is cleared and given the pair for the
	 * picker range, and the title labels are taken from the data sources.
	 */
	public void addChannels() {
		chart.clear();
		ChartDataSource d1 = createDataSource(lName, direction.getName(), direction);
		ChartDataSource d2 = createDataSource(lName, speed.getName(), speed);
		chart.addFirstDataSource(d1, d2);
		label_device.setText(d1.getTitle());
		label_channel1.setText(d1.getShortTitle());
		label_channel2.setText(d2.getShortTitle());
	}

    /**
     * Both range bounds come straight from the pickers as epoch milliseconds.
     */
    public long getFrom() {
        return jTFrom.getDate().getTime();
    }
    
    public long getTill() {
        return jTTill.getDate().getTime();
    }

    /**
     * Loads for the range currently shown in the pickers.
     */
    private ChartDataSource createDataSource(String name, String shortName,
            TimeValueInterface source) {
        long from = getFrom();
        long till = getTill();
        return createDataSource(name, shortName, source, from, till);
    }

    /**
     * A Channel with a period over 60, and any StructureDataSource, get a period-based data
     * source. A channel with a period of 60 or less is loaded as a raw list of time values for the
     * range. The unit stays "kWh" except for a StructureDataSource, which uses its medium's unit.
     * Any exception goes to ErrorHandler, and null is returned.
     */
    private ChartDataSource createDataSource(String name, String shortName,
            TimeValueInterface source, long from, long till) {
        String unit = "kWh";
        ChartDataSource d = null;
        Integer period = null;
        double factor = 1;
        try {
	        if (source instanceof Channel) {
	        	Channel channel = (Channel)source;
	        	if (channel.getPeriod() > 60) {
		            period = new Integer(channel.getPeriod());
	        	}
	        } else if (source instanceof StructureDataSource) {
	            unit = ((StructureDataSource)source).getMedium().getUnit();
	            period = new Integer(((StructureDataSource)source).getStructure().getPeriod());
	        }
	        if (period != null) {
	            d = new ChartDataSource(source, from, till, name,
	                    shortName, res.getString("zeit"), unit, false, period); // NOI18N
	        } else {
	            ArrayList<TimeValue> list = null;
                list = source.timeValues(from, till);
	            d = new ChartDataSource(source, list, name,
	                    shortName, res.getString("zeit"), unit, factor, false); // NOI18N
	        }
        } catch (Exception e) {
        	ErrorHandler.getDefault().add(e);
        }
        return d;
    }

    /**
     * Leaving either picker reloads with the range it now shows.
     */
    void jTFrom_focusLost(FocusEvent e) {
        reload();
    }
    
    /**
     * Takes a copy of the chart's current sources, reloads, schedules a delayed garbage collection
     * and stores the range in the static fields.
     */
    private void reload() {
        reload(new ArrayList<Object>(chart.dataSources()));
        runGC();
		lastFrom = getFrom();
		lastTill = getTill();
    }

    /**
     * Clears the chart; the rebuild happens in setLastValues through addChannels, so when no pair
     * is chosen the chart stays empty. A non-blank dbChartTitle is set again as the chart title.
     */
    private void reload(ArrayList<Object> list) {
        lastIndex = jCBStep.getSelectedIndex();
        chart.clear();
        Iterator it = list.iterator();
        ChartDataSource d1 = null;
        ChartDataSource d2 = null;
        Object o1 = null;
        Object o2 = null;
        while (it.hasNext()) {
             d1 = (ChartDataSource)it.next();
            d2 = (ChartDataSource)it.next();
           o1 = d1.getSourceObject();
           o2 = d2.getSourceObject();
        }
        if (dbChartTitle != null && dbChartTitle.trim().length() > 0) {
        	chart.getChart().setTitle(dbChartTitle);
        }
		lastFrom = getFrom();
		lastTill = getTill();
		setLastValues();
    }

    void jTTill_focusLost(FocusEvent e) {
        reload();
    }


	/**
	 * Moves the range one step back after setting the start to the day start hour of its own day.
	 * For a day, start and end each move back one day, and the end keeps its time of day. For
	 * week, month and year, the new end is the adjusted old start: starting on 8 March with step
	 * week, the range becomes 1 March to 8 March.
	 */
	void jBBack_actionPerformed(ActionEvent e) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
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
			c.add(Calendar.WEEK_OF_YEAR, 1);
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
		reload();
	}

	/**
	 * Moves one step forward after the same adjustment of the start. For a day, start and end each
	 * move one day on. For the other steps, the range is built from the new start: starting on 8
	 * March with step week, it becomes 15 March to 22 March.
	 */
	void jBNext_actionPerformed(ActionEvent e) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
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
			c.add(Calendar.WEEK_OF_YEAR, 1);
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
		reload();
	}

    /**
     * A cancelled chooser returns an empty string and nothing is saved. A name without any dot
     * gets ".jpg", so "wind" is stored as "wind.jpg", while "wind.png" is kept as typed.
     */
    void jBSave_actionPerformed(ActionEvent e) {
        String fileName = WindChartPanel.selectFile(this.frame, ".");
        if (fileName != null && fileName.length() > 0) {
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
     * Uses an open dialog relabelled for saving, filtered to jpg files and starting in root. It
     * returns the absolute path of the chosen file, or an empty string on cancel, never null.
     */
    public static String selectFile(Frame frame, String root) {
        String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle(res.getString("jpg_datei_speichern")); // NOI18N
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setApproveButtonText(res.getString("speichern")); // NOI18N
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
     * Sets a new range for the chosen step and reloads. Only the day step starts from today at the
     * day start hour. Week, month and year take the start picker's date and move it to the
     * configured first weekday, the first of its month or the first of January, keeping its time
     * of day, and end one step later.
     */
    public void jCBStep_itemStateChanged(ItemEvent e) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getFrom());
        Date tf = null;
        Date tt = null;
		lastIndex = jCBStep.getSelectedIndex();
        switch (jCBStep.getSelectedIndex()) {
        case 0:
            c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
            tf = c.getTime();
            c.add(Calendar.DAY_OF_YEAR, 1);
            tt = c.getTime();
            break;
        case 1:
            c.setFirstDayOfWeek(DBTool.getWeekStart());
            c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
            tf = c.getTime();
            c.add(Calendar.WEEK_OF_YEAR, 1);
            tt = c.getTime();
            break;
        case 2:
            c.set(Calendar.DAY_OF_MONTH, 1);
            tf = c.getTime();
            c.add(Calendar.MONTH, 1);
            tt = c.getTime();
            break;
        case 3:
            c.set(Calendar.MONTH, 0);
            c.set(Calendar.DAY_OF_MONTH, 1);
            tf = c.getTime();
            c.add(Calendar.YEAR, 1);
            tt = c.getTime();
            break;
        default:
            break;
        }
        jTFrom.setDate(tf);
        jTTill.setDate(tt);
        reload();
    }
    
    /**
     * A typed Enter arrives with key char '\n' and reloads.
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
    
    /**
     * Each resize schedules a delayed garbage collection.
     */
    public void this_componentResized(ComponentEvent e) {
        runGC();
    }
    
    /**
     * Starts a new thread on every call; it waits one second, ignoring interruption, then requests
     * a collection.
     */
    public void runGC() {
        Thread t = new Thread("WindChartPanelGC") { //NOI18N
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
    
    /**
     * Clears active when the panel is finalized.
     */
    public void finalize() throws Throwable {
        active = false;
        super.finalize();
    }

	/**
	 * Only the pickers' "datePickerCommit" command reloads, compared without regard to case; other
	 * actions are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (arg0.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
			reload();
		}
	}


	/**
	 * Renamed tree nodes need no action in this panel.
	 */
	@Override
	public void simpleTreeNameChanged(Object source) {
	}

	/**
	 * Passes time changes on to the listener set by setTimeChangeListener; with none set, they are
	 * dropped.
	 */
	@Override
	public void timeHasChanged(long time) {
		if (timeChangeListener != null) {
			timeChangeListener.timeHasChanged(time);
		}
	}

	/**
	 * Right clicks in the trees are ignored here.
	 */
	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	/**
	 * Single clicks need no handling here; selection changes arrive through
	 * simpleTreeValueChanged.
	 */
	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}
	

}
