/*
 * Edits the report-type rights of one user or one group. The left side shows a tree of report
 * types, and the right side shows a table of the rights already granted. Double-clicking a tree
 * node adds a right through ReportRightTableModel. The Remove button deletes the selected rows,
 * and the End button disposes the owning dialog. Construction must follow a fixed order: buttons
 * first, then jbInit, then initTree and initModel. The last two fill containers that jbInit has
 * already placed. When dbGroup is set it takes precedence over user.
 */
package frontoffice.Gui.Security.ReportRight;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.SimpleTree.NameObject;
import frontoffice.Gui.SimpleTree.NameObjectTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class ReportRightPanel extends JPanel implements SimpleTreeListener {
    private static final long serialVersionUID = -4504378686716306449L;

    BorderLayout borderLayout1 = new BorderLayout();
    DBFactory factory = null;
    DBUser user = null;
    DBGroup dbGroup = null;

    JSplitPane jSplitPane1 = new JSplitPane();
    JPanel jPTable = new JPanel();
    JPanel jPTree = new JPanel();
    JPanel jToolBar1 = new JPanel();
    JButton jBClose = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    ReportRightTableModel model = null;
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable1 = new JTable();
    JButton jBRemove = new JButton();
    JDialog dialog = null;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Res");

    public ReportRightPanel() {
        try {
            jbInit();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public ReportRightPanel(JDialog dialog, DBUser user) {
        this.user = user;
        factory = user.getDBFactory();
        this.dialog = dialog;

        try {
            // The buttons are replaced before jbInit, since jbInit attaches the listeners and puts
            // the buttons on the toolbar. Replacing them later would leave unwired default buttons
            // on screen.
            jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
            jBClose = ButtonFactory.getButton(ButtonFactory.END);

            jbInit();

            initTree();
            initModel();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public ReportRightPanel(JDialog dialog, DBGroup dbGroup) {
        this.dbGroup = dbGroup;
        factory = dbGroup.getDBFactory();
        this.dialog = dialog;

        try {
            jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
            jBClose = ButtonFactory.getButton(ButtonFactory.END);

            jbInit();

            initTree();
            initModel();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds a new tree panel from getRoot and swaps it into jPTree. It registers this panel as
     * listener, so tree double-clicks reach simpleTreeDoubleClick. Calling it again rebuilds the
     * tree from the database.
     */
    public void initTree() {
        NameObjectTreePanel tree = new NameObjectTreePanel(factory, getRoot());

        // invalidate before and validate after the swap make jPTree lay out the new tree.
        jPTree.invalidate();
        jPTree.removeAll();
        jPTree.add(tree, BorderLayout.CENTER);
        jPTree.validate();

        tree.addListener(this);
    }

    /**
     * Uses the group when one is set, otherwise the user. Model errors propagate to the caller. A
     * fresh JTable replaces jTable1, so jBRemove reads its selection from the table actually
     * shown.
     */
    public void initModel() throws Exception {
        if (dbGroup != null)
            model = new ReportRightTableModel(dbGroup);
        else
            model = new ReportRightTableModel(user);

        jTable1 = new JTable();
        jTable1.setModel(model);

        jPTable.invalidate();

        jScrollPane1.getViewport().removeAll();
        jScrollPane1.setViewportView(jTable1);

        jPTable.validate();

    }

    /**
     * Builds a root named "ReportType" with one child per report type and one grandchild per entry
     * of childs(). No deeper levels are added. Full names become the names of new rights. For
     * example, type "Sales" with child "Monthly" gives the grandchild the full name
     * "Sales/Monthly", while "Sales" itself keeps "Sales".
     */
    public NameObject getRoot() {
        ArrayList<ReportType> list = ReportType.list(factory, false);

        NameObject n = new NameObject(null, "ReportType");
        NameObject m1 = null;
        NameObject child = null;

        for (ReportType rel: list) {
            m1 = n.addChild(rel.getType(), rel.getName());
            m1.setFullName(rel.getName());

            for (ReportType c: rel.childs()) {
                child = m1.addChild(c.getType(), c.getName());
                child.setFullName(rel.getName() + "/" + c.getName());
            }
        }

        return n;
    }

    /**
     * The toolbar has a null layout, so setBounds places the buttons. Close sits at x 10 and
     * Remove at x 134, each 109 by 25, in a toolbar 30 pixels high. The table goes on the right,
     * the tree on the left, and the divider sits at 250 pixels.
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        jBClose.setBounds(10, 5, 109, 25);
        jBClose.addActionListener(new ReportRightPanel_jBClose_actionAdapter(this));
        jPTree.setLayout(borderLayout2);
        jPTable.setLayout(borderLayout3);

        jBRemove.setBounds(134, 5, 109, 25);
        jBRemove.addActionListener(new ReportRightPanel_jBRemove_actionAdapter(this));

        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jPTable, JSplitPane.RIGHT);
        jSplitPane1.add(jPTree, JSplitPane.LEFT);

        jToolBar1.setPreferredSize(new Dimension(13, 30));
        this.add(jToolBar1, BorderLayout.NORTH);
        jToolBar1.setLayout(null);
        jToolBar1.add(jBClose);
        jToolBar1.add(jBRemove);

        jScrollPane1.setViewportView(jTable1);
        jPTable.add(jScrollPane1, BorderLayout.CENTER);

        jSplitPane1.setDividerLocation(250);
    }

    /**
     * dialog is only set by the two-argument constructors.
     */
    public void jBClose_actionPerformed(ActionEvent e) {
        dialog.dispose();
    }

    /**
     * This panel implements only double-click among the SimpleTreeListener callbacks; the others
     * are left empty.
     */
    public void simpleTreeValueChanged(Object source) {
    }

    /**
     * Only NameObject nodes are handled. The model skips a node whose id is already granted, and
     * failures while creating the right are printed.
     */
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
        if (source instanceof NameObject) {
            NameObject n = (NameObject) source;

            try {
                model.addRow(n);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void simpleTreeRightMouse(MouseEvent e, Object source) {
    }

    /**
     * getSelectedRows gives ascending indices, so r[r.length - i - 1] walks them backwards. For a
     * selection {1, 3}, row 3 is deleted first and then row 1. Each removal also deletes the right
     * in the database.
     */
    public void jBRemove_actionPerformed(ActionEvent e) {
        int[] r = jTable1.getSelectedRows();

        // remove from the highest index down so earlier indices stay valid
        for (int i = 0; i < r.length; i++) {
            model.removeRow(r[r.length - i - 1]);
        }
    }

    public void simpleTreeNameChanged(Object source) {
    }

    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }
}
