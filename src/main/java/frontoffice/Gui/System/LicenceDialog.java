/*
 * Shows the current licence (name, expiry, channel limit, contract number, company) and lets the
 * user load a new licence file. init reloads the licence check for the database factory and fills
 * the labels. change lets the user pick a ".dat" file, passes it to the licence check, waits one
 * second and runs init again. All children use fixed bounds inside null-layout panels, and buttons
 * reach the dialog through two adapter classes.
 */
package frontoffice.Gui.System;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.MyFont;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LicenceDialog extends JDialog {

    private static final long serialVersionUID = 5650082958026209361L;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");

    JPanel panel1 = new JPanel();

    JLabel jLabel1 = new JLabel();

    JButton jBChange = new JButton();

    JButton jBCancel = new JButton();

    /**
     * Only the four-argument constructor sets this, and init and change pass it to the licence and
     * channel lookups.
     */
    DBFactory factory = null;

    JLabel jLLicenceName = new JLabel();

    /**
     * Set to true when the reloaded licence is reported as INVALID.
     */
    boolean error = false;

    JLabel jLabel3 = new JLabel();

    JLabel jLValidTill = new JLabel();

    JLabel jLabel4 = new JLabel();

    JLabel jChannelCount = new JLabel();

    JLabel jLTitle = new JLabel();

    JPanel jPanel1 = new JPanel();

    JPanel jPanel2 = new JPanel();

    JLabel jLContractNr = new JLabel();

    JLabel jLContractText = new JLabel();

    private JLabel lblOrganistation;

    private JLabel lFirma;

    /**
     * Builds the layout only. The labels stay empty because init is not called.
     */
    public LicenceDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * init runs before pack, so the filled labels are in place when the window is sized.
     */
    public LicenceDialog(Frame frame, String title, boolean modal, DBFactory factory) {
        super(frame, title, modal);
        this.factory = factory;
        try {
            jbInit();
            init();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public LicenceDialog() {
        this(null, "", false);
    }

    /**
     * panel1 gets a null layout and a 500 by 500 preferred size, so pack has a size to work with,
     * since absolute layouts report none. The organisation and company labels are added last
     * through their lazy getters.
     */
    private void jbInit() throws Exception {
        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setText(res.getString("name_"));
        jLabel1.setBounds(new Rectangle(10, 11, 75, 23));
        jBChange.setBounds(34, 283, 146, 30);
        jBChange.setFont(MyFont.getDefault());
        jBChange.setText(res.getString("aendern"));
        jBChange.addActionListener(new LicenceDialog_jBChange_actionAdapter(this));
        jBCancel.setBounds(265, 283, 161, 30);
        jBCancel.setFont(MyFont.getDefault());
        jBCancel.setText("OK");
        jBCancel.addActionListener(new LicenceDialog_jBCancel_actionAdapter(this));
        jLLicenceName.setFont(MyFont.getDefault());
        jLLicenceName.setBorder(BorderFactory.createLoweredBevelBorder());
        jLLicenceName.setBounds(new Rectangle(95, 11, 342, 23));
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("gueltig_bis"));
        jLabel3.setBounds(new Rectangle(10, 47, 75, 23));
        jLValidTill.setFont(MyFont.getDefault());
        jLValidTill.setBorder(BorderFactory.createLoweredBevelBorder());
        jLValidTill.setBounds(new Rectangle(95, 47, 342, 23));
        jLabel4.setFont(MyFont.getDefault());
        jLabel4.setText(res.getString("kanaele"));
        jLabel4.setBounds(new Rectangle(10, 82, 75, 23));
        jChannelCount.setFont(MyFont.getDefault());
        jChannelCount.setBorder(BorderFactory.createLoweredBevelBorder());
        jChannelCount.setBounds(new Rectangle(95, 82, 342, 23));
        jLTitle.setBounds(122, 10, 248, 42);
        jLTitle.setFont(new Font("Arial", Font.BOLD, 13));
        jLTitle.setText(res.getString("titel"));
        jPanel1.setBounds(15, 60, 447, 187);
        jPanel1.setLayout(null);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setBounds(15, 241, 447, 42);
        jPanel2.setLayout(null);
        jPanel2.setBorder(null);
        jLContractNr.setFont(MyFont.getDefault());
        jLContractNr.setText(res.getString("kennung_"));
        jLContractNr.setBounds(new Rectangle(10, 112, 83, 24));
        jLContractText.setFont(MyFont.getDefault());
        jLContractText.setBorder(BorderFactory.createLoweredBevelBorder());
        jLContractText.setBounds(new Rectangle(95, 112, 341, 23));
        jPanel1.add(jChannelCount, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLLicenceName, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(jLValidTill, null);
        jPanel1.add(jLabel4, null);
        jPanel1.add(jLContractNr);
        jPanel1.add(jLContractText);
        panel1.setPreferredSize(new Dimension(500, 500));
        getContentPane().add(panel1, BorderLayout.WEST);
        panel1.setLayout(null);
        panel1.add(jBCancel);
        panel1.add(jBChange);
        panel1.add(jPanel2);
        panel1.add(jLTitle);
        panel1.add(jPanel1);
        jPanel1.add(getLblOrganistation());
        jPanel1.add(getLFirma());
    }

    /**
     * The reload result replaces the check from getDefault, so the displayed values come from the
     * freshly loaded licence. When the licence is INVALID, only the name label changes and the
     * other labels keep their earlier text.
     */
    public void init() {
        try {
            invalidate();
            LicenceCheck check;
            check = LicenceCheck.getDefault(this.factory);
            check = LicenceCheck.reload(this.factory);
            // The HTML table opened here is never closed, and JLabel renders it as two rows:
            // version and Java runtime version.
            jLTitle.setText("<html><table>" + "<tr><td>Version: </td><td>" + check.getVersion() + "</td></tr>" //$NON-NLS-1$ $NON-NLS-2$
                    + "<tr><td>Java: </td><td>" + System.getProperty("java.version") + "</td></tr>"); //$NON-NLS-1$ $NON-NLS-2$
            if (check.getErrorType() == LicenceCheck.INVALID) {
                jLLicenceName.setText("Licence invalid"); //$NON-NLS-1$
                error = true;
            }
            else {
                jLLicenceName.setText(check.getName());
                // A licence without an end date shows "unbegrenzt" instead of a formatted date.
                if (check.getValidTill() != null) {
                    jLValidTill.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", check.getValidTill())); //$NON-NLS-1$
                }
                else {
                    jLValidTill.setText("unbegrenzt");
                }
                // Shows the licensed channel count with the current channel count in brackets. A
                // limit of 5 with 3 channels in use shows "5 [3]".
                jChannelCount.setText(check.getChannelCount() + " [" + Channel.getCount(this.factory) + "]"); //$NON-NLS-1$ $NON-NLS-2$
                if (check.getContractNr() != null && check.getContractNr().length() > 0) {
                    jLContractText.setText(check.getContractNr());
                }
                else {
                    // Without a contract number, the label shows "K" followed by the current time
                    // in milliseconds, so it changes on every init.
                    jLContractText.setText("K" + System.currentTimeMillis()); //$NON-NLS-1$
                }
                FODebug.println("Desc:" + check.getOrt()); //$NON-NLS-1$
                String firma = check.getFirma();
                // The organisation caption is hidden in both branches, and only the company value
                // label is shown when a company is present.
                if (firma != null && firma.length() > 0) {
                    this.getLFirma().setText(firma);
                    this.getLFirma().setVisible(true);
                    this.getLblOrganistation().setVisible(false);
                }
                else {
                    this.getLFirma().setVisible(false);
                    this.getLblOrganistation().setVisible(false);
                }
            }
            validate();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save() {
    }

    void jBCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Called by the change button's adapter. change does the work, and save has no body.
     */
    void jBOK_actionPerformed(ActionEvent e) {
        change();
        save();
    }

    /**
     * Only accepts a path longer than one character that names an existing regular file ending in
     * ".dat" in any case. For example, "LIC.DAT" passes and a directory does not. Any other choice
     * leaves the dialog unchanged.
     */
    public void change() {
        try {
            String root = "."; //$NON-NLS-1$
            String fileName = Toolbox.selectFile(null, root);
            if (fileName != null && fileName.length() > 1) {
                File file = new File(fileName);
                if (file.exists() && file.isFile() && file.getName().toLowerCase().endsWith(".dat")) { //$NON-NLS-1$
                    LicenceCheck check = LicenceCheck.getDefault(this.factory);
                    check.change(this.factory, file);
                    try {
                        // Waits one second before init reloads the licence. An interruption is
                        // ignored, and the reload goes ahead.
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                    }
                    this.init();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The second setBounds call replaces the first, which places this label at y 147, one row
     * below the contract number row at y 112.
     */
    protected JLabel getLblOrganistation() {
      if (lblOrganistation == null) {
        lblOrganistation = new JLabel();
        lblOrganistation.setText("Organisation:");
        lblOrganistation.setFont(MyFont.getDefault());
        lblOrganistation.setBounds(new Rectangle(10, 112, 83, 24));
        lblOrganistation.setBounds(10, 147, 83, 24);
      }
      return lblOrganistation;
    }
    /**
     * As with the organisation label, the later setBounds puts this label at y 147 beside it.
     */
    protected JLabel getLFirma() {
      if (lFirma == null) {
        lFirma = new JLabel();
        lFirma.setFont(MyFont.getDefault());
        lFirma.setBounds(new Rectangle(95, 112, 341, 23));
        lFirma.setBorder(BorderFactory.createLoweredBevelBorder());
        lFirma.setBounds(95, 147, 341, 23);
      }
      return lFirma;
    }
}
