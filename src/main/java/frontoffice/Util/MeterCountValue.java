package frontoffice.Util;

import frontoffice.Database.DBObject;
import frontoffice.Database.Communication.ChannelDataSet;

/**
 * The consumption of one source (channel or measuring point) over a range, e.g. the difference
 * of two meter readings, with the readings it was taken from.
 */
public class MeterCountValue {

    private final DBObject source;
    private final long from;
    private final long till;
    private final double value;
    private ChannelDataSet fromChannelDataSet = null;
    private ChannelDataSet tillChannelDataSet = null;

    public MeterCountValue(DBObject source, long from, long till, double value) {
        this.source = source;
        this.from = from;
        this.till = till;
        this.value = value;
    }

    public void setFromChannelDataSet(ChannelDataSet fromChannelDataSet) {
        this.fromChannelDataSet = fromChannelDataSet;
    }

    public void setTillChannelDataSet(ChannelDataSet tillChannelDataSet) {
        this.tillChannelDataSet = tillChannelDataSet;
    }
}
