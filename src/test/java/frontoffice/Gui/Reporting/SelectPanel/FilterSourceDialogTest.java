package frontoffice.Gui.Reporting.SelectPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Tools.ClipBoard;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The filter dialog of a report's object sources, taking the sources from the clipboard. The
 * dialog needs a display.
 */
public class FilterSourceDialogTest
{
	/** A device on the clipboard gives the sources of its channels. */
	@Test
	void devicesOnTheClipboardGiveTheirSources() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ReportTestData data = new ReportTestData("FSDT");
		Structure structure = new Structure(data.factory);
		try
		{
			structure.setName("FSDT-Objekt " + System.nanoTime());
			StructureDataSource source = structure.createStructureDataSource();
			source.setName("FSDT-Quelle");
			source.setChannel(data.channel);
			structure.store();
			ClipBoard.addToClip(new ArrayList<Object>(List.of(data.device)));

			FilterSourceDialog dialog = new FilterSourceDialog(null, new Report(data.factory));
			dialog.closeFromClipboard();
			assertEquals(List.of(source), dialog.structureDataSources());
		}
		finally
		{
			ClipBoard.clearClipList();
			if (structure.getid() > 0)
			{
				for (StructureDataSource s : structure.structureDataSources()) s.delete();
				structure.delete();
			}
			data.delete();
		}
	}
}
