/*
 * Stores one positioned image (position, size and raw bytes) as a row of the picture table,
 * optionally tied to a report, user view, group or device. Each owner constructor keeps the owner
 * object and its id, and insert, update and getJSON pass both to readID when writing the owner
 * columns. The two init methods restore only the numeric owner ids, and init(ResultSet) skips the
 * image column, so the bytes arrive later through fillData or through getData's fallback to the
 * factory's reloadData. copy clones the simple-valued fields by reflection and marks the clone for
 * insertion.
 */
package frontoffice.Database.Common;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.User.UserView;
import frontoffice.Database.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.ImageIcon;

public class Picture  extends DBObject implements Serializable {
	
	static final long serialVersionUID = 8014238123802433112L;

	public static String mainTable = "picture";


	/**
	 * Shared by every Picture; built on the first getKeyGenerator call with the factory of
	 * whichever instance asks first, and reused afterwards regardless of factory.
	 */
	protected static DBKeyGenerator keyGenerator=null;
	

	/**
	 * Each layout setter stores whatever the inherited set(old, new) returns instead of assigning
	 * the argument directly.
	 */
	protected  int posX=0;
	protected  int posY=0;
	protected  int width=0;
	protected  int height=0;

	/**
	 * Raw image bytes; null means nothing is loaded, which getData treats as the cue to ask the
	 * factory for a reload.
	 */
	protected  byte[] data=null;
	InputStream pictureIn = null;
	OutputStream pictureOut = null;
	
	
	/**
	 * Each owner is held twice: the id read from a row or JSON, and the object passed to a
	 * constructor or fetched lazily. Both go to readID when writing.
	 */
	protected long reportID=0;
	Report iReport=null;
	
	protected long userViewID=0;
	UserView iUserView=null;

	protected long dbGroupID=0;
	DBGroup iDBGroup=null;
	
	protected long deviceID=0;
	Device iDevice=null;
	
	public Picture (DBFactory factory) throws Exception {
		super(factory);
	}
	
	/**
	 * The picture uses the report's factory and records the report's id at construction time.
	 */
	public Picture (Report report) throws Exception {
		super(report.getDBFactory());
		iReport=report;
		reportID=readID(iReport);
	}

	public Picture (UserView userView) throws Exception {
		super(userView.getDBFactory());
		iUserView=userView;
		userViewID=readID(iUserView);
	}

	public Picture (DBGroup dbGroup) throws Exception {
		super(dbGroup.getDBFactory());
		iDBGroup=dbGroup;
		dbGroupID=readID(iDBGroup);
	}

