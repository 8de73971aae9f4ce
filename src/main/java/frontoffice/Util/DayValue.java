package frontoffice.Util;

/**
 * The summary of one day (or one bar of a chart): the number of values it holds, the minimum,
 * maximum and average power and the work (sum of the values). As a TimeValue its value and
 * corrected value start as the work.
 */
public class DayValue extends TimeValue {
    private static final long serialVersionUID = -5003839372281624417L;

    protected int count = 0;
    protected double minPower = 0;
    protected double maxPower = 0;
    protected double work = 0;
    protected double avg = 0;

    public DayValue(long time) {
        super(time, 0);
    }

    public DayValue(long time, int count, double minPower, double maxPower, double work, double avg) {
        super(time, work);
        this.count = count;
        this.minPower = minPower;
        this.maxPower = maxPower;
        this.work = work;
        this.avg = avg;
    }

    public int getCount() {
        return count;
    }

    public double getMinPower() {
        return minPower;
    }

    public double getMaxPower() {
        return maxPower;
    }

    public double getWork() {
        return work;
    }

    public void setWork(double work) {
        this.work = work;
    }

    public double getAvg() {
        return avg;
    }
}
