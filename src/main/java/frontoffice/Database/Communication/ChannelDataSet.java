/*
 * Combines one DataSet's timestamp, period, ID and status with one ChannelData's value, corrected
 * value and type codes into a single serializable record for a channel's time series.
 */
package frontoffice.Database.Communication;

import java.io.Serializable;

public final class ChannelDataSet implements Serializable{
	static final long serialVersionUID = -5619247539524060155L;
	
	long timeStamp=0;
	int period=0;
	long dataSetID=0;
	double value=0.0d;
	double correctedValue=0.0d;
	int status=0;
	int type=0;
	int correctedType=0;
	ChannelData channelData=null;
	
	/**
	 * The values are copied at construction. Later changes to the DataSet or ChannelData are not
	 * reflected in these fields.
	 */
	public ChannelDataSet(DataSet dataSet,ChannelData channelData) {
		this.timeStamp=dataSet.getTimeStamp();
		this.period=dataSet.getPeriod();
		this.dataSetID=dataSet.getid();
		this.status=dataSet.getStatus();
		this.value=channelData.getValue();
		this.correctedValue=channelData.getCorrectedValue();
		this.type=channelData.getType();
		this.correctedType=channelData.getCorrectedType();
		this.channelData=channelData;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public int getPeriod() {
		return period;
	}

	public long getDataSetID() {
		return dataSetID;
	}

	public double getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public double getCorrectedValue() {
		return correctedValue;
	}

	public int getCorrectedType() {
		return correctedType;
	}
	
	public int getStatus() {
		return status;
	}

	public ChannelData getChannelData() {
		return channelData;
	}
	
	/**
	 * Replaces only the reference. The copied value, type and corrected fields keep their earlier
	 * values.
	 */
	public void setChannelData(ChannelData channelData) {
		this.channelData = channelData;
	}
}