	public Picture (Device device) throws Exception {
		super(device.getDBFactory());
		iDevice=device;
		deviceID=readID(iDevice);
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
		return PICTURE;
	}
	@Override
	public String getMainTable() {
		return mainTable;
	}
	@Override
	public DBObject getNew() throws Exception {
		Picture picture=null;
		try {
			if (iReport!=null) {
				picture=new Picture(iReport);
			} else if (iUserView!=null) {
				picture=new Picture(iUserView);
			} else if (iDBGroup!=null) {
				picture=new Picture(iDBGroup);
			} else if (iDevice!=null) {
				picture=new Picture(iDevice);
			} else {
				picture=new Picture(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return picture;
	}

	/**
	 * Loads the report by reportID on first call. On failure the trace is printed and null is
	 * returned, so a later call tries again.
	 */
	public Report getReport() {
		if (iReport==null) {
			try {
				iReport=Report.get(getDBFactory(), reportID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iReport;
	}
	
	public UserView getUserView() {
		if (iUserView==null) {
			try {
				iUserView=UserView.get(getDBFactory(), userViewID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iUserView;
	}

	public void setPosX(int posX) {
		this.posX = set(this.posX, posX);
	}

	public int getPosX() {
		return posX;
	}

	public void setPosY(int posY) {
		this.posY = set(this.posY, posY);
	}

	public int getPosY() {
		return posY;
	}

	/**
	 * A zero width is still stored, but is logged with a stack dump first so the caller can be
	 * traced.
	 */
	public void setWidth(int width) {
		if (width==0) {
			FODebug.p("setWidth: " + width);
			Thread.dumpStack();
		}		
		this.width = set(this.width, width);
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = set(this.height, height);
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Copies the array so later changes by the caller do not reach the stored bytes.
	 */
	@Override
	public void setData(byte[] data) {
		this.data=new byte[data.length];
		System.arraycopy(data, 0, this.data, 0, data.length);
		setDirty();
	}

	/**
	 * Reads the file in 8 KB chunks into data, writing from position 0. Example: data already
	 * holds 10000 bytes and the file has 3000, so one read fills the first 3000 bytes and the trim
	 * below cuts data to 3000. An empty file leaves data as it was. On an IOException the trace is
	 * printed, and the picture is marked dirty in every case.
	 */
	public void setData(File dataFile) {
		FileInputStream io = null;
		byte[] buff = new byte[8192];
		int pos = 0;
		int read = 0;
		try {
			io = new FileInputStream(dataFile);
			while ((read = io.read(buff)) > 0) {
				if (data==null) {
					data=new byte[read];
				} else if (data.length<pos+read) {
					byte[] grown=new byte[pos+read];
					System.arraycopy(data, 0, grown, 0, data.length);
					data=grown;
				}
				System.arraycopy(buff, 0, data, pos, read);
				pos+=read;
			}
			io.close();
			// drop bytes left over from earlier, longer content
			if (pos>0 && data.length>pos) {
				byte[] trimmed=new byte[pos];
				System.arraycopy(data, 0, trimmed, 0, pos);
				data=trimmed;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		setDirty();
	}

	@Override
	public byte[] getData() {
		if (data == null) {
			try {
				getDBFactory().reloadData(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public void fillData(ResultSet rs) {
		int pos = 0;
		int read = 0;
		byte[] buff = new byte[8192];
		try {
			pictureIn = rs.getBinaryStream("data");
			if (pictureIn != null) {
				while ((read = pictureIn.read(buff)) > 0) {
					if (data==null) {
						data=new byte[read];
					} else if (data.length<pos+read) {
						byte[] grown=new byte[pos+read];
						System.arraycopy(data, 0, grown, 0, data.length);
						data=grown;
					}
					System.arraycopy(buff, 0, data, pos, read);
					pos+=read;
				}
				pictureIn.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	
	/**
	 * Returns null when no bytes are available. Calling getData first may trigger a reload.
	 */
	public ImageIcon getImageIcon() {
		ImageIcon icon=null;
		if (getData()!=null && data.length>0) {
			icon = new ImageIcon(getData());
		}
		return icon;
	}
	
	@Override
	public void init(ResultSet rs) throws Exception {
			super.init(rs);
			posX=rs.getInt("PosX");
			posY=rs.getInt("PosY");
			height=rs.getInt("Height");
			width=rs.getInt("Width");
			int pos = 0;
			int read = 0;
			reportID=rs.getLong("ReportID");
			userViewID=rs.getLong("UserViewID");
			dbGroupID=rs.getLong("DBGroupID");
			deviceID=rs.getLong("DeviceID");
	}

	/**
	 * The 13 placeholders follow the column order, with the id first and the image bytes last.
	 */
	static String insertStmnt="INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,PosX,PosY,Width,Height,ReportID,UserViewID,DBGroupID,DeviceID,data) VALUES (?,?,?,?,?, ?,?,?,?,?,?, ?,?)";
	@Override
	public long insert() throws Exception {
		Object[] param = new Object[13];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = new Integer(posX);
		param[5] = new Integer(posY);
		param[6] = new Integer(width);
		param[7] = new Integer(height);
		param[8] = readID(iReport, reportID);
		param[9] = readID(iUserView, userViewID);
		param[10] = readID(iDBGroup, dbGroupID);
		param[11] = readID(iDevice, deviceID);
		param[12] = getData();
		return executeInsert(insertStmnt, param);
	}

	/**
	 * The id moves to the last placeholder because it feeds the WHERE clause.
	 */
	static String updateStmnt="UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,PosX=?,PosY=?,Width=?,Height=?,ReportID=?,UserViewID=?,DBGroupID=?,DeviceID=?,data=? WHERE " + mainTable + "ID=?";
	@Override
	public int update() throws Exception {
		// Unlike insert, this writes the stored timeStamp.
		Object[] param = new Object[13];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = new Integer(posX);
		param[4] = new Integer(posY);
		param[5] = new Integer(width);
		param[6] = new Integer(height);
		param[7] = readID(iReport, reportID);
		param[8] = readID(iUserView, userViewID);
		param[9] = readID(iDBGroup, dbGroupID);
		param[10] = readID(iDevice, deviceID);
		param[11] = getData();
		param[12] = new Long(id);
		return executeUpdate(updateStmnt, param);
	}

	
	
	/**
	 * Passes a Picture of the given factory as the prototype, with rows ordered by name.
	 */
	public static DBObjectList<Picture> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
		Object[] param = new Object[0];
		return factory.getSelect(Picture.class, new Picture(factory), stmnt, param);
	}
	
	/**
	 * The prototype is bound to the report, and its getNew keeps that binding.
	 */
	public static DBObjectList<Picture> getAll(Report report) throws Exception {
		DBFactory factory=report.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where reportid=? order by name";
		Object[] param = new Object[1];
		param[0] = new Long(report.getid());
		return factory.getSelect(Picture.class, new Picture(report), stmnt, param);
	}

	public static DBObjectList<Picture> getAll(Device device) throws Exception {
		DBFactory factory=device.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where deviceid=? order by name";
		Object[] param = new Object[1];
		param[0] = new Long(device.getid());
		return factory.getSelect(Picture.class, new Picture(device), stmnt, param);
	}

	public static DBObjectList<Picture> getAll(UserView userView) throws Exception {
		DBFactory factory=userView.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where userViewid=? order by name";
		Object[] param = new Object[1];
		param[0] = new Long(userView.getid());
		return factory.getSelect(Picture.class, new Picture(userView), stmnt, param);
	}
	
	
	/**
	 * Matches with LIKE, so the name may contain SQL wildcards, and a single object comes back
	 * through getSelectObject.
	 */
	public static Picture find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return (Picture) factory.getSelectObject(new Picture(factory), stmntGet, param);
	}
	public static Picture get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE PictureID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		return (Picture) factory.getSelectObject(new Picture(factory), stmntGet, param);
	}
	
	@Override
	public DBObjectList<DBObject> subList() {
		subList=new DBObjectList<DBObject>();
		return subList;
	}

	
	/**
	 * Field.get boxes the primitive fields, so the position, size and owner ids pass the type test
	 * together with the name-independent byte array. Owner objects and streams are not copied, and
	 * the byte array is shared rather than duplicated. The clone is then flagged for insertion and
	 * marked dirty.
	 */
	public Picture copy(DBFactory targetFactory) throws Exception {
		Picture ret=new Picture(targetFactory);
		super.copy(ret, targetFactory);
		// copy the simple-valued instance fields by reflection
		Field[] fields = Picture.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if (value instanceof java.lang.String || value instanceof java.lang.Integer || value instanceof java.lang.Long || value instanceof java.lang.Boolean
					|| value instanceof java.math.BigDecimal || value instanceof java.lang.Double || value instanceof java.lang.Float || value instanceof byte[]
				) {
					fields[i].set(ret, value);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();

		return ret;
	}

	@Override
	public void init(frontoffice.Database.json.JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			posX = j.getIntNull("posx");
			posY = j.getIntNull("posy");
			width = j.getIntNull("width");
			height = j.getIntNull("height");
			data = j.getBinary("data");
			reportID = j.getLongNull("reportid");
			userViewID = j.getLongNull("userviewid");
			dbGroupID = j.getLongNull("dbgroupid");
			deviceID = j.getLongNull("deviceid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public frontoffice.Database.json.JSONObject getJSON() {
		frontoffice.Database.json.JSONObject j = new frontoffice.Database.json.JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("posx", getPosX());
			j.put("posy", getPosY());
			j.put("width", getWidth());
			j.put("height", getHeight());
			j.putNull("data", getData());
			j.put("reportid", readID(iReport, reportID));
			j.put("userviewid", readID(iUserView, userViewID));
			j.put("dbgroupid", readID(iDBGroup, dbGroupID));
			j.put("deviceid", readID(iDevice, deviceID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
