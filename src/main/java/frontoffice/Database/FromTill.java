package frontoffice.Database;

/**
 * A time range with a type, e.g. one day of a DBCalendar day list with its day type.
 */
public class FromTill {

    private final int type;
    private final long from;
    private final long till;

    public FromTill(int type, long from, long till) {
        this.type = type;
        this.from = from;
        this.till = till;
    }

    /** a range without a type (type 0) */
    public FromTill(long from, long till) {
        this(0, from, till);
    }

    public int getType() {
        return type;
    }

    public long getFrom() {
        return from;
    }

    public long getTill() {
        return till;
    }
}
