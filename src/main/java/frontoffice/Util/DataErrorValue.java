package frontoffice.Util;

/**
 * A range of a channel with faulty data (e.g. a negative value) and the value found there.
 */
public class DataErrorValue {

    private final long from;
    private final long till;
    private final double value;

    public DataErrorValue(long from, long till, double value) {
        this.from = from;
        this.till = till;
        this.value = value;
    }

    public long getFrom() {
        return from;
    }

    public long getTill() {
        return till;
    }

    public double getValue() {
        return value;
    }
}
