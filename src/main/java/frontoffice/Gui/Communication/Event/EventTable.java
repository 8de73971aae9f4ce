/*
 * Table view of one device's events, backed by an EventTableModel created in the constructor. It
 * installs cell renderers and editors by column class and fixes the column widths. It passes the
 * from/till range straight through to the model, which reloads on every setFromTill.
 */
package frontoffice.Gui.Communication.Event;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableColumn;

public final class EventTable extends MyBasicTable implements CellEditorListener {
  private static final long serialVersionUID = -5173334668799252033L;
  EventTableModel model = null;
  DBFactory factory = null;
  Device device=null;


  public EventTable(Device device) {
    try {
      this.device=device;
      this.factory = device.getDBFactory();
      model = new EventTableModel(device);
      this.setModel(model);
      this.setFont(new Font("Dialog", 0, 13));
      this.setRowHeight(18);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // One format with exactly four decimals and no grouping, so 12345.6 shows as 12345.6000 and 3
    // as 3.0000; the renderer and the editor share it for columns whose class is BigDecimal.
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    n.setMinimumFractionDigits(4);
    n.setMaximumFractionDigits(4);
    BDCellRenderer renderer = new BDCellRenderer(n);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    this.setDefaultRenderer(BigDecimal.class, renderer);
    BDCellEditor editor = new BDCellEditor(n);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);
    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    this.setDefaultEditor(BigDecimal.class, editor);
    // Date cells, such as the model's Time column, render and edit as day.month.year with 24-hour
    // time to the second.
    this.setDefaultRenderer(Date.class,
                            new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    this.setDefaultEditor(Date.class, dateEditor);
    initColumnSizes();
  }

  @Override
  public void copyObjectsToClipboard() {
  }

  
  public long getFrom() {
  	return model.getFrom();
  }

  public long getTill() {
  	return model.getTill();
  }
  
  public void setFromTill(long from, long till) {
  	model.setFromTill(from, till);
  }
  
  public void initColumnSizes() {
    // With auto-resize off, the widths below stay fixed at 870 px in total and wider content
    // scrolls sideways in the enclosing scroll pane; indices 0 to 4 must match the model's five
    // columns.
    this.setAutoResizeMode(AUTO_RESIZE_OFF);
    TableColumn column = null;
    column = this.getColumnModel().getColumn(0);
    column.setPreferredWidth(130);
    column = this.getColumnModel().getColumn(1);
    column.setPreferredWidth(200);
    column = this.getColumnModel().getColumn(2);
    column.setPreferredWidth(300);
    column = this.getColumnModel().getColumn(3);
    column.setPreferredWidth(120);
    column = this.getColumnModel().getColumn(4);
    column.setPreferredWidth(120);
    }

  public EventTableModel getEventTableModel() {
    return model;
  }

  public DBFactory getFactory() {
    return factory;
  }
}
