/*
 * Swing table that shows and edits the data sources of one clearing point, backed by a
 * SourceTableModel built from that point. It adds number and date renderers and editors, fixed
 * column widths, and a popup entry that copies a measuring position's name and description into
 * the selected row. Selection helpers read the measure position, channel or data source of the
 * selected row from the model. Creating and storing rows are passed on to the model, while
 * delMPDataSource also deletes saved sources from the database.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Tabelle um Informationen zu einem
 * Verrechnungspunkt anzuzeigen und zu editieren 
 */
public final class SourceTable extends MyBasicTable {
	private static final long serialVersionUID = 8409699817870466133L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");
  
  SourceTableModel model = null;
  ClearingPoint    clearingPoint = null;  
  boolean          isIn = true;
  
  /**
   * Erzeuge Instanz ohne neue Zeilen 
   * @param clearingPoint
   */
  public SourceTable(ClearingPoint clearingPoint) {
    super();
    // If building the model throws, the error is printed and model stays null, but the renderers,
    // editors and popup are still set up.
    try {
      this.clearingPoint = clearingPoint;
      model = new SourceTableModel(clearingPoint);
      this.setModel(model);
      this.setFont(new Font("Dialog", 0, 13));
    } catch (Exception ex) {
		ex.printStackTrace();
	}

    // Format der Zahlen festlegen
    NumberFormat numberFormat = NumberFormat.getInstance();
    numberFormat.setGroupingUsed(false);
    numberFormat.setMinimumFractionDigits(4);
    numberFormat.setMaximumFractionDigits(4);
    BDCellRenderer renderer = new  BDCellRenderer(numberFormat);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultRenderer(BigDecimal.class, renderer);

    BDCellEditor editor = new  BDCellEditor(numberFormat);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);    
    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultEditor(BigDecimal.class, editor);
    
    setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    setRowHeight(25);
    JXDateEditor jxDateEditor = new JXDateEditor();
    setDefaultEditor (Date.class, jxDateEditor);
    
    initPopup();
  }



  public void copyObjectsToClipboard() {
  }

  public SourceTableModel getSourceTableModel() {
    return model;
  }

  public ClearingPoint getClearingPoint() {
    return clearingPoint;
  }


  /**
   * Reads the data source of the model row at the selected index; when the index is negative, null
   * is returned.
   */
  public CPDataSource getCPDataSource() {
    int i = getRealSelectedRow();
    CPDataSource cpDataSource = null;
    if (i >= 0) {
      cpDataSource  = model.getRow(i).getCPDataSource();
    }
    return cpDataSource;
  }

  public MeasurePos getMeasurePos() {
    int i = getRealSelectedRow();
    MeasurePos measurePos = null;
    if (i >= 0) {
      measurePos = model.getRow(i).getMeasurePos();
    }
    return measurePos;
  }

  public void createNewCPDataSource(MeasurePos measurePos, long from, long till) {
    model.createNew(measurePos,from, till);
  }

  public Channel getChannel() {
    int i = getRealSelectedRow();
    Channel channel = null;
    if (i >= 0) {
      channel = model.getRow(i).getChannel();
    }
    return channel;
  }

  public void createNewCPDataSource(Channel channel, long from, long till) {
    model.createNew(channel, from, till);
  }



  /**
   * Walks the selection from its last entry to its first. With ascending indices, removing the
   * higher rows first keeps the lower indices valid. Only rows already in the database are
   * force-deleted; unsaved rows are only dropped from the table. If deletion fails, the error is
   * printed and the row stays.
   */
  public void delMPDataSource() {
    int[] s = getRealSelectedRows();
    CPDataSource cpDataSource = null;
    if (s != null) {
      for (int i = s.length-1; i >= 0; --i) {
        cpDataSource = model.getRow(s[i]).getCPDataSource();
        if (cpDataSource != null && cpDataSource.exists()) {
          try {
            cpDataSource.forceDelete();
          } catch (Exception e) {
            e.printStackTrace();
            continue;
          }
        }
        model.removeRow(s[i]);
      }
    }
    // Fired even when nothing was selected or removed, so the view is always redrawn.
    model.fireTableDataChanged();
  }


  /**
   * Linear search by equals over the model rows. The first match is selected as a single-row
   * interval and its index returned; if no row matches, -1 is returned and the selection is left
   * as it is.
   */
  public int markRow(SourceRow row) {
    SourceRow    row2 = null;
    int index = -1;
    for (int i = 0; i < model.values().size() && index == -1; ++i) {
      row2 = model.getRow(i);
      if (row2.equals(row)) {
        index = i;
      }
    }
    if (index >= 0) {
      setRowSelectionInterval(index, index);
    }
    return index;
  }

  public void storeCPDataSources() throws Exception {
    model.store();
  }

  public void initPopup() {
	super.initPopup();  
    JMenuItem readDataItem = new JMenuItem(res.getString("daten_uebernehmen"));
    readDataItem.setActionCommand("readData");
    readDataItem.addActionListener(this);
    popUpMenu.add(readDataItem);
  }

  /**
   * The superclass handles its own popup commands first. readData acts only when the selected row
   * has a measure position, and writes that position's name and description into columns 3 and 4
   * of the row.
   */
  public void actionPerformed(ActionEvent e) {
   super.actionPerformed(e);
    String s = e.getActionCommand();
    MeasurePos measurePos = getMeasurePos();
    if (s.equals("readData") && measurePos != null) {
      try {
        int i = getRealSelectedRow();
        model.setValueAt(measurePos.getName(),i,3);
        model.setValueAt(measurePos.getDescription(),i,4);
      } catch (Exception ex) {
          ex.printStackTrace();
      }
    }
  }


  /**
   * JTable's constructor already calls setModel with a default model that lacks the nine columns,
   * so widths are only set once a SourceTableModel is in place.
   */
  public void setModel(TableModel model) {
    super.setModel(model);
    if (model instanceof SourceTableModel) {
      initColumnSizes();
    }
  }

  /**
   * Auto resize is off, so these preferred widths are kept rather than stretched to the viewport;
   * columns 5 and 6 keep their default width. The model must have at least nine columns.
   */
  public void initColumnSizes() {
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn column = null;

    column = getColumnModel().getColumn(0);
    column.setPreferredWidth(30);
    column = getColumnModel().getColumn(1);
    column.setPreferredWidth(140);
    column = getColumnModel().getColumn(2);
    column.setPreferredWidth(140);
    column = getColumnModel().getColumn(3);
    column.setPreferredWidth(200);
    column = getColumnModel().getColumn(4);
    column.setPreferredWidth(150);
    column = getColumnModel().getColumn(7);
    column.setPreferredWidth(250);
    column = getColumnModel().getColumn(8);
    column.setPreferredWidth(130);
  }
}
