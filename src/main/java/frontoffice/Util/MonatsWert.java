package frontoffice.Util;

/**
 * The summary of one month: number of values, minimum, maximum and average power and the work;
 * the time is the time of the month's peak.
 */
public class MonatsWert extends DayValue {
    private static final long serialVersionUID = 2770331787014377457L;

    public MonatsWert(long time, int count, double minPower, double maxPower, double work, double avg) {
        super(time, count, minPower, maxPower, work, avg);
    }
}
