/*
 * Swing panel that shows one channel's data in a scrollable ChannelTable and passes save, delete,
 * row-selection and time-jump requests on to it. The owning CheckDeviceLocationDialog supplies the
 * device location, the DBFactory and the from/till range. setChannel builds a new table for the
 * chosen channel and loads it over that range. Until then channelTable is null: save, checkSave,
 * delete and validateTable do nothing, while selectedRows and selectTime call the table directly.
 */
package frontoffice.Gui.CheckDeviceLocation;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.CheckData.ChannelRow;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CheckDeviceLocationPanel extends JPanel {
	private static final long serialVersionUID = 936092514405518386L;
	BorderLayout borderLayout1 = new BorderLayout();
    protected DBFactory factory = null;
    CheckDeviceLocationDialog parentFrame = null;
    DeviceLocation deviceLocation = null;
    JScrollPane jScrollPane2 = new JScrollPane();
    frontoffice.Gui.CheckData.ChannelTable channelTable = null;
    int lastIndex = 0;
    Channel channel = null;
    Device device = null;

    /**
     *
     * @param frame CheckDeviceLocationDialog
     */
    public CheckDeviceLocationPanel(CheckDeviceLocationDialog frame) {
        parentFrame = frame;
        deviceLocation = frame.getDeviceLocation();
        factory = frame.getDBFactory();
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Without a dialog, parentFrame, deviceLocation and factory stay null, so getDBFactory returns
     * null and validateTable never loads data.
     */
    public CheckDeviceLocationPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DBFactory getDBFactory() {
        return factory;
    }

    public Channel getChannel(){
    	return channel;
    }
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        this.add(jScrollPane2, BorderLayout.CENTER);
    }

    boolean changeLast = true;



    /**
     * Replaces the viewport content with a new table for the channel's device and channel number.
     * The wait cursor stays on for the whole rebuild, and the finally block restores the default
     * cursor even if construction throws.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
        device = channel.getDevice() ;
        changeLast = false;
        this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.
                Cursor.WAIT_CURSOR));
        try {
            jScrollPane2.getViewport().removeAll();
            channelTable = new frontoffice.Gui.CheckData.ChannelTable(device, channel.getChannelNr());
            // The table is loaded with the dialog's time range before it is placed in the viewport
            // and given a reference to it.
            validateTable();
            jScrollPane2.getViewport().add(channelTable, null);
            channelTable.setViewPort(jScrollPane2.getViewport());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.
                    Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     *
     * @return ArrayList
     */
    public ArrayList<ChannelRow> selectedRows() {
        return channelTable.selectedRows();
    }

    public void save() {
        if (channelTable != null) {
            channelTable.save();
        }
    }

    /**
     * Asks only when the table reports unsaved changes. OK_OPTION has the same value as
     * YES_OPTION, so answering yes saves, and any other answer skips saving.
     */
    public void checkSave() {
        if (channelTable != null && channelTable.hasChanged()) {
            int r = JOptionPane.showConfirmDialog(this,
                                                  "Jetzt speichern?");
            if (r == JOptionPane.OK_OPTION) {
                channelTable.save();
            }
        }
    }

    public void delete() {
        if (channelTable != null) {
            channelTable.delete();
        }
    }

    /**
     * Reloads the table over the parent's from/till times in milliseconds. A missing from date
     * means loading is skipped.
     */
    public void validateTable() {
        if (channelTable != null && parentFrame != null &&
            parentFrame.getFrom() != null) {
            channelTable.init(parentFrame.getFrom().getTime(),
                              parentFrame.getTill().getTime());
        }
    }
	public Device getDevice() {
		return device;
	}
	
	public void selectTime(long time){
		channelTable.selectTime(time);
	}


}
