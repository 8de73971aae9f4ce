/*
 * Modal dialog that shows planned source-to-target channel copies in a read-only two-column table
 * and records whether the user confirmed them. The caller passes a list of CopyObject pairs and
 * calls setVisible(true). Because the dialog is modal, that call blocks until one of the buttons
 * disposes the dialog. The caller then reads isOk(). The execute button sets ok to true and the
 * cancel button sets it to false. Closing the window any other way leaves ok at false, unless
 * setOk changed it.
 */
package frontoffice.Gui.Communication.MoveChannel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AutoDialog extends JDialog
{

	private class ButtonActionListener implements ActionListener
	{

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			ok = true;
			dispose();
		}
	}

	private class AbbrechenButtonActionListener implements ActionListener
	{

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			ok = false;
			dispose();
		}
	}

	private JScrollPane scrollPane;
	private JPanel buttonPanel;
	private JButton abbrechenButton;
	private JButton button;
	private JPanel tablePanel;

	boolean ok = false;

	ArrayList<CopyObject> list = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * Create the dialog.
	 */
	public AutoDialog(final JFrame frame, final ArrayList<CopyObject> list)
	{
		super(frame, res.getString("auswahl"), true);

		setBounds(100, 100, 500, 375);

		this.list = list;
		// Must run before the table is added, because jbInit creates scrollPane.
		jbInit();

		final CopyObjectTable table = new CopyObjectTable();
		// The model keeps the caller's list rather than a copy, so the table shows the same
		// CopyObject instances that the caller later runs.
		final CopyObjectTableModel model = new CopyObjectTableModel(list);
		table.setModel(model);
		scrollPane.getViewport().add(table);
	}

	private void jbInit()
	{
		tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		getContentPane().add(tablePanel, BorderLayout.CENTER);
		{
			buttonPanel = new JPanel();
			buttonPanel.setPreferredSize(new Dimension(0, 50));
			// With a null layout, the two buttons sit at their fixed bounds, and the preferred
			// height of 50 reserves that strip at the bottom of the BorderLayout.
			buttonPanel.setLayout(null);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			{
				button = new JButton();
				button.addActionListener(new ButtonActionListener());
				button.setText(res.getString("ausfuehren"));
				button.setBounds(96, 10, 106, 26);
				buttonPanel.add(button);
			}
			{
				abbrechenButton = new JButton();
				abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
				abbrechenButton.setText(res.getString("abbrechen"));
				abbrechenButton.setBounds(284, 10, 106, 26);
				buttonPanel.add(abbrechenButton);
			}
		}
		{
			scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, BorderLayout.CENTER);
		}
	}

	public boolean isOk()
	{
		return ok;
	}

	public void setOk(final boolean ok)
	{
		this.ok = ok;
	}
}
