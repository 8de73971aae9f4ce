/*
 * Maps one row of the channelcontractrel table, which ties a channel to a contract for a validity
 * period from validFrom to validTill; both dates are persisted. Each link is held as an id and as
 * an object that is loaded when first needed. Rows can be fetched by key, by name pattern, or all
 * for one contract or for one channel. Each lookup hands the factory a template instance that
 * carries the matching parent. store runs the base store and then resets the cached relation list
 * of the linked channel. copy and the JSON pair move the same state elsewhere.
 */
package frontoffice.Database.Agreement;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ChannelContractRel extends DBObject {

	static final long serialVersionUID = 6923048601108468931L;
	/**
	 * Shared by every instance of the class and created once, with the factory of the first
	 * caller.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	protected long contractID = 0;
	protected Contract iContract = null;

	protected long channelID = 0;
	protected Channel iChannel = null;

	/**
	 * Milliseconds since the epoch, as are validTill's; both are persisted as Dates.
	 */
	protected long validFrom = 0;

	protected long validTill = 0;

	public static String mainTable = "channelcontractrel";

	public ChannelContractRel(DBFactory factory) throws Exception {
		super(factory);
	}

	public ChannelContractRel(Channel channel, Contract contract) throws Exception {
		// When both links are given, the factory is taken from the contract and the channel is
		// assumed to share it.
		super(contract.getDBFactory());
		iContract = contract;
		contractID = readID(iContract);
		iChannel = channel;
		channelID = readID(iChannel);
	}

	public ChannelContractRel(Contract contract) throws Exception {
		super(contract.getDBFactory());
		iContract = contract;
		contractID = readID(iContract);
	}

	public ChannelContractRel(Channel channel) throws Exception {
		super(channel.getDBFactory());
		iChannel = channel;
		channelID = readID(iChannel);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return CHANNELCONTRACTREL;
	}

	/**
	 * Lazy load by contractID. On failure it prints the trace, returns null and retries on the
	 * next call.
	 */
	public Contract getContract() {
		if (iContract == null) {
			try {
				iContract = Contract.get(getDBFactory(), contractID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iContract;
	}

	/**
	 * Lazy load by channelID with the same failure handling. store relies on it to find the
	 * channel whose list it resets.
	 */
	public Channel getChannel() {
		if (iChannel == null) {
			try {
				iChannel = Channel.get(getDBFactory(), channelID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iChannel;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		ChannelContractRel channelContractRel = null;
		try {
			// Chooses one of four constructors, depending on which link objects are cached, so the
			// template keeps both, one or neither link. SQLException and DBException lead to a
			// printed trace and a null result.
			if (iContract != null && iChannel != null)
				channelContractRel = new ChannelContractRel(iChannel, iContract);
			else if (iContract != null)
				channelContractRel = new ChannelContractRel(iContract);
			else if (iChannel != null)
				channelContractRel = new ChannelContractRel(iChannel);
			else
				channelContractRel = new ChannelContractRel(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return channelContractRel;
	}

	public long getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(long validFrom) {
		this.validFrom = set(this.validFrom, validFrom);
	}

	public long getValidTill() {
		return validTill;
	}

	public void setValidTill(long validTill) {
		this.validTill = set(this.validTill, validTill);
	}

	/**
	 * Both validity dates go through getDBTool().getDATE. Cached link objects are not cleared, so
	 * they still win over the freshly read ids in getContract and getChannel.
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		contractID = rs.getLong("ContractID");
		channelID = rs.getLong("ChannelID");
		validFrom = getDBTool().getDATE(rs, "ValidFrom");
		validTill = getDBTool().getDATE(rs, "ValidTill");
	}

	/**
	 * Eight placeholders bound from param[0..7] in insert, in this order: key, name, description,
	 * current date, contract id, channel id, validFrom, validTill.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ContractID,ChannelID,ValidFrom,ValidTill) VALUES (?,?,?,?,?, ?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[8];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iContract, contractID);
		param[5] = readID(iChannel, channelID);
		param[6] = new Date(validFrom);
		// A validTill of 0 is stored as the Date for 0 milliseconds, not as SQL NULL.
		param[7] = new Date(validTill);
		return executeInsert(insertStmnt, param);
	}

	/**
	 * The id comes last to fill the WHERE clause. Each date is built from the stored milliseconds.
	 */
	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ContractID=?,ChannelID=?,ValidFrom=?,ValidTill=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[8];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iContract, contractID);
		param[4] = readID(iChannel, channelID);
		param[5] = new Date(validFrom);
		param[6] = new Date(validTill);
		param[7] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * Returns every relation of one contract, ordered by name.
	 */
	public static DBObjectList<ChannelContractRel> getAll(Contract contract) throws Exception {
		DBFactory factory = contract.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ContractID=? order by name";
		Object[] param = new Object[1];
		param[0] = contract.getid();
		return factory.getSelect(ChannelContractRel.class, new ChannelContractRel(contract), stmnt,
				param);
	}

	/**
	 * Returns every relation of one channel, ordered by name. The template carries the channel, so
	 * getNew keeps it for each result.
	 */
	public static DBObjectList<ChannelContractRel> getAll(Channel channel) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ChannelID=? order by name";
		Object[] param = new Object[1];
		param[0] = channel.getid();
		DBObjectList<ChannelContractRel> l = factory.getSelect(ChannelContractRel.class,
				new ChannelContractRel(channel), stmnt, param);
		return l;
	}

	public static ChannelContractRel get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE ChannelContractRelID=?";
		Object[] param = new Object[1];
		param[0] = new java.lang.Long(pId);
		ChannelContractRel channelContractRel = (ChannelContractRel) factory.getSelectObject(
				new ChannelContractRel(factory), stmntGet, param);
		return channelContractRel;
	}

	/**
	 * Matches with SQL LIKE, so % and _ in name act as wildcards.
	 */
	public static ChannelContractRel find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return (ChannelContractRel) factory.getSelectObject(new ChannelContractRel(factory),
				stmntGet, param);
	}

	/**
	 * A relation has no children: each call installs a new empty subList.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void store() throws Exception {
		super.store();
		// Runs after the row is stored so the channel's cached relation list is rebuilt from the
		// new state. If the channel cannot be loaded, getChannel returns null and there is no
		// cached list to reset.
		Channel channel = getChannel();
		if (channel != null)
			channel.resetChannelContractRelList();
	}

	public ChannelContractRel copy(DBFactory targetFactory) throws Exception {
		ChannelContractRel ret = new ChannelContractRel(targetFactory);
		super.copy(ret, targetFactory);
		// Reflection copies only non-static fields of this class whose boxed value is a String,
		// number, Boolean or byte[]. That means contractID, channelID, validFrom and validTill,
		// while iContract and iChannel stay null and are reloaded by id from targetFactory.
		java.lang.reflect.Field[] fields = ChannelContractRel.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++) {
			if (java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())) {
			} else {
				fieldValue = fields[i].get(this);
				if (fieldValue instanceof String || fieldValue instanceof Integer
						|| fieldValue instanceof java.lang.Long || fieldValue instanceof Boolean
						|| fieldValue instanceof BigDecimal || fieldValue instanceof Double
						|| fieldValue instanceof Float || fieldValue instanceof byte[]) {
					fields[i].set(ret, fieldValue);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Reads the keys that getJSON writes, apart from dbobjecttype. If one read throws, the trace
	 * is printed and the remaining fields are left as they were.
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			contractID = j.getLongNull("contractid");
			channelID = j.getLongNull("channelid");
			validFrom = j.getLongNull("validfrom");
			validTill = j.getLongNull("validtill");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("contractid", readID(iContract, contractID));
			j.put("channelid", readID(iChannel, channelID));
			j.put("validfrom", getValidFrom());
			j.put("validtill", getValidTill());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
