/*
 * Extends the SwingX table with export features. It can copy all model rows to the system
 * clipboard as tab-separated text, save them as an Excel workbook or a delimited text file chosen
 * in a file chooser, and print. A right-click popup and the C key reach these actions through
 * actionPerformed and keyPressed. Both constructors install BigDecimal renderers and editors that
 * format without digit grouping, a String editor and optional striping. Exports read the model
 * rather than the view, so sorting in the table does not change what is written. For the same
 * reason, getRealSelectedRow and getRealSelectedRows map view selections back to model rows.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.FODebug;
import frontoffice.Main;
import frontoffice.Util.DateTool;

import java.awt.Component;
import java.awt.Rectangle;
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
import java.text.NumberFormat;
import java.util.Date;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class SaveableJTable extends JXTable
implements ClipboardOwner,KeyListener,ActionListener
{
	private static final long serialVersionUID = -172707002029645762L;

	/**
	 * Column-type codes returned by getColType; 0 means none of them matched.
	 */
	public static final int STRING = 1;
	public static final int DATE = 2;
	public static final int TIMESTAMP = 3;
	public static final int BIGDECIMAL = 4;
	public static final int DOUBLE = 5;

	/**
	 * Built by initPopup and null until that has run, which in the no-argument constructor happens
	 * on a separate thread.
	 */
	public JPopupMenu popUpMenu = null;

	public SaveableJTable( TableModel model ){
		super(model);

		// Makes JTable stop the current cell edit when focus moves elsewhere, so a typed value
		// reaches the model before an export reads it.
		this.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		this.addKeyListener(this);

		this.initPopup();
		// One format shared by the BigDecimal renderer and editor, with grouping off so values are
		// shown and edited without thousands separators.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);

		this.setColumnControlVisible(true);
		this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		this.setDefaultEditor(String.class, new TextCellEditor());

		// Striping is added only when the look-and-feel setting is 0.
		if( Main.getLookAndFeel() == 0 ){
			this.addHighlighter(HighlighterFactory.createSimpleStriping());
		}
	}

	public SaveableJTable(){
		super();
		this.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		this.setColumnControlVisible(true);
		this.addKeyListener(this);
		try{
			NumberFormat n = NumberFormat.getInstance();
			n.setGroupingUsed(false);
			this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
			this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
			this.setDefaultEditor(String.class, new TextCellEditor());

			if( Main.getLookAndFeel() == 0 ){
				this.addHighlighter(HighlighterFactory.createSimpleStriping());
			}
		}
		catch( ClassCastException ce ){
			// A ClassCastException while installing renderers or editors is logged, and
			// construction continues without the rest of that block.
			FODebug.pe("Error: " + ce.getMessage() );
		}
		// The popup is built on a new thread, so popUpMenu can still be null briefly after
		// construction.
		Thread t = new Thread(){
			public void run(){
				initPopup();
			}
		};
		t.start();
	}
	/**
	 * Shared by all instances: updateUI waits at most one second for it and skips the
	 * look-and-feel update if it cannot get it in time.
	 */
	static Semaphore semaphore = new Semaphore(1);
	public void updateUI(){
		try {
			if( semaphore.tryAcquire(1, TimeUnit.SECONDS)){
					super.updateUI();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			semaphore.release();
		}
	}

	/**
	 * Converts the selected view row to its model row, which differs once the table is sorted or
	 * filtered; returns the negative value (-1) unchanged when nothing is selected.
	 */
	public int getRealSelectedRow(){
		if( this.getSelectedRow() >= 0 ){
			int i = this.convertRowIndexToModel(this.getSelectedRow());
			return i;
		}
		else
			return this.getSelectedRow();
	}

	/**
	 * Converts the array from getSelectedRows in place and keeps the view selection order; an
	 * empty selection gives an empty array.
	 */
	public int[] getRealSelectedRows(){
		int selection[] = this.getSelectedRows();
		if( selection != null ){
			for( int i=0;i<selection.length;i++ ) {
				selection[i] = this.convertRowIndexToModel( selection[i]);
			}
			return selection;
		}
		else
			return selection;
		
	}
	/**
	 * Turns off auto-resize and sets each column's preferred width to the larger of its header
	 * width and a cell width, measured by rendering the column name with the renderer for the
	 * column class. Date-like columns get at least 110 pixels and every column at least 50, and
	 * the minimum width is 10 above the preferred one. Example: header 40 and cell 30 raise the
	 * cell to 50, giving preferred 50 and minimum 60.
	 */
	public void initColumnSizes() {
		this.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		TableCellRenderer headerRenderer =
			this.getTableHeader().getDefaultRenderer();

		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			column = this.getColumnModel().getColumn(i);

			comp = headerRenderer.getTableCellRendererComponent(
					null, column.getHeaderValue(),
					false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width;

			Class columnClass = this.getModel().getColumnClass(i);
			// For a class whose name contains "blob", the component returned by the String
			// renderer is cast to a renderer and installed for that class, so that renderer must
			// return a component that is itself a TableCellRenderer.
			if( columnClass.getName().toLowerCase().indexOf("blob") >= 0 ){
				comp = this.getDefaultRenderer(String.class).
				getTableCellRendererComponent(this,
						this.getModel().getColumnName(i),false,false,0,i);
				this.setDefaultRenderer(columnClass,(TableCellRenderer)comp);
			}
			else{
				comp = this.getDefaultRenderer(columnClass).getTableCellRendererComponent(this,
						this.getModel().getColumnName(i), false, false, 0, i);
			}
			cellWidth = comp.getPreferredSize().width;

			// indexOf > 0 matches "date" anywhere after the first character, as in java.util.Date
			// or java.sql.Date.
			if( getModel().getColumnClass(i).getName().toLowerCase().indexOf("date") > 0 && cellWidth < 110 ){
				cellWidth = 110;
			}
			if( cellWidth < 50 )
				cellWidth = 50;

			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
			column.setMinWidth(Math.max(headerWidth, cellWidth)+10);
		}

	}

	/**
	 * Nothing needs to happen when another owner replaces the clipboard text.
	 */
	public void lostOwnership(Clipboard c, Transferable t) {
	}

	/**
	 * Builds a header line of column names and one line per model row, with fields separated by
	 * tabs and lines ended by newlines. The text goes on the system clipboard with this table as
	 * owner. Dates go through DateTool.getTimeString, BigDecimal values get a comma as decimal
	 * separator (12.50 becomes 12,50) and nulls become empty fields.
	 */
	public void copyToClipboard(){

		Clipboard c = this.getToolkit().getSystemClipboard();
		String text = "";
		String t = null;
		String subText = "";
		TableModel model = this.getModel();
		for( int k = 0; k<model.getColumnCount(); k++ ) {
			if( k < model.getColumnCount()-1 )
				text += model.getColumnName(k) + "\t";
			else
				text += model.getColumnName(k) + "\n";
		}

		Object o = null;
		int count = model.getColumnCount();
		for( int i=0;i<model.getRowCount();i++) {
			for( int k = 0; k<count; k++ ) {
				o = model.getValueAt(i, k);
				if( o != null ) {
					if( o instanceof java.util.Date )
						t = DateTool.getTimeString((java.util.Date)o);
					else if( o instanceof BigDecimal ){
						t = o.toString().replace('.', ',');
					}
					else
						t = o.toString();
				}
				else
					t = "";
				if( k < count-1 )
					subText += t + "\t";
				else
					subText += t + "\n";
			}
			// append in chunks to keep the intermediate strings small
			if( subText.length() > 5000 ) {
				text += subText;
				subText = "";
			}
		}

		// Adds the rows collected since the last flush at 5000 characters, or all rows if that
		// size was never reached.
		if(subText.length()>0 ) {
			text += subText;
		}

		StringSelection s= new StringSelection(text);

// set the contents
		c.setContents(s, this);
	}

	/**
	 * Creates a popup whose copy, save and print items send action commands to actionPerformed,
	 * and sets Ctrl accelerators on the menu items. The mouse listener opens the menu when a press
	 * carries META_MASK, which AWT sets for the right mouse button.
	 */
	public void initPopup(){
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
		m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		m2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		m3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));

		this.add(popUpMenu);
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if( (e.getModifiers() & MouseEvent.META_MASK) == MouseEvent.META_MASK){
					showPopUpMenu(e);
				}
			}
		});
	}
	/**
	 * The menu appears at the press position, relative to the component that received the event.
	 */
	public void showPopUpMenu(MouseEvent e ){
		popUpMenu.show((Component)e.getSource(),
				e.getX(),
				e.getY());

	}

	/**
	 * Copies the whole model, not just the selection, whenever the key code is C.
	 */
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == java.awt.event.KeyEvent.VK_C ) {
			copyToClipboard();
		}
	}
	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Dispatches the popup's action commands. Save opens the file chooser in the working
	 * directory, and a failed print is only logged.
	 */
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		if( s.equals("copy") )
			copyToClipboard();
		else
		if( s.equals("save") )
			this.saveToFile(".");
		else
		if( s.equals("print") )
			try {
				this.print();
			} catch (PrinterException e1) {
				e1.printStackTrace();
		}
	}

	/**
	 * Opens a save chooser filtered by ExcelCSVFileFilter, starting in rootName when that path
	 * exists and in the working directory otherwise. The chosen name decides the format: "report"
	 * has no dot and becomes report.xls, "data.xls" is written as Excel, and "data.csv" or
	 * "notes.txt" go to writeFile. Returns the file as chosen, without any added extension, or
	 * null when the dialog is cancelled.
	 */
	public File saveToFile(String rootName){
		File ret = null;

		File root = new File(".");
		if( rootName != null && rootName.length() > 0 ) {
			File r = new File(rootName);
			if( r.exists() )
				root = r;
		}

		JFileChooser chooser = new JFileChooser( root );
	        // Places the chooser at the position Main.getDefaultBounds gives for a 400 by 400
	        // area.
	        Rectangle rec = Main.getDefaultBounds(400, 400);
	        chooser.setLocation(rec.x, rec.y);
	        chooser.setDialogTitle("Speichern");
	 	ExcelCSVFileFilter filter = new ExcelCSVFileFilter();
	        chooser.setFileFilter(filter);
	        int returnVal = chooser.showSaveDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile();
			// no extension given: save as Excel file
			if( ret.getName().toLowerCase().indexOf('.') < 0 )
				this.writeExcelFile(chooser.getSelectedFile().getAbsolutePath() + ".xls");
			else if( ret.getAbsolutePath().toLowerCase().endsWith(".xls") )
				this.writeExcelFile(chooser.getSelectedFile().getAbsolutePath());
			else
				this.writeFile(ret.getAbsolutePath());
		}
		return ret;
	}

	/**
	 * Header row, then one row per model row: dates as date cells, numeric-looking text as numbers
	 * with four decimals, everything else as labels. Errors are printed and shown in a message.
	 */
	public void writeExcelFile(String fileName){
		WritableWorkbook workbook = null;
		WritableSheet sheet = null;
		TableModel model = this.getModel();

		int row,col;

		try {
			workbook = Workbook.createWorkbook(new java.io.File(fileName));
			// The sheet name is "Export_" followed by the current date in dd.MM.yyyy form.
			sheet = workbook.createSheet("Export_"+DateTool.getCurrentTimeString("dd.MM.yyyy"), 0);

			WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD );
			WritableCellFormat cf = new WritableCellFormat(wf);
			cf.setWrap(false);
			Label l=null;

			row = 0;
			col = 0;
			double d=0;

			// Column A is made 16 characters wide; other columns keep the default width.
			sheet.setColumnView(0,16);
			for( int i = 0; i<model.getColumnCount(); i++ ) {
				// Header row 0 holds the column names, with html and /html tags removed and br
				// turned into line breaks.
				l = new Label(col,row,removeHTML(model.getColumnName(i)),cf);
				sheet.addCell(l);
				col++;
			}

			NumberFormat n = NumberFormat.getInstance();
			n.setGroupingUsed(false);
			// Numbers are written with four decimals, so 1.5 shows as 1.5000.
			jxl.write.NumberFormat nf = new jxl.write.NumberFormat( "#0.0000" );
			WritableCellFormat cf2 = new WritableCellFormat(nf);
			WritableCellFormat cf3 = new WritableCellFormat(DateFormats.FORMAT9);
			Object o = null;
			String v = null;
			int count = model.getColumnCount();
			jxl.write.Number nw=null;
			for( int i=0;i<model.getRowCount();i++) {
				// Data rows start at row 1, directly below the header.
				row++;
				col = 0;
				for( int k = 0; k<count; k++ ) {
					o = model.getValueAt(i, k);
					v = "";
					if( o != null ) {
						v = o.toString();
						if( o instanceof java.util.Date ) {
							DateTime dt = new DateTime(col,row,(Date)o,cf3);
							sheet.addCell(dt);
						}
						else if( isNumber(v) ) {
							v = v.replace(',','.');
							try {
								d = Double.parseDouble(v);
							} catch (Exception e) {
										e.printStackTrace();
										l = new Label(col,row,o.toString(),cf);
										sheet.addCell(l);
										col++;
										// The label already used this column, so col is advanced
										// here and the shared increment below is skipped.
										continue;
							}
							nw = new jxl.write.Number(col,row,d,cf2);
							sheet.addCell(nw);
						}
						else {
							l = new Label(col,row,v,cf);
							sheet.addCell(l);
						}
					}
					else {
						l = new Label(col,row,v,cf);
					}
					col++;
				}
			}

			// The cells reach the file only through write; close then releases the workbook.
			workbook.write();
			workbook.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a file that cannot be created, is printed and reported in an
			// error dialog that names the file.
			JOptionPane.showMessageDialog(this,
					"Die Datei konnte nicht gespeichert werden: " + fileName,
					"Speichern", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Replaces tags only when the text contains "<", and the matching is case-sensitive:
	 * "<html>A<br>B</html>" becomes A, a newline and B, while "<HTML>" stays.
	 */
	private static String removeHTML( String t ) {
		String text = t;
		if( text.indexOf("<") >= 0 ) {
			text = text.replaceAll("<html>", "");
			text = text.replaceAll("</html>", "");
			text = text.replaceAll("<br>", "\n");
		}
		return text;
	}
	/**
	 * True for a non-empty string of digits, '-', '.' and ',' in any order, so "-" or "1..2" also
	 * pass and are left for Double.parseDouble to reject.
	 */
	private boolean isNumber( String v ) {
		if( v == null || v.length() == 0 )
			return false;
		boolean ret = true;
		char c = 0;

		for( int i = 0; i < v.length();i++ ) {
			c = v.charAt(i);
			if( !Character.isDigit(c) && c != '-' && c != '.' && c != ',' ) {
				ret = false;
				break;
			}
		}
		return ret;
	}
/**
 * Writes the header and all model rows as delimited text, with semicolons for a ".csv" name and
 * tabs otherwise. BigDecimal values use a comma as decimal separator, dates are passed to
 * DateTool.getTimeString as milliseconds, and an empty line ends the file. Errors are only
 * printed, so the caller gets no sign of failure.
 */
protected void writeFile(String fileName){
		try{
			FileWriter f=new FileWriter(fileName);
			String text = "";
			String t = null;
			TableModel model = this.getModel();
			String delemiter = "\t";
			if( fileName.toLowerCase().endsWith(".csv") )
				delemiter = ";";
			for( int k = 0; k<model.getColumnCount(); k++ ) {
				if( k < model.getColumnCount()-1 )
					f.write(model.getColumnName(k)+delemiter);
				else
					f.write(text+=model.getColumnName(k)+"\n");
			}

			Object o = null;
			int count = model.getColumnCount();
			for( int i=0;i<model.getRowCount();i++) {
				for( int k = 0; k<count; k++ ) {
					o = model.getValueAt(i, k);
					if( o != null ) {
						if( o instanceof java.util.Date )
							t = DateTool.getTimeString(((java.util.Date)o).getTime());
						else if( o instanceof BigDecimal ){
							t = o.toString().replace('.', ',');
						}
						else
							t = o.toString();
					}
					else
						t = "";
					if( k < count-1 )
						f.write(t+delemiter);
					else
						f.write(t+"\n");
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
	 * Classifies a column by the lowercased name of its model class. "java.lang.String" gives
	 * STRING, "java.util.Date" gives DATE, "java.sql.Timestamp" gives TIMESTAMP, names containing
	 * "bigdecimal" or "double" give BIGDECIMAL, and any other class gives 0. The tests run in this
	 * order, and indexOf > 0 ignores a match at the very start of the name.
	 */
	public int getColType( int col ){
		int colType = 0;
		TableModel model = this.getModel();
		if( model.getColumnClass(col).getName().toLowerCase().indexOf("string") > 0 )
			colType = STRING;
		else if( model.getColumnClass(col).getName().toLowerCase().indexOf("date") > 0 )
			colType = DATE;
		else if( model.getColumnClass(col).getName().toLowerCase().indexOf("timestamp") > 0 )
			colType = TIMESTAMP;
		else if( model.getColumnClass(col).getName().toLowerCase().indexOf("bigdecimal") > 0 )
			colType = BIGDECIMAL;
		else if( model.getColumnClass(col).getName().toLowerCase().indexOf("double") > 0 )
			colType = BIGDECIMAL;
		return colType;
	}
	/**
	 * Switches to the mode where resizing one column takes the space from the next column only.
	 */
	public void initColumnSizesData() {
		this.setAutoResizeMode( JTable.AUTO_RESIZE_NEXT_COLUMN );
	}
}
