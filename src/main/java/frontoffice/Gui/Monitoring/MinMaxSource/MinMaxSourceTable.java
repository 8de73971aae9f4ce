/*
 * JTable for the min/max sources of one monitoring. The constructor only keeps the monitoring.
 * initTable must be called before reload, dataHasChanged, disableAll or getStructureDataSource,
 * because it creates the model that these delegate to. It also registers renderers and editors per
 * column class and sets up the popup.
 */
package frontoffice.Gui.Monitoring.MinMaxSource;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;

import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public final class MinMaxSourceTable extends MyBasicTable {
	private static final long serialVersionUID = 1L;
	MinMaxSourceTableModel model = null;
  Monitoring monitoring = null;

  public MinMaxSourceTable() {
  }

  public MinMaxSourceTable(Monitoring monitoring) {
    try {
      this.monitoring = monitoring;
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void initTable() {
    try {
      model =new MinMaxSourceTableModel(monitoring);
      setModel(model);
      setFont(new Font("Dialog", 0, 13));
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    // BigDecimal cells show and edit exactly four decimals without grouping, in the default
    // locale; 1234.5 becomes 1234.5000 or 1234,5000.
    java.text.NumberFormat n = java.text.NumberFormat.getInstance();
    n.setGroupingUsed(false);
    n.setMinimumFractionDigits(4);
    n.setMaximumFractionDigits(4);
    BDCellRenderer renderer = new BDCellRenderer(n);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    renderer.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultRenderer(java.math.BigDecimal.class, renderer);
    BDCellEditor editor = new BDCellEditor(n);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);
    editor.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultEditor(java.math.BigDecimal.class, editor);
    // Date cells use day.month.year with hours, minutes and seconds, both for display and for
    // editing.
    setDefaultRenderer(java.util.Date.class, new frontoffice.Gui.Tools.DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    frontoffice.Gui.Tools.DateCellEditor dateEditor = new frontoffice.Gui.Tools.DateCellEditor("dd.MM.yyyy HH:mm:ss");
    setDefaultEditor(java.util.Date.class, dateEditor);
    initPopup();
  }


  public MinMaxSourceTableModel getTimeRangeTableModel() {
    return model;
  }

  public Monitoring getMonitoring() {
    return monitoring;
  }

  public void disableAll() {
    model.disableAll();
  }
  public StructureDataSource getStructureDataSource() {
    // Passes the selected view row straight to the model and returns null when no row is selected
    // (index -1).
    int i=getSelectedRow();
    StructureDataSource source=null;
    if (i>=0) {
      source=model.getRow(i);
    }
    return source;
  }
  public void initColumnSizes() {

  }
  public void initPopup() {
    super.initPopup();
    // The item sends the command readData to this table, which is registered as its
    // ActionListener.
    JMenuItem m1 = new JMenuItem("Daten übernehmen");
    m1.setActionCommand("readData");
    m1.addActionListener(this);
  }

  public void reload() {
    model.reload();
  }
  public boolean dataHasChanged() {
    return model.isDirty();
  }
  public void copyObjectsToClipboard() {
  }
}
