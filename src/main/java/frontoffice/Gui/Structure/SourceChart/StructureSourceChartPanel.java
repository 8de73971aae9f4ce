/*
 * Shows a structure's time values as a chart tab and a table tab under a time-selection panel, and
 * rebuilds both whenever the selected range, period, power/work mode or prognosis toggle changes.
 * The selection panel calls back through SelectTimeListener; each callback stores its value and
 * runs changeValues. That method fetches values from the StructureDataSource, replaces the chart
 * and one of two table kinds, and pushes sum and average back to the selection panel. A cursor
 * time arriving through timeHasChanged is kept and forwarded to the table built last, so each new
 * table starts at the same position.
 */
package frontoffice.Gui.Structure.SourceChart;

import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class StructureSourceChartPanel extends JPanel implements SelectTimeListener, TimeChangeListener
{
	private JTabbedPane jTPData;

	private JPanel jPInput;

	private JPanel panel;

	private JSplitPane splitPane;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	/**
	 * At most one of table and powerTable is non-null: addDataTable clears powerTable and
	 * addPowerTable clears table, and the sum, average and save code checks powerTable first.
	 */
	DataTable table = null;

	PowerTable powerTable = null;

	TimeValueChart chart = null;

	StructureDataSource structureDataSource = null;

	/**
	 * Selected range in milliseconds, set only through timeChanged and passed unchanged to every
	 * data query.
	 */
	long from = 0;
	long till = 0;
	
	/**
	 * Requested aggregation period in seconds; multiplied by 1000 it becomes the chart step in
	 * milliseconds.
	 */
	int period = 0;

	InitPara initPara = null;
	
	/**
	 * Set to the table built last, so forwarded cursor times reach the visible table.
	 */
	TimeChangeListener timeChangeListener = null;
	
	/**
	 * Last cursor time, replayed into each newly built table.
	 */
	long currentTime = 0;

	boolean isPrognose = false;

	/**
	 * Passed to the chart; powerChanged sets it to the inverse of the power flag.
	 */
	boolean isWork = false;
	
	private static final long serialVersionUID = 6512011723698913434L;

	
	JFrame frame = null;

	public StructureSourceChartPanel(JFrame frame, StructureDataSource structure)
	{
		try
		{
			initPara = InitPara.getInitPara(structure.getDBFactory().getDBUser(), getClass().toString());
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		this.frame = frame;
		this.structureDataSource = structure;
		this.period = structure.getPeriod();

		// jbInit creates selectTimePanel, so it must run before the next three calls; the listener
		// is registered before reload is called.
		jbInit();
		selectTimePanel.setPeriod(period);
		selectTimePanel.setSelectTimeListener(this);
		selectTimePanel.reload();

	}
	private SelectTimePanel selectTimePanel = null;
	
	private JPanel jPChart = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	
	public TimeChangeListener getTimeChangeListener()
	{
		return timeChangeListener;
	}
	public void setTimeChangeListener(TimeChangeListener timeChangeListener)
	{
		this.timeChangeListener = timeChangeListener;
	}
	private void jbInit()  
	{
		this.setLayout(new BorderLayout());
		selectTimePanel = new SelectTimePanel(frame,structureDataSource.getDBFactory(),structureDataSource);
		add(selectTimePanel,BorderLayout.NORTH);
		jTPData = new javax.swing.JTabbedPane();
		add(jTPData,BorderLayout.CENTER);
		jTPData.addTab(res.getString("chart"), null, jPChart, null);
		jPChart.setLayout(new BorderLayout());
		jTPData.addTab(res.getString("tabelle"), null, scrollPane, null);
	}

	public  void prognoseChanged(boolean isOn)
	{
		this.isPrognose = isOn;
		changeValues();
	}

	/**
	 * Returns true only if measurement positions exist and every MPDataSource has a meter; the
	 * first one without a meter returns false at once, and an empty list gives false. On an
	 * exception, the trace is printed and the result so far is returned.
	 */
	public boolean isMeter(StructureDataSource source)
	{
		boolean ret = false;
		try
		{
			if (source.getMeasurePos() != null)
			{
				for (MPDataSource m : source.getMeasurePos().mpDataSources())
				{

					if (m.getMeter() == null)
						return false;

					ret = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	public void changeValues()
	{

		ArrayList<TimeValue> valueList = null;
		ArrayList<TimeValue> progValueList = null;
		String title = structureDataSource.getName();
		Medium medium = structureDataSource.getMedium();

		DBObjectList<ObjectInfo> objectInfoList = structureDataSource.objectInfos(from, till);

		// A period coarser than the structure's own period takes the aggregated branch and a
		// PowerTable; otherwise raw values go to a DataTable. For example, an own period of 900 s
		// with 3600 s selected aggregates, and the chart gets a 3,600,000 ms step. Since the
		// constructor copies the structure's period, it starts in the raw branch.
		if (period > structureDataSource.getPeriod())
		{
			valueList = structureDataSource.powerTimeValues(period, from, till);
			if (isPrognose)
			{
				progValueList = structureDataSource.prognoseValues(true, from, till);

			}
			addChart(title, structureDataSource, valueList, progValueList, period * 1000L, objectInfoList);
			addPowerTable(title, medium, false, valueList);
		}
		else
		{
			valueList = structureDataSource.powerTimeValues(from, till);
			if (isPrognose)
			{
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(from);
				c.add(Calendar.MONTH, -1);
				progValueList = structureDataSource.prognoseValues(true, from, till);
			}
			addChart(title, structureDataSource, valueList, progValueList, structureDataSource.getPeriod() * 1000L,
					objectInfoList);

			// The DataTable is built in meter-count mode when the channel is a summable
			// meter-count channel or when every measurement position has a meter.
			if (structureDataSource.getChannel() != null && structureDataSource.getChannel().getType() == Channel.TYPE_METERCOUNT
					&& structureDataSource.getChannel().canSum())
			{
				addDataTable(title, medium, true, valueList);
			}
			
			else if(isMeter(structureDataSource))
			{
				
				
				addDataTable(title, medium, true, valueList);
			}
			
			else
			{
				addDataTable(title, medium, false, valueList);
	
			}
		}
		try
		{
			double sum = 0.0;
			// The sum stays 0.0 unless the structure can sum; the average is always taken from
			// whichever table exists.
			if (structureDataSource.canSum())
			{
				if (powerTable != null)
				{
					sum = powerTable.getSum();
				}
				else if (table != null)
				{
					sum = table.getSum();
				}
			}
			double avg = 0.0;
			if (powerTable != null)
			{
				avg = powerTable.getAvg();
			}
			else if (table != null)
			{
				avg = table.getAvg();
			}
			selectTimePanel.initValue(sum, avg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Replaces any earlier chart. Registering this panel as its time listener routes chart cursor
	 * moves through timeHasChanged to the current table.
	 */
	public void addChart(String title, TimeValueInterface object, ArrayList<TimeValue> valueList,
			ArrayList<TimeValue> progValueList, long period, DBObjectList<ObjectInfo> objectInfoList)
	{
		chart = new TimeValueChart(frame,this, title, object ,valueList, progValueList, period, isWork(), objectInfoList);
		chart.setTimeChangeListener(this);
		jPChart.removeAll();
		jPChart.add(chart,BorderLayout.CENTER);
		jPChart.validate();

	}

	/**
	 * The table gets the viewport and the current time after it is placed in the view, and then
	 * becomes the forwarding target.
	 */
	public void addDataTable(String title, Medium medium, boolean meterCount, ArrayList<TimeValue> valueList)
	{
		powerTable = null;
		table = new DataTable(title, medium, meterCount, valueList);
		scrollPane.getViewport().removeAll();
		scrollPane.getViewport().add(table);
		jTPData.validate();
		table.setViewPort(scrollPane.getViewport());
		table.timeHasChanged(currentTime);
		setTimeChangeListener(table);

	}

	public void addPowerTable(String title, Medium medium, boolean meterCount, ArrayList<TimeValue> valueList)
	{
		table = null;
		powerTable = new PowerTable(title, medium, meterCount, valueList);
		scrollPane.getViewport().removeAll();
		scrollPane.getViewport().add(powerTable);
		powerTable.setViewPort(scrollPane.getViewport());
		powerTable.timeHasChanged(currentTime);
		setTimeChangeListener(powerTable);
		jTPData.validate();
	}

	/**
	 * Tab 0 is the chart. On the table tab, only a DataTable is printed, and it is sized to fixed
	 * bounds first.
	 */
	public void printPanel()
	{
		if (jTPData.getSelectedIndex() == 0)
		{

			chart.print();
		}
		else if (table != null)
		{
			try
			{
				table.setBounds(29, 168, 618, 481);
				table.print();

			}
			catch (PrinterException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void store(final String fileName)
	{
		try
		{
			chart.store(fileName);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	public void timeChanged(long from, long till)
	{
		this.from = from;
		this.till = till;
		changeValues();
	}

	/**
	 * The new period takes effect on the next changeValues, which may switch between the
	 * aggregated and raw branches.
	 */
	public void periodChanged(int period)
	{
		this.period = period;
		changeValues();
	}

	@Override
	public void powerChanged(boolean power)
	{
		setWork(!power);
		changeValues();
	}

	
	/**
	 * Opens in the directory stored under LAST_ROOT, or "." if none is stored, and records the
	 * saved file's parent directory for next time.
	 */
	public void saveTable()
	{
		String s = initPara.getString("LAST_ROOT");
		File f = null;
		if (s == null)
		{
			s = ".";

		}
		if (powerTable != null)
		{
			f = powerTable.saveToFile(s);
		}
		else if (table != null)
		{
			f = table.saveToFile(s);
		}
		if (f != null && f.getParent() != null)
		{
			try
			{
				initPara.setValue("LAST_ROOT", f.getParent());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the latest registered table receives the time; the value is also kept for tables built
	 * later.
	 */
	@Override
	public void timeHasChanged(long time)
	{
		currentTime = time;
		if(timeChangeListener != null)
		{
			timeChangeListener.timeHasChanged(time);
		}
		
	}
	/**
	 * Stops the selection panel's reload when this panel loses focus.
	 */
	public void lostFocus()
	{
		if(selectTimePanel != null)
			selectTimePanel.stopReload();
		
	}

	public boolean isWork()
	{
		return isWork;
	}

	public void setWork(boolean isWork)
	{
		this.isWork = isWork;
	}

}
