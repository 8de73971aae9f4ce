/*
 * Dialog that shows a SourceTable for an address and returns the data sources picked in it. Accept
 * stores table.addressDataSources() and disposes the dialog; cancel only disposes it.
 * addressDataSources() therefore returns null after cancel or after the window is closed, and
 * SourceGroupPanel checks for that before using the result. The dialog is shown modally, so the
 * result is ready when setVisible returns.
 */
package frontoffice.Gui.AddressBook.Group;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;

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

public class SelectSourceDialog extends JDialog {
	private static final long serialVersionUID = -7477629468617012873L;
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();	
	Address address=null;
	JScrollPane jSPTable = new JScrollPane();
	JPanel jPanel1 = new JPanel();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();
	SourceTable table=null;
	/**
	 * Stays null until accept is pressed; unlike CheckDialog.channels(), the getter does not
	 * replace null by an empty list.
	 */
	private ArrayList<AddressDataSource> addressDataSourceList=null;
	static ResourceBundle res= ResourceBundle.getBundle(
	"res.frontoffice.Gui.AddressBook.Res");
			
	public SelectSourceDialog(Frame owner, String title, boolean modal,Address address) {
		super(owner, title, modal);
		
		try {
			this.address= address;
			table= new SourceTable(address);
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			jbInit();
			pack();
			// The table is added after pack, then the scroll pane is laid out again so the
			// viewport picks it up.
			jSPTable.invalidate();
			jSPTable.getViewport().add(table);
			jSPTable.validate();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The no-argument form builds only the frame, with no table, and parents it to a fresh hidden
	 * Frame.
	 */
	public SelectSourceDialog() {
		super(new Frame(), "SelectSourceDialog", false);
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
		// Fixed bounds place the buttons, as in CheckDialog, and the panel's preferred height of
		// 50 reserves room for them at the bottom.
		jPanel1.setLayout(null);
		jBOK.setBounds(new Rectangle(11, 10, 185, 29));
		jBOK.setText(res.getString("uebernehmen"));
		jBOK.addActionListener(new SelectSourceDialog_jBOK_actionAdapter(this));
		jBCancel.setBounds(new Rectangle(224, 11, 167, 27));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new SelectSourceDialog_jBCancel_actionAdapter(this));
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
		addressDataSourceList=table.addressDataSources();
		dispose();
	}

  public ArrayList<AddressDataSource> addressDataSources() {
		return addressDataSourceList;
	}
	
	
	
	
}
