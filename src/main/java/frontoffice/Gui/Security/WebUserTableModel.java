/*
 * A table model listing the users allowed on one DBRightObject, with columns for name, description
 * and write flag. Rows are loaded from alowedUsers at construction and again on reload. Adding or
 * removing a user changes the right object and the row list together. Only the write flag can be
 * edited, and an edit is stored through the user's DBProperty for that object.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Security.DBProperty;
import frontoffice.Database.Security.DBUser;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class WebUserTableModel extends AbstractTableModel 
    {
    private static final long serialVersionUID=-1868562367627335780l;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");
	DBRightObject rightObject=null; 
	ArrayList<DBUser> valueList=null;
	String columnNames[]=null;
	Class columnTypes[]=null;
	DBFactory factory=null;
	
	public WebUserTableModel(DBRightObject rightObject) 
	{
	this.factory=rightObject.getDBFactory();	
	this.rightObject=rightObject;	
    // The three columns are name, description and write flag; the Boolean column type lets JTable
    // draw the flag as a checkbox.
    columnNames=new String[] {res.getString("name"),res.getString("beschreibung"),res.getString("schreibrecht")};
    columnTypes=new Class[] {String.class,String.class,Boolean.class};
    init();
	}

	
	public ArrayList<DBUser> values()
	{
	if(valueList==null)
		{
		valueList=new ArrayList<DBUser>();
		}
	return valueList;
	}
	

	@Override
	public int getRowCount() 
	{
	return values().size();
	}

	
	@Override
	public Class getColumnClass(int c) 
	{
    return columnTypes[c];
	}
	
	
	@Override
	public int getColumnCount() 
	{
	return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column) 
	{
	DBUser r=values().get(row);
	Object ret=null;
	switch(column)
		{
		case 0:
			ret=r.getName();
			break;
		case 1:
			ret=r.getDescription(); 
			break;
		case 2:
			try
				{
				// The write flag is queried each time the cell is drawn; if the query fails, the
				// cell's value is null.
				ret=rightObject.canWrite(r);
				}
			catch(Exception e)
				{
				e.printStackTrace();
				}
			break;
		}
	return ret;
	}

	
	@Override
	public String getColumnName(int column) 
	{
	return columnNames[column];
	}

	
	public boolean isCellEditable(int row, int col)
	{
	// Columns 0 and 1 are read-only, and only column 2 (write) can be edited.
	if (col < 2)
		{
		return false;
		}
	else
		{
		return true;
		}
	}

	
	public void setValueAt(Object value, int row, int col)
	{
	DBUser r=values().get(row);
	switch(col)
		{
		case 2:
			try
				{
				DBProperty d=r.getDBProperty(rightObject);
				// The edit is stored only when the user already has a property for this object;
				// otherwise the value is dropped.
				if(d!=null)
					{
					d.setWrite((Boolean)value);
					d.store();
					}
				}
			catch(Exception e)
				{
				e.printStackTrace();
				}
			break;
		}
    // The whole table is refreshed even when the edit was not stored, so the checkbox shows the
    // stored state again.
    fireTableDataChanged(); 
	}

	
	public void addUser(DBUser dbUser)
	{
	try
		{
		// A new user is given read but not write access. The row is added only when addUser
		// returns a property, and a failure leaves the list unchanged.
		DBProperty d=rightObject.addUser(dbUser); 
		if(d!=null)
			{
			d.setRead(true);
			d.setWrite(false);
			d.setName(dbUser.getName());
			d.setDescription(rightObject.getName());
			d.store();
			values().add(dbUser);
			}
		}
	catch(Exception ex)
		{
		ex.printStackTrace();
		}
	fireTableDataChanged();
	}

	
	public void removeRow(int row)
	{
	// removeUser must run before the list removal, because it looks up the user by the same row
	// index. The row is removed from the list even if the database removal failed.
	removeUser(row); 	
	values().remove(row);
	fireTableDataChanged();
	}
	
	
	protected void removeUser(int row)
	{
	DBUser dbUser=getDBUser(row); 
	try
		{
		rightObject.removeUser(dbUser);
		}
	catch(Exception e)
		{
		e.printStackTrace();
		}
	}

	
	public DBUser getRow(int row)
	{
	return values().get(row);
	}

	
	protected void init()
	{
	  
	int n=columnNames.length+1; 
	Object o[]=null; 
	try
		{
		for(DBUser dbUser:rightObject.alowedUsers())
			{
			values().add(dbUser);
			}
		}
	catch(Exception e)
		{
		e.printStackTrace();
		}
	}
	
	
	public void reload()
		{
		// Clearing first means that a failed load leaves the table empty instead of holding stale
		// rows.
		values().clear();
		try
			{
			for(DBUser dbUser:rightObject.alowedUsers())
				{
				values().add(dbUser);
				}
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}
		fireTableDataChanged();
		}
		
		
	public DBUser getDBUser(int row)
		{
		DBUser o=values().get(row); 
		return o;
		}

		
	}
