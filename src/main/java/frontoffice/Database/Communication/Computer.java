/*
 * Persists a named host and its IP address as a row of the computer table, with finders that match
 * a name or IP case-insensitively with SQL LIKE. getLocalComputer resolves the local host, looks
 * it up through the factory and, if the lookup returns no row and both the name and the IP are
 * known, creates and stores one. The key generator is a class-wide static created on first use,
 * and copy carries the IP into an instance for another factory.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class Computer extends DBObject implements Serializable
{

	static final long serialVersionUID = -4663790717883183710L;

	protected String ip = "";

	/**
	 * Shared by every Computer instance and bound to the factory of the first instance that calls
	 * getKeyGenerator.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	public static String mainTable = "computer";

	public Computer(DBFactory f) throws Exception
	{
		super(f);

	}

	/**
	 * gets a key generator for this table
	 */
	@Override
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	@Override
	public int getObjectType()
	{
		return COMPUTER;
	}

	public String getIP()
	{
		return ip;
	}

	public void setIP(String ip)
	{
		this.ip = set(this.ip, ip);
	}

	@Override
	public String getMainTable()
	{
		return mainTable;
	}

	/**
	 * An SQLException or DBException during construction is printed and null is returned; any
	 * other exception propagates.
	 */
	@Override
	public DBObject getNew() throws Exception
	{
		Computer computer = null;
		try
		{
			computer = new Computer(getDBFactory());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (DBException e)
		{
			e.printStackTrace();
		}
		return computer;
	}

	@Override
	public void init(ResultSet rs) throws Exception
	{
		// The base class reads the common columns first; only the IP column is specific to this
		// table.
		super.init(rs);
		ip = rs.getString("IP");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,IP) VALUES (?,?,?,?,?)";

	@Override
	public long insert() throws Exception
	{
		Object[] param =
		{ id, name, description, getCurrentDate(), ip };
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,IP=? WHERE " + mainTable
			+ "ID=?";

	@Override
	public int update() throws Exception
	{
		// Unlike insert, which stamps the current date, update writes back the stored timeStamp
		// value.
		Object[] param =
		{ name, description, new Date(timeStamp), ip, id };
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * Takes no parameters and orders the rows by name, then by IP.
	 */
	public static DBObjectList<Computer> getAll(DBFactory factory)
			throws Exception
	{
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " order by name,ip";
		Object[] param =
		{};
		return factory.getSelect(Computer.class, new Computer(factory),
				stmnt, param);
	}

	public static Computer get(DBFactory factory, long pId) throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE ComputerID=?";
		Object[] param =
		{ new Long(pId) };
		Computer computer = (Computer) factory.getSelectObject(
				new Computer(factory), stmntGet, param);
		return computer;
	}

	/**
	 * The four LIKE tests are joined by OR, so a row matches when either the name or the IP
	 * argument matches either the name or the ip column; the arguments may contain LIKE wildcards.
	 */
	public static Computer find(DBFactory factory, String name, String ip)
			throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable
				+ " WHERE (upper(name) like upper(?) or upper(ip) like upper(?)) or (upper(name) like upper(?) or upper(ip) like upper(?))";
		Object[] param =
		{ name, name, ip, ip };
		Computer computer = (Computer) factory.getSelectObject(
				new Computer(factory), stmntGet, param);
		return computer;
	}

	/**
	 * The single argument is tested against both the name and the ip column, ignoring case.
	 */
	public static Computer find(DBFactory factory, String name)
			throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable
				+ " WHERE upper(name) like upper(?) or upper(ip) like upper(?)";
		Object[] param =
		{ name, name };
		Computer computer = (Computer) factory.getSelectObject(
				new Computer(factory), stmntGet, param);
		return computer;
	}

	/**
	 * A computer has no child objects, so a fresh empty list is returned on each call.
	 */
	@Override
	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void store() throws Exception
	{
		super.store();
	}

	/**
	 * Declared static synchronized, so concurrent calls in one JVM take the class lock one at a
	 * time, and two threads cannot both run the find-then-create steps at once.
	 */
	public synchronized static Computer getLocalComputer(DBFactory factory)
	{
		Computer computer = null;
		try
		{

			InetAddress inetAddress = Toolbox.getHost();
			String ip = inetAddress.getHostAddress();
			String name = inetAddress.getHostName();

			// The lookup runs before the null check; a row is created only if it found nothing and
			// both the name and the IP are non-null.
			computer = factory.findComputer(name, ip);
			if ((ip != null) && (name != null))
			{
				if (computer == null)
				{
					computer = factory.createComputer();
					computer.setName(name);
					computer.setIP(ip);
					computer.store();
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return computer;
	}

	public Computer copy(DBFactory targetFactory) throws Exception
	{
		Computer ret = new Computer(targetFactory);
		super.copy(ret, targetFactory);
		// Of this class's own fields, only ip is both non-static and of a listed type, so it is
		// the only field copied here; the base copy call handles the inherited fields.
		Field[] fields = Computer.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++)
		{
			fieldValue = fields[i].get(this);
			if ((!Modifier.isStatic(fields[i].getModifiers()))
					&& (fieldValue instanceof java.lang.String
							|| fieldValue instanceof java.lang.Integer
							|| fieldValue instanceof java.lang.Long
							|| fieldValue instanceof java.lang.Boolean
							|| fieldValue instanceof java.math.BigDecimal
							|| fieldValue instanceof java.lang.Double
							|| fieldValue instanceof java.lang.Float))
				fields[i].set(ret, fieldValue);
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;

	}

	@Override
	public void init(JSONObject j)
	{
		// An exception is printed, and fields assigned before it keep their new values.
		try
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));

			id = j.getLong("id");

			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();

			ip = j.getStringNull("ip");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();
		try
		{
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());

			j.put("id", getid());

			j.putNull("name", getName());
			j.putNull("description", getDescription());

			j.put("timestamp", new Date(getTimeStamp()));

			// Uses putNull, as for name and description, because the IP is settable and may be
			// null.
			j.putNull("ip", getIP());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}

}
