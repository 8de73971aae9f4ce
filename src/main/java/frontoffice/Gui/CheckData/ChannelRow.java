/*
 * One editable row of a channel's measured data: time stamp, period, value, corrected value and
 * their types, plus a status telling store() what to do in the database. A row built from a
 * ChannelDataSet copies those fields and keeps the default STORED status. A row built from only a
 * device and channel number starts as INSERT. store() creates or loads the DataSet, writes the
 * channel values and returns the row to STORED, or force-deletes the DataSet for a DELETE row. dif
 * and difK are plain holders with no logic here.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;

import java.math.BigDecimal;
import java.util.Date;

public class ChannelRow {

	/**
	 * Status codes read by store(): INSERT and UPDATE write to the database, DELETE removes, and
	 * any other value is left alone.
	 */
	public static final int STORED = 2;
	public static final int CHANGED = 3;
	public static final int INSERT = 4;
	public static final int UPDATE = 5;
	public static final int DELETE = 6;
	public static final int REMOVE = 7;

	int status = STORED;
	BigDecimal period = null;
	BigDecimal value = null;
	BigDecimal correctedValue = null;
	Integer type = null;
	Integer correctedType = null;
	Date time = null;
	int channelNr = 0;
	DBFactory factory = null;
	Device device = null;
	long deviceID = 0;
	/**
	 * Null until insert() creates it or delete()/store() load it by the ChannelDataSet's ID.
	 */
	DataSet dataSet = null;
	ChannelDataSet channelDataSet = null;
	ChannelData channelData = null;
	BigDecimal dif = null;
	BigDecimal difK = null;

	/**
	 * ChannelRow
	 * 
	 * @param device
	 * @param channelNr
	 */
	public ChannelRow(Device device, int channelNr) {
		factory = device.getDBFactory();
		this.device = device;
		this.channelNr = channelNr;
		// No DataSet exists yet; setTime must be called before store(), because insert() reads
		// getTime().getTime().
		status = INSERT;
	}

	/**
	 * ChannelRow
	 * 
	 * @param device
	 * @param channelNr
	 * @param channelDataSet
	 */
	public ChannelRow(Device device, int channelNr, ChannelDataSet channelDataSet) {
		factory = device.getDBFactory();
		this.device = device;
		this.channelDataSet = channelDataSet;
		this.channelNr = channelNr;
		initChannelDataSet();
	}

	/**
	 * initChannelDataSet
	 * 
	 */
	private void initChannelDataSet() {
		// Each double goes through its decimal string, so 0.1 becomes exactly 0.1 instead of the
		// long binary expansion new BigDecimal(double) would give.
		period = getBigDeci(channelDataSet.getPeriod());
		value = getBigDeci(channelDataSet.getValue());
		correctedValue = getBigDeci(channelDataSet.getCorrectedValue());
		type = getInteger(channelDataSet.getType());
		correctedType = getInteger(channelDataSet.getCorrectedType());
		// The ChannelDataSet time stamp is taken as milliseconds for Date.
		time = new Date(channelDataSet.getTimeStamp());
	}

	/**
	 * getBigDeci
	 * 
	 * @param value
	 * @return
	 */
	public BigDecimal getBigDeci(double value) {
		return new BigDecimal(String.valueOf(value));
	}

	/**
	 * getBigDeci
	 * 
	 * @param value
	 * @return
	 */
	public BigDecimal getBigDeci(int value) {
		return new BigDecimal(String.valueOf(value));
	}

	/**
	 * getInteger
	 * 
	 * @param value
	 * @return
	 */
	public Integer getInteger(int value) {
		return new Integer(value);
	}

	/**
	 * getChannelNr
	 * 
	 * @return
	 */
	public int getChannelNr() {
		return channelNr;
	}

	/**
	 * getPeriod
	 * 
	 * @return
	 */
	public BigDecimal getPeriod() {
		return period;
	}

	/**
	 * getValue
	 * 
	 * @return
	 */
	public BigDecimal getValue() {
		return value;
	}

	/**
	 * setValue
	 * 
	 * @param value
	 */
	public void setValue(BigDecimal value) {
		this.value = value;
		// Every setter sets UPDATE, whatever the previous status was, including DELETE. A new row
		// keeps INSERT.
		if (status != INSERT)
			status = UPDATE;
	}

	/**
	 * getCorrectedValue
	 * 
	 * @return
	 */
	public BigDecimal getCorrectedValue() {
		return correctedValue;
	}

	/**
	 * setCorrectedValue
	 * 
	 * @param value
	 */
	public void setCorrectedValue(BigDecimal value) {
		correctedValue = value;
		if (status != INSERT)
			status = UPDATE;
	}

	/**
	 * getType
	 * 
	 * @return
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * setType
	 * 
	 * @param type
	 */
	public void setType(Integer type) {
		this.type = type;
		if (status != INSERT)
			status = UPDATE;
	}

	/**
	 * getCorrectedType
	 * 
	 * @return
	 */
	public Integer getCorrectedType() {
		return correctedType;
	}

	/**
	 * setCorrectedType
	 * 
	 * @param type
	 */
	public void setCorrectedType(Integer type) {
		correctedType = type;
		if (status != INSERT)
			status = UPDATE;
	}

	/**
	 * getTime
	 * 
	 * @return
	 */
	public Date getTime() {
		return time;
	}

	/**
	 * setTime
	 * 
	 * @param time
	 */
	public void setTime(long time) {
		this.time = new Date(time);
		if (status != INSERT)
			status = UPDATE;
	}

	/**
	 * insert
	 * 
	 * @throws Exception
	 */
	public void insert() throws Exception {
		dataSet = device.createDataSet();
		dataSet.setTimeStamp(getTime().getTime());
		channelData = dataSet.createChannelData(channelNr);
	}

	/**
	 * setToDelete
	 * 
	 */
	public void setToDelete() {
		status = DELETE;
	}

	/**
	 * delete
	 * 
	 * @throws Exception
	 */
	public void delete() throws Exception {
		// Rows loaded from a ChannelDataSet fetch their DataSet lazily by its ID here.
		if (dataSet == null) {
			dataSet = DataSet.get(factory, channelDataSet.getDataSetID());
			channelData = dataSet.getChannelData(channelNr);
		}

		// Deletion acts on the whole DataSet object, not on channelData alone; status stays DELETE
		// afterwards.
		dataSet.forceDelete();
	}

	/**
	 * store
	 * 
	 */
	public void store() {
		// STORED and the other codes fall through both branches and touch nothing.
		if (status == UPDATE || status == INSERT) {
			try {
				// After insert() the dataSet is set, so the lookup below is skipped.
				if (status == INSERT) {
					insert();
				}
				if (dataSet == null) {
					dataSet = DataSet.get(factory, channelDataSet.getDataSetID());
					channelData = dataSet.getChannelData(channelNr);
				}

				// A null value, type, corrected value or corrected type throws
				// NullPointerException here; the catch prints it and the status stays unchanged,
				// so a later store() tries again.
				channelData.setValue(getValue().doubleValue());
				channelData.setType(getType().intValue());
				channelData.setCorrectedValue(getCorrectedValue().doubleValue());
				channelData.setCorrectedType(getCorrectedType().intValue());

				dataSet.store();

				// Reached only after dataSet.store() returned without throwing.
				status = STORED;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (status == DELETE)
			try {
				delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * isCorrected
	 * 
	 * @return
	 */
	public boolean isCorrected() {
		// A row counts as corrected only when correctedType is set and nonzero; for example, 0
		// gives false.
		if (correctedType == null)
			return false;
		if (correctedType.intValue() == 0)
			return false;
		return true;
	}

	public BigDecimal getDif() {
		return dif;
	}

	public void setDif(BigDecimal dif) {
		this.dif = dif;
	}

	public BigDecimal getDifK() {
		return difK;
	}

	public void setDifK(BigDecimal difK) {
		this.difK = difK;
	}
}
