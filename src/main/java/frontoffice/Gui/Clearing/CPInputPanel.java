/*
 * This form edits a ClearingPoint's name, description, period and report footer text on an
 * absolute layout. init copies the object's values into the fields. dataHasChanged writes the
 * field contents back and reports the object's dirty flag, and saveData stores the object. The
 * calculate button saves first, then opens an AccountPrintFrame for the same clearing point.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Clearing.Account.AccountPrintFrame;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Main;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

public class CPInputPanel extends DBInputPanel {
    
    private static final long serialVersionUID = -7781008461915987569L;
     // Globals
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");
    
    DBFactory       factory = null;
    ClearingPoint   clearingPoint = null;
    
    //Components
    JLabel jLabel1 = new JLabel();
    MyTextField jTName = new MyTextField();
    JLabel jLabel2 = new JLabel();
    MyTextArea jTADescription = new MyTextArea();
    JLabel jLabel3 = new JLabel();
    PeriodSelect jCBPeriod = new PeriodSelect();
    
    JFrame          frame = null;
    
    /**
     * Builds only the layout. clearingPoint stays null, so init, dataHasChanged and saveData need
     * the other constructor.
     */
    public CPInputPanel() {
        super();
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    /**
     * Only direct children of this panel are disabled; components nested inside them are left as
     * they are.
     */
    public void disableAll() {
        Component[]     c = this.getComponents();
        for (Component element: c) {
            if (element instanceof JComponent)
                ((JComponent)element).setEnabled(false);
        }
    }

    /**
     * clearingPoint must not be null, because getDBFactory is called outside the try block. A
     * dirty point is reloaded first, so the fields show stored values rather than earlier unsaved
     * edits.
     */
    public CPInputPanel(JFrame frame, ClearingPoint clearingPoint) {
        super();
        this.frame = frame;
        this.clearingPoint = clearingPoint;
        this.factory = clearingPoint.getDBFactory();
        
        try {
            if (clearingPoint.isDirty())
                clearingPoint.reload();
            jbInit();
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void  setFrame(JFrame frame) {
        this.frame = frame;
    }
    
    /**
     * Uses null layout with fixed pixel bounds. The button, label and report field come from lazy
     * getters, so each is created once and added here.
     */
    void jbInit() throws Exception {
        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setText(res.getString("kennzeichnung"));
        jLabel1.setBounds(new Rectangle(34, 20, 112, 15));
        this.setLayout(null);
        jTName.setText("");
        jTName.setBounds(new Rectangle(34, 40, 414, 25));
        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setText(res.getString("beschreibung"));
        jLabel2.setBounds(new Rectangle(34, 75, 174, 22));
        jTADescription.setLineWrap(true);
        jTADescription.setText("");
        jTADescription.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        jTADescription.setBounds(new Rectangle(34, 100, 414, 63));
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("intervall"));
        jLabel3.setBounds(new Rectangle(34, 170, 187, 21));
        jCBPeriod.setFont(new Font("Dialog", 0, 13));
        jCBPeriod.setBounds(new Rectangle(34, 190, 177, 25));
        this.add(jLabel1, null);
        this.add(jTName, null);
        this.add(jLabel2, null);
        this.add(jTADescription, null);
        this.add(jLabel3, null);
        this.add(jCBPeriod, null);
        this.add(getBerechnenButton(), null);
        this.add(getReportLabel(), null);
        this.add(getJTFReportFeed(), null);
    }
    
    public void init() {
        jTName.setText(clearingPoint.getName());
        jTADescription.setText(clearingPoint.getDescription());
        jCBPeriod.select(clearingPoint.getPeriod());
        getJTFReportFeed().setText(clearingPoint.getReportFeed());
    }
    
    /**
     * Copies every field into the object before asking isDirty, so the object holds the form
     * values even if the caller then does not save. A setter exception is printed and the dirty
     * check still runs.
     */
    public boolean dataHasChanged() {
        try {
            clearingPoint.setName(jTName.getText());
            clearingPoint.setDescription(jTADescription.getText());
            clearingPoint.setPeriod(jCBPeriod.getPeriod());
            clearingPoint.setReportFeed(getJTFReportFeed().getText());
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return clearingPoint.isDirty();
    }

    
    /**
     * A store failure is rethrown unchecked, so the caller sees it, whereas load errors elsewhere
     * in this panel are only printed.
     */
    public void saveData() {
        
        try {
            clearingPoint.store();
            
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        
    }
    
    /**
     * Reloads and refreshes the fields only when the object has unsaved changes. Otherwise the
     * fields are left untouched.
     */
    public void reload() {
        try {
            if (clearingPoint.isDirty()) {
                clearingPoint.reload();
                init();
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Saves through the inherited save method first. If that throws, the exception is printed and
     * the report frame still opens. The local frame variable hides the field, whose value is
     * passed as the owner.
     */
    public void calc() {
        try {
            this.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountPrintFrame frame = new AccountPrintFrame(this.frame, clearingPoint);
        try {
            frame.pack();
            Rectangle  r = Main.getDefaultBounds(850, 800);
            frame.setBounds(r);
            frame.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private JButton berechnenButton;
    private MyTextField jTFReportHead;
    private JLabel reportLabel;
    
    /**
     * The button is created on first call, and later calls return the same instance.
     */
    protected JButton getBerechnenButton() {
        if (berechnenButton == null) {
            berechnenButton = new JButton();
            berechnenButton.setFont(MyFont.getDefault());
            berechnenButton.addActionListener(new BerechnenButtonActionListener());
            berechnenButton.setText(res.getString("berechnen"));
            berechnenButton.setBounds(34, 286, 106, 26);
        }
        return berechnenButton;
    }
    
    private class BerechnenButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent arg0) {
            calc();
        }
    }

    protected JLabel getReportLabel() {
        if (reportLabel == null) {
            reportLabel = new JLabel();
            reportLabel.setFont(MyFont.getDefault());
            reportLabel.setText(res.getString("report_fusstext_"));
            reportLabel.setBounds(34, 226, 160, 25);
        }
        return reportLabel;
    }

    /**
     * Creates the field on first call. Its text is read from getReportFeed in init and written
     * back with setReportFeed in dataHasChanged.
     */
    protected MyTextField getJTFReportFeed() {
        if (jTFReportHead == null) {
            jTFReportHead = new MyTextField();
            jTFReportHead.setBounds(34, 249, 414, 25);
        }
        return jTFReportHead;
    }

    
}
