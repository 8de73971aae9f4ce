/*
 * Wraps one ClearingSet as a table row. The constructor reads the device's name and description,
 * picks its channel named P+ ignoring case, and computes a one-month window ending at the start of
 * the set's month. Accessors turn single clearing values into strings, and getSum totals the P+
 * channel over that window.
 */
package frontoffice.Gui.Communication.Clearing;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ClearingSet;
import frontoffice.Database.Communication.Device;

import java.util.Calendar;

public final class VLRow {

  Device device = null;
  Channel channel = null;
  ClearingSet clearingSet = null;
  String name = null;
  String description = null;
  long from = 0;
  long till = 0;

  public VLRow(ClearingSet clearingSet) {
    this.clearingSet = clearingSet;
    this.device = clearingSet.getDevice();
    Calendar c = Calendar.getInstance();
    c.set(Calendar.YEAR, clearingSet.getYear());
    // The month number goes into Calendar.MONTH unchanged, and that field counts from 0. A set
    // month of 3 gives till at day 1 of Calendar month 3 at 00:00:00, and from one month earlier,
    // at day 1 of month 2.
    c.set(Calendar.MONTH, clearingSet.getMonth());
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    till = c.getTimeInMillis();
    c.add(Calendar.MONTH, -1);
    from = c.getTimeInMillis();
    try {
      for (Channel ch : device.channels()) {
        if (ch.getName().equalsIgnoreCase("P+")) {
          this.channel = ch;
          break;
        }
      }
      name = device.getName();
      description = device.getDescription();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ClearingSet getClearingSet() {
    return clearingSet;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Overloads rather than overrides Object.equals; rows match only when both clearing sets are
   * non-null and equal.
   */
  public boolean equals(VLRow row) {
    boolean ret = false;
    if (clearingSet != null && row.getClearingSet() != null) {
      ret = clearingSet.equals(row.getClearingSet());
    }
    return ret;
  }

  public String get000() {
    return clearingSet.getClearingData("0.0.0").getText();
  }

  public String get010() {
    return clearingSet.getClearingData("0.1.0").getText();
  }

  public String get121() {
    return clearingSet.getClearingData("1.2.1").getText();
  }

  public String get181() {
    return ""+clearingSet.getClearingData("1.8.1").getValue();
  }

  public String get182() {
    return ""+clearingSet.getClearingData("1.8.2").getValue();
  }

  public String get381() {
    return ""+clearingSet.getClearingData("3.8.1").getValue();
  }

  public String get382() {
    return ""+clearingSet.getClearingData("3.8.2").getValue();
  }

  public String getSum() {
    double value = 0;
    try {
      // If no P+ channel was found, channel is null and the resulting exception is caught here, so
      // the cell shows 0.0.
      value = channel.getSum(from, till);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return ""+value;
  }
}
