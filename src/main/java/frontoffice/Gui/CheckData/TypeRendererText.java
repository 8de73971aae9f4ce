/*
 * Table cell renderer that shows a value type as a text label, reusing one JLabel for every cell.
 * Types 0 to 4 get their resource text, other integers are shown as the number itself, and
 * anything that is not an Integer shows the original label.
 */
package frontoffice.Gui.CheckData;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Anzeige des Wertes-Types in der Tabelle
 * 
 */
public final class TypeRendererText extends JLabel implements TableCellRenderer 
{
	private static final long serialVersionUID = -8066412581602284936L;

/**
	 * ResourceBundle
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	
  
  /**
   * Konstruktor
   */
  public TypeRendererText()
  {
    super();
    setFont(new Font("Dialog", Font.PLAIN, 11));
    setBorder(null);
  }
  
  public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
  {
	  	
	// Null also fails this instanceof test and falls through to the original text.
	if (value instanceof Integer) {
		
		Integer type = (Integer) value;
	
		if (type != null) {
			if (type.intValue() == 1) {
				setText(res.getString("start"));
			} else if (type.intValue() == 2) {
				setText(res.getString("ende"));
			} else if (type.intValue() == 3) {
				setText(res.getString("abrechnung"));
			} else if (type.intValue() == 4) {
				setText(res.getString("ersatzwert"));
			} else if (type.intValue() == 0) {
				setText(res.getString("original"));
			} else {
				setText(type + "");
			}
		}
	} else {
			setText(res.getString("original"));
	}
	
	return this;

  }
}
