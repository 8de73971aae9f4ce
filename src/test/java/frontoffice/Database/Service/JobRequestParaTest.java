package frontoffice.Database.Service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Stores job request parameters in the local webdb and reads them back.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class JobRequestParaTest {

	@Test
	void aParameterStoredByTheUserIsReadBackForThatUser() throws Exception {
		DBFactory factory = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "").getFactory();
		assertNotNull(factory, "no connection to webdb");
		JobRequest jobRequest = factory.createJobRequest();
		jobRequest.setName("JobRequestParaTest");
		jobRequest.setDBUser(factory.getDBUser());
		jobRequest.store();
		try {
			JobRequestPara para = jobRequest.createJobRequestPara();
			para.setName("from");
			para.setValueString("2024-01-01");
			para.store();

			DBObjectList<JobRequestPara> list = JobRequestPara.getAll(jobRequest, factory.getDBUser());
			assertEquals(1, list.size());
			assertEquals("2024-01-01", list.get(0).getValueString());
		} finally {
			jobRequest.delete();
		}
	}
}
