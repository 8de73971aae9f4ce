/*
 * Table of MPContractRow entries for one MeasurePos, backed by an MPContractTableModel built from
 * that position. It installs four-decimal BigDecimal and seconds-precision Date renderers and
 * editors. Lookups map the selected view row to a model row. Deleting removes the selected stored
 * link from the database at once. A popup command copies the selected contract's name and
 * description into its row.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.System.ErrorHandler;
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
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public final class MPContractTable extends MyBasicTable {
  private static final long serialVersionUID = -1408340099470232552L;
  static ResourceBundle res = ResourceBundle.getBundle(
        "res.frontoffice.Gui.Measure.Res");

  MPContractTableModel model = null;
  MeasurePos measurePos = null;

  boolean isIn = true;

  public MPContractTable(MeasurePos measurePos) {
    // Model creation errors are only printed; the formatting setup below still runs.
    try {
      this.measurePos = measurePos;

      model = new MPContractTableModel(measurePos);

      setModel(model);
      setFont(new Font("Dialog", 0, 13));
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Locale-dependent format with exactly four decimals and no grouping, e.g. 1234.5 shows as
    // 1234,5000 in a comma-decimal locale.
    NumberFormat n = NumberFormat.getInstance();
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

    // Dates render and edit as day.month.year with hours, minutes and seconds.
    setDefaultRenderer(Date.class,
        new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));

    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");

    setDefaultEditor(Date.class, dateEditor);

    initPopup();
  }

  public void copyObjectsToClipboard() {
  }

  public MPContractTableModel getMPContractTableModel() {
    return model;
  }

  public MeasurePos getMeasurePos() {
    return measurePos;
  }

  public MPContractRel getMPContractRel() {
    // A negative index means no selection and yields null.
    int i = getRealSelectedRow();
    MPContractRel mpContractRel = null;
    if (i >= 0) {
      mpContractRel = model.getRow(i).getMPContractRel();
    }
    return mpContractRel;
  }

  public Contract getContract() {
    int i = getRealSelectedRow();
    Contract contract = null;
    if (i >= 0) {
      contract = model.getRow(i).getContract();
    }
    return contract;
  }

  /**
   * The new row stays in memory until storeMPContractRels writes it.
   */
  public void createNewMPContractRel(Contract contract, long from, long till) {
    model.createNew(contract, from, till);
  }

  public void delMPDataMPContract() {
    int i = getRealSelectedRow();
    MPContractRel mpContractRel = null;
    // Only rows editable in column 0 can be removed. An existing link is deleted from the database
    // right away, before any saveData. Delete errors go to ErrorHandler, and the row still leaves
    // the table.
    if (i >= 0 && model.isCellEditable(i, 0)) {
      mpContractRel = model.getRow(i).getMPContractRel();
      if (mpContractRel != null && mpContractRel.exists()) {
        try {
          mpContractRel.forceDelete();
        } catch (Exception e) {
          ErrorHandler.getDefault().add(e);
        }
      }
      model.removeRow(i);
      model.fireTableDataChanged();
    }
  }

  /**
   * Linear search that compares rows by contract via MPContractRow.equals and stops at the first
   * match; the found index is selected and returned.
   */
  public int markRow(MPContractRow row) {
    MPContractRow row2 = null;
    int index = -1;

    for (int i = 0; i < model.values().size() && index == -1; i++) {
      row2 = model.getRow(i);
      if (row2.equals(row)) {
        index = i;
      }
    }
    setRowSelectionInterval(index, index);

    return index;
  }

  /**
   * Exceptions propagate to MPContractPanel.saveData, which prints them and rethrows them
   * unchecked.
   */
  public void storeMPContractRels() throws Exception {
    model.store();
  }

  public void initPopup() {
    super.initPopup();

    // Its action command "readData" is handled in actionPerformed below.
    JMenuItem m1 = new JMenuItem("Daten \u00fcbernehmen");
    m1.setActionCommand("readData");
    m1.addActionListener(this);
    popUpMenu.add(m1);
  }

  public void actionPerformed(ActionEvent e) {
    // Inherited popup commands are handled first. readData then needs a selected row with a
    // contract and does nothing otherwise.
    super.actionPerformed(e);

    String s = e.getActionCommand();
    Contract contract = getContract();

    if (s.equals("readData") && contract != null) {
      try {
        int i = getRealSelectedRow();
        // columns 2 and 3 hold name and description
        model.setValueAt(contract.getName(), i, 2);
        model.setValueAt(contract.getDescription(), i, 3);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public void initColumnSizes() {
  }
}
