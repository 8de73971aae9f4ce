package frontoffice.Gui.Structure.FODocument;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Common.FODocument;
import frontoffice.Database.Common.FODocumentVersion;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFODocumentRel;
import frontoffice.TestDevices;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The documents of a structure against the local webdb: after document A and then B are opened for
 * editing, a save of A's file adds no version to B.
 */
public class StructureFODocumentPanelTest {

	@Test
	void saveOfEarlierEditedFileIsNotStoredIntoLaterDocument() throws Exception {
		DBFactory factory = TestDevices.factory();
		Structure structure = new Structure(factory);
		structure.setName("SFDPT-Objekt " + System.nanoTime());
		structure.store();
		FODocument[] docs = new FODocument[2];
		StructureFODocumentRel[] rels = new StructureFODocumentRel[2];
		try {
			for (int i = 0; i < 2; i++) {
				docs[i] = new FODocument(factory);
				docs[i].setName("SFDPT" + i + ".txt");
				docs[i].store();
				FODocumentVersion v = docs[i].createFODocumentVersion();
				v.setName(docs[i].getName());
				v.setData(("Text " + i).getBytes());
				v.store();
				rels[i] = structure.createStructureFODocumentRel(docs[i]);
				rels[i].store();
			}
			StructureFODocumentPanel panel = StructureFODocumentPanel.create(null, structure);
			panel.editStructureFODocumentRel(rels[0]);
			String name = Thread.getAllStackTraces().keySet().stream().map(Thread::getName)
					.filter(n -> n.startsWith("FileWatch SFDPT0")).findFirst().get();
			File fileA = new File(System.getProperty("java.io.tmpdir"), name.substring(10));
			panel.editStructureFODocumentRel(rels[1]);
			Thread.sleep(500);
			Files.write(fileA.toPath(), "Text 0 geändert".getBytes());
			Thread.sleep(3000);
			assertEquals(1, FODocument.get(factory, docs[1].getid()).foDocumentVersions().size());
		} finally {
			for (int i = 0; i < 2; i++) {
				if (rels[i] != null)
					factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".structurefodocumentrel WHERE StructureFODocumentRelID=?",
							new Object[] { rels[i].getid() });
				if (docs[i] != null) {
					Object[] id = new Object[] { docs[i].getid() };
					factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".fodocumentversion WHERE FODocumentID=?", id);
					factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".fodocument WHERE FODocumentID=?", id);
				}
			}
			structure.delete();
		}
	}
}
