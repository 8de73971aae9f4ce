/*
 * JTable with export helpers: it copies all rows to the system clipboard, saves them as an Excel
 * sheet or delimited text, prints, and sorts rows in place. A right click opens a popup whose
 * copy, save and print commands go to actionPerformed, and keyPressed catches Ctrl+C. Sorting
 * swaps rows through TableModel.setValueAt, so it only takes effect if the model stores the values
 * it is given.
 */
package frontoffice.Gui.Tools;

import frontoffice.Util.DateTool;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jxl.Workbook;
import jxl.write.DateFormats;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class OldSaveableJTable  extends JTable implements
		ClipboardOwner, KeyListener, ActionListener {

	private static final long serialVersionUID = -172707002029645762L;

	/**
	 * These are the column type codes returned by getColType; 0 means none matched, and the sorts
	 * then swap nothing.
	 */
	public static final int STRING = 1;

	public static final int DATE = 2;

	public static final int TIMESTAMP = 3;
	public static final int BIGDECIMAL = 4;
	public static final int DOUBLE = 5;

	public JPopupMenu popUpMenu = null;

	public OldSaveableJTable(TableModel model) {
		super(model);
		// A running cell edit stops when the table loses focus, so typed values reach the model
		// before a copy or save.
		putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		addKeyListener(this);
		initPopup();
		// The BigDecimal renderer and editor share one NumberFormat with grouping turned off.
		NumberFormat n=NumberFormat.getInstance();
		n.setGroupingUsed(false);
		this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		this.setDefaultEditor(String.class, new TextCellEditor());
		
	}

	public OldSaveableJTable() {
		super();
		putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		addKeyListener(this);
		initPopup();
		NumberFormat n=NumberFormat.getInstance();
		n.setGroupingUsed(false);
		this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		this.setDefaultEditor(String.class, new TextCellEditor());
	}

	/**
	 * Widths come from the header and from the column's default renderer drawing the column name,
	 * not the data. The cell width is at least 50, or at least 110 when the class name contains
	 * "date". The preferred width is the larger of header and cell width, and the minimum is 10
	 * more. For example, header 40 and cell 30 give a cell width of 50, preferred 50 and minimum
	 * 60.
	 */
	public void initColumnSizes() {
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		

		TableCellRenderer headerRenderer = this.getTableHeader()
				.getDefaultRenderer();

		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			column = this.getColumnModel().getColumn(i);
			comp = headerRenderer.getTableCellRendererComponent(null, column
					.getHeaderValue(), false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width;

			Class columnClass =this.getModel().getColumnClass(i);
			// For class names containing "blob", the String renderer's component is used and is
			// also registered as that class's default renderer.
			if (columnClass.getName().toLowerCase().indexOf("blob")>=0){
				comp = getDefaultRenderer(String.class).getTableCellRendererComponent(
							this, this.getModel().getColumnName(i), false, false, 0, i);
				setDefaultRenderer(columnClass,(TableCellRenderer) comp);
			}
			else {
				comp = getDefaultRenderer(columnClass).getTableCellRendererComponent(
					this, this.getModel().getColumnName(i), false, false, 0, i);
			}
			cellWidth = comp.getPreferredSize().width;
			if (this.getModel().getColumnClass(i).getName().toLowerCase()
					.indexOf("date") > 0) {
				if (cellWidth<110) cellWidth =110;
			}
			if (cellWidth<50) cellWidth=50;
			
			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
			column.setMinWidth(Math.max(headerWidth, cellWidth)+10);
		}
	}

	public void lostOwnership(Clipboard c, Transferable t) {
	}

	/**
	 * Builds tab-separated text of the header and every model row and places it on the clipboard
	 * with this table as owner. Dates go through DateTool, BigDecimal gets a decimal comma (12.50
	 * becomes "12,50"), and null becomes empty.
	 */
	public void copyToClipboard() {
		Clipboard c = this.getToolkit().getSystemClipboard();
		String text = "";
		String t=null;
        String subText="";

		TableModel model = this.getModel();
		for (int k = 0; k < model.getColumnCount(); k++) {
			if (k < model.getColumnCount() - 1)
				text = text + model.getColumnName(k) + '\t';
			else
				text = text + model.getColumnName(k) + '\n';
		}

		Object o = null;

        int count=model.getColumnCount();
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int k = 0; k < count; k++) {
				o = model.getValueAt(i, k);

				if (o != null) {
					if (o instanceof java.util.Date) {
						t = DateTool.getTimeString((Date) o);
					}
					else if (o instanceof BigDecimal) {
						t = o.toString().replace('.',',');
					} else 
					 t = o.toString();

				} else
					t = "";
                
				if (k < count - 1)
                    subText += (t + '\t');
				else
					subText += (t + '\n');
			}
            // Rows collect in subText and move into text once it passes 5000 characters, so the
            // long string is extended once per chunk rather than once per cell; the remainder is
            // added after the loop.
            if (subText.length()>5000) {
                text+=subText;
                subText="";
            }
		}

        if (subText.length()>0)
            text += subText;

        
		StringSelection s = new StringSelection(text);
		c.setContents(s, this);
	}

	/**
	 * actionPerformed dispatches on the action commands "copy", "save" and "print", not on the
	 * item labels, so the two must stay in step.
	 */
	public void initPopup() {
		popUpMenu = new JPopupMenu();
		JMenuItem m1 = new JMenuItem("Kopieren");
		m1.setActionCommand("copy");
		m1.addActionListener(this);
		JMenuItem m2 = new JMenuItem("Speichern");
		m2.addActionListener(this);
		m2.setActionCommand("save");
		JMenuItem m3 = new JMenuItem("Drucken");
		m3.addActionListener(this);
		m3.setActionCommand("print");
		popUpMenu.add(m1);
		popUpMenu.add(m2);
		popUpMenu.add(m3);
        m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                ActionEvent.CTRL_MASK));
        m2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                ActionEvent.CTRL_MASK));
        m3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                ActionEvent.CTRL_MASK));
		add(popUpMenu);
		// The popup opens on a press with the BUTTON3 bit set in the modifiers, at the click
		// position.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Is it the right button?
				if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
					showPopUpMenu(e);
				}
			}
		});
	}

	public void showPopUpMenu(MouseEvent e) {
		popUpMenu.show((Component) e.getSource(), e.getX(), e.getY());
	}

	/**
	 * Strg+C wird abgefangen und die Daten, die sich in der Tabelle befinden
	 * werden in die Zwischenablage kopiert.
	 * 
	 * @param e
	 *            Tastendruck
	 * 
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {
			copyToClipboard();
		}
	}

	public void keyReleased(KeyEvent e) {

	}

	public void keyTyped(KeyEvent e) {

	}

	/**
	 * Save opens the chooser in the working directory; print failures are only logged.
	 */
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		if (s.equals("copy")) {
			copyToClipboard();
		} else if (s.equals("save")) {
			saveToFile(".");
		} else if (s.equals("print")) {
			try	{
			    print();
			} catch (PrinterException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Speichert den Inhalt der Tabelle in ein File (CVS bzw. XLS)
	 * 
	 * @param rootName
	 *            Pfad der Datei
	 * 
	 * @return gewünschtes File
	 */

	public File saveToFile(String rootName) {
		// Returns the file as picked in the dialog, or null on cancel; the file actually written
		// may have ".xls" appended.
		File ret = null;

		File root = new File(".");
		if (rootName != null && rootName.length()>0) {
			File r= new File(rootName);
			if (r.exists()) {
				root = r;
			}
		}
		JFileChooser chooser = new JFileChooser(root);

		chooser.setDialogTitle("Speichern");

		ExcelCSVFileFilter filter = new ExcelCSVFileFilter();

		chooser.setFileFilter(filter);

		int returnVal = chooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile();

			// The format follows the name. No dot anywhere in the absolute path writes Excel with
			// ".xls" appended, a name ending in ".xls" writes Excel, and anything else is written
			// as text. A dot in a folder name, as in "/exp.d/out", already counts as a dot.
			if (ret.getAbsolutePath().toLowerCase().indexOf('.') < 0) {

				writeExcelFile(chooser.getSelectedFile().getAbsolutePath()
						+ ".xls");

			} else if (ret.getAbsolutePath().toLowerCase().endsWith(".xls"))

				writeExcelFile(chooser.getSelectedFile().getAbsolutePath());

			else {

				writeFile(ret.getAbsolutePath());
			}

		}
		return ret;
	}

	/**
	 * Writes one sheet named "Export_" plus today's date, with the HTML-stripped header in row 0
	 * and data from row 1. Dates become DateTime cells, strings that pass isNumber become numbers,
	 * and anything else becomes a label. Any exception is printed and ends the export.
	 */
	public void writeExcelFile(String fileName) {

		WritableWorkbook workbook = null;
		WritableSheet sheet = null;

		TableModel model = getModel();

		try {
			workbook = Workbook.createWorkbook(new File(fileName));
			sheet = workbook.createSheet("Export_"
					+ DateTool.getCurrentTimeString("dd.MM.yyyy"), 0);

			WritableFont wf = new WritableFont(WritableFont.ARIAL, 10,
					WritableFont.NO_BOLD);
			WritableCellFormat cf = new WritableCellFormat(wf);
			cf.setWrap(false);
			Label l = null;

			int row = 0;
			int col = 0;
			double d = 0;

			sheet.setColumnView(0, 16);
			for (int i = 0; i < model.getColumnCount(); i++) {

				l = new Label(col, row, removeHTML(model.getColumnName(i)), cf);

				sheet.addCell(l);
				col++;

			}
			WritableCellFormat cf2 = new WritableCellFormat(
					NumberFormats.FLOAT);
			WritableCellFormat cf3 = new WritableCellFormat(
					DateFormats.FORMAT9);

			Object o = null;

			String v = null;
	        int count=model.getColumnCount();
			for (int i = 0; i < model.getRowCount(); i++) {
				row++;
				col = 0;
				for (int k = 0; k < count; k++) {
					o = model.getValueAt(i, k);
					v = "";
					if (o != null) {
						v = o.toString();
						if (o instanceof Date) {
							DateTime dt = new DateTime(col, row, (Date) o, cf3);

							sheet.addCell(dt);
						} else if (isNumber(v)) {
							
							// The comma becomes a point first, so "1,5" is written as 1.5. A
							// string that passes isNumber but does not parse, such as "1.2.3", is
							// logged and written as 0.
							v = v.replace(',', '.'); // FIXME Locale beachten

							d = 0;
							try {
								d = Double.parseDouble(v);
							} catch (Exception e) {
								e.printStackTrace();
							}
							jxl.write.Number n = new jxl.write.Number(col, row,
									d, cf2);
							
							sheet.addCell(n);
						} else {
							l = new Label(col, row, v, cf);

							sheet.addCell(l);
						}

					} else {
						l = new Label(col, row, v, cf);

					}
					
					col++;
				}
			}

			workbook.write();
			workbook.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs only when '<' is present: it drops <html> and </html> and turns <br> into a line break,
	 * so "<html>Menge<br>kg</html>" becomes "Menge", a line break, then "kg".
	 */
	private static String removeHTML(String t) {
		String text = t;
		if (text.indexOf("<") >= 0) {
			text = text.replaceAll("<html>", "");
			text = text.replaceAll("</html>", "");
			text = text.replaceAll("<br>", "\n");
		}

		return text;

	}

	/**
	 * Checks characters only, returning true when each one is a digit, '-', '.' or ','; their
	 * order and count are not checked.
	 */
	private boolean isNumber(String v) {
		boolean ret = true;
		if (v != null) {
			char c = 0;
			for (int i = 0; i < v.length(); i++) {
				c = v.charAt(i);
				if (!Character.isDigit(c) && c != '-' && c != '.' && c != ',') {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Converts values as copyToClipboard does and adds one blank line at the end; exceptions are
	 * only printed.
	 */
	protected void writeFile(String fileName) {
		try {
			FileWriter f;

			f = new FileWriter(fileName);

			String text = "";

			String t = null;

			TableModel model = getModel();

			String delemiter = "\t";
			// Only names ending in ".cvs" switch to semicolons; every other name, ".csv" included,
			// keeps tabs.
			if (fileName.toLowerCase().endsWith(".cvs")) {
				delemiter = ";";
			}

			for (int k = 0; k < model.getColumnCount(); k++) {
				if (k < model.getColumnCount() - 1)
					f.write(model.getColumnName(k) + delemiter);
				else
					f.write(text = text + model.getColumnName(k) + '\n');
			}

			Object o = null;

			int count=model.getColumnCount();
			for (int i = 0; i < model.getRowCount(); i++) {
				for (int k = 0; k < count; k++) {
					o = model.getValueAt(i, k);

					if (o != null) {
						if (o instanceof java.util.Date) {
							t = DateTool.getTimeString(((Date) o).getTime());
						}  else if (o instanceof BigDecimal) {
							t = o.toString().replace('.',',');
						}
						else
							t = o.toString();

					} else
						t = "";
					if (k < count - 1)
						f.write(t + delemiter);
					else
						f.write(t + '\n');
				}
			}
			f.write("\n");
			f.flush();
			f.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches keywords found past index 0 of the lowercase class name, tested in the order string,
	 * date, timestamp, bigdecimal, double. For example, java.lang.String gives STRING,
	 * java.sql.Timestamp gives TIMESTAMP and java.lang.Integer gives 0.
	 */
	public int getColType(int col) {
		int colType = 0;
		TableModel model = getModel();
		if (model.getColumnClass(col).getName().toLowerCase().indexOf("string") > 0)
			colType = STRING;
		else if (model.getColumnClass(col).getName().toLowerCase().indexOf(
				"date") > 0)
			colType = DATE;
		else if (model.getColumnClass(col).getName().toLowerCase().indexOf(
				"timestamp") > 0)
			colType = TIMESTAMP;
		else if (model.getColumnClass(col).getName().toLowerCase().indexOf(
				"bigdecimal") > 0)
				colType = BIGDECIMAL;
		else if (model.getColumnClass(col).getName().toLowerCase().indexOf(
				"double") > 0)
			colType = DOUBLE;
		return colType;

	}

	/**
	 * Ascending selection sort: pass s compares row s with each later row and swaps whenever row s
	 * is larger, so row s ends up holding the minimum of the rest. Strings compare ignoring case
	 * with null treated as "", so nulls come first. For other types a null on either side skips
	 * that comparison.
	 */
	public void sortByColumn(int col) {
		TableModel model = getModel();
		int colType = getColType(col);

		Object o1 = null, o2 = null;
		int k = model.getRowCount(); // Anzahl Zeilen

		int startValue = 0;
		int endValue = 0;

		// Flipping direction after each pass scans the later rows upward, then downward; both
		// directions cover rows s+1..k-1.
		int direction = 1;

		for (int s = 0; s < k - 1; s++) {
			o1 = model.getValueAt(s, col);

			if (colType == STRING && o1 == null)
				o1 = "";

			if (direction == 1) {
				startValue = s + 1;
				endValue = k;
			} else {
				startValue = k - 1;
				endValue = s + 1;
			}

			for (int v = startValue; v != endValue; v = v + direction) {
				o2 = model.getValueAt(v, col);

				if (colType == STRING && o2 == null)
					o2 = "";

				if (o1 != null && o2 != null) {
					if (colType == STRING) {

						if (((String) o1).compareToIgnoreCase((String) o2) > 0) {

							swap(s, v);
							// o1 now holds the value sitting in row s after the swap, so later
							// comparisons test against it.
							o1 = o2;
						}
					} else
					if (colType == DATE) {
						if (o1 instanceof Timestamp) {
							if (((Timestamp) o1).compareTo((Timestamp) o2) > 0) {
								swap(s, v);
								o1 = o2;
							}
						} else {
							if (((Date) o1).compareTo((Date) o2) > 0) {
								swap(s, v);
								o1 = o2;
							}
						}
					} else if (colType == OldSaveableJTable.DOUBLE) {
						if (((Double) o1).compareTo((Double) o2) > 0) {
							swap(s, v);
							o1 = o2;
						}
					} else if (colType == OldSaveableJTable.BIGDECIMAL) {
						if (((BigDecimal) o1).compareTo((BigDecimal) o2) > 0) {
							swap(s, v);
							o1 = o2;
						}
					} else if (colType == TIMESTAMP) {

						if (((Timestamp) o1).compareTo((Timestamp) o2) > 0) {

							swap(s, v);
							o1 = o2;
						}
					}

				}
			}
			direction *= -1;
		}
		repaint();
	}

	/**
	 * Mirror of sortByColumn that swaps when row s is smaller, leaving the maximum in row s.
	 * direction is never flipped here, so every pass scans upward.
	 */
	public void sortByColumnDec(int col) {
		TableModel model = getModel();
		int colType = getColType(col);

		Object o1 = null, o2 = null;
		int k = model.getRowCount(); // Anzahl Zeilen

		int startValue = 0;
		int endValue = 0;

		int direction = 1;

		for (int s = 0; s < k - 1; s++) {
			o1 = model.getValueAt(s, col);

			if (colType == STRING && o1 == null)
				o1 = "";

			if (direction == 1) {
				startValue = s + 1;
				endValue = k;
			} else {
				startValue = k - 1;
				endValue = s + 1;
			}

			for (int v = startValue; v != endValue; v = v + direction) {
				o2 = model.getValueAt(v, col);

				if (colType == STRING && o2 == null)
					o2 = "";

				if (o1 != null && o2 != null) {
					if (colType == STRING) {

						if (((String) o1).compareToIgnoreCase((String) o2) < 0) {

							swap(s, v);
							o1 = o2;
						}
					} else if (colType == DATE) {
						if (o1 instanceof Timestamp) {
							if (((Timestamp) o1).compareTo((Timestamp) o2) < 0) {
								swap(s, v);
								o1 = o2;
							}
						} else {
							if (((Date) o1).compareTo((Date) o2) < 0) {
								swap(s, v);
								o1 = o2;
							}
						}
					}  else if (colType == OldSaveableJTable.DOUBLE) {
						if (((Double) o1).compareTo((Double) o2) < 0) {
							swap(s, v);
							o1 = o2;
						}
					} else if (colType == OldSaveableJTable.BIGDECIMAL) {
						if (((BigDecimal) o1).compareTo((BigDecimal) o2) < 0) {
							swap(s, v);
							o1 = o2;
						}
					}	else if (colType == TIMESTAMP) {

						if (((Timestamp) o1).compareTo((Timestamp) o2) < 0) {

							swap(s, v);
							o1 = o2;
						}

					}

				}
			}
		}
		repaint();
	}

	/**
	 * Exchanges rows i and k in every column; b keeps row i's old value before setValueAt
	 * overwrites it.
	 */
	protected void swap(int i, int k) {

		Object b = null;
		TableModel model = getModel();

		for (int j = 0; j < model.getColumnCount(); j++) {

			b = model.getValueAt(i, j);
			model.setValueAt(model.getValueAt(k, j), i, j);
			model.setValueAt(b, k, j);
		}

	}	
	
	/**
	 * Switches to resizing in which dragging a border adjusts only the next column, replacing the
	 * AUTO_RESIZE_OFF set by initColumnSizes.
	 */
	public void initColumnSizesData() {
		this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	}	

}
