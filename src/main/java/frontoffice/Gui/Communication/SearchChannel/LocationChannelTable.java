/*
 * Shows the channel search results as a Swing table backed by LocationChannelTableModel, with a
 * right-click menu for copying, saving, printing, setting registers and moving devices. Installing
 * a LocationChannelTableModel through setModel sizes the columns and keeps a reference that
 * setRegister later uses to refresh the view. The register and move actions collect the channels
 * or devices of the selected rows and open a dialog with them. Once the dialog returns they
 * refresh the table, or the owning ChannelSearchPanel and the main frame.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.IntCellRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class LocationChannelTable extends MyBasicTable { 
	private static final long serialVersionUID = 7153698621449681107L;


	/**
	 * Passed on to the register and move dialogs, and flagged for reloading after a move.
	 */
	DBFactory factory = null;
	/**
	 * Told to refresh through doChange() after devices have been moved.
	 */
	ChannelSearchPanel panel  = null;


	/**
	 * Set only by setModel when a LocationChannelTableModel is installed; setRegister refreshes
	 * the view through this field.
	 */
	LocationChannelTableModel model = null;

	/**
	 * Konstruktor
	 */
	public LocationChannelTable(DBFactory factory, ChannelSearchPanel panel) {
		super();
		this.factory = factory;
		this.panel = panel;

		// Rendering and editing of dates use the same pattern string, so an edited value is typed
		// in the form it is shown.
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		setDefaultRenderer(Integer.class, new IntCellRenderer());
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);
	}

	/** 
	 * Anpassen der Spaltenreiten beim setzen des Datenmodels
	 */
	public void setModel(TableModel m) {
		super.setModel(m);
		// The instanceof check skips column sizing for any other model, such as one installed
		// while the JTable itself is being constructed, whose column count is unknown.
		if (m instanceof LocationChannelTableModel) {
			model = (LocationChannelTableModel) m;
			initColumnSizes();
		}
	}


	/**
	 * Groesse der spaltenen initialisieren
	 */
	public void initColumnSizes() {
		// Widths below are preferred widths, and with AUTO_RESIZE_NEXT_COLUMN a drag only trades
		// width with the neighbouring column. Columns 7 to 11 keep the default width, and the
		// model needs at least 14 columns or getColumn throws.
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(30);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(120);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(150);

		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(250);

		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(80);

		column = getColumnModel().getColumn(5);
		column.setPreferredWidth(40);

		column = getColumnModel().getColumn(6);
		column.setPreferredWidth(40);

		column = getColumnModel().getColumn(12);
		column.setPreferredWidth(150);

		column = getColumnModel().getColumn(13);
		column.setPreferredWidth(50);
	}



	/**
	 * Kopiere die selektierten Messstellen in den ClipBoard
	 */
	public void copyObjectsToClipboard() {
		// With rows selected only their channels are copied; with no selection the channels of
		// every row in the model are copied.
		int []selected = getRealSelectedRows();
		ArrayList<Object> list = new ArrayList<Object>();
		LocationChannelTableModel model = (LocationChannelTableModel)getModel();
		if (selected != null && selected.length > 0) {
			// Each index is passed straight to model.getRow, so it is used as a row of the model's
			// list.
			for (int index : selected) {
				list.add(model.getRow(index).getChannel());				
			}
		} else {
			for (LocationDeviceChannel s : model.values()) {
				list.add(s.getChannel());	
			}
		}
		ClipBoard.addToClip(list);
	}



	/**
	 * Definieren des Kontext-Menues 
	 */
	public void initPopup() {
		// Each item's action command is dispatched by this table's actionPerformed, so the strings
		// set here and compared there must match.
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

		JMenuItem m4 = new JMenuItem("Register setzen");
		m4.addActionListener(this);
		m4.setActionCommand("setregister");

		JMenuItem m5 = new JMenuItem("Gerät verschieben");
		m5.addActionListener(this);
		m5.setActionCommand("movedevice");

		popUpMenu.add(m1);
		popUpMenu.add(m2);
		popUpMenu.add(m3);
		popUpMenu.add(m4);
		popUpMenu.add(m5);


		m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		m2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		m3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		m4.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
		m5.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));

		add(popUpMenu);

		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				// Only a press with the third (right) mouse button opens the menu.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) { 
					showPopUpMenu(e);
				}
			}
		});
	}

	/**
	 * Implementieren von ActionLister
	 */
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		// Failures of print, setRegister and moveDevice are only printed to the console, so the
		// user sees no message.
		if (s.equals("copy")) {
			copyToClipboard();
		} else if (s.equals("save")) {
			saveToFile(".");
		} else if (s.equals("print")) {
			try {
				print();
			} catch (PrinterException e1) {
				e1.printStackTrace();
			}
		} else if (s.equals("setregister")) {
			try {
				setRegister();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (s.equals("movedevice")) {
			try {
				moveDevice();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	/**
	 * Register der selektierten Kanäle setzen
	 * @throws Exception 
	 */
	public void setRegister() throws Exception {
		// With no selection the dialog is opened with an empty list.
		int []selected = getRealSelectedRows();
		ArrayList<Channel> list = new ArrayList<Channel>();
		LocationChannelTableModel model = (LocationChannelTableModel)getModel();
		if (selected != null && selected.length > 0) {
			for (int index : selected) {
				list.add(model.getRow(index).getChannel());				
			}
		}
		SetRegisterDialog d = new SetRegisterDialog(MainFrame.getDefault(), list, factory);
		d.setVisible(true);
		// reload only fires a data-changed event and does not query the database again, so the
		// table repaints from the rows it already holds.
		this.model.reload();
	}

	/**
	 * Geräte der selektierten Kanäle verschieben
	 * @throws Exception 
	 */
	public void moveDevice() throws Exception {
		int []selected = getRealSelectedRows();
		DBObjectList<Device> list = new DBObjectList<Device>();
		LocationChannelTableModel model = (LocationChannelTableModel)getModel();
		if (selected != null && selected.length > 0) {
			for (int index : selected) {
				// addDistinct keeps each device once even when several of its channels are
				// selected; two selected rows of the same device give a list of one.
				list.addDistinct(model.getRow(index).getChannel().getDevice());				
			}
		}
		// The dialog is modal, so setVisible returns only after it has been closed by Move, Cancel
		// or the window.
		MoveDeviceDialog d = new MoveDeviceDialog(MainFrame.getDefault(), factory, list);
		d.setVisible(true);
		// This refresh runs after the dialog whether or not anything was moved; the factory is
		// flagged before the search panel and the main frame are told to refresh.
		factory.setLocationDeviceChannelHasToReload(true);
		panel.doChange();
		MainFrame.getDefault().reload();
	}
}
