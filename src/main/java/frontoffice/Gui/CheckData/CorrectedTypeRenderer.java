/*
 * Draws the corrected-type cell as a combo box showing the name for the cell's integer code. The
 * constructor loads ten entries whose positions match codes 0 to 9. getTableCellRendererComponent
 * copies the table's colors and selects the matching entry. The same component is reused for every
 * cell, so an integer outside 0 to 9 keeps whatever entry the previously rendered cell left
 * selected.
 */
package frontoffice.Gui.CheckData;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A ComboBox used as a renderer for the corrected type column of the check data table. 
 * 
 */
public final class CorrectedTypeRenderer extends JComboBox implements TableCellRenderer 
{


	private static final long serialVersionUID = -8066412581602284936L;
	static ResourceBundle res = ResourceBundle.getBundle(
			"res.frontoffice.Gui.CheckData.Res"); 

	public CorrectedTypeRenderer()
	{
		super();
		try
		{
			// Entry order must match codes 0 to 9; a missing resource key throws and leaves the
			// remaining entries out.
			addItem(res.getString("original"));
			addItem(res.getString("peak"));
			addItem(res.getString("manuell"));
			addItem(res.getString("job"));
			addItem(res.getString("startwertnull"));
			addItem(res.getString("startwertavg"));
			addItem(res.getString("nullwert"));
			addItem(res.getString("komprimiert"));
			addItem("Fix");
			addItem("Add");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		setFont(new Font("Dialog", Font.PLAIN, 11));


		// No border, so the box fills the cell.
		setBorder(null);

	}

	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else
		{


			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}


		if (value instanceof Integer)
		{
			Integer type = (Integer) value;

			if (type != null)
			{
				// Maps code n to entry n; for example, code 7 selects the eighth entry, loaded
				// from the komprimiert key.
				if (type.intValue() == 0 )
				{
					setSelectedIndex(0);
				} else if (type.intValue() == 1 )
				{
					setSelectedIndex(1);
				} else if (type.intValue() == 2) // corrected Manual
				{
					setSelectedIndex(2);
				} else if (type.intValue() == 3) // corrected by Job
				{
					setSelectedIndex(3);
				} else if (type.intValue() == 4) // Start-Value zero
				{
					setSelectedIndex(4);
				} else if (type.intValue() == 5) // Start-Value avg
				{
					setSelectedIndex(5);
				} else if (type.intValue() == 6) // Messwert = 0
				{
					setSelectedIndex(6);
				} else if (type.intValue() == 7) // compressed
				{
					setSelectedIndex(7);
				}else if (type.intValue() == 8)
				{
					setSelectedIndex(8);
				}else if (type.intValue() == 9)
				{
					setSelectedIndex(9);
				}

			} 

		} else
		{
			// Null and any non-Integer value show the first entry.
			setSelectedIndex(0);
		}
		return this;
	}

}
