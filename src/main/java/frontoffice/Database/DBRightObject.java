/*
 * Adds owner and access-right handling to database objects. The owner is resolved lazily from
 * dbUserID. A new owner is pushed down to the children of DeviceLocation, Structure and
 * ReportGroup. Rights of the factory's current user are computed once by initRight and cached in
 * read and write, while canRead(DBUser) and canWrite(DBUser) evaluate a given user on every call.
 * Per-user grants are DBProperty records, added by addUser, removed by removeUser and deleted
 * together with the object.
 */
package frontoffice.Database;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBProperty;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Structure.Structure;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Iterator;

/**
 * DBRightObject is abstract class to work with the system objects and rights.
 * the possible rights are located to frontoffice.Database.Security.DBProperty
 * this object contain DBUser as foreign Key
 * Example: DBRightObject.getOwner()
 * @see frontoffice.Database.Security.DBProperty
 * @see frontoffice.Database.Security.DBUser
 */
public abstract class DBRightObject extends DBObject {

	protected DBUser owner = null;

	private boolean read = false;
	private boolean write = false;

	private boolean initOK = false;

	public DBRightObject(DBFactory f) throws Exception {
		super(f);
	}

	public boolean canReadName() {

		return false;
	}

	/**
	 * If loading fails the exception is printed and null is returned. Because owner stays null,
	 * the lookup runs again on the next call.
	 */
	public DBUser getOwner() {

		if (owner == null) {

			try {
				if (dbUserID == 0)
					findNewOwner();
				else {
					owner = DBUser.get(getDBFactory(), dbUserID);
				}

			} catch (Exception ex) {
				ex.printStackTrace();

			}

		}

		return owner;
	}

	/**
	 * An object that already exists gets the factory's default user, a new one gets the factory's
	 * current user, and dbUserID is set to match.
	 */
	public void findNewOwner() throws Exception {
		DBUser currentUser = getDBFactory().getDefaultUser();
		if (exists()) {
			owner = currentUser;
			this.dbUserID = owner.getid();
		} else {
			owner = this.getDBFactory().getDBUser();
			this.dbUserID = this.getDBFactory().getDBUser().getid();
		}
	}

	/**
	 * Passing null sets dbUserID to 0, so the getOwner call below resolves a replacement through
	 * findNewOwner. Children are only updated when the owner's group type is USER or
	 * ADMINISTRATOR.
	 */
	public void setOwner(DBUser dbUser) {
		this.setDirty();
		owner = dbUser;
		if (dbUser != null)
			this.dbUserID = dbUser.getid();
		else
			this.dbUserID = 0L;

		if (getOwner().getDBGroup() != null && getOwner().getDBGroup().getType() == DBGroup.USER) {
			updateChilds();
		} else if (getOwner().getDBGroup() != null && getOwner().getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
			updateChilds();
		}
	}

