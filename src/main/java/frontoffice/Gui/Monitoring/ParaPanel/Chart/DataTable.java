/*
 * Shows the measured values of chart data sources as a Swing table, one row per time and one
 * BigDecimal column per source, using DataTableModel as the model. The list constructor builds the
 * model once and installs number and date renderers and editors. After setChartSourceHandler
 * registers this table as a listener, chartSourceHandlerChanged rebuilds the model from the
 * handler's current sources.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Die klasse DataTable dient zur Darstellung der Daten als Tabelle.
 */
public class DataTable extends MyBasicTable implements IChartSourceHandler{
  
  private static final long serialVersionUID = 361645558380682351L;
  DataTableModel dataTableModel              = null;
  
  /**
   * Set by setChartSourceHandler; chartSourceHandlerChanged reads its sources, so the handler must
   * be set first.
   */
  MChartSourceHandler chartSourceHandler            = null;
  
  public DataTable() {
   try {
    jbInit();
  }
  catch (Exception e) {
    e.printStackTrace();
  }
  }
  
  public DataTable(ArrayList<MChartDataSource> dataSources) {
    super();

    try {
      dataTableModel = new DataTableModel(dataSources);
      setModel(dataTableModel);
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
    
    // Grouping is turned off so values show without thousands separators, for example 12345.6
    // rather than a grouped form.
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
    setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
    setDefaultRenderer(Date.class,    new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
    setDefaultEditor(Date.class,      new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
    initColumnSizes();
  }
  /**
   * Liefert das angehaengte DateTableModel
   * @return DateTableModel
   * @see frontoffice.Gui.Monitoring.ParaPanel.Chart.DataTableModel
   */
  public DataTableModel getTableModel(){
    return dataTableModel;
  }
 
  /**
   * Auto resize is turned off so the time column at index 0 keeps its 140 pixel preferred width;
   * the model always has this column.
   */
  public void initColumnSizes(){
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn column = null;
    column = getColumnModel().getColumn(0);
    column.setPreferredWidth(140);
    column.setMinWidth(10);
  }
  public void setChartSourceHandler(MChartSourceHandler chartSourceHandler){
    this.chartSourceHandler = chartSourceHandler;
    chartSourceHandler.addListener(this);
  }

  /**
   * setModel with a new model rebuilds the table columns, so initColumnSizes must run after it or
   * the time column width is lost.
   */
  public void chartSourceHandlerChanged() {
    try {
      dataTableModel = new DataTableModel(chartSourceHandler.chartDataSources());
      setModel(dataTableModel);
      initColumnSizes();
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
    validate();
  }
  
 private void jbInit() throws Exception {

  }
  @Override
  public void copyObjectsToClipboard() {
  }
}
