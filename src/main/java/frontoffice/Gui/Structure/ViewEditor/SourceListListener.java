/*
 * Callback that receives the data source newly selected in the list.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Structure.StructureDataSource;

public interface SourceListListener {
    public void sourceChanged(StructureDataSource f_m);
}
