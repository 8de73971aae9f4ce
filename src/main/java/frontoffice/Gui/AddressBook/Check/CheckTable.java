/*
 * Table over a CheckTableModel built from a list of channel addresses, with renderers and editors
 * set up for BigDecimal and Date cells. channels() collects the channels of rows whose removal box
 * is ticked. remove() deletes the selected rows from the model, which also removes them from the
 * list the model holds.
 */
package frontoffice.Gui.AddressBook.Check;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.AddressBook.ChannelAddress;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.SwingConstants;

public final class CheckTable extends MyBasicTable {
   private static final long serialVersionUID = 3656644722731630456L;
	private CheckTableModel model=null;

	/**
	 * If building the model fails, the exception is printed and construction goes on, so the table
	 * keeps its default model and getSourceTableModel returns null.
	 */
	public CheckTable(ArrayList<ChannelAddress> list){
		 		 
	  try {
			model=new CheckTableModel(list);
			this.setModel(model);
			this.setFont(new Font("Dialog", 0, 13));
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
	// BigDecimal renderer and editor
    NumberFormat n= NumberFormat.getInstance();
    // Grouping is off and there are exactly four fraction digits, so 1234.5 shows as 1234.5000
    // with the locale's decimal sign and no thousands separator.
    n.setGroupingUsed(false);
    n.setMinimumFractionDigits(4);
    n.setMaximumFractionDigits(4);

    BDCellRenderer renderer= new BDCellRenderer(n);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    this.setDefaultRenderer(BigDecimal.class, renderer);

    BDCellEditor editor= new BDCellEditor(n);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);
    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

    this.setDefaultEditor(BigDecimal.class, editor);

    // Date renderer and editor
    this.setDefaultRenderer(Date.class,
      new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
     DateCellEditor dateEditor= new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    this.setDefaultEditor(Date.class,dateEditor);
    
    initPopup();
	}
	
  public void copyObjectsToClipboard() {
  
  	
  }
  
  public void initColumnSizes() {
  	
  }
  public CheckTableModel getSourceTableModel() {
  	return model;
  }
  /**
   * Several rows can share a channel; contains, which uses equals, keeps each channel once, in the
   * order of its first ticked row.
   */
  public ArrayList<Channel> channels() {
    ArrayList<Channel> cList= new ArrayList<Channel>();
    for (ChannelAddress ca:model.values()) {
    	if (ca.toRemove() && !cList.contains(ca.getChannel())) {
    		cList.add(ca.getChannel());
    	}	
    }	
  	return cList;
  }
  
  public void remove() {
  	// The array is cloned so that sorting does not reorder the one getRealSelectedRows handed out.
  	// For selected rows {5, 2} the sorted copy is {2, 5}, and row 5 is removed first.
  	int [] selectedRows= getRealSelectedRows().clone();
  	// remove from the highest index down so earlier removals don't shift later ones
  	Arrays.sort(selectedRows);
  	for (int i= selectedRows.length - 1; i >= 0; i--) {
  		model.removeRow(selectedRows[i]);
  	}	
  }
	
}
