/*
 * Panel with two tabs, a PieChart and a DataTable view of the same data sources. Data-source
 * changes go to the chart, and checkTable rebuilds the table only while the table tab is selected.
 * Switching to the table tab also rebuilds it through the change adapter, so the table is
 * refreshed on demand rather than kept in step. Printing and saving act on whichever view applies,
 * and time changes reported by the chart are stored and passed on to an optional listener.
 */
package frontoffice.Gui.Analysis.PieChart;

import frontoffice.Gui.Tools.IFChartListener;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class MyChartPanel extends JPanel implements IFChartListener, TimeChangeListener {
	private static final long serialVersionUID = -7912778381892899826L;

	/**
	 * Tab indexes that match the order in which jbInit adds the chart and table panels; reordering
	 * the tabs would break print, checkTable and the tab-change handling.
	 */
	static public final int CHART = 0, TABLE = 1;

   static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

   DataTable table = null;
   BorderLayout borderLayout1 = new BorderLayout();
   BorderLayout borderLayout4 = new BorderLayout();
   JTabbedPane jTabbedPane1 = new JTabbedPane();
   JPanel jPChart = new JPanel();
   JPanel jPTable = new JPanel();
   JPanel jPPeakTable = new JPanel();
   JScrollPane jSPTable = new JScrollPane();
   BorderLayout borderLayout2 = new BorderLayout();
   PieChart chart = null;
   BorderLayout borderLayout3 = new BorderLayout();
   long chartTime = 0;
   public JPopupMenu popUpMenu = null;
   boolean isStack = false;
   TimeChangeListener timeChangeListener = null;
   long currentTime = 0;

   /**
    * jbInit must run before setChart, because setChart places the chart into jPChart. The new
    * chart reports time changes back to this panel. If an exception occurs, it is printed and
    * chart may stay null.
    */
   public MyChartPanel(JPanel panel) {
      try {
         jbInit();
         PieChart barChart = new PieChart(panel);
         barChart.setTimeChangeListener(this);
         setChart(barChart);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Replaces whatever is in the chart tab with the given chart and registers a new mouse listener
    * on it. The fixed bounds are only a starting size, because BorderLayout.CENTER resizes the
    * chart when jPChart is laid out.
    */
   public void setChart(PieChart chart) {
      this.chart = chart;
      chart.setBounds(10, 10, 500, 400);
      jPChart.invalidate();
      jPChart.removeAll();
      jPChart.add(chart, BorderLayout.CENTER);
      jPChart.validate();
      chart.addMouseListener(new MyChartPanel_jPChart_mouseAdapter(this));
   }

   public TimeChangeListener getTimeChangeListener() {
      return timeChangeListener;
   }

   /**
    * Setzt ein TimeChangeListener, der auf Verschiebungen des Chart Zeitraums
    * reagiert.
    * 
    * @param timeChangeListener TimeChangeListener
    */
   public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
      this.timeChangeListener = timeChangeListener;
   }

   public PieChart getChart() {
      return chart;
   }

   void jbInit() throws Exception {
      this.setLayout(borderLayout1);
      jPTable.setLayout(borderLayout2);
      jPChart.setLayout(borderLayout3);
      jTabbedPane1.addChangeListener(new MyChartPanel_jTabbedPane1_changeAdapter(this));
      this.add(jTabbedPane1, BorderLayout.CENTER);
      this.jTabbedPane1.add(jPChart, "Chart");
      this.jTabbedPane1.add(jPTable, res.getString("tabelle"));
      jPTable.add(jSPTable, BorderLayout.CENTER);

   }

   /**
    * Prints the chart while the chart tab is selected. Otherwise it prints the table only if one
    * has been built, so nothing is printed before the table is first created.
    */
   public void print() {
      if (jTabbedPane1.getSelectedIndex() == CHART) {
         chart.print();
      } else if (table != null) {
         try {
            table.print();
         } catch (PrinterException e) {
            e.printStackTrace();
         }
      }
   }

   public void checkTable() {
      if (jTabbedPane1.getSelectedIndex() == TABLE) {
         initTable();
      }
   }

   public void addDataSource(PieChartDataSource dataSource) {
      chart.addDataSource(dataSource);
      checkTable();
   }

   public Object getSourceObject() {
      return chart.getSourceObject();
   }

   public boolean containsSourceObject(Object o) {
      return chart.containsSourceObject(o);
   }

   public ArrayList<Object> sourceObjects() {
      return chart.sourceObjects();
   }

   public void removeDataSource(Object object) {
      chart.removeDataSource(object);
   }

   public void store(String name) {
      try {
         chart.store(name);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public void clear() {
      chart.clear();
      checkTable();
   }

   public PieChartDataSource getMyDataSource() {
      return chart.getBarChartDataSource();
   }

   /**
    * Exceptions from building the table are caught and printed, so the tab still switches even
    * when table creation fails.
    */
   void jTabbedPane1_stateChanged(ChangeEvent e) {
      try {
         switch (jTabbedPane1.getSelectedIndex()) {
         case CHART:
            {
               break;
            }
         case TABLE:
            {
               initTable();
               break;
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Builds a fresh table from the chart's current sources and period on every call and replaces
    * the old view in the scroll pane; validate then lays out the new table.
    */
   public void initTable() {
      table = new DataTable(chart.dataSourcesPie(), getChart().getPeriod());
      jSPTable.getViewport().removeAll();
      jSPTable.getViewport().add(table);
      this.validate();
   }

   /**
    * Builds the table first if it was never created, so saving also works from the chart tab; the
    * returned file is whatever the table's saveToFile gives for root.
    */
   public File saveTable(String root) {
      File ret = null;
      if (table == null) {
         initTable();
      }
      if (table != null) {
         ret = table.saveToFile(root);
      }
      return ret;
   }

   /**
    * Only the time is recorded; the value is dropped.
    */
   public void currentChartValue(long time, double value) {
      chartTime = time;
   }

   public void setShowOnlyname(boolean showOnlyName) {
      if (chart != null) {
         chart.setShowOnlyName(showOnlyName);
      }
   }

	/**
	 * Stores the time before forwarding, so currentTime is set even when no listener is
	 * registered.
	 */
	@Override
	public void timeHasChanged(long time) {
		currentTime = time;
		if (timeChangeListener != null) {
			this.timeChangeListener.timeHasChanged(time);
		}
		
	}
}
