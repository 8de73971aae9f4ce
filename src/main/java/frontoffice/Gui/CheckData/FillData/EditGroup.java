/*
 * Holds what one edit step of the gap filling works on: a device, its channel list, the data set
 * being edited, and the data sets just before and just after it.
 */
package frontoffice.Gui.CheckData.FillData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;

public class EditGroup {

	Device device=null;
	
	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public DataSet getDataSetBefore() {
		return dataSetBefore;
	}

	public void setDataSetBefore(DataSet dataSetBefore) {
		this.dataSetBefore = dataSetBefore;
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public DataSet getDataSetAfter() {
		return dataSetAfter;
	}

	public void setDataSetAfter(DataSet dataSetAfter) {
		this.dataSetAfter = dataSetAfter;
	}

	/**
	 * Neighbours of dataSet; each holds exactly what the constructor or setter was given,
	 * including null.
	 */
	DataSet dataSetBefore=null;
	DataSet dataSet=null;
	DataSet dataSetAfter=null;
	
	
	/**
	 * Stores the given references as they are, with no checks.
	 */
	public EditGroup(Device device,DBObjectList<Channel>  channelList,DataSet dataSetBefore,DataSet dataSet,DataSet dataSetAfter) {
		this.device=device;
		this.channelList=channelList;
		this.dataSetBefore=dataSetBefore;
		this.dataSet=dataSet;
		this.dataSetAfter=dataSetAfter;
	}

	DBObjectList<Channel> channelList=null;
	
	public DBObjectList<Channel> getChannelList() {
		return channelList;
	}

	public void setChannelList(DBObjectList<Channel> channelList) {
		this.channelList = channelList;
	}


}
