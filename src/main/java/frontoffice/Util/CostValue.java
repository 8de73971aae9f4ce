package frontoffice.Util;

/**
 * The cost of one period of a channel or measuring point.
 */
public class CostValue {

    private final long time;
    private final double value;

    public CostValue(long time, double value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }
}
