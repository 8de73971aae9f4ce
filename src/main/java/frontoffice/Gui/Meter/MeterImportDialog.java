/*
 * A non-modal dialog for choosing an import file for one meter and starting the import. selectFile
 * opens a file chooser at the meter's stored import folder, puts the chosen path into the text
 * field, and saves that file's folder back to the meter. OK starts an ImportThread with this
 * dialog, the meter, the file, and whether the file contains meter counts. close reloads the
 * owning MeterDataPanel's table and disposes the dialog, while Cancel only disposes it.
 */
package frontoffice.Gui.Meter;

import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MeterImportDialog extends JDialog {
	
	private static final long serialVersionUID = 2271362072757120951L;
	private final JPanel contentPanel = new JPanel();
	private MyTextField jTFFile;
	Meter meter = null;
	JCheckBox cbMeterCount = null;
	MeterDataPanel panel = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

	/**
	 * Create the dialog.
	 */
	public MeterImportDialog(JFrame frame, MeterDataPanel panel, Meter meter) {
		super(frame);
		this.meter = meter;
		this.panel = panel;
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		JLabel lblImportdatei = new JLabel(res.getString("importdatei_"));
		lblImportdatei.setBounds(23, 21, 140, 14);
		contentPanel.add(lblImportdatei);
		
		jTFFile = new MyTextField();
		jTFFile.setBounds(23, 46, 390, 20);
		contentPanel.add(jTFFile);
		jTFFile.setColumns(10);
		
		JButton btnAuswahl = new JButton(res.getString("auswahl"));
		btnAuswahl.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				selectFile();
			}
		});
		btnAuswahl.setBounds(23, 71, 140, 23);
		contentPanel.add(btnAuswahl);
		
		cbMeterCount = new JCheckBox(res.getString("datei_enthaelt_zaehlerstaende"));
		// Checked by default, so the file is treated as containing meter counts unless the user
		// clears it.
		cbMeterCount.setSelected(true);
		cbMeterCount.setBounds(23, 114, 219, 23);
		contentPanel.add(cbMeterCount);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setPreferredSize(new Dimension(10, 30));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			buttonPane.setLayout(null);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						importData();
					}
				});
				okButton.setBounds(207, 5, 105, 23);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(res.getString("abbrechen"));
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				cancelButton.setBounds(341, 5, 88, 23);
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
	
	public void selectFile()
	{
		try
		{
			// get Root directory .
			String root = meter.getImportRoot();
			// Without a stored folder, the chooser starts in the working directory.
			if (root == null)
				root = ".";
			//
			String fileName = Toolbox.selectFile(null, root);
			if (fileName != null)
			{
				File file = new File(fileName);
				jTFFile.setText(fileName);
				// Stores the chosen file's folder on the meter and saves it at once, separately
				// from saving the table, so the next selection starts there.
				meter.setImportRoot(file.getParentFile().getAbsolutePath());
				meter.store();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void importData()
	{
		try
		{
			String fileName = jTFFile.getText();
			if (fileName != null)
			{
				File file = new File(fileName);
				// The import runs on its own thread and gets this dialog, so the dialog stays
				// responsive while the file is read.
				ImportThread t = new ImportThread(this, meter, file, cbMeterCount.isSelected());
				t.start();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void close()
	{
		// refresh the panel
		panel.reloadTable();
		// and close
		dispose();
	}
}
