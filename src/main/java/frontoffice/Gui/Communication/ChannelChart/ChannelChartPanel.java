/*
 * Shows one channel's values as a chart tab and a table tab, with a SelectTimePanel along the top.
 * The select panel reports the time range, period, prognose switch and power/work switch back
 * through the listener methods. Each of these updates its field and calls changeValues. That
 * method reloads the values, object infos and optional prognose values from the channel, rebuilds
 * the chart, and builds either a PowerTable or a DataTable. The chosen table's sum and average go
 * back to the select panel. Cursor times from the chart go to the current table through
 * timeChangeListener, so the table selects the matching row.
 */
package frontoffice.Gui.Communication.ChannelChart;

import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.CheckData.CheckDataListener;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateValue;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class ChannelChartPanel extends JPanel implements SelectTimeListener, TimeChangeListener, CheckDataListener {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	//Gui objects
	private JTabbedPane jTPData;
	private JPanel jPInput;
	private JPanel panel;
	private JSplitPane splitPane;

	DataTable table = null; 
	PowerTable powerTable = null; 
	TimeValueChart chart = null;
	Channel channel = null;

	long from = 0;
	long till = 0;
	int period = 0;
	InitPara initPara = null;

	TimeChangeListener timeChangeListener = null;
	long currentTime = 0;
	boolean isPrognose = false;
	boolean isWork = false;
	private static final long serialVersionUID = 6512011723698913434L;
	JFrame frame = null;
	
	public ChannelChartPanel(JFrame frame, Channel channel) {
		try {
			// Holds per-user settings keyed by this class name; saveTable reads and writes its
			// last directory here. If the lookup fails, initPara stays null.
			initPara = InitPara.getInitPara(channel.getDBFactory().getDBUser(), this.getClass().toString()); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.frame  = frame;
		this.channel = channel;
		this.period = channel.getPeriod();
		jbInit();
		// A medium that cannot be summed has no power/work choice, so the select panel hides that
		// control.
		if (!channel.getMedium().canSum()) {
			selectTimePanel.hidePower();  
		}
		
		// Loading is put on a later event-queue turn, so the panel is fully built and added to its
		// frame before any data is fetched.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
				load();
		    }
		});
	}

	/**
	 * Sets the channel's own period in the select panel first, then builds chart and table for the
	 * current from/till. Both are 0 until timeChanged sets them.
	 */
	public void load() {
		selectTimePanel.setPeriod(period); 
		changeValues();
		selectTimePanel.reload();
	}

	private SelectTimePanel selectTimePanel = null;
	private JPanel jPChart = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}	
	
	private void jbInit() {
		this.setLayout(new BorderLayout());
		jTPData = new JTabbedPane();
		this.add(jTPData, BorderLayout.CENTER);
		jTPData.addTab(res.getString("chart"), null, jPChart, null);
		jPChart.setLayout(new BorderLayout());
	
		jTPData.addTab(res.getString("tabelle"), null, scrollPane, null);
	
		selectTimePanel = new SelectTimePanel(frame, channel.getDBFactory(), this, channel);
		this.add(selectTimePanel, BorderLayout.NORTH);
	}


	public void lostFocus() {
		if (this.selectTimePanel != null) 
			selectTimePanel.lostFocus();
	}
	
	@Override
	public void prognoseChanged(boolean isOn) {
		isPrognose = isOn;
		changeValues();
	}
	
	/**
	 * Builds the chart first, then exactly one table. A later reload replaces both, and the
	 * matching table field is set to null.
	 */
	public void changeValues() {
		try {
			String title = channel.getName();
			Medium medium = channel.getMedium();
			
			ArrayList<DateValue> valueList = channel.dateValues(period, from, till, 0);
			DBObjectList<ObjectInfo> objectInfoList = channel.objectInfos(from, till);
			// Object infos of the channel's device are merged into the channel's own list with
			// addAllDistinct.
			objectInfoList.addAllDistinct(channel.getDevice().objectInfos(from, till));
			ArrayList<TimeValue> progValueList = null;
			if (isPrognose) {
				progValueList = channel.prognoseValues(true, from, till);
			}
			// The period is multiplied by 1000 as a long, e.g. 900 becomes 900000, so large
			// periods cannot overflow int arithmetic.
			addChart(title, channel, valueList, progValueList, period*1000L, objectInfoList);
			// A PowerTable is used only when the selected period is coarser than the channel's
			// native one. For example, native 900 and selected 3600 gives a power table, while
			// selected 900 gives a data table. A native period of 0 always gives a data table.
			if ((period > channel.getPeriod()) && (channel.getPeriod() != 0)) {
				addPowerTable(title, medium, valueList);
			} else  {
				// The meter-count column is shown only for channels that count meter readings and
				// can be summed.
				if ((channel.isMeterCount()) && (channel.canSum())) {
					addDataTable(title, medium, true, valueList);
				} else
				addDataTable(title, medium, false, valueList);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is a separate try, so sum and average are still pushed from whichever table exists
		// even if building the chart or table failed. The sum stays 0 for channels that cannot be
		// summed.
		try {
			double sum = 0;
			if (channel.canSum()) {
				if (powerTable != null) {
					sum = powerTable.getSum(); 
				} else if (table != null) {
					sum = table.getSum(); 
				}
			}
			double avg = 0;
			if (powerTable != null) {
				avg = powerTable.getAvg(); 
			} else if (table != null) {
				avg = table.getAvg(); 
			}
			if (selectTimePanel != null)
				selectTimePanel.initValue(sum, avg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Channels that cannot be summed always report work mode; otherwise the flag set by
	 * powerChanged decides.
	 */
	public boolean isWork() {
		if (!channel.canSum()) {
			return true;
		} else {
			return isWork;
		}
	}

	public void setWork(boolean isWork) {
		this.isWork = isWork;
	}

	/**
	 * The power switch and work mode are opposites: power on means work off.
	 */
	public void powerChanged(boolean power) {
		setWork(!power);
		changeValues();
	}
	
	public void addChart(String title, TimeValueInterface object, ArrayList<DateValue> valueList, ArrayList<TimeValue> progValueList, long period, DBObjectList<ObjectInfo> objectInfoList) {
		if (chart != null) {
			// wait up to 50 seconds for the previous chart to finish loading
			int x = 0;
			// The loop polls every 500 ms and blocks the calling thread while it waits.
			while ((x++ < 100) && chart.isLoad()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}  
			chart = null;
		}
		// The new chart gets the current work mode, and its cursor-time events come back to this
		// panel's timeHasChanged.
		chart = new TimeValueChart(frame, this, title, object, valueList, progValueList, period, isWork(), objectInfoList); 	
		chart.setTimeChangeListener(this);
		jPChart.removeAll();
		jPChart.add(chart ,BorderLayout.CENTER);
		jPChart.validate();
	}
	
	
	/**
	 * Clears powerTable so that sum, average, printing and saving all use the new data table.
	 */
	public void addDataTable(String title, Medium medium, boolean meterCount, ArrayList<DateValue> valueList) {
		powerTable = null;
		try {
			table = new DataTable(title, medium, meterCount);
			scrollPane.getViewport().removeAll();
			scrollPane.getViewport().add(table);
			jTPData.validate();
			table.setViewPort(scrollPane.getViewport());
			table.timeHasChanged(currentTime);
			// The new table replaces the previous one as the receiver of forwarded cursor times.
			this.setTimeChangeListener(table);
			table.getTableModel().setValues(valueList);
		} catch (ClassCastException e) {
			FODebug.pe("Error: " + e.getMessage());
		}
	}

	/**
	 * Clears table so that sum, average, printing and saving all use the new power table.
	 */
	public void addPowerTable(String title, Medium medium, ArrayList<DateValue> valueList) {
		table = null;
		powerTable = new PowerTable(title, medium);
		scrollPane.getViewport().removeAll();
		scrollPane.getViewport().add(powerTable);
		powerTable.setViewPort(scrollPane.getViewport());
		powerTable.timeHasChanged(currentTime);
		this.setTimeChangeListener(powerTable);
		jTPData.validate();
		powerTable.getTableModel().setValues(valueList);
	}

	public void printPanel() {
		// Tab index 0 is the chart tab, because jbInit adds it first.
		if (jTPData.getSelectedIndex() == 0) {
			chart.print();
		} else {		
			try {
				if (powerTable != null) {
					powerTable.setBounds(29, 168, 618, 481);
					powerTable.print();
				} else {
					table.setBounds(29, 168, 618, 481);
					table.print();
				}
				
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}		
	}

	/**
	 * Saves the current chart to the given file name; any exception is only printed.
	 */
	public void store(String fileName) {
		try {
			chart.store(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the new range and rebuilds everything for it.
	 */
	@Override
	public void timeChanged(long from, long till) {
		this.from = from;
		this.till = till;
		changeValues();
	}

	@Override
	public void periodChanged(int period) {
		this.period = period;
		changeValues();
	}

	/**
	 * Save dialogs start in the last directory used, or "." if none is stored. After a save, the
	 * parent directory of the file is stored for next time. Nothing is stored when there is no
	 * table or no file comes back.
	 */
	public void saveTable() {
			
		String s = initPara.getString("LAST_ROOT");
		File f = null;
		if (s == null)
			s = ".";
		if (powerTable != null) {
			f = powerTable.saveToFile(s);
		} else if (table != null) {
			f = table.saveToFile(s);
		}
		

		if (f != null) {
			if (f.getParent() != null) 
			try {
				initPara.setValue("LAST_ROOT", f.getParent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The time is kept so that a table built later can start at the same row. It is also forwarded
	 * to the current table, if any.
	 */
	@Override
	public void timeHasChanged(long time) {
		currentTime = time;
		if (timeChangeListener != null)
			timeChangeListener.timeHasChanged(time); 		
	}

	@Override
	public void checkDataChanged() {
		selectTimePanel.reload();
	}


}
