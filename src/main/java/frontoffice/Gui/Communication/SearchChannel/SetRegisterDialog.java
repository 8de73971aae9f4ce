/*
 * Modal dialog that sets register numbers on a given list of channels, either numbering them
 * consecutively from a start value or resetting them all to 0, by handing the work to a
 * SetRegisterThread. Start accepts values from 1 to 65000 and disables itself while the thread
 * runs, and the zero button asks for confirmation first. The thread reports conflicts through
 * write into the info panel and reads the DBFactory through getFactory. On success it calls
 * readySetRegister, which re-enables Start, prints READY and disposes the dialog three seconds
 * later.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SetRegisterDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JLabel lblNewLabel;
	private RTIntField intField;
	private JButton bStart;
	private JButton bCancel;
	private JInfoPanel infoPanel;
	DBFactory factory = null;
	/**
	 * The channels to update, in the order their registers will be numbered; the same list
	 * instance is passed to every thread started here.
	 */
	ArrayList<Channel> list = null;
	
	/**
	 * Create the dialog.
	 */
	public SetRegisterDialog(JFrame frame, ArrayList<Channel> list, DBFactory factory) {
		super(frame, "Set Register", true);
		this.factory = factory;
		this.list = list;
		jbInit();
	}
	
	private void jbInit() {
		setBounds(100, 100, 442, 287);
		// Null layout: every child places itself with setBounds in its lazy getter, so resizing
		// the dialog does not reflow anything.
		getContentPane().setLayout(null);
		getContentPane().add(getLblNewLabel());
		getContentPane().add(getIntField());
		getContentPane().add(getBStart());
		getContentPane().add(getBCancel());
		getContentPane().add(getInfoPanel());
		getContentPane().add(getBSetNull());
	}
	
	
	/**
	 * Schedules an empty Runnable and creates no dialog.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}


	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Startregister:");
			lblNewLabel.setBounds(26, 30, 81, 14);
		}
		return lblNewLabel;
	}
	protected RTIntField getIntField() {
		if (intField == null) {
			intField = new RTIntField();
			intField.setBounds(132, 23, 87, 28);
		}
		return intField;
	}
	protected JButton getBStart() {
		if (bStart == null) {
			bStart = new JButton("Start");
			bStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clears the panel before each run so that messages from an earlier attempt,
					// such as a register conflict, do not remain.
					getInfoPanel().reset();
					setRegister();
				}
			});
			bStart.setBounds(241, 23, 90, 28);
		}
		return bStart;
	}
	protected JButton getBCancel() {
		if (bCancel == null) {
			bCancel = new JButton("Abbrechen");
			bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			bCancel.setBounds(241, 62, 90, 28);
		}
		return bCancel;
	}
	protected JInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JInfoPanel();
			infoPanel.setBounds(26, 101, 390, 136);
		}
		return infoPanel;
	}
	
	/**
	 * SetRegisterThread calls this to report conflicts; it only forwards the text to the info
	 * panel.
	 */
	public void write(String text) {
		getInfoPanel().write(text);
	}
	/**
	 * Holds the last thread started; starting a new one replaces the reference without stopping an
	 * earlier thread.
	 */
	SetRegisterThread setRegisterThread = null;
	private JButton bSetNull;
	
	public void setRegister() {
		// Start is disabled before the range check. It is re-enabled here on rejected input, by
		// the thread when it fails, or by readySetRegister.
		getBStart().setEnabled(false);
		int startRegister=getIntField().getValue();
		// 0 is excluded because the thread treats 0 as the reset case; an input of 0 or 70000 just
		// re-enables Start, with no message.
		if (startRegister>0 && startRegister<=65000) {
			setRegisterThread = new SetRegisterThread(this, list, startRegister);
			setRegisterThread.start();
		} else {
			getBStart().setEnabled(true);
		}
	}
	
	public void setNull() {
		getBStart().setEnabled(false);
		// A start of 0 makes SetRegisterThread.run write 0 to every channel and skip the conflict
		// check.
		int startRegister= 0;
		setRegisterThread = new SetRegisterThread(this, list, startRegister);
		setRegisterThread.start();
	}
	
	/**
	 * Reports completion and closes the dialog after three seconds.
	 */
	public void readySetRegister() {
		getBStart().setEnabled(true);
		write("READY\r\n");
		// The wait runs on its own thread so the caller is not blocked while READY stays visible
		// for about three seconds.
		Thread t = new Thread() {
			  public void run() {
				   try {
				    sleep(3000);
				    dispose();
				   } catch (Exception e) {
				    e.printStackTrace();
				   }
			  }
	   };
	   t.start();
	}
	public DBFactory getFactory() {
		return factory;
	}
	protected JButton getBSetNull() {
		if (bSetNull == null) {
			bSetNull = new JButton("Auf 0 setzen");
			bSetNull.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The confirm dialog also offers No and Cancel; only Yes leads to setNull.
					int r = JOptionPane.showConfirmDialog(SetRegisterDialog.this, "Register f\u00fcr ausgew\u00e4hle Kan\u00e4le auf 0 setzen?");
					if (r==JOptionPane.YES_OPTION) {
						setNull();
					}
				}
			});
			bSetNull.setBounds(26, 62, 105, 28);
		}
		return bSetNull;
	}
}
