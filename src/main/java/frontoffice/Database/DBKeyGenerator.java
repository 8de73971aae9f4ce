/*
 * Hands out increasing long keys for one table. It fetches an upper bound from the factory's
 * getSelectID and issues values below it before fetching again.
 */
package frontoffice.Database;

import java.io.Serializable;
import java.sql.SQLException;

public class DBKeyGenerator implements Serializable {

	static final long serialVersionUID = -6160644461492544456L;

	private String tableName;

	private long currentKey = 0;

	private long maxKey = 0;


	private DBFactory iFactory = null;

	public DBKeyGenerator(DBFactory dbFactory, DBObject obj) {

		this.tableName = obj.getMainTable();
		iFactory = dbFactory;

	}

	public DBKeyGenerator(DBFactory dbFactory, String mainTable) {

		this.tableName = mainTable;
		iFactory = dbFactory;
	}

	long lastKey = 0;

	/**
	 * Example: a fetch returning 110 makes this call return 100, later calls return 101 to 109,
	 * and reaching 110 fetches again. The loop runs until the key exceeds lastKey, so a lower
	 * fetched block never repeats an issued key. Fetch failures become IllegalStateException.
	 */
	public synchronized Long getNext() {

		do {

			try {
				currentKey++;
				if (maxKey == 0 || currentKey >= maxKey) {
					maxKey = getNextSeq(iFactory, tableName);
					currentKey = maxKey - 10;
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException("Could not fetch next key for " + tableName, e);
			}

		} while (currentKey <= lastKey);

		lastKey = currentKey;

		return currentKey;

	}

	public static long getNextSeq(DBFactory dbFactory, String tableName) throws Exception {
		return dbFactory.getSelectID(tableName);
	}

	public long getCurrent() throws SQLException {
		return this.currentKey;
	}

	public DBFactory getDBFactory() {
		return iFactory;
	}

}
