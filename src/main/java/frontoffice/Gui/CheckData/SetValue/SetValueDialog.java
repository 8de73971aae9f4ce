/*
 * Modal dialog that writes one manually entered number as the corrected value of the rows selected
 * in a DataBasicDialog. A thread started by the constructor fetches those rows and shows the
 * channel name with the row count. Übernehmen calls close, which sets each row's corrected value
 * and manual correction type, stores it and then disposes the dialog. Abbrechen only disposes the
 * dialog.
 */
package frontoffice.Gui.CheckData.SetValue;

import frontoffice.Database.Communication.ChannelData;
import frontoffice.Gui.CheckData.ChannelRow;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SetValueDialog extends JDialog {
    private JPanel panel;
    private JButton bCancel;
    private JButton bClose;
    private JLabel lblNewLabel;
    private RTDoubleField doubleField;
    private JLabel lInfo;
    
    DataBasicDialog dataBasicDialog  = null;
    
    public ArrayList<ChannelRow> selectedRows = null;

    /**
     * Create the dialog.
     */
    public SetValueDialog(DataBasicDialog dataBasicDalog) {
        // The owner dialog also supplies the rows and the channel, and the true flag makes this
        // dialog modal to it.
        super(dataBasicDalog, "Wert setzen", true);
        this.dataBasicDialog = dataBasicDalog;
        jbInit();
        // init runs on its own thread, so the constructor returns before the rows are fetched and
        // the label is updated.
        Thread t = new Thread() {
            public void run() {
                init();
            }
        };
        t.start();
    }

    private void jbInit() {
        setBounds(100, 100, 319, 234);
        getContentPane().add(getPanel(), BorderLayout.CENTER);
    }

    protected JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            // Null layout, so every child keeps the fixed bounds set in its getter.
            panel.setLayout(null);
            panel.add(getLblNewLabel());
            panel.add(getDoubleField());
            panel.add(getLInfo());
            panel.add(getBClose());
            panel.add(getBCancel());
        }
        return panel;
    }

    protected JButton getBCancel() {
        if (bCancel == null) {
            bCancel = new JButton("Abbrechen");
            bCancel.setBounds(198, 147, 89, 23);
            bCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        }
        return bCancel;
    }
    protected JButton getBClose() {
        if (bClose == null) {
            bClose = new JButton("\u00dcbernehmen");
            bClose.setBounds(18, 147, 155, 23);
            bClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            });
        }
        return bClose;
    }
    
    public void init() {
        try {
            // Fills the list that close later walks; any exception is printed and the label keeps
            // its text "info".
            selectedRows = dataBasicDialog.selectedRows();
            lInfo.setText(this.dataBasicDialog.getChannel().getName() + " Rows:" + selectedRows.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void close() {
        // Read once, so every selected row gets the same value.
        double v = getDoubleField().getValue();
        for (ChannelRow r : selectedRows) {
            // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 is
            // stored as 0.1 rather than its long binary expansion.
            r.setCorrectedValue(BigDecimal.valueOf(v));
            r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
            // Each row is stored on its own; an exception here leaves the rows already stored
            // changed and the dialog open.
            r.store();
        }
        // Disposed only after every row has been stored.
        dispose();
    }
    protected JLabel getLblNewLabel() {
        if (lblNewLabel == null) {
            lblNewLabel = new JLabel("Wert:");
            lblNewLabel.setBounds(18, 76, 55, 16);
        }
        return lblNewLabel;
    }
    protected RTDoubleField getDoubleField() {
        if (doubleField == null) {
            doubleField = new RTDoubleField();
            doubleField.setBounds(99, 70, 163, 28);
        }
        return doubleField;
    }
    protected JLabel getLInfo() {
        if (lInfo == null) {
            lInfo = new JLabel("info");
            lInfo.setBounds(18, 20, 329, 16);
        }
        return lInfo;
    }
}
