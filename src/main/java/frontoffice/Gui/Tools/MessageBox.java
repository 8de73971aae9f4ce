/*
 * Plain window that shows a block of text above an OK button and closes itself when OK is pressed.
 * jbInit builds the layout and routes the button through MessageBox_jBOK_actionAdapter to
 * jBOK_actionPerformed, which disposes the frame.
 */
package frontoffice.Gui.Tools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MessageBox extends JFrame {
	private static final long serialVersionUID = 4974311816098483454L;
	private BorderLayout borderLayout1 = new BorderLayout();

	private JTextArea jTextArea1 = new JTextArea();

	private JPanel jPanel1 = new JPanel();

	private JButton jBOK = new JButton();

	public MessageBox() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public MessageBox(String text) {
		try {
			// jbInit runs first so the text area is already in the content pane; line wrapping
			// then keeps long messages within the frame width.
			jbInit();
			jTextArea1.setAutoscrolls(true);
			jTextArea1.setLineWrap(true);
			jTextArea1.setText(text);
			validate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		jTextArea1.setText("");
		this.getContentPane().setLayout(borderLayout1);
		jBOK.setText("OK");
		jBOK.addActionListener(new MessageBox_jBOK_actionAdapter(this));
		this.getContentPane().add(jTextArea1, BorderLayout.CENTER);
		this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jBOK, null);
	}

	void jBOK_actionPerformed(ActionEvent e) {
		dispose();
	}
}
