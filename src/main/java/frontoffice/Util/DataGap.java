package frontoffice.Util;

/**
 * A range without values in the data of a channel or measuring point.
 */
public class DataGap {

    private long from;
    private long till;

    public DataGap(long from, long till) {
        this.from = from;
        this.till = till;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTill() {
        return till;
    }
}
