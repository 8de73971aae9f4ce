/*
 * Shows a dialog for a meter, with a content area laid out by absolute positions and a row of OK
 * and cancel buttons at the bottom. Cancel only disposes the dialog, while close() first has the
 * MeterDataPanel given to the constructor reload its table.
 */
package frontoffice.Gui.Meter.MSL4Camera;

import frontoffice.Database.Meter.Meter;
import frontoffice.Gui.Meter.MeterDataPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Ein Dialog um Zaehlerdaten zu importieren
 */
public class MeterImportDialog extends JDialog {
	private static final long serialVersionUID = 2271362072757120951L;
	private final JPanel contentPanel = new JPanel();
	Meter meter = null;
	JCheckBox cbMeterCount = null;
	MeterDataPanel panel = null;
	/**
	 * Loaded once per class; a missing "abbrechen" key throws MissingResourceException when the
	 * cancel button is built.
	 */
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");


	/**
	 * Create the dialog.
	 */
	public MeterImportDialog(JFrame frame, MeterDataPanel panel, Meter meter) {
		// JDialog(frame) is non-modal and owned by the frame, so showing it does not block the
		// caller.
		super(frame);
		this.meter = meter;
		this.panel = panel;
		setBounds(100, 100, 723, 549);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, every child added here must be placed with setBounds.
		contentPanel.setLayout(null);
		{
			JPanel buttonPane = new JPanel();
			// The 30-pixel height reserves the south strip, so buttons at y=5 with height 23 fit
			// inside it.
			buttonPane.setPreferredSize(new Dimension(10, 30));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			buttonPane.setLayout(null);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
					}
				});
				okButton.setBounds(207, 5, 105, 23);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(MeterImportDialog.res.getString("abbrechen"));
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MeterImportDialog.this.dispose();
					}
				});
				cancelButton.setBounds(341, 5, 88, 23);
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
	
	/**
	 * Laedt die Tabelle im Panel neu und schliesst den Dialog
	 */
	public void close() {
		// If panel was passed as null, this throws NullPointerException before dispose, and the
		// dialog stays open.
		panel.reloadTable();
		this.dispose();
	}
}
