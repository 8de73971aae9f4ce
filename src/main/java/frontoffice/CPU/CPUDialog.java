/*
 * A Swing dialog that lets the user choose how many days of CPU logging to record and then start
 * it. On opening it loads the CPU_LOG_DAYS system parameter through the given DBFactory into the
 * day field. Starten writes the field back to that parameter, asks ServiceControl to restart with
 * "START_CPULOG", and disposes the dialog two seconds later from a background thread. Components
 * are created lazily by their getters and positioned with absolute bounds.
 */
package frontoffice.CPU;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Service.ServiceControl;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class CPUDialog extends JDialog {

    private JLabel lblAufzeichnenFuer;
    private RTIntField rtDays;
    private JLabel lblNewLabel;
    private JButton btnNewButton;
    DBFactory factory = null;

    public static void main(String[] args) {
	EventQueue.invokeLater(new Runnable() {
	    public void run() {
		try {
		    CPUDialog dialog = new CPUDialog(new JFrame(), TestFactory.getFactory());
		    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		    dialog.setVisible(true);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	});
    }

    public CPUDialog(JFrame frame, DBFactory factory) {
	super(frame);
	this.factory = factory;
	jbInit();
	// Runs after the components are placed and fills the day field with the stored value.
	init();
    }

    public void init() {
	try {
	    int days = SysPara.getIntValue(factory, "CPU_LOG_DAYS");
	    // A stored value of zero or less falls back to a 7-day default.
	    if (days <= 0) {
		days = 7;
	    }
	    getRtDays().setValue(days);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void jbInit() {
	setTitle("CPU-Log");
	setBounds(100, 100, 450, 300);
	// With a null layout, each component's getter must set its own bounds or it will not be
	// visible.
	getContentPane().setLayout(null);
	getContentPane().add(getLblAufzeichnenFuer());
	getContentPane().add(getRtDays());
	getContentPane().add(getLblNewLabel());
	getContentPane().add(getBtnNewButton());
    }

    protected JLabel getLblAufzeichnenFuer() {
	if (lblAufzeichnenFuer == null) {
	    lblAufzeichnenFuer = new JLabel("Aufzeichnen für");
	    lblAufzeichnenFuer.setBounds(36, 70, 102, 14);
	}
	return lblAufzeichnenFuer;
    }

    protected RTIntField getRtDays() {
	if (rtDays == null) {
	    rtDays = new RTIntField();
	    rtDays.setBounds(148, 63, 37, 28);
	}
	return rtDays;
    }

    protected JLabel getLblNewLabel() {
	if (lblNewLabel == null) {
	    lblNewLabel = new JLabel("Tage");
	    lblNewLabel.setBounds(195, 69, 55, 16);
	}
	return lblNewLabel;
    }

    protected JButton getBtnNewButton() {
	if (btnNewButton == null) {
	    btnNewButton = new JButton("Starten");
	    btnNewButton.addActionListener(new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
		    startLog();
		}
	    });
	    btnNewButton.setBounds(36, 108, 110, 28);
	}
	return btnNewButton;
    }

    public void startLog() {
	// The button stays disabled for the two seconds before disposal, so a second click cannot
	// request another restart.
	getBtnNewButton().setEnabled(false);
	try {
	    // If saving fails, the exception is only printed and the restart is still requested.
	    SysPara.setValue(factory, "CPU_LOG_DAYS", getRtDays().getValue());
	} catch (Exception e1) {
	    e1.printStackTrace();
	}
	ServiceControl.restart("START_CPULOG");

	// Close the dialog shortly after the service restart was requested
	Thread t = new Thread() {
	    public void run() {
		try {
		    sleep(2000);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
		CPUDialog.this.dispose();

	    }
	};
	t.start();

    }

}
