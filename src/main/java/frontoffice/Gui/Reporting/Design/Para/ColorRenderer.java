/*
 * Renders a table cell holding a Color as a swatch at the cell's right edge, with its red, green
 * and blue values written beside it as two-digit hex. The table calls
 * getTableCellRendererComponent to load the colour and selection state into fields, and paint then
 * draws from those fields, so one instance serves every cell.
 */
package frontoffice.Gui.Reporting.Design.Para;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ColorRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Kept between cells: a value that is not a Color leaves the previous cell's colour in place.
	 */
	Color color = Color.white;

	/** With a border the cell shows the table's selection like the other cells. */
	boolean isBordered = false;
	Color borderColor = Color.white;

	public ColorRenderer() {
	}

	public ColorRenderer(boolean isBordered) {
		this.isBordered = isBordered;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {		
		if (value != null&& value instanceof Color) {
			color = (Color) value;
		} else {
			setForeground(Color.black);
		}
		borderColor = isSelected ? table.getSelectionBackground() : table.getBackground();
		return this;
	}	
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2d = (Graphics2D) g;
		int w = this.getWidth();
		int h = this.getHeight();
		setOpaque(false);
		g2d.setColor(new Color(0, 0, 0, 0));
		g.clearRect(0, 0, w, h);
		g2d.setColor(color);
		// The swatch starts 20 pixels from the right edge, and the hex text is drawn from x=20 on
		// baseline 14.
		g2d.fillRect(w-20, 0, w, h);
		g2d.setColor(Color.black);
		g2d.drawString(getHex(color.getRed())+" "+getHex(color.getGreen())+" "+getHex(color.getBlue()), 20, 14);
		if (isBordered) {
			g2d.setColor(borderColor);
			g2d.drawRect(0, 0, w-1, h-1);
		}
	}

	/**
	 * Pads to two uppercase digits, e.g. 10 gives "a", then "A", then "0A", while 255 gives "FF".
	 */
	public String getHex(int v){
		String ret = Integer.toHexString(v);
		ret = ret.toUpperCase();
		if (ret.length()<2) ret = "0"+ret;
		return ret;
	}
}
