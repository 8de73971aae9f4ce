/*
 * Displays a VLTableModel for one year and month in a MyBasicTable. The constructor loads the
 * model, then installs renderers and editors for BigDecimal and Date cells and sets up the popup
 * inherited from the base table.
 */
package frontoffice.Gui.Communication.Clearing;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;

public final class VLTable extends MyBasicTable  {

  private static final long serialVersionUID = -4763175349718711726L;

  VLTableModel model = null;
  DBFactory factory = null;
  boolean isIn = true;
  int count = 0;

  int year = 0;
  int month = 0;


  public VLTable(DBFactory factory, int year, int month) {
    // A failure while loading the model is printed and the table keeps its default model; the
    // renderer and popup setup below still runs.
    try {
      this.factory = factory;
      model = new VLTableModel(factory, year, month);
      setModel(model);
      setFont(new Font("Dialog", 0, 13));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    NumberFormat n = NumberFormat.getInstance();
    // With grouping off and exactly four fraction digits, 1234.5 is shown as 1234.5000, using the
    // locale's decimal separator.
    n.setGroupingUsed(false);
    n.setMinimumFractionDigits(4);
    n.setMaximumFractionDigits(4);
    BDCellRenderer renderer = new BDCellRenderer(n);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultRenderer(BigDecimal.class, renderer);

    BDCellEditor editor = new BDCellEditor(n);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);
    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultEditor(BigDecimal.class, editor);

    setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    setDefaultEditor(Date.class, dateEditor);

    initPopup();
  }

  public void initColumnSizes() {

  }

  public void copyObjectsToClipboard() {
  }

  public VLTableModel getVLTableModel() {
    return model;
  }

  public void actionPerformed(ActionEvent e) {
    // The base class handles the command first; only afterwards is the command string inspected
    // here.
    super.actionPerformed(e);
    String s = e.getActionCommand();
    if (s.equals("readData")) {
    }
  }
}
