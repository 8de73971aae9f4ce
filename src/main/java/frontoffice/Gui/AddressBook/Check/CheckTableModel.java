/*
 * Three-column table model over a list of ChannelAddress rows, showing the channel name, the
 * address name and a removal flag. Only the flag column is editable. setValueAt writes the flag
 * straight into the row object, so the flags live in the list itself and not in the model.
 */
package frontoffice.Gui.AddressBook.Check;

import frontoffice.Database.AddressBook.SourceGroup;
import frontoffice.Gui.AddressBook.ChannelAddress;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class CheckTableModel extends AbstractTableModel {
  private static final long serialVersionUID = -2341229325279883791L;
	ArrayList<ChannelAddress> valueList=null;
	String [] columnNames= null;
	Class [] columnTypes= null;
	SourceGroup sourceGroup= null;

	public CheckTableModel(ArrayList<ChannelAddress> valueList) throws Exception {
		super();
		// The caller's list is kept as is, not copied, so removeRow and flag edits show up in that
		// list too. A null list is replaced by an empty one on first access through values().
		this.valueList= valueList;
		initColumns();
	}

	public ArrayList<ChannelAddress> values() {
		if (valueList == null) {
			valueList= new ArrayList<ChannelAddress>();
		}
		return valueList;
	}


  protected void initColumns() {
  	columnTypes=new Class[] {String.class,String.class,Boolean.class};
    columnNames=new String[3];
    columnNames[0]="Kanal";
    columnNames[1]="Adresse";
    columnNames[2]="Entfernen";
	}
	
  public int getRowCount() {
    return values().size();
  }

  /**
   * The index must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException, and the same
   * holds for getColumnName.
   */
  public Class getColumnClass(int c) {
    return columnTypes[c];
  }

	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(int column) {
   return columnNames[column];
  }

  public boolean isCellEditable(int row, int col) {
    if (col == 2) {
      return true;
    }
    else {
      return false;
    }
  }
  public void removeRow(int row) {
  	
  	values().remove(row);
  	fireTableDataChanged();
  }

  public ChannelAddress getRow(int row) {
  	return values().get(row);
  }

  public void dataChanged() {
  	this.fireTableDataChanged();
  }
  
  public void setValueAt(Object value, int row, int col) {
  	ChannelAddress sourceRow= values().get(row);
    switch(col) {
    	case 2:
    		// The value must be a Boolean, as the column class tells the checkbox editor; a null
    		// would throw on unboxing.
    		sourceRow.setToRemove(((Boolean)value).booleanValue());
    		break;
    }	
  }


	public Object getValueAt(int row, int column) {
		ChannelAddress sourceRow= values().get(row);
		Object o=null;
		switch (column) {
			case 0: 
				o= sourceRow.getChannel().getName();
				break;
			case 1:
				o= sourceRow.getAddress().getName();
				break;
			case 2:
				o= sourceRow.toRemove();
				break;
		}
		return o;		
	}
	

}
