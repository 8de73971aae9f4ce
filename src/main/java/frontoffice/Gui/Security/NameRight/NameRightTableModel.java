package frontoffice.Gui.Security.NameRight;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.NameRight;
import frontoffice.Gui.SimpleTree.NameObject;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Single-column, read-only table of the name rights held by one user or one group.
 */
public class NameRightTableModel extends AbstractTableModel{

	private static final long serialVersionUID = -8524883502365620694L;
	ArrayList<NameRight> valueList=null;	// ArrayList with the NameRights
	String columnNames[]=null;			// Container for the Column Names
	Class columnTypes[]=null;			// Container for the ColumnClassTypes
	DBUser user=null;
	DBGroup group=null;
	
	/**
	 * Konstruktor f\u00fcr die Rechte eines Benutzers
	 */
	public NameRightTableModel(DBUser user) throws Exception
	{
		this.user = user;
		initColumn();
		init();
	}

    public NameRightTableModel(DBGroup group) throws Exception
	{
		this.group = group;
		initColumn();
		init();
	}

	protected void initColumn()
	{
		//Belegt die Spaltennamen
		columnNames=new String[]{"Name"};
		columnTypes = new Class[]{String.class};
	}
	
	public DBObjectList <NameRight> nameRights() throws Exception
	{
		// The group is checked first, so the user is used only when no group is set. Both queries
		// ask for type 1, the type that addRow creates.
		if(group!=null){
			return group.nameRights(NameRight.MENUE);
		}else{
		return user.nameRights(NameRight.MENUE);
		}
	}
	
	public void init() throws Exception
	{
		for(NameRight nameRight: nameRights())
		{
			values().add(nameRight);
		}
		
	}
	
	/**
	 * Liefert die ArrayList mit den Werten
	 * 
	 * @return ArrayList mit den Daten
	 */
	public ArrayList<NameRight> values()
	{
		if(valueList==null)
		{
			valueList=new ArrayList<NameRight>();
		}
		return valueList;
	}
	
	/**
	 * Liefert Anzahl de Zeilen zur\u00fcck
	 * 
	 * @return Anzahl der Zeilen
	 */
	public int getRowCount()
	{
		return values().size();
	}
	
	public Class getColumnClass(int c) {
	        return columnTypes[c];
	}
	
	/**
	 * Liefert die Anzahl der Spalten zur\u00fcck
	 * 
	 * @return Anzahl der Spalten
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	/**
	 * Liefert den Wert aus ArrayList zur\u00fcck
	 * 
	 * @param row
	 *            Zeile
	 * @param column
	 *            Spalte
	 * @return Daten
	 */
	public Object getValueAt(int row, int column)
	{
		NameRight r=values().get(row);
		Object ret=null;
		switch(column)
		{
			case 0:
				ret=r.getName();
				break;
			
		}
		return ret;			
	}
	
	/**
	 * Liefert den Namen der Spalte zur\u00fcck
	 * 
	 * @param column
	 *            Spalte
	 * @return Spaltenname
	 */
	public String getColumnName(int column)
	{
		return columnNames[column];
	}
	
	/**
	 * Kann die Zelle ge\u00e4ndert werden anonsten soll false geliefert werden
	 * 
	 * @param row
	 *            Zeile
	 * @param col
	 *            Spalte
	 * @return Ob Zelle ge\u00e4ndert werden kann
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}	
	
	/**
	 * Die Werte sind nicht \u00e4nderbar
	 */
	public void setValueAt(Object value, int row, int column)
	{
		//nichts
	}

	/**
	 * L\u00f6scht die aktuelle Zeile
	 * 
	 * @param row
	 *            Zeile
	 */
	public void removeRow(int row)
	{
		// Rows out of range are ignored instead of throwing.
		if(values().size()>row)
		{
			NameRight nameRight=values().get(row);
			// The right is deleted in the database before the row is removed. A failed delete is
			// printed, and the row still leaves the table.
			try
			{
				nameRight.forceDelete();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			values().remove(row);
			fireTableDataChanged();
		}				
	}
	
	public void addRow(NameRight o)
	{
		values().add(o);
		fireTableDataChanged();
	}
	
	public void addRow(NameObject o) throws Exception
	{
		boolean ok=true;
		// A node whose id matches an existing unique id is skipped, so each menu entry appears at
		// most once.
		for(NameRight nameRight: values())
		{
			if(nameRight.getUniqueID()==o.getId())
			{
				ok=false;
				break;
			}
		}
		if(ok){
			NameRight n=null;
			if(group!=null){
				// The new right stores the node's full path name, type 1 and the node id.
				n=group.createNameRight(o.getFullName(),NameRight.MENUE,o.getId());
			}else{
				n=user.createNameRight(o.getFullName(),NameRight.MENUE,o.getId());
			}
			values().add(n);
			fireTableDataChanged();
		}
		
	}
		
	public NameRight getRow(int row)
	{
		return values().get(row);
	}	

}
