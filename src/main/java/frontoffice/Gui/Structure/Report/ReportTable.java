/*
 * Shows, as a Swing table, the reports that ReportTableModel loads for one StructureDataSource,
 * with row drag-and-drop through TableRowTransferHandler and a right-click menu. "Copy" puts the
 * selected Report objects on ClipBoard. "Insert" adds this data source as a new ReportObject to
 * each report held by ClipBoard, placed after that report's existing objects, and then reloads the
 * model. The constructor wires the model, the number and date renderers and editors, and then the
 * popup, and initColumnSizes runs whenever a ReportTableModel is installed.
 */
package frontoffice.Gui.Structure.Report;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;
import frontoffice.Gui.Structure.StructureSourceParaPanel;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DropMode;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class ReportTable extends MyBasicTable
{
	private static final long serialVersionUID = 8409699817871466133L;
	ReportTableModel model = null;
	StructureDataSource structureDataSource = null;
	boolean isIn = true;
	StructureSourceParaPanel panel = null;
	JMenuItem miCopyObject = null;
	JMenuItem miPasteObject = null;
	JMenuItem miEdit = null;
	
	public ReportTable(StructureSourceParaPanel panel, StructureDataSource structureDataSource)
	{
		 super();

		 // Failures while setting up drag-and-drop or the model are printed and construction goes
		 // on, so the renderers, editors and popup are still installed.
		 try
		 {

		    this.setDragEnabled(true);
		    // Drops are placed between rows, and the transfer handler is given this table to work
		    // on.
		    this.setDropMode(DropMode.INSERT_ROWS);
		    this.setTransferHandler(new TableRowTransferHandler(this));

			this.panel = panel;
			this.structureDataSource = structureDataSource;
			model = new ReportTableModel(structureDataSource);
			// This goes through the override below, which sizes four columns, so the model must
			// provide at least four, as ReportTableModel does.
			setModel(model);
			setFont( new Font( "Dialog", Font.PLAIN, 13 ) );



		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		// This standard JTable client property stops an active cell edit when the table loses
		// focus, so a typed value is not left pending.
		putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		// No grouping and exactly four decimals in the default locale, so 1234.5 is shown as
		// 1234.5000, or as 1234,5000 where the comma is the decimal separator; the renderer and
		// editor share this one format object.
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed( false );
		format.setMinimumFractionDigits(4);
		format.setMaximumFractionDigits(4);

		BDCellRenderer rendererNumberFormat = new BDCellRenderer(format);
		rendererNumberFormat.setHorizontalTextPosition(SwingConstants.RIGHT);
		rendererNumberFormat.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer( BigDecimal.class,rendererNumberFormat );

		BDCellEditor editBDFormat = new BDCellEditor(format);
		editBDFormat.setHorizontalAlignment(SwingConstants.RIGHT);
		editBDFormat.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		setDefaultEditor( BigDecimal.class,editBDFormat );
		// Dates show day, month, year and 24-hour time down to seconds.
		setDefaultRenderer( Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss") );
		setRowHeight( 25 );

		JXDateEditor dateEditor = new JXDateEditor();
		setDefaultEditor(Date.class, dateEditor);

		// The popup is built last, after the model and its columns exist.
		initPopup();
	}


	public ReportTableModel getReportTableModel()
	{
		return model;
	}
	public StructureDataSource getStructureDataSource()
	{
		return structureDataSource;
	}
	/**
	 * Returns null when getRealSelectedRow gives a negative value, meaning nothing is selected;
	 * otherwise that index goes straight into the model.
	 */
	public Report getReport()
	{
		int nr = getRealSelectedRow();
		Report  r= null;
		if (nr >= 0)
		{
			r = model.getRow(nr);
		}			
		return r;
	}
	/**
	 * Collects the selected reports in the order getRealSelectedRows returns them, and returns an
	 * empty list when nothing is selected; this list is what "copy" hands to ClipBoard.addToClip.
	 */
	public ArrayList<Object> getReports()
	{

		ArrayList<Object> v = new ArrayList<Object>();
		int[] sel = getRealSelectedRows();
		Report inp = null;
		if (sel.length > 0)
		{
			for (int i=0;i<sel.length;i++)
			{
				inp = model.getRow(sel[i]);	
				v.add(inp);
			}

			return v;
		}
		else
			return v;
	}


	/**
	 * Both items send their action command to this table's actionPerformed, so "copy" and "insert"
	 * must match the strings tested there.
	 */
	@Override
	public void initPopup() {
		popUpMenu = new JPopupMenu();
		JMenuItem miCopyData = new JMenuItem("Kopieren");
		miCopyData.setActionCommand("copy");
		miCopyData.addActionListener(this);
		JMenuItem miPaste = new JMenuItem("Einf\u00fcgen");
		miPaste.addActionListener(this);
		miPaste.setActionCommand("insert");
		popUpMenu.add(miCopyData);
		popUpMenu.add(miPaste);
		miCopyData.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		miPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));


		this.add(popUpMenu);
		this.addMouseListener
		(

				new MouseAdapter()
				{
					@Override
					public void mousePressed(MouseEvent e)
					{
						// Only a press with the right-button bit set opens the menu; other clicks
						// reach the table's normal selection handling.
						if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
							showPopUpMenu(e);
					}
				}
				);
	}

	@Override
	public void copyObjectsToClipboard() {

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// An action command other than "copy" or "insert" falls through and does nothing.
		String strCommand = e.getActionCommand();
		if (strCommand.equals("copy"))
		{
			ClipBoard.addToClip(getReports());
			return;
		}
		if (strCommand.equals("insert"))
		{
			// Example: a clipboard report whose objects have sortNo 1, 3 and 2, none of them this
			// data source, gets a new object with sortNo 4. A report with no objects gets sortNo
			// 1.
			int sortNo = 0;
			ReportObject ro = null;
			for (Report r:ClipBoard.reports())
			{
				try
				{
					boolean isIn = true;
					
					// Reset for each report, so the maximum sortNo is taken within that report
					// only.
					sortNo = 0;
					// Datenquelle nur einfügen, wenn sie noch nicht im Report enthalten ist
					for (ReportObject ro2:r.reportObjects())
					{
						// A match on both object type and ID stops the scan and skips the report,
						// so pasting the same data source twice adds it only once.
						if ( ro2.getObjectTypeID() == structureDataSource.getObjectType() && ro2.getObjectID() == structureDataSource.getID().longValue())
						{
							isIn = false;
							break;
						}
						else
						{
							if (ro2.getSortNo() > sortNo)
								sortNo = ro2.getSortNo();
						}
					}
					if (isIn)
					{
						ro = r.createReportObject();
						ro.setName(structureDataSource.getName());
						ro.setDBObject(structureDataSource);
						ro.setSortNo(sortNo+1);
						// A failure in this report, including a null ID in the comparison above,
						// is caught below, and the loop continues with the next report.
						ro.store();
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
			// The model re-reads the reports once, after all clipboard reports have been handled.
			model.reload();
			return;
		}
	}

	/**
	 * Every JTable constructor installs a model through setModel, so this also runs during
	 * construction with a model that is not a ReportTableModel. The instanceof check keeps
	 * initColumnSizes, which reads columns 0 to 3, from running on that model.
	 */
	@Override
	public void setModel(TableModel model)
	{
		super.setModel(model);
		if (model instanceof ReportTableModel)
		{
			initColumnSizes();

		}

	}
	@Override
	public void initColumnSizes()
	{
		// With auto-resize off, the preferred widths (30+140+140+200 = 510 pixels) are kept as
		// set, and a narrower view scrolls instead of shrinking the columns.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(30);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(140);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(140);

		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(200);

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		int nr = getRealSelectedRow();
		if ((e.getValueIsAdjusting()) && (nr >= 0) )
		{
			model.getRow(nr);


		}

	}



}
