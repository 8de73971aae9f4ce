/*
 * Holds one channel's name, number, index, type, unit, factor and offset for import handlers. A
 * unit starting with MW forces the factor to 1000, both in the constructor, where it overrides the
 * factor argument, and in setUnit; a later setFactor still wins, and setUnit with any other unit
 * leaves the factor unchanged.
 */
package frontoffice.Service.ImportFileHandler;

public class ChannelDesc {
    String name = null;

    String description = null;

    int index = 0;

    int channelType = 0;
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String unit = null;

    int channelNr = 0;

    public int getChannelNr() {
        return channelNr;
    }

    public void setChannelNr(int channelNr) {
        this.channelNr = channelNr;
    }

    /**
     * Defaults to 1, so values pass unscaled unless the unit or setFactor changes it.
     */
    double factor = 1;
    
    double offset = 0;

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public ChannelDesc(String channelName, int channelNr, int index, String unit, double factor,double offset, int channelType) {
        this.name = channelName;
        this.channelNr = channelNr;
        this.channelType = channelType;
        this.index = index;
        this.unit = unit;
        // Example: unit MWh with factor argument 1 ends with factor 1000.
        if(unit !=null && unit.startsWith("MW")) factor = 1000;
        this.factor = factor;
        this.offset = offset;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        if(unit !=null && unit.startsWith("MW")) factor = 1000;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
