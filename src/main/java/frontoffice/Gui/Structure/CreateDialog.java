/*
 * Modal confirmation dialog that shows a structure's name under a fixed label and offers start and
 * cancel buttons. Each button records the choice in ok and then disposes the dialog. A caller that
 * shows the dialog can read isOk once setVisible returns. The main method only previews the window
 * and ends the program when it is closed.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Structure.Structure;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class CreateDialog extends JDialog {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private JLabel dieAnlagenWerdenLabel;
	private JLabel ltextLabel;
	private JButton abbrechenButton;
	private JButton startenButton;

	/**
	 * Starts false, so closing the window without pressing a button reads as not ok.
	 */
	boolean ok = false;
	/**
	 * Only its name is read, for the label, so it must not be null.
	 */
	Structure parent = null;

	/**
	 * Create the dialog.
	 */
	public CreateDialog(JFrame frame, SourcePanel sourcePanel, Structure parent) {
		// Modal, so showing the dialog blocks the caller until a button disposes it.
		super( frame, "Anlagen anlegen", true);
		this.parent = parent;
		jbInit();
		// Must come after jbInit, because the label exists only after that call; it replaces the
		// lText placeholder.
		ltextLabel.setText( parent.getName());
    }

	public static void main(String[] args)
	{
		// Builds the dialog on the event dispatch thread, as Swing requires for creating
		// components.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					CreateDialog dialog = new CreateDialog();
					dialog.addWindowListener(new WindowAdapter()
					{
						@Override
						public void windowClosing(WindowEvent e)
						{
							System.exit(0);
						}
					});
					dialog.setVisible(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Create the dialog.
	 */
	public CreateDialog()
	{
		// Only sets the bounds and builds no controls, so a dialog made this way has no buttons
		// and ok stays false.
		setBounds(100, 100, 500, 375);

	}

	// Privat
	private void jbInit()
	{
		// Null layout: every control is placed by the absolute pixel bounds below, and nothing
		// moves when the window is resized.
		getContentPane().setLayout(null);
		startenButton = new JButton();
		startenButton.addActionListener(new StartenButtonActionListener());
		startenButton.setText(res.getString("starten"));
		startenButton.setBounds(32, 124, 106, 26);
		getContentPane().add(startenButton);
		abbrechenButton = new JButton();
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText(res.getString("abbrechen"));
		abbrechenButton.setBounds(188, 124, 106, 26);
		getContentPane().add(abbrechenButton);
		ltextLabel = new JLabel();
		ltextLabel.setText("lText");
		ltextLabel.setBounds(32, 62, 374, 16);
		getContentPane().add(ltextLabel);
		dieAnlagenWerdenLabel = new JLabel();
		dieAnlagenWerdenLabel.setText(res
				.getString("die_anlagen_werden_unter_diesem_objekt_angelegt"));
		dieAnlagenWerdenLabel.setBounds(32, 21, 386, 16);
		getContentPane().add(dieAnlagenWerdenLabel);
	}


	private class StartenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			// Set before dispose, so the value is ready when the blocked setVisible call returns
			// to the caller.
			ok = true;
			CreateDialog.this.dispose();
		}
	}


	private class AbbrechenButtonActionListener implements ActionListener {
		@Override public void actionPerformed(ActionEvent e) {
			// Written explicitly so that cancel reads as not ok even after setOk(true) was called
			// earlier.
			ok = false;
			CreateDialog.this.dispose();
		}
	}


	public boolean isOk() {		return ok;	}
	public void setOk(boolean ok) {		this.ok = ok;	}
}
