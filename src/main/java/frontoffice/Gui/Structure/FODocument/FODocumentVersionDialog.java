/*
 * Shows the stored versions of one document in a modal dialog titled with the document's name. A
 * scrolling version table fills the dialog, with two buttons below it: one opens the selected
 * version's file through the table, and the other disposes the dialog.
 */
package frontoffice.Gui.Structure.FODocument;

import frontoffice.Database.Common.FODocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class FODocumentVersionDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	
	FODocumentVersionTable documentVersionTable = null;
	static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.Structure.Res" );


	/**
	 * Create the dialog.
	 */
	public FODocumentVersionDialog(JFrame frame,FODocument foDocument) {
		// The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		// the close button disposes it.
		super(frame,foDocument.getName(),true);
	
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			JScrollPane scrollPane = new JScrollPane();
			contentPanel.add(scrollPane, BorderLayout.CENTER);
			{
				
				documentVersionTable = new FODocumentVersionTable(foDocument);
				scrollPane.setViewportView(documentVersionTable);
				// The table constructor has already installed a model for the same document, and
				// this replaces it with a new one; if building the new model throws, the trace is
				// printed and the first model stays.
				try {
					FODocumentVersionTableModel model = new FODocumentVersionTableModel(foDocument);
					documentVersionTable.setModel(model);
				} catch (Exception e) {
					e.printStackTrace();
				}

				
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setPreferredSize(new Dimension(10,30));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton(res.getString("beenden"));
				cancelButton.setBounds(354, 5, 75, 23);
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				// With a null layout each button keeps only its explicit bounds inside the
				// 30-pixel-high strip: the close button on the right, the show button on the left.
				buttonPane.setLayout(null);
				cancelButton.setActionCommand(res.getString("abbrechen"));
				buttonPane.add(cancelButton);
			}
			
			JButton btnNewButton = new JButton(res.getString("anzeigen"));
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// If no row is selected, nothing happens, because showFile skips a null
					// version.
					documentVersionTable.showFile();
				}
			});
			btnNewButton.setBounds(10, 5, 145, 23);
			buttonPane.add(btnNewButton);
		}
	}
}
