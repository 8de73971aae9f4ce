/*
 * Holds a time step as counts of months, weeks, days, hours and minutes, each zero by default.
 */
package frontoffice.Gui.Tools;

class TimeStep  {
    int month = 0;
    int week = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;
}
