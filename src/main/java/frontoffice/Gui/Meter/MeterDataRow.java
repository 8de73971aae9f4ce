package frontoffice.Gui.Meter;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of the meter data table: a reading (MeterData) with its date, type, meter count and
 * consumption value as the table shows them.
 */
public class MeterDataRow {

	MeterData meterData = null;

	/**
	 * A row for a stored reading.
	 */
	public MeterDataRow(MeterData meterData) {
		this.meterData = meterData;
	}

	/**
	 * A new reading of the given type (see MeterData.TYPE_*) for the meter. It stays out of the
	 * meter's own list until it is stored, so saving the meter does not store it unchecked.
	 */
	public MeterDataRow(Meter meter, int type) throws Exception {
		meterData = new MeterData(meter);
		meterData.setType(type);
	}

	public MeterData getMeterData() {
		return meterData;
	}

	public Date getDate() {
		return new Date(meterData.getTimeStamp());
	}

	public void setDate(Date date) {
		if (date != null && date.getTime() != meterData.getTimeStamp()) {
			meterData.setTimeStamp(date.getTime());
		}
	}

	public Integer getType() {
		return Integer.valueOf(meterData.getType());
	}

	public void setType(Integer type) {
		if (type != null) {
			meterData.setType(type.intValue());
		}
	}

	public BigDecimal getMeterCount() {
		return BigDecimal.valueOf(meterData.getMeterCount());
	}

	public void setMeterCount(BigDecimal meterCount) {
		meterData.setMeterCount(meterCount.doubleValue());
	}

	public void setMeterCount(double meterCount) {
		meterData.setMeterCount(meterCount);
	}

	public BigDecimal getValue() {
		return BigDecimal.valueOf(meterData.getValue());
	}

	public void setValue(BigDecimal value) {
		meterData.setValue(value.doubleValue());
	}

	public void setValue(double value) {
		meterData.setValue(value);
	}

	/**
	 * The store action of the reading (DBObject.ACTION_*); 3 marks a reading that is being deleted.
	 */
	public int getStatus() {
		return meterData.getStoreAction();
	}

	public boolean isDirty() {
		return meterData.isDirty();
	}

	public void store() throws Exception {
		if (!meterData.exists()) {
			// the list is loaded before the store, so it does not hold the new reading twice
			DBObjectList<MeterData> list = meterData.getMeter().meterDatas();
			meterData.store();
			list.add(meterData);
		} else if (meterData.isDirty()) {
			meterData.store();
		}
	}

	/**
	 * Two rows are equal when they stand for the same reading.
	 */
	public boolean equals(Object o) {
		if (o instanceof MeterDataRow) {
			return meterData.equals(((MeterDataRow) o).meterData);
		}
		return false;
	}

	public int hashCode() {
		return meterData.hashCode();
	}
}
