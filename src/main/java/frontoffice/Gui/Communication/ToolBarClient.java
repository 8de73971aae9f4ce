/*
 * Defines the eight editing and navigation actions (create, save, delete, back, next, search, cut,
 * paste) that a toolbar can call on its client.
 */
package frontoffice.Gui.Communication;

public interface ToolBarClient
{

  void createNew();

  void save();

  void delete();

  void back();

  void next();

  void search();

  void cut();

  void paste();

}// End interface ToolBarClient
