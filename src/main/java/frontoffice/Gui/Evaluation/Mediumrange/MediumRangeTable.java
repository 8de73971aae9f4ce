/*
 * Displays a MediumRangeTableModel in a MyBasicTable with fixed column widths and keeps a
 * reference to its owning dialog. The model-taking constructor registers the table as a listener
 * on its own selection model. It also installs a mouse adapter that routes clicks back to
 * this_mouseClicked. setModel reapplies the column widths whenever a MediumRangeTableModel is
 * installed; other model types are passed to the superclass only.
 */
package frontoffice.Gui.Evaluation.Mediumrange;

import frontoffice.Gui.Common.MyBasicTable;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MediumRangeTable
    extends MyBasicTable
    implements ListSelectionListener {
		private static final long serialVersionUID = 4086581683177241076L;
		private MediumRangeTableModel model = null;
		private MediumRangeDialog selectDBChartDialog = null;

  public MediumRangeTable() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }




  public MediumRangeTable(MediumRangeTableModel model,MediumRangeDialog selectDBChartDialog){
    super(model);
    this.model = model;
    this.selectDBChartDialog = selectDBChartDialog;
    // The table listens to its own selection model, and valueChanged hands each event on to
    // MyBasicTable.
    getSelectionModel().addListSelectionListener(this);

    try{
      jbInit();
      // initColumnSizes reads columns 0 to 3, which matches the four columns MediumRangeTableModel
      // defines.
      initColumnSizes();
    }catch (Exception ex){
      ex.printStackTrace();
    }

  }


	public void copyObjectsToClipboard() {
	}

	public void setModel(TableModel model) {
    super.setModel(model);
    // Widths are reset only for this model type, because initColumnSizes indexes exactly four
    // columns.
    if (model instanceof MediumRangeTableModel) {
      this.model = (MediumRangeTableModel) model;

      initColumnSizes();
    }
  }

  public MediumRangeTableModel getDBChartTableModel(){
  	return this.model;
  }

  /*
   * Sets fixed preferred widths for the four columns.
   */
  public void initColumnSizes() {
    // Extra horizontal space goes to the last column (Max) while the others keep their preferred
    // widths.
    setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
    TableColumn column = null;
    column = getColumnModel().getColumn(0);
    column.setPreferredWidth(200);

    column = getColumnModel().getColumn(1);
    column.setPreferredWidth(50);

    column = getColumnModel().getColumn(2);
    column.setPreferredWidth(100);

    column = getColumnModel().getColumn(3);
    column.setPreferredWidth(100);
  }

  public void valueChanged(ListSelectionEvent e) {
  	super.valueChanged(e);
   
  }
 

  private void jbInit() throws Exception {
  	
    // Clicks reach this_mouseClicked through the adapter class.
    this.addMouseListener(new DBChartTable_this_mouseAdapter(this));
  }

	public void this_mouseClicked(MouseEvent e) {
		e.getClickCount();
	}
}
