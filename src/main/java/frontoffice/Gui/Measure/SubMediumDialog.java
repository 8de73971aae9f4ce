/*
 * Small dialog that lets the user pick a sub unit from a SelectSubMedium and confirm or cancel.
 * The frame constructor makes it modal and preselects the given unit. After setVisible returns,
 * getSubUnit gives the chosen unit on OK, and null on Cancel or when the dialog is closed without
 * OK. Components are built lazily by their getters and placed with absolute bounds.
 */
package frontoffice.Gui.Measure;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SubMediumDialog extends JDialog {
    private JPanel panel;
    private SelectSubMedium selectSubMedium;
    private JButton bOK;
    private JButton bCancel;
    
    /**
     * Result read by getSubUnit. The constructor's subUnit argument only preselects and is not
     * stored here, so this stays null unless OK is pressed.
     */
    String subUnit = null;
    
    
    /**
     * Standalone launch on the event dispatch thread, using the non-modal constructor without a
     * preselected unit.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                	SubMediumDialog dialog = new SubMediumDialog();
                	dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public SubMediumDialog() {
		super();
		jbInit();
	}

    /**
     * The dialog is modal, so setVisible blocks the caller until the dialog is hidden or disposed.
     */
    public SubMediumDialog(JFrame f, String subUnit) {
		super(f, "Einheit", true);
		jbInit();
		this.getSelectSubMedium().select(subUnit);
	}
    
	private void jbInit() {
	    this.setBounds(100, 100, 229, 148);
        this.getContentPane().add(getPanel(), BorderLayout.CENTER);
    }

    protected JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            // With no layout manager, each child's setBounds fixes its place within the 229 by 148
            // dialog.
            panel.setLayout(null);
            panel.add(getSelectSubMedium());
            panel.add(getBOK());
            panel.add(getBCancel());
        }
        return panel;
    }

    protected SelectSubMedium getSelectSubMedium() {
        if (selectSubMedium == null) {
            selectSubMedium = new SelectSubMedium();
            selectSubMedium.setBounds(15, 11, 170, 31);
        }
        return selectSubMedium;
    }

    protected JButton getBOK() {
        if (bOK == null) {
            bOK = new JButton("OK");
            bOK.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Copied before dispose, so getSubUnit still returns it after the dialog is
					// gone.
					subUnit = getSelectSubMedium().getSubUnit();
					SubMediumDialog.this.dispose();
				}
            	
            });
            bOK.setBounds(115, 50, 70, 28);
        }
        return bOK;
    }

    protected JButton getBCancel() {
        if (bCancel == null) {
            bCancel = new JButton("Abbrechen");
            bCancel.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Clears any earlier OK result, so callers can treat null as cancelled.
					subUnit = null;
					SubMediumDialog.this.dispose();
				}
            	
            });
            bCancel.setBounds(15, 50, 90, 28);
        }
        return bCancel;
    }
    
    public String getSubUnit() {
    	return subUnit;
    }

}
