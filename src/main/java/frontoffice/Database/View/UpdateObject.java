/*
 * Runs one SQL update statement as soon as the object is built and presents its outcome as a
 * one-row, one-column view. The constructor stores the factory and text, then init prepares the
 * statement on the factory's connection, executes it and closes it. The affected-row count becomes
 * the single Integer cell under the column "Result", so callers can read an update like a query
 * result through rows and columns.
 */
package frontoffice.Database.View;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class UpdateObject extends ViewObject {

	String updateText = null;
	ArrayList<ColumnObject> columnList = null;
	DBFactory factory = null;
	ArrayList<Object[]> resultList = null;

	public UpdateObject(DBFactory factory, String updateText)
			throws Exception {
		super();
		this.factory = factory;
		this.updateText = updateText;
		init();
	}

	public void init() throws Exception {

		columnList = new ArrayList<ColumnObject>();
		String columnName = null;
		boolean nullAble = false;
		boolean primary = false;
		String columnType = null;
		int columnLength = 0;
		ColumnObject columnObject = null;
		PreparedStatement stmnt = null;

		Integer rowsAffected = 0;
		try {
			stmnt = factory.getConnection().prepareStatement(updateText);
			rowsAffected = stmnt.executeUpdate();
		} catch (SQLException se) {
			// Error code 1062 is rethrown without logging the statement, while any other code logs
			// it first; both paths make the constructor fail, leaving columnList empty and
			// resultList null.
			if (se.getErrorCode() != 1062) {
				// -- Ist keine Doublette
				FODebug.pe("Statement: " + updateText);
			}
			throw se;
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}

		columnObject = new ColumnObject(0, "Result", Class
				.forName("java.lang.Integer"), "java.lang.Integer",
				1, false, false);
		columnList.add(columnObject);

		resultList = new ArrayList<Object[]>();
		resultList.add(new Object[] { rowsAffected });
	}

	/**
	 * Zeilen zurueckgeben
	 */

	public ArrayList<Object[]> rows(int from, int count) throws Exception {
		// from and count are ignored; the list holds exactly the one row built in init.
		return this.resultList;
	}

	public ArrayList<ColumnObject> columns() {
		return this.columnList;
	}

}
