/*
 * Edits the name and description of a Net in a form with fixed pixel positions. The constructor
 * reloads a dirty net, lays out the fields, fills them from the net and disables them when the net
 * is not writable. Edits reach the net only through dataHasChanged, which copies both text fields
 * into it and reports its dirty flag. dataHasChanged must therefore run before saveData, which
 * only stores the net.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Net;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class NetInputPanel extends DBInputPanel {
	private static final long serialVersionUID = -2325388868090427105L;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Measure.Res");

	JLabel jLabel1 = new JLabel();

	MyTextField jTName = new MyTextField();

	JLabel jLabel2 = new JLabel();

	MyTextArea jTDescription = new MyTextArea();

	DBFactory factory = null;

	Net net = null;

	JLabel jLabel3 = new JLabel();

	JFrame frame = null;

	public NetInputPanel() {
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * net must be non-null because it is dereferenced before the try block. Reloading only a dirty
	 * net discards unsaved changes held in it before the fields are filled.
	 */
	public NetInputPanel(JFrame frame, Net net) {
		this.frame = frame;
		this.net = net;
		factory = net.getDBFactory();
		try {
			if (net.isDirty()) {
				net.reload();
			}
			jbInit();
			init();
			if (!net.canWrite())
				disableAll();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The text fields are direct children of this panel, so this disables them as well as the
	 * labels.
	 */
	public void disableAll() {
		Component[] c = this.getComponents();
		for (Component element : c) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			}
		}
	}

	/**
	 * Component initialization
	 */
	void jbInit() throws Exception {
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("name_"));
		jLabel1.setBounds(new Rectangle(25, 22, 119, 22));
		// With a null layout every component keeps the bounds set here, so resizing the panel does
		// not move or stretch the fields.
		this.setLayout(null);
		jTName.setFont(new java.awt.Font("Dialog", 0, 13));
		jTName.setText("");
		jTName.setBounds(new Rectangle(25, 44, 353, 25));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("beschreibung_"));
		jLabel2.setBounds(new Rectangle(25, 89, 119, 15));
		jTDescription.setFont(new java.awt.Font("Dialog", 0, 13));
		jTDescription.setBorder(BorderFactory.createLoweredBevelBorder());
		jTDescription.setText("");
		jTDescription.setBounds(new Rectangle(25, 104, 353, 164));
		jLabel3.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel3.setText(res.getString("netz"));
		jLabel3.setBounds(new Rectangle(165, 1, 42, 21));
		this.add(jTDescription, null);
		this.add(jLabel1, null);
		this.add(jTName, null);
		this.add(jLabel2, null);
		this.add(jLabel3, null);
	}

	public void init() {
		jTName.setText(net.getName());
		jTDescription.setText(net.getDescription());
	}

	public boolean dataHasChanged() {
		try {
			net.setName(jTName.getText());
			net.setDescription(jTDescription.getText());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return net.isDirty();
	}

	public void saveData() {
		try {
			net.store();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.toString(), res.getString("netz"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Does nothing when the net is not dirty, so the text fields keep their current contents.
	 * Otherwise the stored values are reloaded and copied back into the fields.
	 */
	public void reload() {
		try {
			if (net.isDirty()) {
				net.reload();
				init();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
