/*
 * Shows the contract links of one MeasurePos in a table, with a toolbar to add contracts through a
 * selection dialog and to remove the selected link. Adding and removing both go through
 * MPContractTable. Removal deletes a stored link at once, while added rows are written only when
 * saveData runs. dataHasChanged and saveData let the enclosing input panel ask about changes and
 * persist them. Web users and groups without write rights lose both buttons, and a read-only
 * measure position disables everything.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class MPContractPanel extends DBInputPanel {
  private static final long serialVersionUID = -8040799404219382626L;
  static ResourceBundle res = ResourceBundle.getBundle(
        "res.frontoffice.Gui.Measure.Res");

  BorderLayout borderLayout1 = new BorderLayout();
  JToolBar jToolBar1 = new JToolBar();
  JScrollPane jSPTable = new JScrollPane();
  JButton jBContract = new JButton();
  Component strut;
  JButton jBRemove = new JButton();

  DBFactory factory = null;
  MeasurePos measurePos = null;
  MPContractTable mpContractTable = null;
  JFrame frame = null;

  /**
   * Builds only the toolbar; the table-dependent methods need the constructor that takes a measure
   * position.
   */
  public MPContractPanel() {
    try {
      // The ButtonFactory button replaces the field's initial JButton before jbInit wires and adds
      // it, so the listener goes onto the displayed button.
      jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);

      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public MPContractPanel(JFrame frame, MeasurePos measurePos) {
    this.frame = frame;
    this.measurePos = measurePos;
    factory = measurePos.getDBFactory();
    mpContractTable = new MPContractTable(measurePos);
    // Must run before jbInit for the same reason as in the other constructor.
    jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
    // Fallback owner for the contract selection dialog.
    if (this.frame == null) {
      this.frame = Main.getMainFrame();
    }
    try {
      jbInit();
      // The table is placed in the scroll pane that jbInit has already put in the center.
      jSPTable.getViewport().add(mpContractTable);

      // Web users and groups without write permission may neither add nor remove links.
      if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER ||
          !factory.getDBUser().getDBGroup().canWrite()) {
        jBRemove.setEnabled(false);
        jBContract.setEnabled(false);
      }
      // disableAll also disables the inherited inputs through super.
      if (!measurePos.canWrite()) {
        disableAll();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void disableAll() {
    super.disableAll();
    jBContract.setEnabled(false);
    jBRemove.setEnabled(false);
  }

  void jbInit() throws Exception {
    strut = Box.createHorizontalStrut(8);
    this.setLayout(borderLayout1);
    jBContract.setText(res.getString("vertrag"));
    jBContract.addActionListener(
          new MPContractPanel_jBContract_actionAdapter(this));
    jBRemove.addActionListener(
          new MPContractPanel_jBRemove_actionAdapter(this));
    this.add(jToolBar1, BorderLayout.NORTH);
    this.add(jSPTable, BorderLayout.CENTER);
    jToolBar1.add(jBContract, null);
    jToolBar1.add(strut, null);
    jToolBar1.add(jBRemove, null);
  }

  /**
   * Only the table model's change flag counts.
   */
  public boolean dataHasChanged() {
    if (mpContractTable.getMPContractTableModel().dataHasChanged()) {
      return true;
    }
    return false;
  }

  /**
   * Store errors are printed and rethrown unchecked, so the caller can tell that saving failed.
   */
  public void saveData() {
    try {
      mpContractTable.storeMPContractRels();
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  /**
   * The dialog is modal, so setVisible blocks until it closes. It offers contracts for the
   * position's medium. Each chosen contract then gets a new row with the dialog's shared validity
   * range, and an empty choice adds nothing.
   */
  void jBContract_actionPerformed(ActionEvent e) {
    SelectContractDialog d = new SelectContractDialog(frame,
          res.getString("vertragsauswahl"), true, measurePos.getMedium());
    Rectangle r = Main.getDefaultBounds(800, 600);
    d.setBounds(r);
    d.setVisible(true);

    if (d.values().size() > 0) {
      Contract contract = null;
      Iterator it = d.values().iterator();
      while (it.hasNext()) {
        contract = (Contract)it.next();

        mpContractTable.createNewMPContractRel(contract, d.getValidFrom(),
            d.getValidTill());
      }
    }
  }

  /**
   * Acts on the selected table row; stored links are deleted at once.
   */
  void jBRemove_actionPerformed(ActionEvent e) {
    mpContractTable.delMPDataMPContract();
  }
}
