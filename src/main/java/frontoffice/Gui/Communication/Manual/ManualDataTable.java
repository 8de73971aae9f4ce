/*
 * Table for viewing and editing manually entered channel values. BigDecimal cells are shown and
 * edited with exactly four decimals and no digit grouping. Dates are shown as day.month.year
 * hour:minute and edited with a calendar editor. It accepts only a ManualDataTableModel, and its
 * helpers read selection and change state through that model.
 */
package frontoffice.Gui.Communication.Manual;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ManualDataRow;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Common.MyCalendar.MyDateEditor;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class ManualDataTable extends MyBasicTable implements CellEditorListener {
private static final long serialVersionUID = 5005388570952343727L;

ManualDataTableModel model = null;
  
  Channel channel = null;

  public ManualDataTable() {
    try {
      setFont(new Font("Dialog", 0, 13));

      setRowHeight(18);
     
    }
    catch (Exception ex) {
	      ex.printStackTrace();
    }
    // The renderer and the editor share one format, so 12.5 appears as 12.5000 and 1234 as
    // 1234.0000.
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
    
    setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));

    // This call replaces the height of 18 set above, so rows are 25 pixels high.
    setRowHeight(25);
    MyDateEditor jxDateEditor = new MyDateEditor();
    setDefaultEditor(java.util.Date.class, jxDateEditor);

    initColumnSizes();
  }
  
  public void copyObjectsToClipboard(){
	  //do nothing here!
  }

  /**
   * A model of any other type is ignored entirely, leaving both the table's model and the cached
   * field unchanged.
   */
  @Override
  public void setModel(TableModel m) {
	  if(m instanceof ManualDataTableModel){
		  model = (ManualDataTableModel)m;
		  super.setModel(model);
		  initColumnSizes();
	  }
  }
  /**
   * The two widths are never reset inside the loop, so columns past the fifth also keep 170. Every
   * column therefore ends with a preferred width of 170 and a minimum of 180.
   */
  public void initColumnSizes() {
    setAutoResizeMode(AUTO_RESIZE_OFF);
    TableColumn column = null;

   
    int headerWidth = 0;
    int cellWidth = 0;

    for (int i = 0; i<getColumnModel().getColumnCount(); i++) {
      column = getColumnModel().getColumn(i);
      if (i < 5) {
        headerWidth = 170;
        cellWidth = 170;
      }
      column.setPreferredWidth(Math.max(headerWidth, cellWidth));
      column.setMinWidth(Math.max(headerWidth, cellWidth)+10);
    }
  }
  public ManualDataTableModel getManualDataTableModel(){
	  return model;
  }
  public Channel getChannel(){
	  return channel;
  }
  public void editingStopped(ChangeEvent changeEvent) {
	  super.editingStopped(changeEvent);
  }
  /**
   * Returns null when no row is selected. Otherwise the index from getRealSelectedRow is used as a
   * model row index.
   */
  public ChannelData getChannelData(){
	  int i = getRealSelectedRow();
	  ChannelData channelData = null;
	  if (i >=0) {
	     channelData = model.getRow(i).getChannelData(); 
	  }
	  return channelData;
  }
	/**
	 * Selects the first row that equals the given one and returns its index. When none matches, it
	 * returns -1 and leaves the selection as it was.
	 */
	public int markRow(ManualDataRow row) {
		
		ManualDataRow row2 = null;
		int index = -1;
		for(int i = 0; i < model.values().size()&&index == -1; i++) {
			row2 = model.getRow(i);
			if(row2.equals(row)) index = i; 
		}
		if (index >= 0) setRowSelectionInterval(index, index);
		return index;
}
	/**
	 * Delegates to the model, whose change flag stays set once raised.
	 */
	public boolean dataHasChanged() {
		return getManualDataTableModel().dataHasChanged();
	}
  
}
