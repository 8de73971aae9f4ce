/*
 * Builds the structure chart view: a split pane with a source selector on the left and, on the
 * right, a SelectTimePanel above tabs holding a TimeValueChart and a DataTable. Chart and table
 * share one ChartSourceHandler, so adding, removing or clearing sources and changing the window
 * affect both. Sources chosen in the selector go into the handler, each window from the time panel
 * reaches the handler through timeChanged, and a time reported by the chart is stored and
 * forwarded to the table.
 */
package frontoffice.Gui.Structure.Chart;

import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class StructureChartPanel extends JPanel 
  implements SelectTimeListener,SelectSourceListener,TimeChangeListener
 {
  private JTabbedPane jTPData;
  private JPanel jPInput;
  private JPanel panel;
  private JSplitPane splitPane;
  
   ChartSourceHandler chartSourceHandler=null;
   DataTable table=null;
   TimeValueChart chart=null;
   Structure structure=null;
   /**
    * Last time reported by the chart through timeHasChanged; it is 0 until the chart reports one.
    */
   long currentTime=0;
   /**
    * Receives the times forwarded from the chart; addDataTable sets it to the table.
    */
   TimeChangeListener timeChangeListener=null;
   static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
   private final static long serialVersionUID=6512011723698913434l;
   JFrame frame=null;
   
   public StructureChartPanel(JFrame frame,Structure structure)
    {
     super();
     this.frame=frame;
     this.structure=structure;
     chartSourceHandler=new ChartSourceHandler();
     // Order matters: jbInit creates selectTimePanel and the containers the add methods fill, and
     // the listener is set before reload because reload sends nothing without one, so this first
     // reload passes the initial window to the handler.
     jbInit();
     addChart();
     addDataTable();
     addSelect();
     selectTimePanel.setSelectTimeListener(this);
     selectTimePanel.reload();
    }
   
   public TimeChangeListener getTimeChangeListener()
    {
     return timeChangeListener;
    }
 
   public void setTimeChangeListener(TimeChangeListener timeChangeListener)
    {
     this.timeChangeListener=timeChangeListener;
    }

   private SelectTimePanel selectTimePanel=null;
  private JPanel jPChart=new JPanel();
  private JScrollPane scrollPane=new JScrollPane();
  private JPanel jPSelect=new JPanel();
  
  private void jbInit()
   {
    this.setLayout(new BorderLayout());

    {
      splitPane = new JSplitPane();
      splitPane.setDividerLocation(250);
      this.add(splitPane,BorderLayout.CENTER);
    }
    {
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      splitPane.setRightComponent(panel);
      {
        jPInput = new JPanel();
        jPInput.setLayout(new BorderLayout());
        panel.add(jPInput, BorderLayout.NORTH);
        {
          selectTimePanel = new SelectTimePanel(frame,structure.getDBFactory());
          jPInput.add(selectTimePanel);
        }
      }
      {
        jTPData = new JTabbedPane();
        panel.add(jTPData, BorderLayout.CENTER);        
        {
         jTPData.addTab(res.getString("chart"), null, jPChart, null);
         jPChart.setLayout(new BorderLayout());
        }
        {
         jTPData.addTab(res.getString("tabelle"), null, scrollPane, null);
        }
      }
    }
    splitPane.setLeftComponent(jPSelect);
    {
     jPSelect.setLayout(new BorderLayout());
    }    
  }
  
  public void addSelect()
   {
    SelectSourcePanel p=new SelectSourcePanel(structure);
    p.setSelectSourceListener(this);
    jPSelect.add(p,BorderLayout.CENTER);
    // validate lays out the selector just added to the already visible split pane.
    jPSelect.add(p);
    jPSelect.validate();
   }
  
  public void addChart()
   {
    chart=new TimeValueChart(false,structure.getName());
    chart.setChartSourceHandler(chartSourceHandler);
    chart.setTimeChangeListener(this);
    jPChart.add(chart,BorderLayout.CENTER);
    jPChart.validate();
   }
  
  public void addDataTable()
   {
    table=new DataTable(chartSourceHandler.chartDataSources());
    table.setChartSourceHandler(chartSourceHandler);
    scrollPane.setViewportView(table);
    table.setViewPort(scrollPane.getViewport());
    jTPData.validate();
    // Passes the stored time, which is 0 here because the constructor calls this before the chart
    // reports any time.
    table.timeHasChanged(currentTime);
    setTimeChangeListener(table);
   }

  public void printPanel()
   {
    // Index 0 is the chart tab, added first in jbInit; any other tab prints the table.
    if(jTPData.getSelectedIndex()==0)
     chart.print();
    else
     {
      try
       {
        table.setBounds(29, 168, 618, 481);
        table.print();
       }
      catch(PrinterException e)
       {
        e.printStackTrace();
       }
     }
   }

  public void store(String fileName)
   {
    try
     {
      chart.store(fileName);
     }
    catch(Exception e)
     {
      e.printStackTrace();
     }
   }

  public void clear()
   {   
    chartSourceHandler.clear();
   }

  /**
   * Called by selectTimePanel.reload; the handler applies the new window.
   */
  public void timeChanged(long from,long till)
   {
    chartSourceHandler.changeTime(from, till);
   }

  /**
   * Reloads after adding so the handler gets the current window again with the new source
   * included; removeSource does no reload.
   */
  public void addSource(ChartDataSource c)
   {
    chartSourceHandler.add(c);    
    selectTimePanel.reload();    
   }

  public void removeSource(ChartDataSource c)
   {
    chartSourceHandler.remove(c);
   }

  /**
   * Called by the chart, which received this panel as its time listener in addChart.
   */
  public void timeHasChanged(long time)
   {
    currentTime=time;
    if(timeChangeListener!=null)
     timeChangeListener.timeHasChanged(time);
   }
 }
