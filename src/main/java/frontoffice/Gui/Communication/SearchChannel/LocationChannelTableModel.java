/*
 * Supplies the rows and columns of the channel search table from a list of LocationDeviceChannel
 * records fetched through the DBFactory. The column set depends on the isEWE flag: 15 columns
 * without it and 17 with it, and getValueAt maps column 14 differently in each mode. setFilter
 * replaces the list with the result of a filtered query. Only the Register column can be edited;
 * setValueAt validates a new register with checkRegister, stores it on the channel and reports a
 * refused value back to the ChannelSearchPanel.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.LocationChannelFilter;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Util.FOFormat;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class LocationChannelTableModel extends AbstractTableModel{
	private static final long serialVersionUID = -2698449245554833854L;


	DBFactory factory = null;
	/**
	 * Loaded once in the constructor and replaced by setFilter; it stays null if loading failed,
	 * which values() covers.
	 */
	ArrayList<LocationDeviceChannel> valueList = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	String[] columnNames = null;
	Class[] columnTypes = null;
	ChannelSearchPanel panel = null; 
	/**
	 * Chooses the column layout in init and the meaning of column 14 in getValueAt.
	 */
	boolean isEWE = false;


	/**
	 * Konstruktor
	 * 
	 * @param panel Suchpanel
	 * @param factory Factory
	 * @param isEWE zusätzliche Spalten Abnahmen-ID und Brennstoff-ID anzeigen
	 */
	public LocationChannelTableModel(ChannelSearchPanel panel, DBFactory factory, boolean isEWE) {
		super();
		try {
			this.isEWE = isEWE;
			this.panel = panel;
			this.factory = factory;
			// A failed load leaves valueList null, but init still runs afterwards, so the column
			// arrays are set in every case.
			valueList = factory.locationDeviceChannels();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}

	public void init() {
		// columnNames and columnTypes must keep the same length and the same order as the cases in
		// getValueAt.
		if (isEWE) {
			columnNames = new String[] {res.getString("nr_1"), 
					res.getString("messort")
					, res.getString("geraet")
					, res.getString("kanal")
					, res.getString("bezeichnung")
					, res.getString("faktor")
					, "Offset"
					, res.getString("adresse")
					, res.getString("geraeteadresse")
					, res.getString("zaehler")
					, "Messtyp"
					, res.getString("ort")
					, res.getString("strasse")
					, "Register" 
					, "Abnahmen-ID"
					, "Brennstoff-ID"
					, "ObjektNo."
					
			};
			
			// Column 0 (row number) and column 13 (register) are Integer; this picks the table's
			// IntCellRenderer and makes the register cell edit an Integer that setValueAt casts.
			columnTypes = new Class[] {Integer.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, Integer.class
					, String.class
					, String.class
					, String.class
					
			};
			
		} else {
			columnNames = new String[] {res.getString("nr_1"), 
					res.getString("messort")
					, res.getString("geraet")
					, res.getString("kanal")
					, res.getString("bezeichnung")
					, res.getString("faktor")
					, "Offset"
					, res.getString("adresse")
					, res.getString("geraeteadresse")
					, res.getString("zaehler")
					, "Messtyp"
					, res.getString("ort")
					, res.getString("strasse")
					, "Register" 
					, "ObjektNo."
			};
			
			columnTypes = new Class[] {Integer.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, String.class
					, Integer.class
					, String.class
					
			};
			
		}
	}

	/**
	 * Liste der Geräte zurückgeben
	 * @return Geräteliste
	 */
	public ArrayList<LocationDeviceChannel> values() {
		// Creating an empty list here lets the row count and row access work even if the initial
		// load failed.
		if (valueList == null) {
			valueList = new ArrayList<LocationDeviceChannel>();
		}
		return valueList;
	}

	public int getRowCount() {	
		return values().size();
	}

	/**
	 * Datentyp für eine Spalte zurückgeben
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int c) {
		// No bounds check: c must be below getColumnCount().
		return columnTypes[c];
	}


	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int row, int column) {
		LocationDeviceChannel r = values().get(row);
		Object ret = null;
		
		try {
			switch (column) {
			// Aufsteigende Nummer
			case 0 : ret = (row + 1);
			break;
			// Devicelocation
			case 1 : ret = r.getDeviceLocation().getName();
			break;
			// Device
			case 2 : ret = r.getDevice().getName();
			break;
			// Channel
			case 3 : ret = r.getChannel().getName() 
					+ " (" + r.getChannel().getChannelNr() + ") " 
					+ "[" + r.getChannel().getUnit() + "]";
			break;
			// Kurzbezeichnung
			case 4 : ret = Toolbox.nvl(r.getChannel().getShortName());
			break;
			// Geräteadresse
			case 7 : ret = Toolbox.nvl(r.getDevice().getDeviceConnection());
			break;
			// Slave
			case 8 : ret = Toolbox.nvl(r.getDevice().getDeviceAddress());
			break;
			// Skala
			case 5 : ret = FOFormat.formatNumber(r.getChannel().getFactor(), 4);
			break;
			// Offset
			case 6 : ret = FOFormat.formatNumber(r.getChannel().getOffset(), 4);
			break;
			// Zähler
			case 9 : ret = Toolbox.nvl(r.getChannel().getMeterName());
			break;
			// Messtyp
			case 10 : ret = Toolbox.nvl(r.getMeasureType());
			break;
			// Stadt
			case 11 : if ( r.getDevice().getCity() != null && r.getDevice().getCity().length() > 0) {
			ret = (Toolbox.nvl(r.getDevice().getPostalCode()) + " " + Toolbox.nvl(r.getDevice().getCity())).trim();
		} else {
			ret = (Toolbox.nvl(r.getDeviceLocation().getPostalCode()) + " " + Toolbox.nvl(r.getDeviceLocation().getCity())).trim();		
		}
		break;
		// Strasse und hausnummer
		case 12 : if ( r.getDevice().getStreet() != null && r.getDevice().getStreet().length() > 0  
		&& r.getDevice().getCity() != null && r.getDevice().getCity().length() > 0) {
			ret = Toolbox.nvl(r.getDevice().getStreet());
		} else {
			ret = Toolbox.nvl(r.getDeviceLocation().getStreet());
		}
		break;
		// Register
		case 13 : ret = r.getChannel().getRegister();
		break;
		// Without isEWE column 14 is the last column, ObjektNo.; with it column 14 is Abnahmen-ID
		// and ObjektNo. moves to column 16.
		case 14 : if (isEWE) {
			ret = r.getChannel().getAbnahmeStellenID();
		} else {
			ret = r.getChannel().getObjektNo();
		}
		break;
		case 15 : ret = r.getChannel().getBrennstoffID();
		break;
		// Objektnummer
		case 16 : ret = r.getChannel().getObjektNo();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		// Only the Register column is editable; its edits go through setValueAt.
		if (col == 13) {
			return true;
		}		
		return false;
	}

	
	public void setFilter(LocationChannelFilter filter) {
		// On failure the previous list stays, and no change event is fired. The new list is swapped
		// in and announced on the Swing event thread.
		try {
			// The query itself runs on the calling thread before the hand-off.
			ArrayList<LocationDeviceChannel> list = factory.locationDeviceChannels(filter);
			SwingUtilities.invokeLater(() -> {
				valueList = list;
				fireTableDataChanged();
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}

	

	public void setValueAt(Object value, int row, int col) {
		LocationDeviceChannel l = values().get(row);
		// A null value is ignored; any other value is cast to Integer.
		if (col == 13 && value != null) {			
			int register = (Integer) value;
			// A channel with register 5 set to 5 again, or to 0, fails checkRegister and goes to
			// panel.onRegisterError instead of being stored.
			if (checkRegister(l.getChannel(),register)) {
				int oldRegister = l.getChannel().getRegister();
				l.getChannel().setRegister(register);
				try {
					l.getChannel().store();
				} catch (Exception e) {
					e.printStackTrace();
					// If store fails, the in-memory register is put back, so the row keeps showing
					// the previous value.
					l.getChannel().setRegister(oldRegister);
					JOptionPane.showMessageDialog(null, e.toString(), "Register", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				panel.onRegisterError(l.getChannel(),register);
			}
		}		
	}

	/**
	 * Prueft ob das Register nicht schon belegt ist
	 * @param channel
	 * @param nr
	 * @return
	 */
	public boolean checkRegister(Channel channel, int nr) {
		boolean ret = false;
		try {
			// A register is accepted only when it is positive, differs from the current one and
			// Channel.getByRegister finds no channel for it; a lookup error also counts as a
			// rejection.
			if (nr > 0 && nr != channel.getRegister()) {
				Channel ch = Channel.getByRegister(factory, nr);
				if (ch == null) {
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Daten neu laden
	 */
	public void reload() {
		// Fires a change event only; the rows are not fetched again.
		fireTableDataChanged();
	}

	/**
	 * Entfernt einen Eintrag aus der Liste
	 * @param row Zeile
	 */
	public void removeRow(int row) {
		// The row is removed from the list only; the database is not touched.
		values().remove(row);
		fireTableDataChanged();
	}

	/**
	 * Daten in der Zeile row
	 * @param row Zeile
	 * @return Daten
	 */
	public LocationDeviceChannel getRow(int row) {
		return values().get(row);
	}


}
