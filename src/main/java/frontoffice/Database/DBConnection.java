/*
 * Wraps one pooled JDBC connection owned by a Factory and tracks whether it is FREE or USED.
 * setStatus(USED) takes one from the factory's free count, stamps lastUse and opens a new
 * connection when none is held or the held one is older than EXPIRE. setStatus(FREE) stamps closed
 * and gives the count back. getConnection checks the held connection and reopens it if it is not
 * valid. The free count stays balanced only while each USED call is matched by a FREE call made
 * while a connection is held.
 */
package frontoffice.Database;

import java.sql.Connection;
import java.sql.SQLException;

public class DBConnection {
	/**
	 * One hour in milliseconds (1000*60*60 = 3,600,000); isExpired compares the time since created
	 * against it.
	 */
	public final static long EXPIRE = 1000 * 60 * 60;

	public final static int FREE = 1;
	public final static int USED = 2;

	private int status = 0;
	private Connection connection = null;

	private long lastUse = 0;
	private long created = 0;
	private long closed = 0;

	String remark = null;
	Factory factory = null;

	int pos = 0;

	public DBConnection(Factory factory) {
		this.factory = factory;
		status = FREE;
		created = System.currentTimeMillis();
		lastUse = System.currentTimeMillis();
		pos = 0;
	}

	public int getPos() {
		return pos;
	}

	public String getStatusText() {
		if (status == FREE)
			return "FREE";
		else if (status == USED)
			return "USED";
		else
			return "UNKNOWN";
	}

	public long getLastUse() {
		return lastUse;
	}

	public void setLastUse(long lastUse) {
		this.lastUse = lastUse;
	}

	/**
	 * Elapsed ms of the current or last use. While USED it is now minus lastUse. After release it
	 * is closed minus lastUse, e.g. lastUse 1000 and closed 4000 give 3000. Otherwise it is 0.
	 */
	public long getTimeUsed() {
		if (status == USED)
			return System.currentTimeMillis() - lastUse;
		else if (closed > lastUse)
			return (closed - lastUse);
		else
			return 0;
	}

	public boolean isExpired() {
		if ((System.currentTimeMillis() - this.created) > EXPIRE) {
			return true;
		}
		return false;
	}

	int testCount = 0;

	/**
	 * Uses JDBC isValid with a 10-second timeout; a null or closed connection, or any exception,
	 * yields false.
	 */
	public boolean isValid() {
		boolean ret = false;
		try {

			if (connection != null && !connection.isClosed()) {
				ret = connection.isValid(10);
			}
		} catch (Exception ex) {
			try {
				connection.getAutoCommit();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

		}

		return ret;
	}

	long lastCheck = 0;

	public int getStatus() {
		return status;
	}

	int openCount = 0;

	/**
	 * Synchronized so that a status change and the matching factory count update happen together
	 * for this connection.
	 */
	public synchronized void setStatus(int status) {
		this.status = status;

		if (status == USED) {
			factory.addFreeCount(-1);
			this.setRemark(null);
			this.setLastUse(System.currentTimeMillis());
			boolean ok = false;
			int tryCount = 0;
			// Retries until a non-null connection is obtained. tryCount++ < 10 lets counts 0
			// through 9 continue, so there are at most eleven attempts. Each thrown failure sleeps
			// 100 ms, and only the exception of the ninth attempt is printed.
			if (connection == null || isExpired()) {
				do {
					try {

						if (this.connection != null) {
							connection.close();
						}

						connection = factory.getNewConnection();

						// Resetting created restarts the EXPIRE clock for the new connection.
						this.created = System.currentTimeMillis();
						ok = this.connection != null;
						this.openCount++;

					} catch (Exception e) {
						if (tryCount == 8)
							e.printStackTrace();

						try {
							java.lang.Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}

				} while (!ok && tryCount++ < 10);

			}

		} else if (status == FREE) {
			// The free count is only given back, and closed only stamped, when a connection is
			// held.
			if (connection != null) {
				openCount--;
				this.closed = System.currentTimeMillis();
				factory.addFreeCount(1);
			}
		}
	}

	public long getUsedTime() {
		return this.closed - this.lastUse;
	}

	/**
	 * Neither changes status nor touches the factory's free count. If reopening fails, the message
	 * is logged and the old, possibly closed, connection or null is returned.
	 */
	public Connection getConnection() {
		pos = 30;
		if (!isValid()) {
			try {
				if (this.connection != null && !connection.isClosed()) {
					connection.close();
				}

				connection = factory.getNewConnection();
				this.created = System.currentTimeMillis();
			} catch (Exception e) {

				FODebug.println("Reload connection failt. " + e.getMessage());

			}
		}

		return this.connection;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
