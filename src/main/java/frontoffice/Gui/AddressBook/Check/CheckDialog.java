/*
 * Shows a list of channel addresses in a CheckTable inside a dialog with an accept and a cancel
 * button, and hands back the channels whose rows were marked for removal. The accept handler
 * copies table.channels() into channelList before disposing the dialog. Cancel disposes without
 * touching it, so channels() returns an empty list after cancel. Callers open the dialog modally
 * and read channels() once setVisible returns.
 */
package frontoffice.Gui.AddressBook.Check;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.AddressBook.ChannelAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CheckDialog extends JDialog {
	/**
	 * Button captions come from this bundle; a missing key makes getString throw, and the
	 * constructor's catch only prints that exception.
	 */
	static ResourceBundle res= ResourceBundle.getBundle(
	"res.frontoffice.Gui.AddressBook.Res");
	private static final long serialVersionUID = 3062415788161898199L;
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jSPTable = new JScrollPane();
	JPanel jPanel1 = new JPanel();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();

	CheckTable table = null;

	/**
	 * Stays null until accept is pressed; channels() replaces null by an empty list, so callers
	 * never receive null.
	 */
	private ArrayList<Channel> channelList=null;
	
	public CheckDialog(Frame owner, String title, boolean modal,ArrayList<ChannelAddress> list) {
		super(owner, title, modal);
		try {
			table= new CheckTable(list);
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit();
			pack();
			// The table goes into the viewport after pack, and the invalidate/validate pair lays
			// the scroll pane out again for the new view.
			jSPTable.invalidate();
			jSPTable.getViewport().add(table);
			jSPTable.validate();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public CheckDialog() {
		super(new Frame(), "CheckDialog", false);
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		jPanel1.setPreferredSize(new Dimension(10, 50));
		// With a null layout the two buttons are placed by their fixed bounds, and the preferred
		// height of 50 keeps a strip for them at the bottom of the BorderLayout.
		jPanel1.setLayout(null);
		jBOK.setBounds(new Rectangle(11, 10, 185, 29));
		jBOK.setText(res.getString("uebernehmen"));
		jBOK.addActionListener(new CheckDialog_jBOK_actionAdapter(this));
		jBCancel.setBounds(new Rectangle(224, 11, 167, 27));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new CheckDialog_jBCancel_actionAdapter(this));
		getContentPane().add(panel1);
		panel1.add(jSPTable, BorderLayout.CENTER);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jBOK, null);
		jPanel1.add(jBCancel, null);
	}

	public void jBCancel_actionPerformed(ActionEvent e) {
		dispose();
	}

	public void jBOK_actionPerformed(ActionEvent e) {
		channelList= table.channels();
		dispose();
	}

  public ArrayList<Channel> channels() {
		if (channelList == null) {
			channelList= new ArrayList<Channel>();
		}
		return channelList;
	}

}
