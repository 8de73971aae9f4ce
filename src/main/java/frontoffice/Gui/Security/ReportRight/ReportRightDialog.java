/*
 * Shows a modal dialog whose whole content pane is a ReportRightPanel for one user or one group.
 * The user and group constructors make the dialog modal, take the database factory from that
 * object, set a title ending in its name, build the panel bound to this dialog and then lay it
 * out. Any exception in that sequence is printed, not rethrown, so a half-built dialog can still
 * appear. The no-argument constructor lays out the default panel, which has no user or group.
 */
package frontoffice.Gui.Security.ReportRight;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.System.ErrorHandler;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class ReportRightDialog extends JDialog {
    private static final long serialVersionUID = -5445311468849925129L;

    BorderLayout borderLayout1 = new BorderLayout();
    DBFactory factory = null;
    ReportRightPanel nameRightPanel1 = new ReportRightPanel();

    public ReportRightDialog() {
        try {
            jbInit();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public ReportRightDialog(DBUser user) {
        super.setModal(true);
        factory = user.getDBFactory();

        try {
            setTitle("Auswahl gesperrter Reportbereiche für: " + user.getName());
            // The panel must be replaced before jbInit, because jbInit adds whatever
            // nameRightPanel1 holds; the field's default panel would otherwise be shown.
            nameRightPanel1 = new ReportRightPanel(this, user);
            jbInit();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public ReportRightDialog(DBGroup dbGroup) {
        super.setModal(true);
        factory = dbGroup.getDBFactory();

        try {
            setTitle("Auswahl gesperrter Reportbereiche für: " + dbGroup.getName());
            nameRightPanel1 = new ReportRightPanel(this, dbGroup);
            jbInit();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(nameRightPanel1, BorderLayout.CENTER);
    }

    /**
     * Test launcher: opens the dialog for the group of the test factory's user. pack runs first,
     * and setBounds then overrides the packed size with 800 by 700 at (100, 20).
     */
    public static void main(String[] args) {
        try {
            new MainFrame(TestFactory.getFactory());
            ReportRightDialog d = new ReportRightDialog(TestFactory.getFactory().getDBUser().getDBGroup());
            d.pack();

            d.setBounds(100, 20, 800, 700);
            d.setVisible(true);
        }
        catch (Exception e) {
            ErrorHandler.getDefault().add(e);
        }
    }
}
