package frontoffice.Gui.Communication.MBusRel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMBusRel;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.TestDevices;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/**
 * The M-Bus table of a channel.
 */
public class ChannelMBusRelTableTest {

	/** "Daten übernehmen" copies the device's name and description into the selected row. */
	@Test
	void readDataCopiesNameAndDescription() throws Exception {
		Channel channel = new Channel(TestDevices.factory());
		MBusDevice device = new MBusDevice(channel.getDBFactory());
		device.setName("Zähler Keller");
		device.setDescription("Wärme Haus 2");
		ChannelMBusRelTable table = new ChannelMBusRelTable(channel);
		table.getChannelMBusRelTableModel().addRow(new ChannelMBusRelRow(new ChannelMBusRel(channel, device)));
		table.setRowSelectionInterval(0, 0);

		table.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "readData"));

		assertEquals("Zähler Keller", table.getValueAt(0, 1));
		assertEquals("Wärme Haus 2", table.getValueAt(0, 4));
	}
}