	/**
	 * Each child whose owner's group does not include this owner is given this owner and stored.
	 * Since child.setOwner calls updateChilds again for that child, the change is passed on from
	 * there too. The first exception ends the pass and is printed.
	 */
	public void updateChilds() {

		try {
			if (this instanceof DeviceLocation) {
				for (DeviceLocation child : ((DeviceLocation) this).allChilds()) {
					FODebug.p("child: " + child.getName());
					if (!child.getOwner().getDBGroup().userIsPartOf(owner)) {
						child.setOwner(this.owner);
						child.store();
					}

				}
			} else if (this instanceof Structure) {

				for (Structure child : ((Structure) this).allChilds()) {

					if (!child.getOwner().getDBGroup().userIsPartOf(owner)) {
						child.setOwner(this.owner);
						child.store();
					}

				}
			} else if (this instanceof ReportGroup) {

				for (ReportGroup child : ((ReportGroup) this).allChilds()) {

					if (!child.getOwner().getDBGroup().userIsPartOf(owner)) {
						child.setOwner(this.owner);
						child.store();
					}

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * @return alowed Users for this DBObject.
	 */

	public DBObjectList<DBUser> alowedUsers() throws Exception {

		return DBUser.getAll(this);
	}

	/**
	 * user is allowed user for this object
	 *
	 * @param user the DBObject <code>DBUser</code>
	 * @return the new DBProperty
	 * @throws Exception
	 */

	public DBProperty addUser(DBUser user) throws Exception {
		// Returns null without creating anything when an equal user is already allowed; otherwise
		// returns the new DBProperty from user.createDBProperty.
		DBProperty d = null;
		boolean ok = true;
		Iterator it = alowedUsers().iterator();
		DBUser u = null;
		while (it.hasNext() && ok) {
			u = (DBUser) it.next();
			if (u.equals(user)) {
				ok = false;
			}
		}
		if (ok)
			d = user.createDBProperty(this);
		return d;
	}

	/**
	 * User is removed from alowed Users from this DBObject.
	 *
	 * @param user <code>DBUser</code> the user
	 */

	public void removeUser(DBUser user) throws Exception {
		DBProperty d = user.getDBProperty(this);
		if (d != null)
			d.forceDelete();
	}

	/**
	 * Rights are computed once per instance, and later calls return the cached flags even if the
	 * factory's user changes. A failed initRight leaves initOK false, so the next call tries
	 * again.
	 */
	public boolean canRead() {
		if (!this.initOK) {
			try {
				initRight();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return read;
	}

	public boolean canWrite() {

		if (!this.initOK) {
			try {
				initRight();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return write;
	}

	@Override
	public void init(ResultSet rs) throws Exception {

		super.init(rs);

		// The column name is resultPrefix followed by DBUserID, so a prefixed row carries the
		// owner id under the prefixed name.
		this.dbUserID = rs.getLong(this.resultPrefix + "DBUserID");

	}

	/**
	 * Checks run in order and the first match wins: administrator group, owner, main user of a
	 * USER group containing the owner, USER group containing a bequeathing owner, then the user's
	 * DBProperty for this object. In the two group cases, write also needs the group's canWrite.
	 * With no current user, id 0 or an object not yet stored, both rights are granted, so a new
	 * object stays editable.
	 */
	public void initRight() throws Exception {
		DBUser currentUser = getDBFactory().getDBUser();

		read = false;
		write = false;

		if (currentUser != null && getid() != 0 && exists()) {

			if (currentUser.getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
				read = true;
				write = true;
			} else if (currentUser.equals(getOwner())) {

				read = true;
				write = true;
			} else if ((currentUser.getDBGroup().getType() == DBGroup.USER) && currentUser.isMainUser() && currentUser.getDBGroup().userIsPartOf(getOwner())) {
				read = true;
				if (currentUser.getDBGroup().canWrite())
					write = true;
			} else if ((currentUser.getDBGroup().getType() == DBGroup.USER) && this.getOwner().isBequeath() && currentUser.getDBGroup().userIsPartOf(this.getOwner())) {
				read = true;
				if (currentUser.getDBGroup().canWrite())
					write = true;
			} else {

				DBProperty d = currentUser.getDBProperty(this);
				if (d != null) {
					// user can also write
					if (!write && d.canWrite()) {
						write = true;
					}

					if (!read && d.canRead()) {
						read = true;
					}

				}
			}

		} else {
			read = true;
			write = true;
		}
		initOK = true;
	}

	/**
	 * Same order as initRight but without the main-user rule, and the result is not cached.
	 */
	public boolean canRead(DBUser user) throws Exception {
		boolean read = false;
		if (user.getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
			read = true;
		} else if (user.equals(getOwner())) {

			read = true;
		} else if ((user.getDBGroup().getType() == DBGroup.USER) && this.getOwner().isBequeath() && user.getDBGroup().userIsPartOf(this.getOwner())) {

			read = true;
		} else {

			DBProperty d = user.getDBProperty(this);
			if (d != null) {
				// user can also write
				if (!write && d.canWrite()) {
					read = true;
				}

				if (!read && d.canRead()) {
					read = true;
				}

			}
		}

		return read;
	}

	/**
	 * Write through a bequeathing owner still needs the group's canWrite. Otherwise, a DBProperty
	 * with canWrite is the last way to get write.
	 */
	public boolean canWrite(DBUser user) throws Exception {
		boolean write = false;

		if (user.getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
			write = true;
		} else if (user.equals(getOwner())) {
			write = true;
		} else if ((user.getDBGroup().getType() == DBGroup.USER) && this.getOwner().isBequeath() && user.getDBGroup().userIsPartOf(this.getOwner())) {

			if (user.getDBGroup().canWrite())
				write = true;
		} else {
			DBProperty d = user.getDBProperty(this);
			if (d != null) {
				// user can also write
				if (!write && d.canWrite()) {
					write = true;
				}
			}
		}
		return write;
	}

	@Override
	public int delete() throws Exception {

		try {
			// Grants are removed before the object itself. A failure here is printed, and the
			// deletion still goes ahead.
			DBProperty.delete(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return super.delete();
	}

	@Override
	public DBObject copy(DBObject ret, DBFactory targetFactory) throws Exception {
		super.copy(ret, targetFactory);

		ret.setDBFactory(targetFactory);

		// Copies only non-static, non-private fields declared directly on DBObject, and only when
		// the value is a String, Integer, Long, Boolean, BigDecimal, Double or Float. Null values
		// and other types keep whatever super.copy left in ret.
		Field[] f = DBObject.class.getDeclaredFields();

		Object fieldValue = null;
		for (int i = 0; i < f.length; i++) {
			try {
				if (!Modifier.isStatic(f[i].getModifiers()) && !Modifier.isPrivate(f[i].getModifiers())) {

					fieldValue = f[i].get(this);
					if (fieldValue instanceof String || fieldValue instanceof Integer || fieldValue instanceof Long || fieldValue instanceof Boolean || fieldValue instanceof BigDecimal || fieldValue instanceof Double || fieldValue instanceof Float) {

						f[i].set(ret, f[i].get(this));
					}

				}
			} catch (IllegalAccessException ex) {
				FODebug.p("EX:" + ex.getMessage());
			}
		}

		return ret;
	}

}
