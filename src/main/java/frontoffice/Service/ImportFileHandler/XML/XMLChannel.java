package frontoffice.Service.ImportFileHandler.XML;

import java.util.ArrayList;

public class XMLChannel {
    ArrayList<XMLData> dataList = new ArrayList<XMLData>();
    String name = null;
    String description = null;

    /**
     * @return the name
     */
    public String getName() {
	return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
	this.name = name;
    }

    String unit = null;
    int channelNr = 0;

    /**
     * @return the channelNr
     */
    public int getChannelNr() {
	return channelNr;
    }

    /**
     * @param channelNr the channelNr to set
     */
    public void setChannelNr(int channelNr) {
	this.channelNr = channelNr;
    }

    double factor = 1.0;
    double offset = 0.0;

    /**
     * @return the offset
     */
    public double getOffset() {
	return offset;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(double offset) {
	this.offset = offset;
    }

    public XMLChannel(String channelName, int channelNr) {
	this.name = channelName;
	this.channelNr = channelNr;
    }

    public XMLChannel(int channelNr) {
	this.channelNr = channelNr;
    }

    public XMLChannel(String channelName, int channelNr, int index, String unit, double factor, double offset) {
	this.name = channelName;
	this.channelNr = channelNr;
	this.index = index;
	this.unit = unit;
	// A unit starting with "MW" replaces the given factor with 1000.
	if (unit != null && unit.startsWith("MW")) {
	    factor = 1000;
	}
	this.factor = factor;
	this.offset = offset;
    }

    /**
     * @return the unit
     */
    public String getUnit() {
	return unit;
    }

    /**
     * @param unit the unit to set
     */
    public void setUnit(String unit) {
	this.unit = unit;
	// This also replaces any factor set earlier. Calling setFactor afterwards overrides it again,
	// so call order decides the factor.
	if (unit != null && unit.startsWith("MW")) {
	    factor = 1000;
	}
    }

    /**
     * @return the factor
     */
    public double getFactor() {
	return factor;
    }

    /**
     * @param factor the factor to set
     */
    public void setFactor(double factor) {
	this.factor = factor;
    }

    /**
     * @return the description
     */
    public String getDescription() {
	return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
	this.description = description;
    }

    int index = 0;

    /**
     * @return the index
     */
    public int getIndex() {
	return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
	this.index = index;
    }

    /**
     * Returns the live list. Changes made through it affect the first and last time stamps.
     */
    public ArrayList<XMLData> xmlDatas() {
	return dataList;
    }

    /**
     * Returns 0 when there is no data. Otherwise it is the first added entry, since the list is
     * kept in insertion order and never sorted.
     */
    public long getFirstTimeStamp() {
	long ret = 0;
	if (dataList.size() > 0) {
	    ret = dataList.get(0).getTimeStamp();
	}
	return ret;
    }

    /**
     * Returns 0 when there is no data. Otherwise it is the most recently added entry, not
     * necessarily the latest time.
     */
    public long getLastTimeStamp() {
	long ret = 0;
	if (dataList.size() > 0) {
	    ret = dataList.get(dataList.size() - 1).getTimeStamp();
	}
	return ret;
    }

    public void addData(long timeStamp, double value) {
	dataList.add(new XMLData(timeStamp, value));
    }
}
