/*
 * Read-only table model over the users known to the DBFactory. init walks each top-level group and
 * collects its users, then the users of each of its direct subgroups, into one list that backs the
 * rows. Each row shows the user's group name, login, password and the path of the user's first
 * folder. The list is filled once, at construction.
 */
package frontoffice.Gui.Test.User;

import frontoffice.Database.Communication.ChannelFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class UserTableModel  extends AbstractTableModel{
	private static final long serialVersionUID = 5048577510659359058L;
	
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	ChannelFilter filter=null;
	DBObjectList<DBUser> valueList=null;
	String[] columnNames=null;
	Class[] columnTypes=null;
	DBFactory factory=null;
	
	public UserTableModel(DBFactory factory){
		super();
		this.factory=factory;
		columnNames=new String[]{
			"Gruppe",
			"Login",
			"Passwort",
			"Ordner"
		};
		// Types line up by index with columnNames; all four are String, so the table uses its
		// default String renderer.
		columnTypes=new Class[]{
			String.class,
			String.class,
			String.class,
			String.class	
		};
		init();
	}
	public void init(){
		try{
			valueList=new DBObjectList<DBUser>();
			// Only two levels are read, the factory's groups and their direct subgroups, so users
			// of deeper subgroups are not visited.
			for(DBGroup g:factory.dbGroups()){
				for(DBUser u:g.dbUsers()) valueList.add(u);
				for(DBGroup sg:g.dbGroups()){
					for(DBUser u:sg.dbUsers()) valueList.add(u);
				}
			}
		}
		catch(Exception e){
			// If any lookup fails, the list keeps the users gathered before the failure.
			e.printStackTrace();
		}
	}
	public DBObjectList<DBUser> values(){
		// Creates an empty list when none exists, so the row count reads 0 instead of failing.
		if(valueList==null) valueList=new DBObjectList<DBUser>();
		return valueList;
	}
	public int getRowCount() {
		return values().size();
	}
	public Class getColumnClass(int c) {
        return columnTypes[c];
    }
	public int getColumnCount() {
		return columnNames.length;
	}
	public Object getValueAt(int row, int column) {
		DBUser r=values().get(row);
		Object o=null;
		switch(column){
			// The group name comes from the user's own group, not from the group being walked in
			// init.
			case 0: o=r.getDBGroup().getName();
			break;
			case 1: o=r.getLogin();
			break;
			case 2: o=r.getPassword();
			break;
			case 3:
				try {
					// Only the first folder is shown. A user with no folders gets an empty string,
					// and a failing lookup leaves the cell null.
					if(r.dbUserFolders().size()>0)o=r.dbUserFolders().get(0).getPath();
					else o="";
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		}
		return o;
	}
	public String getColumnName(int column){
		return columnNames[column];
	}
	public boolean isCellEditable(int row, int col) {
		return false;
    }
	public void setValueAt(Object value, int row, int col) {
       // Stores nothing; it only fires a full data-changed event, which makes the table redraw
       // every row.
       fireTableDataChanged();
    }
	public DBUser getRow(int row){
		return values().get(row);
	}
}
