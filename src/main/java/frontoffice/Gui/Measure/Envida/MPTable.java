/*
 * Table for pasting time ranges from a spreadsheet and getting a sum for each row. Ctrl+V and a
 * popup entry both reach paste, which splits the clipboard text into lines and tab-separated
 * fields. It fills the model's fixed rows from the top and starts one MPCalcThread per complete
 * row. calc re-runs those threads for a new basic date. copyToClipboard exports the sum column
 * back as text.
 */
package frontoffice.Gui.Measure.Envida;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Util.DateTool;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public final class MPTable extends MyBasicTable
{
	private static final long serialVersionUID = -4927928210588809484L;
	
	private MPExcelTableModel model	= null;

	private DBFactory factory			= null;
	private MPExcelDialog dialog		= null;
	private Date		  date			= null;

	/**
	 * Runs the no-argument constructor first, which builds the model with the current time. That
	 * date stays in the model until calc passes a new one. The dialog is set only here, so write
	 * needs this constructor.
	 */
	public MPTable(MPExcelDialog dialog, DBFactory factory, Date date)
	{
		this();
		
		this.factory	= factory;
		this.dialog		= dialog;
		this.date		= date;

		enableInputMethods(true);
	}
	
	public MPTable()
	{
		super();

		try
		{
			date 	= new Date();
			model 	= new MPExcelTableModel(date);
			
			setModel(model);

			setFont(new Font("Dialog", 0, 13));

			// Paste
			KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
			// Registers this table as the listener, so the keystroke arrives in actionPerformed
			// with the command "paste". It fires whenever the enclosing window has focus.
			registerKeyboardAction(this, "paste", paste, JComponent.WHEN_IN_FOCUSED_WINDOW); 
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// BigDecimal Renderer initialisieren
		NumberFormat numberFormat = NumberFormat.getInstance();

		// Four fixed fraction digits with no grouping, so for example 1234.5 is shown as 1234.5000
		// (decimal sign per default locale).
		numberFormat.setGroupingUsed(false);
		numberFormat.setMinimumFractionDigits(4);
		numberFormat.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(numberFormat);
		/**
		 * @todo linksbündig bei rechten zahlen
		 */
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		this.setDefaultRenderer(BigDecimal.class, renderer);

		// BigDecimal Editor initialisieren
		BDCellEditor editor = new BDCellEditor(numberFormat);

		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		this.setDefaultEditor(BigDecimal.class, editor);


		// Date Renderer initialisieren
		DateCellRenderer dateRenderer = new DateCellRenderer("dd.MM.yyyy HH:mm:ss");
		this.setDefaultRenderer(Date.class, dateRenderer);

        // Date Editor initialisieren
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
        this.setDefaultEditor(Date.class, dateEditor);

        initPopup();		
	}

	public void copyObjectsToClipboard()
	{
		
	}

	public DBFactory getDBFactory()
	{
		return factory;
	}
	
	public MPExcelTableModel getMPExcelTableModel()
	{
		return model;
	}

	public void initPopup()
	{
		super.initPopup();

		// Einfügen
		JMenuItem m1 = new JMenuItem("Einfügen");
		m1.setActionCommand("paste");
		m1.addActionListener(this);
		m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		popUpMenu.add(m1);
	}


	/**
	 * Lets the base table handle its own popup commands first, then handles "paste". Paste errors
	 * are printed, not passed on.
	 */
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);

		String command = e.getActionCommand();

		if (command.equals("paste"))
		{
			try
			{
				paste();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Each line fills the next model row, starting at row 0. Fields are tab-separated in the order
	 * product ID, begin, end, name. A line with all four fields is written into its row, and the
	 * row gets its own MPCalcThread. A line with fewer fields blanks the row with empty strings.
	 * The row index advances either way.
	 */
	public void paste() throws Exception
	{
		Clipboard clipboard	= getToolkit().getSystemClipboard();
		Transferable data		= clipboard.getContents(this);

		String s = null;

		try
		{
			// If the clipboard offers no plain-text flavor, the text falls back to the
			// Transferable's toString.
			s = (String) data.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception ex)
		{
			s = data.toString();
		}

		String productID	= null;
		String fromTime		= null;
		String tillTime		= null;
		String name			= null;
		
		MPData row		= null;
		
		if (s != null)
		{
			ArrayList<String> list = getLines(s.trim());
		
			StringTokenizer st;
			
			int i = 0;
			
			for (String line: list)
			{
				st = new StringTokenizer(line, "\t");

				name		= null;
				fromTime	= null;
				tillTime	= null;

				if (st.hasMoreTokens())
				{
					productID = st.nextToken();	
				}

				if (st.hasMoreTokens())
				{
					fromTime = st.nextToken();
				}

				if (st.hasMoreTokens())
				{
					tillTime = st.nextToken();
				}

				if (st.hasMoreTokens())
				{
					name = st.nextToken();
				}
				
				if (name != null && fromTime != null && tillTime != null)
				{
					row = model.getMPData(i);
					
					row.setMPName(name);
					row.setProductID(productID);

					// Times are normalized first, so "7" becomes "07:00" before it is stored.
					row.setFromTime(checkTime(fromTime));
					row.setTillTime(checkTime(tillTime));
					
					i++;
					
					MPCalcThread t = new MPCalcThread(this, row);
					t.start(); 
				}
				else
				{
					row = model.getMPData(i);
					
					row.setMPName("");
					row.setProductID("");
					row.setFromTime("");
					row.setTillTime("");
					
					i++;
				}
			}

			// One full redraw after all lines are written; the started threads may still be
			// working at this point.
			model.fireTableDataChanged();
		
		}
	}
	
	/**
	 * Pushes the new date into the model and every row. It then starts a thread for each row whose
	 * name, begin and end are non-null. Rows blanked by paste hold empty strings, so they also
	 * qualify.
	 */
	public void calc(Date basicDate)
	{
		this.date	= basicDate;
		
		model.setBasicDate(basicDate);
		
		for (MPData d: model.values())
		{
			if (d.getMPName() != null && d.getFromTime() != null && d.getTillTime() != null)
			{
				MPCalcThread t = new MPCalcThread(this, d);
				t.start();	
			}
		}
	}
	
	public void save()
	{
		super.saveToFile(".");
	}
	
	/**
	 * Redraws all rows after row data changed outside the model's setters.
	 */
	public void calcReady()
	{
		model.fireTableDataChanged();
	}
	
	/**
	 * Prefixes today's date to the normalized time and converts the result with the pattern
	 * "dd.MM.yyyy HH:mm". For example, "9" becomes "<today> 09:00" before conversion.
	 */
	public long getTime(String time)
	{
		String ret = checkTime(time);
		ret = DateTool.getCurrentTimeString("dd.MM.yyyy") + " " +ret;
		 
		long result = DateTool.getUTC(ret, "dd.MM.yyyy HH:mm");
		
		return result;
	}
	
	/**
	 * Pads short inputs to HH:mm: "" gives "00:00", "7" gives "07:00", "12" gives "12:00", "7:30"
	 * gives "07:30", and "12:3" gives "12:30". Any other shape, such as "123" or "12:30", is
	 * returned unchanged.
	 */
	public String checkTime(String value)
	{
		String ret		= value;
		int length		= value.length();
		int index		= value.indexOf(":");
		
		if (index < 0)
		{
			if (length == 0)
			{
				ret = "00:00";
			}
			else if (length == 1)
			{
				ret = "0" + value + ":00";			
			}
			else if (length == 2)
			{
				ret = value + ":00";
			}
		}
		else
		{
			if (index == 1 && length == 4)
			{
				ret = "0"+value;
			}
			else if (index == 2 && length == 4)
			{
				ret = value+"0";
			}
		}
		return ret;
	}
	/**
	 * Appending a newline makes the last line end like the others, so the loop also captures it.
	 * Each line is trimmed, which also removes a trailing carriage return. Empty lines between
	 * others are kept as empty strings.
	 */
	private ArrayList<String> getLines(String text)
	{
		ArrayList<String> list = new ArrayList<String>();
		text = text.trim() + "\n";

		int start       = 0;
		int end         = text.indexOf("\n");
		String line	    = "";
		while ((start >= 0) && (end >= 0))
		{
			line = text.substring(start, end).trim();
			list.add(line);

			start	= end + 1;
			end		= text.indexOf("\n", start);
		}

		return list;
	}

	@Override
	public void copyToClipboard()
	{
		Clipboard clipboard = this.getToolkit().getSystemClipboard();

		String text       = "";
		String t          = null;
		String subText    = "";

		TableModel model  = this.getModel();

		Object value      = null;

		int count = model.getColumnCount();

		for (int i = 0; i < model.getRowCount(); i++)
		{
			// Starts at column 4, so with this model only the sum column is exported, one value
			// per line, with decimal commas.
			for (int column = 4; column < count; column++)
			{
				value = model.getValueAt(i, column);

				if (value != null)
				{
					if (value instanceof java.util.Date)
					{
						t = DateTool.getTimeString((java.util.Date) value);
					}
					else
					{
						t = value.toString();
					}
				}
				else
				{
					t = "";
				}

				if (column < count - 1)
				{
					subText += t + "\t";
				}
				else
				{
					subText += t + "\n";
				}
			}

			// Flushes the row buffer into the full text once it passes 5000 characters, and once
			// more after the loop.
			if (subText.length() > 5000)
			{
				text    += subText;
				subText  = "";
			}
		}
		
		if (subText.length() > 0)
		{
			text += subText;
		}

		StringSelection selection = new StringSelection(text);
		clipboard.setContents(selection, this);
	}
	
	
	public void initColumnSizes()
	{
	}
	
	public void write(String text)
	{
		dialog.write(text);
		
	}

}
