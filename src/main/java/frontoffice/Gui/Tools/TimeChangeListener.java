package frontoffice.Gui.Tools;

/**
 * Callback for components that report a changed time value as a long.
 */
public interface TimeChangeListener {

    /**
     * called whenever the timeValue has been modified
     */
    void timeHasChanged(long timeValue);
}
