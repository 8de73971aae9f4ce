package frontoffice.Gui.Analysis.DayMinMax;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DayValue;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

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

/**
 * Tagesmaximalwerte: the source trees on the left; on the right the time range, the step (0 day,
 * 1 week, 2 month, 3 year) and the chart of the daily power maxima above the table of the times
 * and values of these maxima. A click in the chart selects the day's row in the table.
 */
public class DayMaxChartPanel extends JPanel implements SimpleTreeListener, ActionListener, TimeChangeListener
{
	private static final long serialVersionUID = -2215866387640520871L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	/** one day in ms: the period of the chart's steps */
	public static final long DAY = 86400000L;

	JSplitPane jSplitPane1 = new JSplitPane();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JScrollPane jSPChannel = new JScrollPane();
	JScrollPane jSPStructure = new JScrollPane();
	JScrollPane jSPMeasure = new JScrollPane();
	JScrollPane jSPClearing = new JScrollPane();
	JPanel jSPChart = new JPanel();
	JPanel jPanel3 = new JPanel();
	JSplitPane jSPValues = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JPanel jPChart = new JPanel();
	JScrollPane jSPTable = new JScrollPane();
	DataTable dataTable = new DataTable();
	JLabel jLFrom = new JLabel();
	JLabel jLTill = new JLabel();
	JXDateTimePicker jTFrom = null;
	JXDateTimePicker jTTill = null;
	JComboBox<String> jCBStep = new JComboBox<String>();
	JButton jBPrint = new JButton();
	JButton jBSave = new JButton();

	DBFactory dbFactory = null;
	JDialog dialog = null;
	public JFrame frame = null;
	DayMaxChart chart = null;
	TimeValueInterface object = null;
	TimeChangeListener timeChangeListener = null;

	MeasureTreePanel measureTreePanel = null;
	ClearingTreePanel clearingTreePanel = null;
	ChannelTreePanel channelTreePanel = null;
	StructureTreePanel structureTreePanel = null;

	/** while true a tree selection loads the chart even in find mode (see selectDBObject) */
	boolean selectObject = true;

