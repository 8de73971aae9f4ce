/*
 * Edits the contracts attached to a Channel. The contract button opens a SelectContractDialog
 * limited to the channel's medium. Each chosen contract becomes a new relation row with the
 * dialog's validity dates, and the remove button lets the table drop rows. Changes stay in
 * ChannelContractTable until saveData stores them, and dataHasChanged reports them. When the
 * channel's device location cannot be written, all controls are disabled.
 */
package frontoffice.Gui.Communication.Contract;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ChannelContractPanel extends DBInputPanel {
	private static final long serialVersionUID = 5446258606196110380L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	BorderLayout borderLayout1 = new BorderLayout();
	JToolBar jToolBar1 = new JToolBar();
	JScrollPane jSPTable = new JScrollPane();
	JButton jBContract = new JButton();
	/**
	 * Eight-pixel gap between the two toolbar buttons, created in jbInit.
	 */
	Component component1;
	JButton jBRemove = new JButton();

	//Variablen
	DBFactory factory = null;
	Channel channel = null;
	ChannelContractTable channelContractTable = null;
	MainFrame frame = null;


	//Konstruktor Null
	public ChannelContractPanel() {
		try {
			jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(MainFrame frame) {
		this.frame = frame;
	}

	//Verträge, die an einem Channel hängen, werden geladen
	//-----------------------------------------------------------------------------------------
	public ChannelContractPanel(MainFrame frame, Channel channel) {
		this.frame = frame;
		this.channel = channel;
		this.factory = channel.getDBFactory();
		this.channelContractTable = new ChannelContractTable(channel);
		jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);

		// A frame is always needed, because the contract dialog is positioned from its bounds.
		if (this.frame == null) {
			this.frame = Main.getMainFrame();
		}

		try {
			jbInit();
			jSPTable.getViewport().add(this.channelContractTable);

			// Checked after the layout is built, so that disableAll reaches the created buttons.
			if (!channel.getDevice().getDeviceLocation().canWrite()) {
				this.disableAll();
			}

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Besides the base class controls, the two toolbar buttons are disabled as well.
	 */
	public void disableAll() {
		super.disableAll();
		jBContract.setEnabled(false);
		jBRemove.setEnabled(false);
	}


	//-----------------------------------------------------------------------------------------
	//Component initialization
	void jbInit() throws Exception {
		component1 = Box.createHorizontalStrut(8);
		this.setLayout(borderLayout1);

		jBContract.setText(res.getString("vertrag"));

		jBContract.addActionListener(new ChannelContractPanel_jBContract_actionAdapter(this));
		jBRemove.addActionListener(new ChannelContractPanel_jBRemove_actionAdapter(this));
		this.add(jToolBar1, BorderLayout.NORTH);
		this.add(jSPTable, BorderLayout.CENTER);
		jToolBar1.add(jBContract, null);
		jToolBar1.add(component1, null);
		jToolBar1.add(jBRemove, null);
	}

	//-----------------------------------------------------------------------------------------
	//data
	public boolean dataHasChanged() {
		// Pending changes are tracked only by the table's model.
		if (channelContractTable.getChannelContractTableModel().dataHasChanged()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Exceptions while storing are printed and rethrown unchecked, so the caller can tell that
	 * saving failed.
	 */
	public void saveData() {
		try {
			channelContractTable.storeChannelContractRels();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	//-----------------------------------------------------------------------------------------
	//Funktionen
	void jBContract_actionPerformed(ActionEvent e) {
		// The dialog covers the frame inset by 5 pixels on each side: a frame at (0,0,800,600)
		// gives (5,5,790,590). Every selected contract receives the same from and till dates.
		SelectContractDialog d = new SelectContractDialog(frame, res.getString("vertragsauswahl"), true, channel.getMedium());
		d.setBounds(frame.getBounds().x + 5, frame.getBounds().y + 5, frame.getBounds().width - 10, frame
				.getBounds().height - 10);
		d.setVisible(true);
		if (d.values().size() > 0) {
			Contract contract = null;
			Iterator it = d.values().iterator();
			while (it.hasNext()) {
				contract = (Contract) it.next();
				channelContractTable.createNewChannelContractRel(contract, d.getValidFrom(), d.getValidTill());
			}
		}
	}

	void jBRemove_actionPerformed(ActionEvent e) {
		// The table decides which rows are removed.
		channelContractTable.delMPDataMPContract();
	}
}
