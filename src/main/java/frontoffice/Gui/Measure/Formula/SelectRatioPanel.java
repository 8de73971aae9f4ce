/*
 * Shows a StructureRatioTable for one structure in a scroll pane inside a FormulaDialog. The table
 * receives this panel, and selectStructeRatioRel hands a chosen relation to the dialog's
 * simpleTreeDoubleClick with a null first argument. The constructor runs jbInit before init so
 * that the scroll pane is already in the layout when the table is added. If structure is null,
 * init's first call throws, the exception is printed, and no table is built.
 */
package frontoffice.Gui.Measure.Formula;

import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Gui.Structure.StructureRatioTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectRatioPanel
    extends JPanel {
  private JScrollPane scrollPane;

  Structure structure = null;
  StructureRatioTable table = null;
  FormulaDialog dialog = null;

  public SelectRatioPanel(FormulaDialog dialog, Structure structure) {
    this.structure = structure;
    this.dialog = dialog;
    jbInit();
    init();
  }

  private void jbInit() {
    setLayout(new BorderLayout(0, 0));
    add(getScrollPane(), BorderLayout.CENTER);
  }

  public void init() {
    try {
      FODebug.p("structure: " + structure.getName());

      getScrollPane().invalidate();
      table = new StructureRatioTable(this, structure);
      getScrollPane().getViewport().add(table);
      getScrollPane().validate();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void selectStructeRatioRel(StructureRatioRel structureRatioRel) {
    dialog.simpleTreeDoubleClick(null, structureRatioRel);
  }

  /**
   * Created lazily on first use, so jbInit and init share one scroll pane.
   */
  protected JScrollPane getScrollPane() {
    if (scrollPane == null) {
      scrollPane = new JScrollPane();
    }
    return scrollPane;
  }
}
