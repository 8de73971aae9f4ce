package frontoffice.Gui.Editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a longer text (e.g. the XML sent to and answered by Saris) in a monospaced text area from
 * which it can be selected and copied.
 */
public class MyEditor extends JDialog {

	private static final long serialVersionUID = 2357693018958883047L;

	JTextArea textArea = new JTextArea();
	JScrollPane jScrollPane = new JScrollPane();
	JPanel panelButtons = new JPanel();
	JButton jBClose = new JButton();

	public MyEditor(JFrame frame, String text) {
		super(frame, false);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		textArea.setText(text);
		textArea.setCaretPosition(0);
	}

	void jbInit() throws Exception {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		textArea.setEditable(false);
		jScrollPane.setViewportView(textArea);
		getContentPane().add(jScrollPane, BorderLayout.CENTER);
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jBClose.setText("Beenden");
		jBClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButtons.add(jBClose);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}
}
