/*
 * Combo box of table names read from a JDBC source, headed by a localised placeholder. init clears
 * the box and fills it through tableNames, which picks a catalog query by connector type.
 * PostgreSQL gets base tables followed by views. Each query method opens and closes its own
 * connection. On an SQLException it logs the statement and returns whatever was read, which may be
 * nothing. Because the placeholder occupies index 0, list position i sits at combo index i + 1,
 * and getTable and select rely on that.
 */
package frontoffice.Gui.Communication.JDBC;

import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.Communication.JDBCType;
import frontoffice.Database.FODebug;
import frontoffice.Gui.System.ErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectTable extends JComboBox {

	private static final long serialVersionUID = 809555076244526930L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * Holds the names in combo order without the placeholder. init keeps it in step with the combo
	 * items.
	 */
	ArrayList<String> list = new ArrayList<String>();

	public SelectTable() {
		try {
			jbInit();
			addItem(res.getString("auswahl"));
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}

	private void jbInit() throws Exception {
	}

	public void init(JDBCConnector jdbcConnector) {
		// A null connector leaves only the placeholder. If tableNames throws, the exception is
		// printed and no names are added, because items are added only after the full list is
		// returned.
		removeAllItems();
		addItem(res.getString("auswahl"));
		list.clear();
		FODebug.p("INIT");
		try {
			if (jdbcConnector != null) {
				for (String n : tableNames(jdbcConnector)) {
					list.add(n);
					addItem(n);
				}
			}
			setSelectedIndex(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// connector types: 3 = MSSQL, 2 = Oracle, 5 = PostgreSQL, otherwise MySQL
	public ArrayList<String> tableNames(JDBCConnector jdbcConnector) throws Exception {
		if (jdbcConnector.getType() == JDBCType.MSSQL) {
			return tableNamesMSSQL(jdbcConnector);
		} else if (jdbcConnector.getType() == JDBCType.ORACLE) {
			return tableNamesOracle(jdbcConnector);
		} else if (jdbcConnector.getType() == JDBCType.POSTGRESQL) {
			// Views are appended after the tables. The result is the tables sorted by name,
			// followed by the views in catalog order, since the view query has no ORDER BY.
			ArrayList<String> l = tableNamesPostGreSQL(jdbcConnector);
			l.addAll(viewNamesPostGreSQL(jdbcConnector));
			return l;
		} else {
			return tableNamesMySql(jdbcConnector);
		}
	}

	public ArrayList<String> tableNamesOracle(JDBCConnector jdbcConnector) throws Exception {
		PreparedStatement stmnt = null;
		// user_tables covers only the tables owned by the connected user.
		String s = "select table_name from user_tables order by table_name";
		ArrayList<String> tableList = new ArrayList<String>();
		Connection connection = null;
		try {
			connection = jdbcConnector.getConnection();

			stmnt = connection.prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while (rs.next())
				tableList.add(rs.getString(1));
		} catch (SQLException se) {
			// A failed query is only logged, and the method returns the names read before the
			// failure.
			FODebug.println("stmnt: " + s);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			// The connection is closed last. Unlike a failing statement close, a failure here
			// propagates to the caller.
			if (connection != null) {
				connection.close();
			}
		}
		return tableList;
	}

	public ArrayList<String> tableNamesMySql(JDBCConnector jdbcConnector) throws Exception {
		PreparedStatement stmnt = null;
		// In MySQL, SHOW TABLES lists the tables and views of the connection's current database in
		// its first column.
		String s = "show tables";
		ArrayList<String> tableList = new ArrayList<String>();
		Connection connection = null;
		try {
			connection = jdbcConnector.getConnection();

			stmnt = connection.prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while (rs.next())
				tableList.add(rs.getString(1));
		} catch (SQLException se) {
			FODebug.println("stmnt: " + s);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			if (connection != null) {
				connection.close();
			}
		}
		return tableList;
	}

	public ArrayList<String> tableNamesPostGreSQL(JDBCConnector jdbcConnector) throws Exception {
		PreparedStatement stmnt = null;
		// Limited to base tables in the public schema. Views are read separately by
		// viewNamesPostGreSQL.
		String s = "select table_name from information_schema.tables where table_schema='public'  AND table_type='BASE TABLE' order by table_name";
		ArrayList<String> tableList = new ArrayList<String>();
		Connection connection = null;
		try {
			connection = jdbcConnector.getConnection();

			stmnt = connection.prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while (rs.next())
				tableList.add(rs.getString(1));
		} catch (SQLException se) {
			FODebug.println("stmnt: " + s);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			if (connection != null) {
				connection.close();
			}
		}
		return tableList;
	}

	public ArrayList<String> viewNamesPostGreSQL(JDBCConnector jdbcConnector) throws Exception {
		PreparedStatement stmnt = null;
		String s = "SELECT table_schema AS schema_name, table_name AS view_name FROM information_schema.views WHERE table_schema NOT IN ('information_schema', 'pg_catalog')";
		ArrayList<String> tableList = new ArrayList<String>();
		Connection connection = null;
		try {
			connection = jdbcConnector.getConnection();

			stmnt = connection.prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			// Column 2 is view_name. The schema in column 1 is dropped, so views from different
			// schemas appear unqualified and may share a name.
			while (rs.next())
				tableList.add(rs.getString(2));
		} catch (SQLException se) {
			FODebug.println("stmnt: " + s);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			if (connection != null) {
				connection.close();
			}
		}
		return tableList;
	}

	public ArrayList<String> tableNamesMSSQL(JDBCConnector jdbcConnector) throws Exception {
		PreparedStatement stmnt = null;
		// type='U' selects user tables from sysobjects.
		String s = "select name from sysobjects where type='U' order by name";
		ArrayList<String> tableList = new ArrayList<String>();
		Connection connection = null;
		try {
			connection = jdbcConnector.getConnection();

			stmnt = connection.prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while (rs.next())
				tableList.add(rs.getString(1));
		} catch (SQLException se) {
			FODebug.println("stmnt: " + s);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			if (connection != null) {
				connection.close();
			}
		}
		return tableList;
	}

	public String getTable() {
		String ret = "*";
		// Index 0 (the placeholder) or -1 (nothing selected) yields "*". Otherwise the method
		// returns the name at list index i - 1.
		int i = this.getSelectedIndex();
		if (i > 0)
			ret = list.get(i - 1);
		return ret;
	}

	public void select(String table) {
		String c = null;
		// The loop has no break, so with duplicate names the last match is selected. A name that
		// is not in the list leaves the selection as it was.
		for (int i = 0; i < list.size(); i++) {
			c = list.get(i);
			if (c.equals(table)) {
				FODebug.p("table: " + table);
				this.setSelectedIndex(i + 1);
			}
		}
	}
}
