/*
 * Shows one curve's values as a chart tab and a table tab, with a time-selection panel above them.
 * The constructor loads stored parameters, builds the layout, registers itself as the selection
 * panel's listener, and then init sets the period and the first range from the curve's first and
 * last values. Each range or period change stores from, till and period and calls changeValues,
 * which rebuilds both chart and table from curve.timeValues. Cursor times from the chart come back
 * through timeHasChanged, are kept in currentTime and are passed on to the current table.
 */
package frontoffice.Gui.Curve.Chart;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.Curve.CurveData;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Curve.CurvePanel;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.TimeValue;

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

public class CurveChartPanel extends JPanel implements SelectTimeListener, TimeChangeListener
{
	private JTabbedPane jTPData;
	private JPanel jPInput;
	private JPanel panel;
	private JSplitPane splitPane;
	
	DataTable table = null;
	TimeValueChart chart = null;
	Curve curve = null;
	long from = 0;
	long till = 0;
	int period = 0;
	InitPara initPara = null;
	TimeChangeListener timeChangeListener = null;
	long currentTime = 0;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Curve.Res");
	
	private static final long serialVersionUID = 6512011723698913434L;
	
	CurvePanel curvePanel = null;
	JFrame frame = null;

	public CurveChartPanel(JFrame frame, CurvePanel curvePanel, Curve curve)
	{
		this.curve = curve;
		this.curvePanel = curvePanel;
		try
		{
			// Parameters are keyed by the database user and this class's name; an exception is
			// only printed and leaves initPara null.
			this.initPara = InitPara.getInitPara(curve.getDBFactory().getDBUser(), this.getClass().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.frame = frame;
		// jbInit must run before the next line, because it creates selectTimePanel; it also reads
		// curve's database factory, so curve has to be set first.
		jbInit();
		selectTimePanel.setSelectTimeListener(this);
		init();
	}
	
	public void init()
	{
		try
		{
			// The period is in seconds; changeValues turns it into milliseconds for the chart.
			period = curve.getPeriod();
			selectTimePanel.setPeriod(period);
			CurveData first = curve.getFirstCurveData();
			CurveData last = curve.getLastCurveData();
			if (first != null && last != null)
			{
				long myFrom = first.getTimeStamp();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(myFrom);
				// start one period before the first value (period in seconds)
				if (curve.getPeriod() == 86400)
				{
					c.add(Calendar.DAY_OF_YEAR, -1);
				}
				else if (curve.getPeriod() == 3600)
				{
					c.add(Calendar.HOUR_OF_DAY, -1);
				}
				else if (curve.getPeriod() == 900)
				{
					c.add(Calendar.MINUTE, -15);
				}					
				// Any other period leaves the start on the first value itself; for example, with
				// period 3600 and a first value at 10:00, the range runs from 09:00 to the last
				// value's time. A curve with no first or last value keeps the current range.
				selectTimePanel.initTime(c.getTimeInMillis(), last.getTimeStamp());
			}
			// changeValues reads the from and till fields, which only timeChanged sets.
			changeValues();
			selectTimePanel.reload();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run before the constructor body, so jPChart and scrollPane already exist
	 * when jbInit adds them.
	 */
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
	
	public void setCurve(Curve curve)
	{
		this.curve = curve;
		init();
	}

	private void jbInit()
	{
		setLayout(new BorderLayout());
		selectTimePanel = new SelectTimePanel(frame, curve.getDBFactory());
		add(selectTimePanel, BorderLayout.NORTH);

		jTPData = new JTabbedPane();
		add(jTPData, BorderLayout.CENTER);
		
		jTPData.addTab(res.getString("chart"),null, jPChart, null);
		jPChart.setLayout(new BorderLayout());
		
		jTPData.addTab(res.getString("tabelle"),null, scrollPane, null);
	}
	
	public void changeValues()
	{
		String title = curve.getName();
		try
		{
			// The multiplication is done in long so that large second values can't overflow int.
			ArrayList<TimeValue> valueList = curve.timeValues(period, from, till);
			addChart(title, valueList, period * 1000L);			
			addDataTable(title, valueList);		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param title
	 * @param valueList
	 * @param period Period in milliseconds.
	 */
	public void addChart(String title, ArrayList<TimeValue> valueList, long period)
	{
		chart = new TimeValueChart(title, valueList, period);
		chart.setTimeChangeListener(this);
		// The old chart is removed, so the tab only ever holds one chart, and the new chart
		// reports cursor moves back to this panel.
		jPChart.removeAll();
		jPChart.add(chart, BorderLayout.CENTER);
		jPChart.validate();
	}

	public void addDataTable(String title, ArrayList<TimeValue> valueList)
	{
		table = new DataTable(title, valueList);
		scrollPane.getViewport().removeAll();
		scrollPane.getViewport().add(table);
		jTPData.validate();
		table.setViewPort(scrollPane.getViewport());
		// The new table is moved to the last cursor time and then replaces the old table as the
		// only forwarding target.
		table.timeHasChanged(currentTime);
		setTimeChangeListener(table);
	}	
	
	public void printPanel()
	{		
		// Tab 0 is the chart, and any other tab prints the table, whose bounds are fixed before
		// printing.
		if (jTPData.getSelectedIndex() == 0)
		{	
			chart.print();
		}
		else
		{
			try
			{
				table.setBounds(29,168,618,481);
				table.print();
			}
			catch (PrinterException e)
			{
				e.printStackTrace();
			}				
		}
	}	
	
	/**
	 * Only the chart is stored, whichever tab is shown.
	 */
	public void store(String fileName)
	{		
		try
		{
			chart.store(fileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void timeChanged(long from, long till)
	{
		this.from = from;
		this.till = till;
		changeValues();
	}

	@Override
	public void periodChanged(int period)
	{
		this.period = period;
		changeValues();
	}
	
	public void saveTable()
	{
		// LAST_ROOT holds the directory of the last saved table and defaults to the current
		// directory. It is updated only when saveToFile returns a file that has a parent.
		String s = initPara.getString("LAST_ROOT");
		File f = null;
		if (s == null)
		{
			s = ".";
		}
		if (table != null)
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
	
	@Override
	public void timeHasChanged(long time)
	{
		// The time is kept so that a table built later can be positioned on it at once.
		currentTime = time;
		if (timeChangeListener != null)
		{
			timeChangeListener.timeHasChanged(time);
		}
	}

}
