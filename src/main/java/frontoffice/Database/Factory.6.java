package frontoffice.Database;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Semaphore;

/**
 * Each method borrows a pooled connection, tags it with the method name, and returns it in
 * finally. Most failures are printed and turned into an empty or partial result instead of an
 * exception.
 */
public class Factory extends DBFactory {
	
	@Override
	public long getDBVersionFirst() throws Exception {
		PreparedStatement stmnt = null;
		long ret = 0;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getDBVersionFirst");
			// min() without GROUP BY always returns exactly one row, so an empty table reaches
			// getDATE with a NULL column. Only a failing query leaves the result at 0.
			stmnt = dbConnection.getConnection().prepareStatement("select min(timestamp) maxversion from dbversion");
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				ret = getDBTool().getDATE(rs, "maxversion");
			}
		} catch (Exception se) {
			se.printStackTrace();
			return ret;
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

	@Override
	public void setDBVersion(final long time) {
		PreparedStatement stmnt = null;
		int rowsAffected = 0;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("setDBVersion");
			stmnt = dbConnection.getConnection().prepareStatement("insert into dbversion (dbversionid,timestamp) values(?,?)");
			stmnt.setLong(1, System.currentTimeMillis());
			stmnt.setObject(2, getDBTool().getDATE(new Date(time)));
			rowsAffected = stmnt.executeUpdate();
		} catch (SQLException se) {
			// 1062: duplicate entry
			if (se.getErrorCode() != 1062) {
				se.printStackTrace();
			}
			return;
		} catch (Exception sex) {
			sex.printStackTrace();
			return;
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

	public ArrayList<ChannelDataSet> channelDataSetsNeuTest(long deviceID, int channelNr, long from, long till) throws DBException {

		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("channelDataSetsNeuTest");
			connect = dbConnection.getConnection();

			// The subquery narrows dataset to one device and time window before the join. The
			// window is half-open, (from, till], so consecutive windows never share a row. The
			// parameter order differs from the other queries: device, from, till, then channel.
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,c.value,c.type,c.correctedValue,c.CorrectedType FROM channeldata c, (select datasetid,timestamp,period from "+getSchema()+".dataset where DeviceID=? and Timestamp>? and TimeStamp<=?) d Where   d.datasetid=c.dataSetID and c.channelNr=? order by timestamp,period");

			stmnt.setLong(1, deviceID);
			setTime(dbType, stmnt, 2, from);
			setTime(dbType, stmnt, 3, till);
			stmnt.setInt(4, channelNr);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			while (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channelNr);
				channelData.setValue(rs.getDouble(4));
				channelData.setType(rs.getInt(5));
				channelData.setCorrectedValue(rs.getDouble(6));
				channelData.setCorrectedType(rs.getInt(7));
				channelData.setStoreActionUpdate();
				set = new ChannelDataSet(dataSet, channelData);
				list.add(set);
			}
		} catch (Exception se) {
			se.printStackTrace();
			return list;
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

	public ArrayList<ChannelDataSet> channelDataSetsTest(long deviceID, int channelNr, long from, long till) throws DBException {

		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("channelDataSetsTest");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c  Where d.DeviceID=? and c.deviceid=? and c.channelNr=? and d.datasetid=c.dataSetID and d.period=900 and Timestamp>? and TimeStamp<=?  and d.status=0 order by d.deviceid,timestamp,period");

			stmnt.setLong(1, deviceID);
			stmnt.setLong(2, deviceID);
			stmnt.setInt(3, channelNr);
			setTime(dbType, stmnt, 4, from);
			setTime(dbType, stmnt, 5, till);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			while (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channelNr);
				channelData.setValue(rs.getDouble(4));
				channelData.setType(rs.getInt(5));
				channelData.setCorrectedValue(rs.getDouble(6));
				channelData.setCorrectedType(rs.getInt(7));
				channelData.setStoreActionUpdate();
				set = new ChannelDataSet(dataSet, channelData);
				list.add(set);
			}
		} catch (Exception se) {
			se.printStackTrace();
			return list;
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
	public ArrayList<ChannelDataSet> channelDataSets(Device device, int channelNr, long from, long till) throws DBException {

		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("channelDataSets");

			connect = dbConnection.getConnection();

			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c  Where d.DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<=? order by d.deviceid,timestamp,period");
			stmnt.setLong(1, device.getid());
			stmnt.setInt(2, channelNr);
			setTime(dbType, stmnt, 3, from);
			setTime(dbType, stmnt, 4, till);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			while (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setDevice(device);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channelNr);
				channelData.setValue(rs.getDouble(4));
				channelData.setType(rs.getInt(5));
				channelData.setCorrectedValue(rs.getDouble(6));
				channelData.setCorrectedType(rs.getInt(7));
				channelData.setStoreActionUpdate();
				set = new ChannelDataSet(dataSet, channelData);
				list.add(set);
			}
		} catch (Exception se) {
			se.printStackTrace();
			return list;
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
	public void deleteChannelDatas(long deviceID, int channelNr) throws DBException {

		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		ArrayList<Long> idList = new ArrayList<Long>();
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("deleteChannelDatas");

			connect = dbConnection.getConnection();

			// This first phase only collects dataset ids. If it fails, idList stays empty and the
			// delete phase removes nothing.
			stmnt = connect.prepareStatement(
					"SELECT d.datasetid FROM "+getSchema()+".dataset d,channeldata c  Where d.DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=?");
			stmnt.setLong(1, deviceID);
			stmnt.setInt(2, channelNr);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			while (rs.next()) {
				idList.add(rs.getLong(1));
			}

		} catch (Exception se) {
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

		// The delete runs on a second pooled connection, one statement per id. Only channeldata
		// rows for this channel are removed; the dataset rows remain. Ids that repeat because of
		// the join just delete nothing the second time.
		try {
			int rowsAffected = 0;
			byte[] byteData = null;
			dbConnection = getPoolConnection();
			dbConnection.setRemark("deleteChannelData");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement("delete from channeldata where datasetid=? and channelnr=?");
			// An exception stops the loop, so the earlier deletes stay done and the later ids are
			// skipped.
			for (Long id : idList) {
				stmnt.setLong(1, id);
				stmnt.setInt(2, channelNr);
				rowsAffected = stmnt.executeUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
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

		return;
	}

	@Override
	public ChannelDataSet getChannelDataSet(Channel channel, long refTime, long startSearch, long stopSearch) throws Exception {
		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		ChannelDataSet channelDataSet = null;
		try {
			Device device = channel.getDevice();
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getChannelDataSet");

			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,d.status,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c Where DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<=? order by deviceid,timestamp,period");
			stmnt.setLong(1, channel.getDevice().getid());
			stmnt.setLong(2, channel.getChannelNr());
			setTime(dbType, stmnt, 3, startSearch);
			setTime(dbType, stmnt, 4, stopSearch);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			long id = channel.getDevice().getid();
			while (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setID(rs.getLong(1));
				dataSet.setDevice(device);
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStatus(rs.getInt(4));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channel.getChannelNr());
				channelData.setStoreActionUpdate();
				channelData.setValue(rs.getDouble(5));
				channelData.setType(rs.getInt(6));
				channelData.setCorrectedValue(rs.getDouble(7));
				channelData.setCorrectedType(rs.getInt(8));
				set = new ChannelDataSet(dataSet, channelData);
				list.add(set);
			}
		} catch (Exception se) {
			// A failed query is only printed; the selection below then works on whatever rows were
			// read before the failure.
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
		// prefer the first data set of type 3
		for (ChannelDataSet c : list) {
			if (c.getType() == 3) {
				channelDataSet = c;
				break;
			}
		}
		if (channelDataSet == null) {
			// no value of type 3 found --> search nearest values
			long dif = 0;
			long minDif = Long.MAX_VALUE;
			for (ChannelDataSet c : list) {
				dif = c.getTimeStamp() - refTime;
				if (dif < 0)
					dif *= -1;
				if (dif < minDif) {
					channelDataSet = c;
					minDif = dif;
				}
			}
			return channelDataSet;
		}
		return channelDataSet;

	}

	@Override
	public ChannelDataSet getChannelDataSetStart(Channel channel, long startTime, long endTime) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		ChannelDataSet channelDataSet = null;
		try {
			Device device = channel.getDevice();
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getChannelDataSetStart");
			connect = dbConnection.getConnection();

			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,d.status,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c Where DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<? order by deviceid,timestamp,period");
			stmnt.setLong(1, channel.getDevice().getid());
			stmnt.setLong(2, channel.getChannelNr());
			setTime(dbType, stmnt, 3, startTime);
			setTime(dbType, stmnt, 4, endTime);

			long id = channel.getDevice().getid();
			ResultSet rs = stmnt.executeQuery();

			DataSet dataSet = null;
			ChannelData channelData = null;
			if (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setDevice(device);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStatus(rs.getInt(4));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channel.getChannelNr());
				channelData.setStoreActionUpdate();
				channelData.setValue(rs.getDouble(5));
				channelData.setType(rs.getInt(6));
				channelData.setCorrectedValue(rs.getDouble(7));
				channelData.setCorrectedType(rs.getInt(8));
				channelDataSet = new ChannelDataSet(dataSet, channelData);
			}
		} catch (Exception se) {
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

		return channelDataSet;
	}

	@Override
	public ChannelDataSet getChannelDataSetEnd(Channel channel, long startTime, long endTime) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		ChannelDataSet channelDataSet = null;
		try {
			Device device = channel.getDevice();
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getChannelDataSetEnd");
			connect = dbConnection.getConnection();

			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,d.status,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c Where DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<=? order by timestamp desc");
			stmnt.setLong(1, channel.getDevice().getid());
			stmnt.setLong(2, channel.getChannelNr());
			setTime(dbType, stmnt, 3, startTime);
			setTime(dbType, stmnt, 4, endTime);

			ResultSet rs = stmnt.executeQuery();

			DataSet dataSet = null;
			ChannelData channelData = null;
			long id = channel.getDevice().getid();
			if (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setDevice(device);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStatus(rs.getInt(4));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channel.getChannelNr());
				channelData.setStoreActionUpdate();
				channelData.setValue(rs.getDouble(5));
				channelData.setType(rs.getInt(6));
				channelData.setCorrectedValue(rs.getDouble(7));
				channelData.setCorrectedType(rs.getInt(8));
				channelDataSet = new ChannelDataSet(dataSet, channelData);
			}
		} catch (Exception se) {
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

		return channelDataSet;
	}

	@Override
	public void storeChannelData(ChannelData channelData) throws Exception {
		PreparedStatement stmnt = null;
		PreparedStatement stmntB = null;
		int rowsAffected = 0;
		String dataSetStmnt = null;
		String channelDataStmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeChannelData");
			connect = dbConnection.getConnection();
			// Auto-commit is off so the batch runs as one transaction; the finally block commits
			// it and turns auto-commit back on before the connection goes back to the pool.
			connect.setAutoCommit(false);

			channelDataStmnt = "INSERT INTO "+getSchema()+".channeldata (DataSetID,ChannelNr,Value,Type,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?,?)";
			stmnt = null;
			stmntB = connect.prepareStatement(channelDataStmnt);
			stmntB.setEscapeProcessing(true);
			// Rows whose value is NaN are never added to the batch, so executeBatch may run with
			// an empty batch and store nothing.
			if (channelData.isDirty() && !Double.isNaN(channelData.getValue())) {

				stmntB.setLong(1, channelData.getDataSetID());
				stmntB.setInt(2, channelData.getChannelNr());
				stmntB.setDouble(3, channelData.getValue());
				stmntB.setBigDecimal(4, channelData.getBigDeci(channelData.getType()));
				stmntB.setDouble(5, channelData.getCorrectedValue());
				stmntB.setBigDecimal(6, channelData.getBigDeci(channelData.getCorrectedType()));
				stmntB.addBatch();
			}
			// The statement is closed here on success; the SQLException path closes it in the
			// catch block.
			stmntB.executeBatch();
			stmntB.close();
		} catch (CommunicationsException e) {
			throw e;
		} catch (SQLException ex) {
			// Duplicate rows are expected and are dropped without a trace; every other
			// SQLException is printed and swallowed, and only CommunicationsException reaches the
			// caller.
			if (ex.getMessage().indexOf("Duplicate entry") < 0)
				ex.printStackTrace();
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex2) {
				}
			}
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception ex2) {
				}
			}
			return;
		} finally {

			if (connect != null) {
				// ENDE explizite transaktion: Datensätze speichern
				try {
					// This commit also runs after a caught SQLException or a rethrown
					// CommunicationsException, so whatever part of the batch got through is kept.
					if (!connect.getAutoCommit()) {
						connect.commit();
					}
				} catch (Exception e) {
				}
				// Anschliessend den AutoCommit wieder auf true setzen!
				try {
					connect.setAutoCommit(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				freeConnection(dbConnection);
			}

			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}

	}

	Semaphore semaphoreStoreDataSet = new Semaphore(1);

}
