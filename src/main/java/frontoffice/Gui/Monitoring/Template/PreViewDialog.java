/*
 * Non-modal preview of the subject and e-mail body that a monitoring would produce. The
 * constructor lays out the components at fixed positions, then init fills them. init resolves the
 * monitoring type's BasicMonitor, generates test events, and writes the subject and the e-mail
 * text into the fields. The close button disposes the dialog.
 */
package frontoffice.Gui.Monitoring.Template;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringType;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PreViewDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private JLabel lblNewLabel;
	private JTextField textField;
	private JScrollPane scrollPane;
	private JEditorPane editorPane;
	private JButton btnNewButton;
	
	Monitoring monitoring = null;
	DBFactory factory = null;
	
	public static void main(String[] args) {
		
	}

	/**
	 * Create the dialog.
	 */
	public PreViewDialog(JFrame frame, Monitoring monitoring) {
		// The false argument makes the dialog non-modal.
		super(frame, "Vorschau", false);
		this.monitoring = monitoring;
		factory = monitoring.getDBFactory();
		jbInit();
		init();
	}
	
	public void init() {
		try {
			// The PARA_ONLY_INCOMING_MAIL parameter is read from the monitoring and passed to
			// getEMailText.
			boolean onlyIncomingMail = monitoring.getParaBoolean("PARA_ONLY_INCOMING_MAIL");
			
			MonitoringType monitoringType = MonitoringType.get(factory, monitoring.getType());
			BasicMonitor basicMonitor = monitoringType.getBasicMonitor(monitoring);
			
			// The test events are generated before the subject and body are read.
			basicMonitor.generateLastEventsTest();
			getTextField().setText(basicMonitor.getSubject(true));
			getEditorPane().setText(basicMonitor.getEMailText(onlyIncomingMail));
			
		} catch (Exception ex) {
			// Any failure is only printed, and the fields keep whatever text was set before it.
			ex.printStackTrace();
		}
	}
	

	private void jbInit() {
		setBounds(100, 100, 940, 600);
		// With no layout manager, each component's setBounds decides its place inside the 940x600
		// dialog.
		getContentPane().setLayout(null);
		getContentPane().add(getLblNewLabel());
		getContentPane().add(getTextField());
		getContentPane().add(getScrollPane());
		getContentPane().add(getBtnNewButton());
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Betreff:");
			lblNewLabel.setBounds(33, 28, 52, 14);
		}
		return lblNewLabel;
	}
	
	protected JTextField getTextField() {
		// The lazy getters return one instance each, so init writes into the same fields that
		// jbInit placed.
		if (textField == null) {
			textField = new JTextField();
			textField.setBounds(95, 21, 774, 28);
			textField.setColumns(10);
		}
		return textField;
	}
	
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(33, 83, 836, 418);
			scrollPane.setViewportView(getEditorPane());
		}
		return scrollPane;
	}
	
	protected JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new JEditorPane();
			editorPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		}
		return editorPane;
	}

	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton("Beenden");
			btnNewButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			btnNewButton.setBounds(779, 511, 90, 28);
		}
		return btnNewButton;
	}
}
