/*
 * Shows the values of one frequency-chart data source as a read-only Swing table. A DataTableModel
 * is built from an FQChartDataSource, either in the constructor or, once setChartSourceHandler has
 * registered the table as a listener, anew each time the handler reports a change. Each time a
 * model is built, the source object is also kept in one of three typed fields, chosen by its
 * runtime class, for later callers. Decimal and date cells get shared renderers and editors, and
 * the first column is widened after each model swap.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable implements IChartSourceHandler {

  private static final long serialVersionUID = 361645558380682351L;
  /**
   * Replaced rather than updated on each handler change; getTableModel returns whichever model is
   * current.
   */
  DataTableModel dataTableModel = null;
  FQChartSourceHandler chartSourceHandler = null;
  /**
   * At most one of these three fields is set per model build. The other two keep whatever they
   * held before, so a table switched from a Channel source to a MeasurePos source still returns
   * the old Channel.
   */
  Channel channel = null;
  MeasurePos measurePos = null;
  StructureDataSource structureDataSource = null;

  public DataTable() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public DataTable(FQChartDataSource chartDataSource) {
    try {
      // DataTableModel's constructor declares Exception; if it throws, the exception is only
      // printed and the source fields stay as they were.
      dataTableModel = new DataTableModel(chartDataSource);
      setModel(dataTableModel);
      if (chartDataSource != null && chartDataSource.getSourceObject() != null) {
        if (chartDataSource.getSourceObject() instanceof Channel) {
          channel = (Channel) chartDataSource.getSourceObject();
        } else if (chartDataSource.getSourceObject() instanceof MeasurePos) {
          measurePos = (MeasurePos) chartDataSource.getSourceObject();
        } else if (chartDataSource.getSourceObject() instanceof StructureDataSource) {
          structureDataSource = (StructureDataSource) chartDataSource.getSourceObject();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // No digit grouping and at most three fraction digits, matching the three places
    // DataTableModel.r keeps, so a value of 1234.567 is shown as 1234.567, not 1,234.567.
    NumberFormat format = NumberFormat.getInstance();
    format.setGroupingUsed(false);
    format.setMaximumFractionDigits(3);

    // Registered by class, so they apply to the three columns the model declares as BigDecimal and
    // to its Date column.
    setDefaultRenderer(BigDecimal.class, new BDCellRenderer(format));
    setDefaultEditor(BigDecimal.class, new BDCellEditor(format));
    setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
    setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
    // Runs after setModel because a new model rebuilds the column model, which drops earlier
    // widths.
    initColumnSizes();

  }

  public void copyObjectsToClipboard() {
  }

  public DataTableModel getTableModel() {
    return dataTableModel;
  }

  /**
   * Turns auto-resizing off so the preferred width is kept. It assumes the model has at least one
   * column, and DataTableModel always declares four.
   */
  public void initColumnSizes() {
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn column = null;

    column = getColumnModel().getColumn(0);
    column.setPreferredWidth(140);
    column.setMinWidth(10);


  }

  /**
   * Registers this table with the handler. The handler must not be null, and no method here
   * unregisters the table, so the handler keeps a reference to it.
   */
  public void setChartSourceHandler(FQChartSourceHandler chartSourceHandler) {
    this.chartSourceHandler = chartSourceHandler;
    chartSourceHandler.addListener(this);
  }

  /**
   * Called by the handler after set, clear, changeTime or changeFactor. A cleared handler yields a
   * null source, which DataTableModel turns into an empty list, so the table then shows no rows.
   */
  public void chartSourceHandlerChanged() {
    try {
      FQChartDataSource chartDataSource = chartSourceHandler.getChartDataSource();
      dataTableModel = new DataTableModel(chartDataSource);
      setModel(dataTableModel);
      if (chartDataSource != null && chartDataSource.getSourceObject() != null) {
        if (chartDataSource.getSourceObject() instanceof Channel) {
          channel = (Channel) chartDataSource.getSourceObject();
        } else if (chartDataSource.getSourceObject() instanceof MeasurePos) {
          measurePos = (MeasurePos) chartDataSource.getSourceObject();
        } else if (chartDataSource.getSourceObject() instanceof StructureDataSource) {
          structureDataSource = (StructureDataSource) chartDataSource.getSourceObject();
        }
      }
      initColumnSizes();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Runs even when building the model failed, so the component is laid out again in both cases.
    this.validate();
  }

  private void jbInit() throws Exception {
  }

  /**
   * @return the channel
   */
  public Channel getChannel() {
    return channel;
  }

  /**
   * @param channel the channel to set
   */
  public void setChannel(Channel channel) {
    this.channel = channel;
  }

  /**
   * @return the measurePos
   */
  public MeasurePos getMeasurePos() {
    return measurePos;
  }

  /**
   * @param measurePos the measurePos to set
   */
  public void setMeasurePos(MeasurePos measurePos) {
    this.measurePos = measurePos;
  }

  /**
   * @return the structureDataSource
   */
  public StructureDataSource getStructureDataSource() {
    return structureDataSource;
  }

  /**
   * @param structureDataSource the structureDataSource to set
   */
  public void setStructureDataSource(StructureDataSource structureDataSource) {
    this.structureDataSource = structureDataSource;
  }
}
