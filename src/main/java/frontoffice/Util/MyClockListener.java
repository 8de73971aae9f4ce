package frontoffice.Util;

/**
 * Is called by MyClock once a minute with the current calendar fields.
 */
public interface MyClockListener {

    public void myClockMinuteChanged(int month, int dayMonth, int week, int dayWeek, int hour, int minute);
}
