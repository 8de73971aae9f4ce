package frontoffice.Gui.Communication.MeterRel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Meter.Meter;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * The meter table of a channel.
 */
public class ChannelMeterRelTableTest {

	/** Removing the selected relation takes its row out of the table. */
	@Test
	void removeDeletesTheSelectedRow() throws Exception {
		Channel channel = new Channel(TestDevices.factory());
		ChannelMeterRelTable table = new ChannelMeterRelTable(null, channel);
		table.getChannelMeterRelTableModel().addRow(new ChannelMeterRelRow(channel, new Meter(channel.getDBFactory())));
		table.setRowSelectionInterval(0, 0);

		table.delChannelMeterRel();

		assertEquals(0, table.getRowCount());
	}
}
