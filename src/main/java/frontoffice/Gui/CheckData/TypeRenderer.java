/*
 * Table cell renderer that draws a value type as a non-editable combo box showing the matching
 * label. One instance is reused for every cell. Each call sets the colors from the table's
 * selection state, then selects the item for the cell's Integer type, and returns itself.
 */
package frontoffice.Gui.CheckData;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Anzeige des Wertes-Types in der Tabelle
 * 
 */
public final class TypeRenderer extends JComboBox implements TableCellRenderer 
{
	private static final long serialVersionUID = -8066412581602284936L;

/**
	 * ResourceBundle
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	
  
  /**
   * Konstruktor
   */
  public TypeRenderer()
  {
	  super();
	  try {
		  // The order of the items fixes the mapping: types 0 to 3 select the item at the same
		  // position, type 4 selects the ersatzwert item.
		  addItem(res.getString("original"));
		  addItem(res.getString("start"));
		  addItem(res.getString("ende"));
		  addItem(res.getString("abrechnung"));
		  addItem(res.getString("job"));
		  addItem(res.getString("ersatzwert"));
		  
	  } catch (Exception e) {
		e.printStackTrace();
	}
    setFont(new Font("Dialog", Font.PLAIN, 11));
    setBorder(null);
    this.setEditable(false);
  }
  
  public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
  {
	// Colors are set on every call because the same component drew the previous cell with its
	// colors.
	if (isSelected)
	{
		setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
	}
	else
	{
		setForeground(table.getForeground());
        setBackground(table.getBackground());
	}
	
	// Non-Integer values, null included, show the first item; an Integer outside 0 to 4 keeps
	// whatever item the previous cell selected.
	if (value instanceof Integer) {
		
		Integer type = (Integer) value;
	
		if (type != null) {
			if (type.intValue() == 0) {
				setSelectedIndex(0);
			} else if (type.intValue() == 1) {
				setSelectedIndex(1);
			} else if (type.intValue() == 2) {
				setSelectedIndex(2);
			} else if (type.intValue() == 3) {
				setSelectedIndex(3);
			} else if (type.intValue() == 4) {
				setSelectedIndex(5);
			}
		}
	}
	else {
		setSelectedIndex(0);
	}
	
	return this;

  }
}
