package frontoffice.Database.Security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

/**
 * Rules of Verwaltung → Benutzer on webdb: a group's sub groups keep it as their parent when they
 * are stored again, and the menu rights a user sets for a group are not the user's own rights.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class GroupRightsTest {

	static DBFactory factory;
	static DBGroup top;

	@BeforeAll
	static void login() throws Exception {
		factory = DBCallCenter.getCenter(new String[] { "localhost", "webdb", "Administrator", "" }).getFactory();
		assertNotNull(factory, "no connection to webdb");
		top = new DBGroup(factory);
		top.setName("GroupRightsTest");
		top.setType(DBGroup.USER);
		top.store();
	}

	@AfterAll
	static void cleanUp() throws Exception {
		for (DBGroup g : top.allSubGroups()) {
			for (NameRight r : g.nameRights(NameRight.MENUE)) r.forceDelete();
			for (DBUser u : g.dbUsers()) {
				for (NameRight r : u.nameRights(NameRight.MENUE)) r.forceDelete();
				u.forceDelete();
			}
		}
		java.util.List<DBGroup> subs = top.allSubGroups();
		for (int i = subs.size() - 1; i >= 0; i--) subs.get(i).forceDelete();
		top.forceDelete();
	}

	@Test
	void subGroupsKeepTheirParentAndGroupRightsAreNotTheCreatorsOwn() throws Exception {
		DBGroup team = top.createChild();
		team.setName("GRT Team");
		team.store();
		DBGroup sub = team.createChild();
		sub.setName("GRT Sub");
		sub.store();
		DBUser user = team.createDBUser();
		user.setName("GRT User");
		user.setLogin("grt_user");
		user.setPassword("x");
		user.store();

		// the team read back with its own parent loaded, as a main user's tree holds it
		DBGroup readTeam = DBGroup.get(factory, team.getid());
		assertEquals(top.getid(), readTeam.getParent().getid());
		DBGroup readSub = readTeam.dbGroups().get(0);
		assertEquals(team.getid(), readSub.getParent().getid());
		readSub.setDescription("stored again");
		readSub.store();
		assertEquals(team.getid(), DBGroup.get(factory, sub.getid()).getParent().getid());

		// the user blocks a menu entry for the sub group and one for himself
		DBUser admin = factory.getDBUser();
		try {
			factory.setDBUser(user);
			sub.createNameRight("Verwaltung/Gradtag", NameRight.MENUE, 401);
		} finally {
			factory.setDBUser(admin);
		}
		user.createNameRight("Verwaltung/Job", NameRight.MENUE, 350);
		assertEquals(1, sub.nameRights(NameRight.MENUE).size());
		assertEquals(1, user.nameRights(NameRight.MENUE).size());
		assertEquals(350, user.nameRights(NameRight.MENUE).get(0).getUniqueID());
	}
}
