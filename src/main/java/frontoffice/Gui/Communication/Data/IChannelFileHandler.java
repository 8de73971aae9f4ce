/*
 * Declares startImport as the one operation a channel file handler exposes.
 */
package frontoffice.Gui.Communication.Data;

public interface IChannelFileHandler {

  public void startImport();

}
