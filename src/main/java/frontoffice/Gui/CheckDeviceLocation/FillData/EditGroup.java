/*
 * Holds one editing unit for filling a data gap: a device, the channels to show, and three data
 * sets: the one before the gap, the one being filled and the one after. FillTableModel reads all
 * five fields to build its rows, and FillDataFrame keeps the current group so that save can store
 * its middle data set.
 */
package frontoffice.Gui.CheckDeviceLocation.FillData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;

public class EditGroup {
	Device device = null;
	
	public Device getDevice() {
		return device;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
	public  DataSet getDataSetBefore() {
		return dataSetBefore;
	}


	public void setDataSetBefore(DataSet dataSet) {
		this.dataSetBefore = dataSet;
	}


	public  DataSet getDataSet() {
		return dataSet;
	}


	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	DataSet dataSetBefore = null;

	DataSet dataSet = null;

	public  DataSet getDataSetAfter() {
		return dataSetAfter;
	}


	public void setDataSetAfter(DataSet dataSetAfter) {
		this.dataSetAfter = dataSetAfter;
	}

	DataSet dataSetAfter = null;
	
	/**
	 * Assigns every field directly without checks; a null before or after set here later makes
	 * FillTableModel log and skip each channel, leaving the table empty.
	 */
	public EditGroup(Device device,DBObjectList<Channel> channelList,DataSet before,
			DataSet dataSet, DataSet after) {
		this.device = device;
		this.channelList = channelList;
		this.dataSetBefore = before;
		this.dataSet = dataSet;
		this.dataSetAfter = after;
	}


	public DBObjectList<Channel> getChannelList() {
		return channelList;
	}


	public void setChannelList(DBObjectList<Channel> channelList) {
		this.channelList = channelList;
	}

	DBObjectList<Channel> channelList = null;
}