	public DayMaxChartPanel(JDialog dialog, DBFactory dbFactory)
	{
		this.dialog = dialog;
		this.dbFactory = dbFactory;
		try
		{
			jbInit();
			initTime(System.currentTimeMillis());
			// added after initTime, so setting the step there does not load anything yet
			jCBStep.addItemListener(new ScatterChartPanel_jCBStep_itemAdapter(this));

			channelTreePanel = new ChannelTreePanel(dbFactory);
			channelTreePanel.addListener(this);
			jSPChannel.setViewportView(channelTreePanel);

			measureTreePanel = new MeasureTreePanel(dbFactory, 2, (DBObjectList) null);
			measureTreePanel.addListener(this);
			jSPMeasure.setViewportView(measureTreePanel);

			clearingTreePanel = new ClearingTreePanel(dbFactory, 2);
			clearingTreePanel.addListener(this);
			jSPClearing.setViewportView(clearingTreePanel);

			structureTreePanel = new StructureTreePanel(dbFactory, 2);
			structureTreePanel.addListener(this);
			jSPStructure.setViewportView(structureTreePanel);

			checkLicence();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setLayout(new BorderLayout());
		jTFrom = new JXDateTimePicker();
		jTTill = new JXDateTimePicker();

		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(10, 14, 40, 16);
		jTFrom.setBounds(50, 11, 170, 22);
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(230, 14, 40, 16);
		jTTill.setBounds(270, 11, 170, 22);
		jCBStep.setBounds(450, 9, 108, 26);
		jBSave.setText(res.getString("bild_speichern"));
		jBSave.setMargin(new Insets(2, 2, 2, 2));
		jBSave.setBounds(570, 9, 113, 26);
		jBPrint.setText(res.getString("drucken"));
		jBPrint.setMargin(new Insets(2, 2, 2, 2));
		jBPrint.setBounds(690, 9, 113, 26);

		jTFrom.addFocusListener(new ScatterChartPanel_jTFrom_focusAdapter(this));
		jTFrom.addKeyListener(new ScatterChartPanel_jTFrom_keyAdapter(this));
		jTTill.addKeyListener(new ScatterChartPanel_jTTill_keyAdapter(this));
		jBSave.addActionListener(new ScatterChartPanel_jBSave_actionAdapter(this));
		jBPrint.addActionListener(new ScatterChartPanel_jBPrint_actionAdapter(this));

		// jPanel3 has no layout manager: the bounds above place its children
		jPanel3.setLayout(null);
		jPanel3.setPreferredSize(new Dimension(421, 45));
		jPanel3.add(jLFrom);
		jPanel3.add(jTFrom);
		jPanel3.add(jLTill);
		jPanel3.add(jTTill);
		jPanel3.add(jCBStep);
		jPanel3.add(jBSave);
		jPanel3.add(jBPrint);

		jPChart.setLayout(new BorderLayout());
		jSPTable.setViewportView(dataTable);
		dataTable.setViewPort(jSPTable.getViewport());
		jSPValues.setTopComponent(jPChart);
		jSPValues.setBottomComponent(jSPTable);
		jSPValues.setResizeWeight(0.7);

		jSPChart.setLayout(new BorderLayout());
		jSPChart.add(jPanel3, BorderLayout.NORTH);
		jSPChart.add(jSPValues, BorderLayout.CENTER);

		jTabbedPane1.setMinimumSize(new Dimension(40, 66));
		jTabbedPane1.add(jSPChannel, res.getString("kanaele"));
		jTabbedPane1.add(jSPMeasure, res.getString("messstellen"));
		jTabbedPane1.add(jSPClearing, res.getString("kostenstellen"));
		jTabbedPane1.add(jSPStructure, res.getString("objekte"));
		jSplitPane1.add(jTabbedPane1, JSplitPane.LEFT);
		jSplitPane1.add(jSPChart, JSplitPane.RIGHT);
		jSplitPane1.setDividerLocation(230);
		add(jSplitPane1, BorderLayout.CENTER);
	}

	/**
	 * Month of t as the first range; the step combo holds day, week, month, year.
	 */
	public void initTime(long t)
	{
		jCBStep.addItem(res.getString("tag"));
		jCBStep.addItem(res.getString("woche"));
		jCBStep.addItem(res.getString("monat"));
		jCBStep.addItem(res.getString("jahr"));
		jCBStep.setSelectedIndex(2);

		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jTFrom.setFormats(new DateFormat[] { format });
		jTTill.setFormats(new DateFormat[] { format });
		jTFrom.setDate(new Date(FODate.getMonth(t, 0)));
		jTTill.setDate(new Date(FODate.getMonth(t, 1)));
		jTFrom.addActionListener(this);
		jTTill.addActionListener(this);
	}

	/**
	 * Kostenstellen und Messstellen nur mit Lizenz
	 */
	protected void checkLicence()
	{
		LicenceCheck check = LicenceCheck.getDefault(dbFactory);
		if (!check.clearingActive())
			jTabbedPane1.remove(jSPClearing);
		if (!check.measureActive())
			jTabbedPane1.remove(jSPMeasure);
	}

	public long getFrom()
	{
		return jTFrom.getDate().getTime();
	}

	public long getTill()
	{
		return jTTill.getDate().getTime();
	}

	public void setFrame(JFrame frame)
	{
		this.frame = frame;
	}

	public TimeChangeListener getTimeChangeListener()
	{
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener)
	{
		this.timeChangeListener = timeChangeListener;
	}

	/**
	 * Finds the object in its tree (history and bookmarks reopen the dialog this way).
	 */
	public void selectDBObject(DBObject object)
	{
		if (object == null)
			return;
		selectObject = true;
		if (object instanceof Channel && channelTreePanel != null)
		{
			jTabbedPane1.setSelectedComponent(jSPChannel);
			channelTreePanel.find(object);
		} else if (object instanceof MeasurePos && measureTreePanel != null)
		{
			jTabbedPane1.setSelectedComponent(jSPMeasure);
			measureTreePanel.find(object);
		} else if (object instanceof CPDataSource && clearingTreePanel != null)
		{
			jTabbedPane1.setSelectedComponent(jSPClearing);
			clearingTreePanel.find(object);
		} else if (object instanceof StructureDataSource && structureTreePanel != null)
		{
			jTabbedPane1.setSelectedComponent(jSPStructure);
			structureTreePanel.find(object);
		}
		selectObject = false;
	}

	public boolean isInFindMode()
	{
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

	/**
	 * The daily maxima of the range as the table shows them: the time of each day's maximum and
	 * its power. Days without values are left out.
	 */
	public static ArrayList<TimeValue> dayMaxValues(ArrayList<DayValue> peakValues)
	{
		ArrayList<TimeValue> ret = new ArrayList<TimeValue>();
		for (DayValue d : peakValues)
		{
			if (d.getCount() > 0)
				ret.add(new TimeValue(d.getTime(), d.getMaxPower()));
		}
		return ret;
	}

	/**
	 * The same maxima stamped with the end of their day, the form DayMaxChart steps back by one
	 * period (DAY) to draw each value over its whole day.
	 */
	public static ArrayList<TimeValue> chartValues(ArrayList<TimeValue> dayMaxValues)
	{
		ArrayList<TimeValue> ret = new ArrayList<TimeValue>();
		for (TimeValue t : dayMaxValues)
			ret.add(new TimeValue(FODate.getDay(t.getTime(), 1), t.getValue()));
		return ret;
	}

	/**
	 * lade chart und Tabelle
	 */
	public void loadChart(TimeValueInterface object)
	{
		this.object = object;
		if (object == null)
			return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			ArrayList<TimeValue> values = dayMaxValues(object.peakValues(getFrom(), getTill()));
			chart = new DayMaxChart(object.getName(), object, chartValues(values), DAY);
			chart.setTimeChangeListener(this);
			jPChart.invalidate();
			jPChart.removeAll();
			jPChart.add(chart, BorderLayout.CENTER);
			jPChart.validate();
			jPChart.repaint();
			dataTable.setModel(new DataTableModel(object.getMedium(), values));
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void reload()
	{
		loadChart(object);
	}

	public void simpleTreeValueChanged(Object source)
	{
		if (ContainerHandler.getDefault() != null)
			ContainerHandler.getDefault().setDBObject(dialog, source);
		if ((!isInFindMode() || selectObject) && source instanceof TimeValueInterface)
			loadChart((TimeValueInterface) source);
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
		if (ContainerHandler.getDefault() != null)
			ContainerHandler.getDefault().setDBObject(dialog, source);
	}

	public void simpleTreeNameChanged(Object source)
	{
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
	}

	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
	}

	/**
	 * chart click: select the row in the table and tell the listener
	 */
	public void timeHasChanged(long time)
	{
		dataTable.timeHasChanged(time);
		if (timeChangeListener != null)
			timeChangeListener.timeHasChanged(time);
	}

	/**
	 * date picker commit
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equalsIgnoreCase("datePickerCommit"))
			reload();
	}

	void jTFrom_focusLost(FocusEvent e)
	{
		reload();
	}

	public void jTFrom_keyPressed(KeyEvent e)
	{
		if (e.getKeyChar() == '\n')
			reload();
	}

	public void jTTill_keyPressed(KeyEvent e)
	{
		if (e.getKeyChar() == '\n')
			reload();
	}

	/**
	 * sets the range to the day, week, month or year that holds from
	 */
	public void jCBStep_itemStateChanged(ItemEvent e)
	{
		long t = getFrom();
		long from = FODate.getDay(t, 0);
		long till = FODate.getDay(t, 1);
		switch (jCBStep.getSelectedIndex())
		{
		case 1:
			from = FODate.getWeek(t, 0);
			till = FODate.getWeek(t, 1);
			break;
		case 2:
			from = FODate.getMonth(t, 0);
			till = FODate.getMonth(t, 1);
			break;
		case 3:
			from = FODate.getYear(t, 0);
			till = FODate.getYear(t, 1);
			break;
		default:
			break;
		}
		jTFrom.setDate(new Date(from));
		jTTill.setDate(new Date(till));
		reload();
	}

	void jBPrint_actionPerformed(ActionEvent e)
	{
		if (chart != null)
			chart.print();
	}

	void jBSave_actionPerformed(ActionEvent e)
	{
		if (chart == null)
			return;
		String fileName = selectFile(frame, ".");
		if (fileName != null && fileName.length() > 0)
		{
			if (fileName.indexOf(".") < 0)
				fileName += ".jpg";
			try
			{
				chart.store(fileName);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public static String selectFile(Frame frame, String root)
	{
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setApproveButtonText(res.getString("speichern"));
		chooser.setFileFilter(new JpgFileFilter());
		if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
			ret = chooser.getSelectedFile().getAbsolutePath();
		return ret;
	}
}
