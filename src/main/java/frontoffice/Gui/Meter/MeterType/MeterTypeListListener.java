/*
 * Callback through which a meter type list reports the newly chosen type.
 */
package frontoffice.Gui.Meter.MeterType;

import frontoffice.Database.Meter.MeterType;

public interface MeterTypeListListener  {
  public void meterTypeChanged(MeterType meterType);
}
