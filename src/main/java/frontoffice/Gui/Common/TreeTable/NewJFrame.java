/*
 * Opens a standalone window with a NetBeans Outline tree-table. Its tree comes from FileTreeModel,
 * rooted at the first file-system root, and its columns come from FileRowModel, with RenderData
 * used to draw the nodes; main builds the window and shows it.
 */
package frontoffice.Gui.Common.TreeTable;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeModel;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;

public class NewJFrame extends JFrame {
    
    public NewJFrame () {
        Outline outline = null;

        
        this.setDefaultCloseOperation (EXIT_ON_CLOSE);
        this.getContentPane ().setLayout (new BorderLayout ());
        
        // File.listRoots() must report at least one root, because index 0 of an empty array throws
        // ArrayIndexOutOfBoundsException.
        TreeModel treeMdl = new FileTreeModel (File.listRoots () [0]);
        OutlineModel mdl = DefaultOutlineModel.createOutlineModel (
                        treeMdl, new FileRowModel (), true);

        outline = new Outline ();
        
        // With the root hidden, its children appear as the top-level rows.
        outline.setRootVisible (false);
        outline.setModel (mdl);
        outline.setRenderDataProvider(new RenderData ());
        this.getContentPane ().add (new JScrollPane (outline), BorderLayout.CENTER);
        
        this.setBounds (20, 20, 700, 400);
    }
    
    public static void main (String[] args) {
        NewJFrame f = new NewJFrame ();
        
        f.setVisible (true);
    }
}
