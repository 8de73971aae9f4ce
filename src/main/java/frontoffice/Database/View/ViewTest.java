/*
 * Console check of the view classes against the test factory: it opens a connection, prints rows
 * of the table named dataset through a TableObject, then prints rows of the same table through a
 * SelectObject query, one line per row.
 */
package frontoffice.Database.View;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.sql.Connection;

/**
 * ViewTest
 */

public class ViewTest {

	DBFactory factory = null;
	Connection connection = null;

	public ViewTest(DBFactory factory) {
		this.factory = factory;
		try {
			this.connection = factory.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	public static void main(String[] args) {
		FODebug.init();
		String r = "";
		try {
			DBFactory factory = TestFactory.getFactory();
			new ViewTest(factory);
			
			TableObject tableObject = null;
			// Names are compared ignoring case, so "Dataset" or "DATASET" match too.
			for (String table : factory.tableNames()) {
				if (table.equalsIgnoreCase("dataset")) {
					FODebug.println("Table:" + table);
					tableObject = new TableObject(factory,table);
					for (Object[] o : tableObject.rows(111111, 2)) {
						r = "";
						for (int k = 0; k < o.length; k++) {
							// Each value gets a leading space, so a row {1, "x"} prints as "Row: 1
							// x".
							r = r + " " + o[k];
						}
						FODebug.p("Row:" + r);					}
				}
			}
			SelectObject selectObject = new SelectObject(factory, "select * from dataset");
			
			for (Object[] o : selectObject.rows(0, 2)) {
				r = "";
				for (int k = 0; k < o.length; k++) {
					r = r + " " + o[k];
				}
				FODebug.p("Row:" + r);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Exits with status 0 even after an exception has been printed.
		System.exit(0);
	}

}
