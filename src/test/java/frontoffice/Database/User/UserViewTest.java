package frontoffice.Database.User;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.TestDevices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Web-Cockpit "Neue Ansicht": a view type creates and stores a view of a user location, without a
 * picture, as UserViewPanel.createUserView does.
 */
public class UserViewTest {

	static DBFactory factory = null;
	static DBUserLocation location = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = factory.getDBUser().createDBUserLocation();
		location.setName("UVT-Standort " + System.nanoTime());
		location.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		for (UserView v : UserView.getAll(location)) {
			v.forceDelete();
		}
		location.forceDelete();
	}

	@Test
	void createStoresViewOfLocation() throws Exception {
		UserViewType type = UserViewType.list(factory).get(0);
		UserView view = type.create(location);

		UserView stored = UserView.getAll(location).get(0);
		assertEquals(view.getid(), stored.getid());
		assertEquals(type.getType(), stored.getUserViewType().getType());
		assertNull(stored.getPicture());
	}

	@Test
	void storedUserObjectKeepsFractionalValue() throws Exception {
		UserObject o = new UserObject(factory);
		o.setName("UVT-Objekt " + System.nanoTime());
		o.setValue(2.5);
		o.store();
		try {
			assertEquals(2.5, UserObject.get(factory, o.getid()).getValue());
		} finally {
			o.forceDelete();
		}
	}
}
