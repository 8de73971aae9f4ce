/*
 * Callback the media list uses to report which medium should be edited.
 */
package frontoffice.Gui.Measure.Medium;

import frontoffice.Database.Measure.Medium;

public interface MediumListListener {

    public void mediumChanged(Medium medium);

}
