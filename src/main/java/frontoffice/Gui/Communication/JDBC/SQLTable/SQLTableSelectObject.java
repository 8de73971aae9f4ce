/*
 * Reads the layout and the contents of the database table named by a device's JDBC table
 * description. The constructor runs init once: it opens a connection, builds an optional where
 * clause from the device's FILTER parameter, queries the table and records one ColumnObject and
 * one DATETIME flag per result column, then closes the connection. rows() later opens a new
 * connection and reuses the stored filter, column list and flags, so it relies on init having
 * completed and on both queries returning the same columns in the same order.
 */
package frontoffice.Gui.Communication.JDBC.SQLTable;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.JDBCTableDesc;
import frontoffice.Database.DBFactory;
import frontoffice.Database.View.ColumnObject;
import frontoffice.Database.View.MyDBTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

public class SQLTableSelectObject {

	String selectText = null;

	ArrayList<ColumnObject> columnList = null;

	DBFactory factory = null;

	Device device = null;

	MyDBTool myDBTool = null;
	
	/**
	 * One flag per result column, indexed from 0; true marks a DATETIME column, which rows() reads
	 * through MyDBTool instead of getObject.
	 */
	boolean[] isDate = null;

	/**
	 * Set only when init fails inside the constructor; the same exception is also rethrown to the
	 * caller.
	 */
	Exception exception = null;

	/**
	 * Either empty or a complete " where ..." clause, appended after the table name in both the
	 * init and the rows queries.
	 */
	String filter = "";

	public SQLTableSelectObject(Device device) throws Exception {

		factory = device.getDBFactory();
		this.device = device;

		try {
			init();
		} catch (Exception ex) {
			exception = ex;
			throw ex;
		}
	}

	public void init() throws Exception {

		Connection connection = null;
		myDBTool = MyDBTool.getMyDBTool(factory);

		try {

			connection = device.getJDBCConnector().getConnection();
			JDBCTableDesc tableDesc = device.getJDBCTableDesc();

			PreparedStatement stmnt = null;

			columnList = new ArrayList<ColumnObject>();

			String columnName = null;
			boolean nullAble = false;
			boolean primary = false;
			String columnType = null;
			int columnLength = 0;
			ColumnObject columnObject = null;

			// With no table name, columnList stays empty and isDate stays null.
			if (tableDesc.getTableName() != null
					&& tableDesc.getTableName().length() > 0) {
				
				// device filter: '*' becomes '%', ',' separates conditions joined with 'and'
				filter = device.getDevicePara("FILTER", "").trim().replaceAll("\"", "'").replaceAll("\\*", "%").replaceAll(",", " and ");
				// Example: FILTER a="x*",b=1 becomes a='x%',b=1, then a='x%' and b=1, so the query
				// ends in where a='x%' and b=1.
				if (filter.length()>0) {
					filter = " where " + filter;
				}

				stmnt = connection.prepareStatement("select * from "
						+ tableDesc.getTableName() + filter);
				ResultSet rs = stmnt.executeQuery();
				ResultSetMetaData metaData = rs.getMetaData();
				
				// JDBC column numbers start at 1, so column i maps to index i - 1 both here and in
				// its ColumnObject.
				isDate = new boolean[metaData
	              .getColumnCount()];
				
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					columnName = metaData.getColumnName(i).toLowerCase();
					columnType = metaData.getColumnTypeName(i).toUpperCase();
					columnLength = metaData.getColumnDisplaySize(i);
					nullAble = metaData.isNullable(i) > 0;
					// DATETIME columns are typed as Timestamp. Every other column uses the Java
					// class the driver reports, which Class.forName must be able to load, or init
					// throws.
					if (columnType.equalsIgnoreCase("DATETIME")) {
						isDate[i - 1] = true;
						columnObject = new ColumnObject(i - 1, columnName,
								Timestamp.class, columnType,
								columnLength, nullAble, primary);
					} else {
						isDate[i - 1] = false;
						columnObject = new ColumnObject(i - 1, columnName, Class.forName(metaData.getColumnClassName(i)), columnType,
								columnLength, nullAble, primary);
					}
					

					columnList.add(columnObject);
				}
				return;
			}
		} finally {
			// The finally block closes the connection whether the query succeeds or throws.
			if (connection != null)
				connection.close();
		}
	}

	/**
	 * Runs the same select * query with the stored filter and returns each row as an Object array
	 * in column order. It returns an empty list when the table name is empty. The array size comes
	 * from columnList, so it assumes init described this same table.
	 */
	public ArrayList<Object[]> rows() throws Exception {

		Connection con = null;
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		try {
			con = device.getJDBCConnector().getConnection();
			JDBCTableDesc tableDesc = device.getJDBCTableDesc();

			String cols = "";

			int i = 0;
			int size = columnList.size();
			for (ColumnObject column : columnList) {
				++i;
				if (i < size)
					cols += column.getName() + ",";
				else
					cols += column.getName();
			}
			Statement stmnt = con.createStatement();

			if (tableDesc.getTableName() != null
					&& tableDesc.getTableName().length() > 0) {

				ResultSet rs = stmnt.executeQuery("select * from "
						+ tableDesc.getTableName()  + filter);

				i = 0;
				Object[] row = null;
				while (rs.next()) {

					row = new Object[size];
					// k is the 0-based array index, while the JDBC getters take k + 1.
					for (int k = 0; k < size; k++) {
						if (isDate[k]) {
							row[k] = myDBTool.getDATEOrg(rs, 1 + k);
						} else {
							row[k] = rs.getObject(1 + k);
						}
					}

					list.add(row);
				}
			}

		} finally {
			if (con != null)
				con.close();
		}

		return list;
	}

	/**
	 * Returns the list that init built, not a copy.
	 */
	public ArrayList<ColumnObject> columns() {
		return columnList;
	}

	public Exception getException() {
		return exception;
	}
	
	public Device getDevice() {
		return device;
	}
}
