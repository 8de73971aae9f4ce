package frontoffice.Gui.Reporting.SelectPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Reporting.ISO.ISOBarChart.ReportTypeISOBarChart;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.Gui.SimpleTree.TreePara;

import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Auswahl tab of a report selecting channels, measuring points and object sources: a ticked
 * channel and a ticked measuring point are both stored as report objects.
 */
public class ChannelMeasureSelectPanelTest
{
	static ReportTestData data = null;
	static Net net = null;
	static MeasurePos measurePos = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("CMSP");
		// the main window's trees read the tree settings with the login's factory first
		TreePara.getDefault(data.factory);
		net = data.factory.getMedium(Medium.STROM).createNet();
		net.setName("CMSP-Netz " + System.nanoTime());
		net.store();
		measurePos = net.createMeasurePos();
		measurePos.setName("CMSP-Messstelle");
		measurePos.store();
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		String s = data.factory.getSchema();
		if (measurePos != null && measurePos.getid() > 0)
			data.factory.executeUpdate("DELETE FROM " + s + ".measurepos WHERE MeasurePosID=?", new Object[] { measurePos.getid() });
		if (net != null && net.getid() > 0)
			data.factory.executeUpdate("DELETE FROM " + s + ".net WHERE NetID=?", new Object[] { net.getid() });
		data.delete();
	}

	@Test
	void storesEveryTickedItem() throws Exception
	{
		Report report = data.createReport(new ReportTypeISOBarChart(data.factory), Report.FILETYPE_HTML);
		ChannelMeasureSelectPanel panel = new ChannelMeasureSelectPanel(report, ChannelMeasureSelectPanel.SORT_CHANNEL_FIRST);
		JTabbedPane tabs = (JTabbedPane) panel.getComponent(0);
		// tick the channel on the first tab and the measuring point on the second
		((ChannelSelectPanel) tabs.getComponentAt(0)).channelTreePanel.mark(List.<DBObject>of(data.channel), true);
		((MPSelectPanel) tabs.getComponentAt(1)).mediumTreePanel.mark(List.<DBObject>of(measurePos), true);

		// as the report view saves the Auswahl tab
		assertTrue(panel.dataHasChanged());
		panel.saveData();
		report.store();

		Report stored = Report.get(data.factory, report.getid());
		assertEquals(List.of(data.channel), stored.userChannelObjects());
		assertEquals(List.of(measurePos), stored.userMeasurePosObjects());
	}
}
