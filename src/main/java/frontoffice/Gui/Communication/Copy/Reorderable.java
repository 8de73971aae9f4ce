/*
 * Declares one callback that lets a list-like model move an entry from one index position to
 * another.
 */
package frontoffice.Gui.Communication.Copy;

public interface Reorderable {
  /**
   * Moves the entry at fromIndex to toIndex.
   */
  public void reorder(int fromIndex, int toIndex);    
}
