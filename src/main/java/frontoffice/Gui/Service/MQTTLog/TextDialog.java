/*
 * Shows a text, such as an MQTT message's JSON, in a scrollable JEditorPane with a close button
 * that disposes the dialog. The constructor builds the layout first and then replaces the
 * placeholder text with the given string.
 */
package frontoffice.Gui.Service.MQTTLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TextDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel panel;
	private JButton btnNewButton;
	private JScrollPane scrollPane;
	private JEditorPane textPane;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					TextDialog dialog = new TextDialog( new JDialog(), "Hallo" );
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public TextDialog( JDialog dialog, String text ) {
		super(dialog);
		jbInit();
		// Setting the text after jbInit overwrites the placeholder that was set when the editor
		// pane was created.
		getTextPane().setText( text );
	}


	private void jbInit() {
		setBounds(100, 100, 763, 447);
		getScrollPane().setViewportView(getTextPane());		
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(getPanel(), BorderLayout.SOUTH);
		
	}
	
	
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			// Null layout: the close button is placed by absolute bounds near the right edge of
			// the default 763 px width.
			panel.setLayout(null);
			panel.add(getBtnNewButton());
		}
		return panel;
	}
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton("Schliessen");
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// dispose releases this dialog's window resources; MQTTLogDialog creates a new
					// viewer for each message it opens.
					dispose();
				}
			});
			btnNewButton.setBounds(607, 11, 106, 23);
		}
		return btnNewButton;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	
	protected JEditorPane getTextPane() {
		if (textPane == null) {
			textPane = new JEditorPane();
			textPane.setText("<dynamic>");
		}
		return textPane;
	}
}
