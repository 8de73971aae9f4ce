package frontoffice.Database.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * Document versions against the local webdb (user web/web).
 */
public class FODocumentVersionTest {

	/** A loaded version whose description is changed keeps its file date when it is stored again. */
	@Test
	void updateKeepsFileDate() throws Exception {
		DBFactory factory = TestDevices.factory();
		FODocument document = new FODocument(factory);
		document.setName("FDV-Dokument " + System.nanoTime());
		document.store();
		try {
			FODocumentVersion v = document.createFODocumentVersion();
			v.setName("FDV.txt");
			v.setData("Text".getBytes());
			v.setFileDate(1600000000000L);
			v.store();
			FODocumentVersion loaded = FODocumentVersion.get(factory, v.getid());
			loaded.setDescription("geändert");
			loaded.store();
			assertEquals(1600000000000L, FODocumentVersion.get(factory, v.getid()).getFileDate());
		} finally {
			Object[] id = new Object[] { document.getid() };
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".fodocumentversion WHERE FODocumentID=?", id);
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".fodocument WHERE FODocumentID=?", id);
		}
	}
}
