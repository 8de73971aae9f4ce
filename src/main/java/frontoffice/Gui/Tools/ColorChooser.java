package frontoffice.Gui.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog to pick a color. After setVisible(true) returns, getColor() holds the chosen color,
 * or null when the dialog was cancelled or closed.
 */
public class ColorChooser extends JDialog {
	private static final long serialVersionUID = 3360451961718203734L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");

	JColorChooser jColorChooser = new JColorChooser();
	JPanel jPButton = new JPanel();
	JButton jBOK = new JButton("OK");
	JButton jBCancel = new JButton();

	Color color = null;

	public ColorChooser(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		jBCancel.setText(res.getString("abbrechen"));
		jBOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				color = jColorChooser.getColor();
				dispose();
			}
		});
		jBCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		jPButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jPButton.add(jBOK);
		jPButton.add(jBCancel);
		getContentPane().add(jColorChooser, BorderLayout.CENTER);
		getContentPane().add(jPButton, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(jBOK);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public Color getColor() {
		return color;
	}
}
