/*
 * Runs the device's configured JDBC select twice: once in init to derive column metadata, and
 * again in rows to fetch the data. The constructor runs init and stores any failure in exception
 * instead of throwing, so callers check getException before using columns. isDate, filled in init,
 * tells rows which columns to read through MyDBTool instead of getObject. Each method opens its
 * own connection from the device's connector and closes it in a finally block.
 */
package frontoffice.Gui.Communication.JDBC.SQL;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.View.ColumnObject;
import frontoffice.Database.View.MyDBTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

public class SelectObject {

	String selectText = null;
	ArrayList<ColumnObject> columnList = null;
	DBFactory factory = null;
	Device device = null;
	MyDBTool myDBTool = null;
	boolean[] isDate = null;

	Exception exception = null;

	public SelectObject(Device device) {
		this.factory = device.getDBFactory();
		this.device = device;
		try {
			init();
		} catch (Exception e) {
			// columnList stays null when init fails or when the connection is null or closed. rows
			// iterates columnList, so call it only when columns() is non-null.
			exception = e;
			FODebug.printErr(e.getMessage());
		}
	}

	public void init() throws Exception {

		Connection c = null;
		this.myDBTool = MyDBTool.getMyDBTool(factory);
		try {
			c = device.getJDBCConnector().getConnection();
			if (c != null && !c.isClosed()) {
				columnList = new ArrayList<ColumnObject>();

				String columnName = null;
				boolean nullAble = false;
				// No key information is read from the metadata, so primary is passed as false for
				// every column.
				boolean primary = false;
				String columnType = null;
				int columnLength = 0;
				ColumnObject columnObject = null;

				PreparedStatement stmnt = c.prepareStatement(device.getJDBCSelect());

				ResultSet rs = stmnt.executeQuery();
				ResultSetMetaData m = rs.getMetaData();
				// The array is indexed from zero while JDBC columns are numbered from one, hence
				// the i - 1 used below.
				isDate = new boolean[m.getColumnCount()];
				for (int i = 1; i <= m.getColumnCount(); i++) {
					columnName = m.getColumnName(i).toLowerCase();
					columnType = m.getColumnTypeName(i).toUpperCase();
					columnLength = m.getColumnDisplaySize(i);
					nullAble = m.isNullable(i) > 0;
					// DATETIME columns are typed as Timestamp instead of the driver's reported
					// class name, and are flagged so that rows reads them through getDATEOrg.
					if (columnType.equalsIgnoreCase("DATETIME")) {
						isDate[i - 1] = true;
						columnObject = new ColumnObject(i - 1, columnName, Timestamp.class, columnType,
								columnLength, nullAble, primary);
					} else {
						isDate[i - 1] = false;
						columnObject = new ColumnObject(i - 1, columnName, Class.forName(m.getColumnClassName(i)),
								columnType, columnLength, nullAble, primary);
					}
					columnList.add(columnObject);
				}
			}
		} catch (Exception e) {
			// Logs the device and its statement, then rethrows so that the constructor records the
			// exception.
			FODebug.p("Device: " + device.getName() + " stmnt:" + device.getJDBCSelect());
			throw e;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public ArrayList<Object[]> rows() throws Exception {
		Connection con = null;
		ArrayList<Object[]> list = new ArrayList<Object[]>();

		try {
			con = device.getJDBCConnector().getConnection();
			String cols = "";
			int i = 0;
			int size = columnList.size();
			for (ColumnObject c : columnList) {
				if (++i < size) {
					cols += c.getName() + ",";
				} else {
					cols += c.getName();
				}
			}

			Statement stmnt = con.createStatement();
			ResultSet rs = stmnt.executeQuery(device.getJDBCSelect());
			i = 0;
			Object[] o = null;
			// Each row becomes an array sized to columnList, so the query must still return at
			// least as many columns as init saw when it ran.
			while (rs.next()) {
				o = new Object[size];

				for (int k = 0; k < size; k++) {
					if (isDate[k]) {
						o[k] = this.myDBTool.getDATEOrg(rs, 1 + k);
					} else {
						o[k] = rs.getObject(1 + k);
					}
				}
				list.add(o);
			}

		} finally {
			if (con != null) {
				con.close();
			}
		}
		return list;
	}

	public ArrayList<ColumnObject> columns() {
		return columnList;
	}

	public Exception getException() {
		return exception;
	}
}
