package frontoffice.Database.View;

import java.util.ArrayList;

/**
 * Something the database view shows as a table: a table, a select or the result of an update.
 */
public abstract class ViewObject {

	/**
	 * count rows from row from on, one Object per column.
	 */
	public abstract ArrayList<Object[]> rows(int from, int count) throws Exception;

	public abstract ArrayList<ColumnObject> columns();
}
