/*
 * Shows the check-data table of one channel inside a scroll pane. setChannel replaces the current
 * ChannelTable with a new one for the channel's device and number. It then loads the table over
 * the parent dialog's from and till dates through validateTable. save, checkSave, delete,
 * selectedRows and selectTime act on the current table. A panel built with the no-argument
 * constructor has no parent, so validateTable never loads data.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A Panel containing a CheckData Table.
 * 
 */
public class CheckDataPanel extends JPanel {

	private static final long serialVersionUID = 936092514405518386L;
	BorderLayout borderLayout1 = new BorderLayout();

	protected DBFactory factory = null;
	CheckDataDialog parentFrame = null;

	Device device = null;
	JScrollPane jScrollPane2 = new JScrollPane();
	ChannelTable channelTable = null;

	int lastIndex = 0;
	Channel channel = null;

	public CheckDataPanel(CheckDataDialog parentFrame) {
		this.parentFrame = parentFrame;
		this.device = parentFrame.getDevice();
		this.factory = parentFrame.getDBFactory();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public CheckDataPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Methode getDBFactory
	 *
	 * @return DBFactory
	 */
	public DBFactory getDBFactory() {
		return factory;
	}

	public Channel getChannel() {
		return channel;
	}

	void jbInit() throws Exception {

		this.setLayout(borderLayout1);
		
		this.add(jScrollPane2, java.awt.BorderLayout.CENTER);


	}

	boolean changeLast = true;

	/**
	 * Takes the device from the channel, replacing the one copied from the dialog. A wait cursor
	 * is shown during the load, and finally restores the default cursor even on failure.
	 */
	public void setChannel( Channel channel) {

	
		this.channel = channel;

		device = channel.getDevice();

		changeLast = false;

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {

			// Clears the old table first, so after an exception the viewport stays empty.
			jScrollPane2.getViewport().removeAll();

			channelTable = new ChannelTable(device, channel.getChannelNr());
			// Loads the data before the table is added to the viewport.
			validateTable();
			jScrollPane2.getViewport().add(channelTable, null);
			channelTable.setViewPort(jScrollPane2.getViewport());
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	public ArrayList<ChannelRow> selectedRows() {
		return channelTable.selectedRows();
	}

	public void save() {
		if (channelTable != null) {
			channelTable.save();

		}

	}

	/**
	 * Asks only when the table reports unsaved changes; any answer but yes leaves them unsaved.
	 */
	public void checkSave() {
		if (channelTable != null) {
			if ( channelTable.hasChanged()) {
				int r = JOptionPane.showConfirmDialog(
						this,
						"Jetzt speichern?");
				if (r == JOptionPane.YES_OPTION) {
					channelTable.save();
				}
			}

		}
		
	}


	public void delete() {
		if (channelTable != null) {
			channelTable.delete();
		}
	}


	public void validateTable() {


		// Does nothing without a parent dialog or a from date; the dates are passed on as epoch
		// milliseconds.
		if (channelTable != null && parentFrame != null && parentFrame.getFrom() != null) {
			channelTable.init(parentFrame.getFrom().getTime(), parentFrame
					.getTill().getTime());
		}
	}

	/**
	 * @return Returns the device.
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * @param time
	 */
	public void selectTime(long time) {
		channelTable.selectTime(time);
	}



}
