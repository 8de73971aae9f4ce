/*
 * Callback contract for receiving online data: single timed values, batches of TimeValue, and
 * OnlineEvent notifications.
 */
package frontoffice.Gui.Online;

import frontoffice.Util.OnlineEvent;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Date;

public interface IF_OnlineLoader {
  public void updateValues(Date d, double f);
  public void updateValues(ArrayList<TimeValue> eo);
  public void reciveEvent(OnlineEvent ev);
}
