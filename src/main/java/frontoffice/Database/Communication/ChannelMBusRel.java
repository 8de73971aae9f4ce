package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Ordnet einem Kanal ab ValidFrom den Wert an einer Position eines M-Bus-Zählers zu.
 */
public class ChannelMBusRel extends DBObject {

	static final long serialVersionUID = 4462075580651130553L;
	public static String mainTable = "channelmbusrel";
	protected static DBKeyGenerator keyGenerator = null;

	protected long channelID = 0;
	protected Channel iChannel = null;
	protected long mBusDeviceID = 0;
	protected MBusDevice iMBusDevice = null;
	protected int position = 0;
	protected long validFrom = 0;

	public ChannelMBusRel(DBFactory factory) throws Exception {
		super(factory);
	}

	public ChannelMBusRel(Channel channel, MBusDevice mBusDevice) throws Exception {
		super(channel.getDBFactory());
		iChannel = channel;
		channelID = readID(channel);
		iMBusDevice = mBusDevice;
		mBusDeviceID = readID(mBusDevice);
	}

	public int getObjectType() {
		return CHANNELMBUSREL;
	}

	public String getMainTable() {
		return mainTable;
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	public DBObject getNew() throws Exception {
		ChannelMBusRel rel = null;
		try {
			rel = new ChannelMBusRel(getDBFactory());
			rel.iChannel = iChannel;
			rel.channelID = channelID;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return rel;
	}

	public Channel getChannel() {
		if (iChannel == null && channelID > 0) {
			try {
				iChannel = Channel.get(getDBFactory(), channelID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iChannel;
	}

	public MBusDevice getMBusDevice() {
		if (iMBusDevice == null && mBusDeviceID > 0) {
			try {
				iMBusDevice = MBusDevice.get(getDBFactory(), mBusDeviceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMBusDevice;
	}

	public void setMBusDevice(MBusDevice mBusDevice) {
		iMBusDevice = (MBusDevice) set(iMBusDevice, mBusDevice);
		mBusDeviceID = readID(iMBusDevice);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = set(this.position, position);
	}

	public long getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(long validFrom) {
		this.validFrom = set(this.validFrom, validFrom);
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		channelID = rs.getLong("ChannelID");
		mBusDeviceID = rs.getLong("MBusDeviceID");
		position = rs.getInt("Position");
		validFrom = getDBTool().getDATE(rs, "ValidFrom");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,"
			+ "ChannelID,MBusDeviceID,Position,ValidFrom) VALUES (?,?,?,?,?, ?,?,?)";

	public long insert() throws Exception {
		Object[] param = new Object[8];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iChannel, channelID);
		param[5] = readID(iMBusDevice, mBusDeviceID);
		param[6] = position;
		param[7] = new Date(validFrom);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,"
			+ "ChannelID=?,MBusDeviceID=?,Position=?,ValidFrom=? WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[8];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iChannel, channelID);
		param[4] = readID(iMBusDevice, mBusDeviceID);
		param[5] = position;
		param[6] = new Date(validFrom);
		param[7] = id;
		return executeUpdate(updateStmnt, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void forceDelete() throws Exception {
		super.forceDelete();
		if (getChannel() != null)
			getChannel().channelMBusRels().remove(this);
	}

	public static DBObjectList<ChannelMBusRel> getAll(Channel channel) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ChannelID=? order by ValidFrom";
		Object[] param = new Object[1];
		param[0] = channel.getid();
		DBObjectList<ChannelMBusRel> list = factory.getSelect(ChannelMBusRel.class, new ChannelMBusRel(factory), stmnt, param);
		for (ChannelMBusRel r : list)
			r.iChannel = channel;
		return list;
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			channelID = j.getLongNull("channelid");
			mBusDeviceID = j.getLongNull("mbusdeviceid");
			position = j.getIntNull("position");
			validFrom = j.getLongNull("validfrom");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("channelid", readID(iChannel, channelID));
			j.put("mbusdeviceid", readID(iMBusDevice, mBusDeviceID));
			j.put("position", position);
			j.put("validfrom", validFrom);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
