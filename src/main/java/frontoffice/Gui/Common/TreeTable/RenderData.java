package frontoffice.Gui.Common.TreeTable;

import java.awt.Color;
import java.io.File;

import javax.swing.Icon;

import org.netbeans.swing.outline.RenderDataProvider;

/**
 * Tree column of the file table: the file's name (a root, which has none, shows its path) and
 * the full path as tool tip; colors and icons stay the outline's default (null).
 */
public class RenderData implements RenderDataProvider {

    public String getDisplayName(Object o) {
        File f = (File) o;
        return f.getName().length() > 0 ? f.getName() : f.getPath();
    }

    public boolean isHtmlDisplayName(Object o) {
        return false;
    }

    public Color getBackground(Object o) {
        return null;
    }

    public Color getForeground(Object o) {
        return null;
    }

    public String getTooltipText(Object o) {
        return ((File) o).getAbsolutePath();
    }

    public Icon getIcon(Object o) {
        return null;
    }
}
