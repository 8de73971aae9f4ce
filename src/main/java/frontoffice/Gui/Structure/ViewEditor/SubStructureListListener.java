/*
 * Callback for a selection change; receives the selected structure or null.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Structure.Structure;

public interface SubStructureListListener {
    public void subStructureChanged(Structure structure);
}
