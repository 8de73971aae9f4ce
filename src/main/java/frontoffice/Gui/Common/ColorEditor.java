package frontoffice.Gui.Common;

import frontoffice.Gui.Tools.ColorChooser;
import frontoffice.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * TableCellEditor for Color cells: a click on the cell opens the ColorChooser. A chosen color ends
 * the editing with it, cancelling keeps the old color.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
  private static final long serialVersionUID = -5604367130521863305L;

  JButton button = new JButton();
  Color color = null;

  public ColorEditor() {
    button.setBorderPainted(false);
    button.addActionListener(this);
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    color = (value instanceof Color) ? (Color) value : null;
    button.setBackground(color);
    return button;
  }

  public Object getCellEditorValue() {
    return color;
  }

  public void actionPerformed(ActionEvent e) {
    ColorChooser chooser = new ColorChooser(SwingUtilities.getWindowAncestor(button));
    chooser.setBounds(Main.getDefaultBounds(500, 500));
    chooser.setVisible(true);
    if (chooser.getColor() != null) {
      color = chooser.getColor();
      stopCellEditing();
    }
    else {
      cancelCellEditing();
    }
  }
}
