package frontoffice.Gui.Common.TreeTable;

import java.io.File;
import java.util.Date;

import org.netbeans.swing.outline.RowModel;

/**
 * The columns of a file row beside its name: date of the last change and size in bytes. Read
 * only.
 */
public class FileRowModel implements RowModel {

    public int getColumnCount() {
        return 2;
    }

    public Object getValueFor(Object node, int column) {
        File f = (File) node;
        return column == 0 ? (Object) new Date(f.lastModified()) : (Object) Long.valueOf(f.length());
    }

    public Class getColumnClass(int column) {
        return column == 0 ? Date.class : Long.class;
    }

    public boolean isCellEditable(Object node, int column) {
        return false;
    }

    public void setValueFor(Object node, int column, Object value) {
    }

    public String getColumnName(int column) {
        return column == 0 ? "Datum" : "Größe";
    }
}
