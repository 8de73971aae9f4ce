/*
 * Callback interface through which a selected database object is passed on.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.DBObject;

public interface IHandler {
  public void selectDBObject(DBObject databaseObject);
}
