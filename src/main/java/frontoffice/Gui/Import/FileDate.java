/*
 * Holds the earliest and latest time, in milliseconds, that ImportDialog.initFile reads from a
 * file handler.
 */
package frontoffice.Gui.Import;

class FileDate {

    public long min = 0;

    public long max = 0;
}
