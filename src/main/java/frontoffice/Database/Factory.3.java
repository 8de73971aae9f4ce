package frontoffice.Database;

import frontoffice.Database.Communication.Channel;
import frontoffice.Util.DateTool;
import frontoffice.Util.MainLogin;
import frontoffice.Util.TimeValue;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Factory extends DBFactory {
	private Connection con = null;

	Semaphore semaphoreTVSelect = new Semaphore(1);

	@Override
	public  ArrayList<TimeValue> getTVSelect(String pStmnt, Object[] paramArray) throws Exception {
		ArrayList<TimeValue> list = null;
		if (semaphoreTVSelect.tryAcquire(2, TimeUnit.MINUTES)) {
			try {
				PreparedStatement stmnt = null;
				list = new ArrayList<TimeValue>();
				Connection connect = null;
				DBConnection dbConnection = null;
				try {
					dbConnection = getPoolConnection();
					dbConnection.setRemark("getTVSelect: " + pStmnt);
					connect = dbConnection.getConnection();
					stmnt = connect.prepareStatement(pStmnt);
					for (int i = 0; i < paramArray.length; i++) {
						Object obj = paramArray[i];
						if (obj == null) {
							stmnt.setNull(i + 1, java.sql.Types.INTEGER);
						} else if (obj instanceof Date) {
							setTime(dbType, stmnt, i + 1, obj);
						} else {
							stmnt.setObject(i + 1, obj);
						}
					}
					ResultSet rs = stmnt.executeQuery();
					TimeValue set = null;
					while (rs.next()) {
						set = new TimeValue(getDBTool().getDATE(rs,1), rs.getDouble(2), rs.getInt(3), rs
								.getDouble(4), rs.getInt(5));
						list.add(set);
					}
				} catch (SQLException se) {
					FODebug.println("stmnt: " + pStmnt);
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
					freeConnection(dbConnection);
				}
			} finally {
				semaphoreTVSelect.release();
			}
		}
		return list;
	}

	@Override
	public  ArrayList<TimeValue> getTVSelectSmall(String pStmnt, Object[] paramArray) throws Exception {
		PreparedStatement stmnt = null;
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getTVSelectSnall: " + pStmnt);
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			ResultSet rs = stmnt.executeQuery();
			TimeValue set = null;
			while (rs.next()) {
				set = new TimeValue(getDBTool().getDATE(rs,1), rs.getDouble(2), rs.getInt(3));
				list.add(set);
			}
		} catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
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
			freeConnection(dbConnection);
		}
		return list;
	}

	@Override
	public  TimeValue getTimeValue(DBObject source, String pStmnt, Object[] paramArray)
			throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		TimeValue set = null;
		try {
			if ((getDBType() == 1) && (pStmnt.indexOf("LIMIT 1") < 0)) {
				pStmnt += " LIMIT 1";
			}
			dbConnection = getPoolConnection();
			if (FODebug.show() && (source != null)) {
				if (source instanceof Channel) {
					Channel c = (Channel) source;
					dbConnection.setRemark("getTimeValue Ch: " + c.getDevice().getName() + "/" //$NON-NLS-1$//$NON-NLS-2$
							+ c.getName() + " St: " + pStmnt); //$NON-NLS-1$
				} else {
					dbConnection.setRemark("getTimeValue: " + pStmnt);
				}
			} else {
				dbConnection.setRemark("getTimeValue: " + pStmnt);
			}
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			stmnt.setMaxRows(1);
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				set = new TimeValue(getDBTool().getDATE(rs,1), rs.getDouble(2), rs.getInt(3), rs
						.getDouble(4), rs.getInt(5));
			}
		} catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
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
			freeConnection(dbConnection);
		}
		return set;
	}

	public  String fillStmnt(String s, Object[] p) {
		String ret = s;
		Object o = null;
		for (int i = 0; i < p.length; i++) {
			o = p[i];
			if (o instanceof String) {
				ret = Toolbox.replaceFirst(ret, "?", "'" + (String) o + "'");
			} else if (o instanceof Date) {
				ret = Toolbox.replaceFirst(ret, "?", "'"
						+ DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", ((Date) o).getTime())
						+ "'");
			} else {
				ret = Toolbox.replaceFirst(ret, "?", o.toString());
			}
		}
		return ret;
	}

	@Override
	public  double getSelectValue(String pStmnt, Object[] paramArray) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		double set = 0;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getSelectValue");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				set = rs.getDouble(1);
			}
		} catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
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
			freeConnection(dbConnection);
		}
		return set;
	}

	long selectObjectCount = 0;

	@Override
	public  DBObject getSelectObject(DBObject dbObject, String pStmnt, Object[] paramArray)
			throws Exception {
		DBObject ret = null;
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getSelectObject");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				ret = dbObject.getNew();
				ret.init(rs);
			}
		} catch (SQLException se) {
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
			freeConnection(dbConnection);
		}
		return ret;
	}

	public synchronized static void setTime(int dbType, PreparedStatement stmnt, int pos, long time)
			throws SQLException {
		setTime(dbType, stmnt, pos, new Date(time));
	}

	// database type 3 takes a timestamp in GMT+01:00, all others a GMT date string
	public synchronized static void setTime(int dbType, PreparedStatement stmnt, int pos, Object obj)
			throws SQLException {
		if (dbType == 3) {
			stmnt.setTimestamp(pos, new Timestamp(((Date) obj).getTime()), Calendar
					.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY));//$NON-NLS-1$
		} else {
			stmnt.setString(pos, DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", ((Date) obj)
					.getTime()));
		}
	}

	@Override
	public  void reload(DBObject dbObject, String sqlStatement, Long id) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("reload " + dbObject.getClass().getName());
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(sqlStatement);
			stmnt.setLong(1, id.longValue());
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				dbObject.init(rs);
			}
		} catch (SQLException se) {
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
			freeConnection(dbConnection);
		}
	}

	@Override
	public  String getSelectString(String pStmnt, Object[] paramArray) throws Exception {
		PreparedStatement stmnt = null;
		String ret = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getSelectString");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				ret = rs.getString(1);
			}
		} catch (SQLException se) {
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
			freeConnection(dbConnection);
		}
		return ret;
	}

	boolean storeListActive = false;
	Semaphore semaphoreStoreList = new Semaphore(1);

	@Override
	public  void storeList(DBObjectList<DBObject> list) throws Exception {
		if (semaphoreStoreList.tryAcquire(10, TimeUnit.MINUTES)) {
			try {
				storeListActive = true;
				storeListMySql(list);
			} finally {
				storeListActive = false;
				semaphoreStoreList.release();
			}
		} else {
			throw new frontoffice.Database.DBException("Timeout 10min", DBException.STORE_TIMEOUT);
		}
	}

	public  void storeListMySql(DBObjectList<DBObject> list) throws Exception {
		String stmnt = null;
		PreparedStatement stmntB = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		Object[] paramArray = null;
		try {
			if (list.size() > 0) {
				DBObject first = (DBObject) list.get(0);
				dbConnection = getPoolConnection();
				dbConnection.setRemark("storeListMySql");
				connect = dbConnection.getConnection();
				connect.setAutoCommit(false);
				stmnt = first.getInsertStmnt();
				stmntB = connect.prepareStatement(stmnt);
				stmntB.setEscapeProcessing(true);

				for (DBObject o : list) {
					if (stmnt != null) {
						o.createID();
						paramArray = o.getInsertPara();
						Object obj = null;
						for (int i = 0; i < paramArray.length; i++) {
							obj = paramArray[i];
							if (obj == null) {
								stmntB.setNull(i + 1, java.sql.Types.INTEGER);
							} else if (obj instanceof Date) {
								setTime(dbType, stmntB, i + 1, obj);
							} else {
								stmntB.setObject(i + 1, obj);
							}
						}
						stmntB.addBatch();
					} else {
						o.store();
					}
				}
				if (stmntB != null) {
					stmntB.executeBatch();
				}
			}
		} catch (BatchUpdateException e) {
			// duplicate entries are only reported
			if (e.getMessage().indexOf("Duplicate entry") >= 0) {//$NON-NLS-1$
				FODebug.p("Error: " + e.getMessage());//$NON-NLS-1$
			} else {
				throw e;
			}
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {// nop
				}
				if (connect.getAutoCommit() == false) {
					try {
						connect.commit();
					} catch (Exception e1) {// nop
					}
				}
				try {
					connect.setAutoCommit(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
		}
	}

	@Override
	public  void changeSystemPassword(String newPassword) throws Exception {
		if (getDBType() == 1) {
			changeSystemPasswordMySQL(newPassword);
		} else {
			changeSystemPasswordOracle(newPassword);
		}
	}

	public  void changeSystemPasswordMySQL(String newPassword) throws Exception {
		String stmnt = null;
		PreparedStatement stmntB = null;
		con = null;
		try {
			con = getConnection();
			try {
				stmnt = "GRANT ALL PRIVILEGES ON *.* TO web@'localhost' IDENTIFIED BY ? WITH GRANT OPTION";//$NON-NLS-1$
				stmntB = con.prepareStatement(stmnt);
				stmntB.setString(1, newPassword);
				stmntB.execute();
				stmnt = "FLUSH PRIVILEGES";//$NON-NLS-1$
				stmntB = con.prepareStatement(stmnt);
				stmntB.execute();
				stmnt = "GRANT ALL PRIVILEGES ON *.* TO web@'%' IDENTIFIED BY ? WITH GRANT OPTION";//$NON-NLS-1$
				stmntB = con.prepareStatement(stmnt);
				stmntB.setString(1, newPassword);
				stmntB.execute();
				stmnt = "FLUSH PRIVILEGES";//$NON-NLS-1$
				stmntB = con.prepareStatement(stmnt);
				stmntB.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			MainLogin l = MainLogin.getDefault();
			if (newPassword.equals(l.getMainPassword()) == false) {
				l.setMainPassword(newPassword);
				password = newPassword;
			}
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public  void setProfileMySQL(Connection connection, boolean active) throws Exception {
		String stmnt = null;
		PreparedStatement stmntB = null;
		try {
			stmnt = "set profiling=?";//$NON-NLS-1$
			stmntB = connection.prepareStatement(stmnt);
			if (active) {
				stmntB.setInt(1, 1);
			} else {
				stmntB.setInt(1, 0);
			}
			stmntB.execute();
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public  void changeSystemPasswordOracle(String newPassword) throws Exception {
		String stmnt = null;
		PreparedStatement stmntB = null;
		con = null;
		try {
			try {
				con = getConnection();
				Statement statement = con.createStatement();
				statement.executeUpdate("alter user web identified by " + quoteOraclePassword(newPassword));
				MainLogin l = MainLogin.getDefault();
				if (newPassword.equalsIgnoreCase(l.getMainPassword()) == false) {
					l.setMainPassword(newPassword);
					password = newPassword;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {// nop
				}
			}
		}
	}

	private static String quoteOraclePassword(String pwd) throws SQLException {
		if (pwd == null || pwd.length() == 0 || pwd.indexOf('"') >= 0 || pwd.indexOf('\u0000') >= 0) {
			throw new SQLException("Invalid password");//$NON-NLS-1$
		}
		return "\"" + pwd + "\"";//$NON-NLS-1$//$NON-NLS-2$
	}

	public synchronized void updateBlob(DBObject o, byte[] b) throws SQLException, DBException {
		Blob blob = null;
		PreparedStatement stmnt = null;

		try {
			stmnt = con.prepareStatement("select data from " + o.getMainTable() + " where " //$NON-NLS-1$//$NON-NLS-2$
					+ o.getMainTable() + "ID=?");//$NON-NLS-1$
			stmnt.setLong(1, o.getid());
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				blob = rs.getBlob(1);
			}
		} catch (SQLException se) {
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
		}

		blob.setBytes(1, b);

		PreparedStatement stmntB = null;
		try {
			if ((b.length > 0) && (b != null)) {
				stmntB = con.prepareStatement("update " + o.getMainTable() + " set data =? where " //$NON-NLS-1$//$NON-NLS-2$
						+ o.getMainTable() + "ID=?"); //$NON-NLS-1$
				stmntB.setBlob(1, blob);
				stmntB.setLong(2, o.getid());
				stmntB.execute();
			} else {
				stmntB = con.prepareStatement("update " + o.getMainTable() + " set data =? where " //$NON-NLS-1$//$NON-NLS-2$
						+ o.getMainTable() + "ID=?"); //$NON-NLS-1$
				stmntB.setBlob(1, (Blob) null);
				stmntB.setLong(2, o.getid());
				stmntB.execute();
			}
			if (con.getAutoCommit() == false) {
				con.commit();
			}
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {// nop
				}
			}
		}
	}

	@Override
	public  void checkMSSQLID() throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		String sqlStatement = "select ID,NAME from sms.IDTABLE";//$NON-NLS-1$
		ArrayList<MSSQLTable> list = new ArrayList<MSSQLTable>();
		MSSQLTable table = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("checkMSSQLID");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(sqlStatement);
			ResultSet rs = stmnt.executeQuery();
			while (rs.next()) {
				table = new MSSQLTable(rs.getString("NAME"), rs.getLong("ID"));//$NON-NLS-1$//$NON-NLS-2$
				list.add(table);
			}
		} catch (SQLException se) {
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
			freeConnection(dbConnection);
		}
		for (MSSQLTable t : list) {
			try {
				checkMSTableID(t);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
	}

	public  void checkMSTableID(MSSQLTable table) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		String sqlStatement = "select max(" + table.getName() + "ID) from web." + table.getName();//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		long currentID = 0;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("checkMSTableID");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(sqlStatement);
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				currentID = rs.getLong(1);
			}
		} catch (SQLException se) {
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
			freeConnection(dbConnection);
		}
		if (currentID >= table.getID()) {
			String s = "update web.IDTABLE set ID=? where NAME like ?";//$NON-NLS-1$
			FODebug.println("ERROR ID: " + table.getName() + " " + currentID + " - " + table.getID());//$NON-NLS-1$ //$NON-NLS-2$
			Object[] o = new Object[2];
			o[0] = (currentID + 1);
			o[1] = table.getName();
			try {
				executeUpdate(s, o);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public  long getSelectMSSQLID(String pTable, int step) throws Exception {
		CallableStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		long ret = 0;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getSelectMSSQLID");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareCall("{call " + getSchema()
					+ ".SEQTABLEID(?,?,?)}");//$NON-NLS-1$//$NON-NLS-2$
			stmnt.setString(1, getUpper(pTable, getSchema()));
			stmnt.setInt(2, step);
			stmnt.registerOutParameter(3, java.sql.Types.BIGINT);
			stmnt.execute();
			ret = stmnt.getLong(3);
		} catch (SQLException se) {
			FODebug.println("Key stmnt: " + pTable);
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
			freeConnection(dbConnection);
		}
		return ret;
	}

}
