/*
 * Persists a picture attached to a device as a row of the devicepicture table, holding its
 * position, size, a type code, the raw image bytes and optional links to a device and a meter data
 * record. Rows are loaded through the DBFactory select helpers, which take a fresh DevicePicture
 * as prototype and fill it with init(ResultSet); the bytes come separately through fillData, or
 * later through getData. insert and update bind the fields by position to the two static SQL
 * strings, and getJSON and init(JSONObject) carry the same fields under lower-case keys. The
 * linked Device and MeterData are cached in fields and fetched by id on first use.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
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
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;

public class DevicePicture extends DBObject implements Serializable{

	final static long serialVersionUID = 8014238123802433112L;

	public static String  mainTable = "devicepicture";

	// ----- members for this class ---------------------------
	protected static DBKeyGenerator keyGenerator = null;

	protected int	posX = 0;
	protected int	posY = 0;
	
	protected int	width = 0;
	protected int	height = 0;
	
	/**
	 * Raw image bytes; null means they have not been read yet, which makes getData ask the factory
	 * to reload them.
	 */
	protected byte[]	data = null;

    /**
     * Only fillData assigns pictureIn, to the binary stream of the current row's data column.
     */
    InputStream pictureIn = null;
    OutputStream pictureOut = null;

	/**
	 * Foreign key of the owning device, kept alongside iDevice so getDevice can load the device on
	 * first use.
	 */
	protected long deviceID = 0;
	Device iDevice = null;

	/**
	 * Zero means no linked meter data; getMeterData only queries when this is positive.
	 */
	protected long meterDataID = 0;
	MeterData iMeterData= null;

	/**
	 * Picture type code; a value above zero lets getOrCreateMeterData pick or create a meter of
	 * that type, and getLast only returns rows with type above zero.
	 */
	int type = 0;

	// ------- constructors -----------------------------
	public DevicePicture (DBFactory f) throws Exception{
		super(f);
	}


	/**
	 * Records the device id at once so insert and queries have a DeviceID even before anything
	 * else is set.
	 */
	public DevicePicture(Device device)throws Exception{
		super(device.getDBFactory());
		iDevice = device;
		deviceID = readID(iDevice);
	}
	// ********** mandatory *******************************
	@Override
	public DBKeyGenerator getKeyGenerator(){
		// The generator is static, so one instance serves every DevicePicture and is built with
		// the factory of the first object that asks for it.
		if(keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return(keyGenerator);
	}

	@Override
	public int getObjectType(){
		return(DEVICEPICTURE);
	}

	@Override
	public String getMainTable() {
		return(mainTable);
	}
	
	/**
	 * Supplies the blank prototype the factory fills from rows; it keeps the device link so
	 * objects created from this one share the cached Device. SQLException and DBException are
	 * printed and give null, while other exceptions propagate.
	 */
	public DBObject getNew() throws Exception{
		DevicePicture picture = null;
		try {
			if(iDevice != null)
				picture = new DevicePicture(iDevice);
			else
				picture = new DevicePicture(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}

		return(picture);
	}
	
	// ********** individual *******************************
	public Device getDevice() {
		// Loads the device once by deviceID; on failure the stack trace is printed and null is
		// returned, so callers must allow a missing device.
		if(iDevice == null) {
			try {
				iDevice = Device.get(getDBFactory(), deviceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return iDevice;
	}

	public void setTimeStamp(long timeStamp) {
		setDirty();

		// Drops the milliseconds so the stored value is whole seconds, e.g. 61234 becomes 61000.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeStamp);
		c.set(Calendar.MILLISECOND, 0);
		this.timeStamp= c.getTimeInMillis();
	}

	public MeterData getMeterData() {
		if((iMeterData == null) && (meterDataID > 0)) {
			try {
				iMeterData = MeterData.get(getDBFactory(), meterDataID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return iMeterData;
	}

	/**
	 * Keeps iMeterData and meterDataID in step; passing null resets the id to 0.
	 */
	public void setMeterData(MeterData meterData) {
		this.iMeterData = meterData;
		if(iMeterData != null)
			this.meterDataID = iMeterData.getid();
		else
			this.meterDataID = 0;
		setDirty();
	}

	/**
	 * Unlike getMeterData this can write to the database: when nothing is found for meterDataID
	 * and type is positive, it takes the device's meter for that type, reuses meter data at this
	 * picture's timestamp if one exists, and otherwise creates one. Any exception is printed and
	 * whatever iMeterData holds at that point is returned.
	 */
	public MeterData getOrCreateMeterData() {
		if(iMeterData == null) {
			try {
				iMeterData = MeterData.get(getDBFactory(), meterDataID);
				if((iMeterData == null) && (type > 0)) {
					Meter meter = getDevice().getOrCreateMeter(type);
					if(meter != null) {
						iMeterData = MeterData.get(meter, timeStamp);
						if(iMeterData == null) {
							iMeterData = meter.createMeterData();
							iMeterData.setTimeStamp(timeStamp);
							iMeterData.setType(0);
							// The new meter data is stored first so getid yields the id that this
							// picture records and then stores with itself.
							iMeterData.store();
							meterDataID = iMeterData.getid();
							setDirty();
							store();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return iMeterData;
	}

	public int getType() {
		return(type);
	}

	public void setType(int type) {
		this.type = set(this.type,type);
	}

	public int getPosX() {
		return posX;
	}

	public void setPosY(int posY) {
		this.posY = set(this.posY,posY);
	}

	public int getPosY() {
		return(posY);
	}

	public void setWidth(int width) {
		this.width = set(this.width, width);
	}

	public int getWidth() {
		return(width);
	}

	public void setHeight(int height) {
		this.height = set(this.height, height);
	}
	
	public int getHeight() {
		return(height);
	}

	/**
	 * Copies the caller's array, so later changes to it do not reach this picture; a null argument
	 * throws NullPointerException.
	 */
	public void setData(byte[] data) {
		this.data = new byte[data.length];
		System.arraycopy(data, 0, this.data, 0, data.length);;
		setDirty();
	};

	/**
	 * Reads the file in 8192-byte chunks and grows data to exactly pos+read each time, so a
	 * 10000-byte file gives an 8192-byte array and then a 10000-byte one. I/O errors are printed,
	 * and the object is still marked dirty.
	 */
	public void setData(File dataFile) {
		FileInputStream io = null;
		byte[] buff = new byte[8192];
		int pos = 0;
		int read = 0;
		try {
			io = new FileInputStream(dataFile);
			while((read = io.read(buff)) > 0) {
				if(data == null) {
					data = new byte[read];
				}
				else if(data.length < pos+read) {
					byte[] bx = new byte[pos+read];
					System.arraycopy(data, 0, bx, 0, data.length);
					data = bx;;
				}
				System.arraycopy(buff, 0, data, pos, read);
				pos += read;
			}
			io.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		setDirty();
	};

	/**
	 * Returns the cached bytes, or asks the factory to reload them when they are null; a failed
	 * reload is printed and null is returned.
	 */
	public byte[] getData() {

		if(data == null)
			try {
				this.getDBFactory().reloadData(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		return(data);
	}

	/**
	 * Fills data from the row's binary data column with the same chunked growth as setData(File);
	 * a null stream leaves data as it was, and errors are printed rather than thrown.
	 */
	public void fillData(ResultSet rs) {
		int pos = 0;
		int read = 0;
		byte[] buff = new byte[8192];

		try {
            pictureIn = rs.getBinaryStream("data");
            if(pictureIn != null) {
                while((read = pictureIn.read(buff)) > 0) {
                    if(data == null) {
                        data = new byte[read];
                    }
                    else if(data.length < pos+read) {
                        byte[] bx = new byte[pos+read];
                        System.arraycopy(data, 0, bx, 0, data.length);
                        data = bx;;
                    }
                    System.arraycopy(buff, 0, data, pos, read);
                    pos += read;
                }
                pictureIn.close();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ImageIcon getImageIcon(){
		ImageIcon icon = null;

		// Returns null when there are no bytes or the array is empty; otherwise ImageIcon decodes
		// the bytes as an image.
		if((this.getData() != null) && (data.length > 0))
			icon = new ImageIcon(getData());

		return(icon);
	}

	
	// ********** init the object *******************************
	public void init(ResultSet rs) throws Exception {
		// The base class reads the common columns first; the image bytes are not read here.
		super.init(rs);

		posX = rs.getInt("PosX");
		posY = rs.getInt("PosY");

		height = rs.getInt("Height");
		width = rs.getInt("Width");

		type = rs.getInt("type");
		deviceID = rs.getLong("DeviceID");
		meterDataID = rs.getLong("MeterDataID");
	}

	//*************** DATABASE ***********************
	static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,PosX,PosY,Width,Height,DeviceID,MeterDataID,type,data) "+
	"VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?)";
	@Override
	public long insert()throws Exception{
		// The values must follow the column order of insertStmnt, twelve placeholders.
		Object[] param = new Object[12];
		param[0] = id ;
		param[1] = name;
		param[2] = description;
		// On insert the TimeStamp column gets getCurrentDate() rather than the timeStamp field,
		// whereas update writes the field.
		param[3] = getCurrentDate();
		param[4] = posX;
		param[5] = posY;
		param[6] = width;
		param[7] = height;

		// The cached object and the stored id both go to readID, so the column is filled whether
		// or not the device was loaded.
		param[8] = readID(iDevice, deviceID);
		param[9] = readID(iMeterData, meterDataID);

		param[10] = type;
		param[11] = getData();

		return(executeInsert(insertStmnt, param));
	}

	static String updateStmnt = "UPDATE "+mainTable+
	" SET "+
	"NAME=?,"+
			"DESCRIPTION=?,"+
			"TimeStamp=? ,"+
			"PosX=?,"+
			"PosY=?,"+
			"Width=?,"+
			"Height=?,"+
			"DeviceID=?,"+
			"MeterDataID=?,"+
			"Type=?,"+
			"data=?"+
			" WHERE "+mainTable+"ID=?";
	@Override
	public int update()throws Exception{
		Object[] param = new Object[12];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = posX;
		param[4] = posY;
		param[5] = width;
		param[6] = height;

		param[7] = readID(iDevice, deviceID);
		param[8] = readID(iMeterData, meterDataID);

		param[9] = type;
		// getData is used instead of the field so bytes that were never read are reloaded before
		// being written back.
		param[10] = getData();

		// The id goes last to match the WHERE placeholder.
		param[11] = id;

		return(executeUpdate(updateStmnt, param));
	}

	public static DBObjectList<DevicePicture> getAll(DBFactory factory)throws Exception{
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
		Object[] param = new Object[] {};
		return(factory.getSelect(DevicePicture.class, new DevicePicture(factory), stmnt,param));
	}

	public static DBObjectList<DevicePicture> getAll(Device device)throws Exception{
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where deviceid=? order by name";
		Object[] param = new Object[1];
		param[0] = device.getid();
		
		return(factory.getSelect(DevicePicture.class, new DevicePicture(device), stmnt,param));
	}

	public static DBObjectList<DevicePicture> getAll(Device device, int type, long from, long till)throws Exception{
		DBFactory factory = device.getDBFactory();
		// The range is open at from and closed at till: with from=1000 and till=2000 a row at 2000
		// matches but one at 1000 does not. Results run oldest first.
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where deviceid=? and type=? and timestamp>? and timestamp<=? order by timestamp";
		Object[] param = new Object[4];
		param[0] = device.getid();
		param[1] = type;
		param[2] = new Date(from);
		param[3] = new Date(till);
		return(factory.getSelect(DevicePicture.class, new DevicePicture(device), stmnt,param));
	}

	public static DevicePicture find(DBFactory factory, String name) throws Exception{
		// LIKE lets the name carry % and _ wildcards; the factory returns a single object.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return((DevicePicture) factory.getSelectObject(new DevicePicture(factory), stmntGet, param));
	}

	public static DevicePicture get(DBFactory factory, long pId) throws Exception{
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE "+mainTable+"ID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		return((DevicePicture) factory.getSelectObject(new DevicePicture(factory), stmntGet, param));
	}

	public static DevicePicture getLast(Device device, long from) throws Exception{
		DBFactory factory = device.getDBFactory();
		// Only typed pictures (type above zero) taken at or after from, newest first.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE deviceid=? and type>0 and timestamp>=? order by timestamp desc";
		Object[] param = new Object[2];
		param[0] = device.getID();
		param[1] = new Date(from);
		return((DevicePicture) factory.getSelectObject(new DevicePicture(factory), stmntGet, param));
	}


	/**
	 * A picture has no child objects, so each call replaces subList with a new empty list.
	 */
	@Override
	public DBObjectList<DBObject> subList(){
		subList = new DBObjectList<DBObject>();
		return(subList);
	}



	/**
	 * Copies every non-static field whose value is a String, a boxed number, Boolean or byte[];
	 * Field.get boxes the int and long fields, so they pass the check, while null values, the
	 * cached Device and MeterData and the streams are left out. The byte array is assigned, not
	 * cloned, so both objects share it, and the copy is then marked for insert.
	 */
	public DevicePicture copy(DBFactory targetFactory) throws Exception{
		DevicePicture ret = new DevicePicture(targetFactory);
		super.copy(ret, targetFactory);

		Field[] f = DevicePicture.class.getDeclaredFields();
		Object object1 = null;
		for(int i=0;i<f.length;i++){
			if(!Modifier.isStatic(f[i].getModifiers())){
				object1 = f[i].get(this);
				if(	(object1 instanceof String)				||
						(object1 instanceof Integer)			||
						(object1 instanceof Long   )				||
						(object1 instanceof Boolean  )			||
						(object1 instanceof BigDecimal  )			||
						(object1 instanceof Double )				||
						(object1 instanceof Float  )				||
						(object1 instanceof byte[]  )
				){
					f[i].set(ret, object1);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return(ret);
	}
	
	/**
	 * Reads the keys written by getJSON; the first key that fails stops the method, leaving
	 * earlier fields set, and the error is printed.
	 */
	public void init(JSONObject j) {
		try {
			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			this.timeStamp = j.getDate("timestamp").getTime();
	
			this.posX = j.getIntNull("posx");
			this.posY = j.getIntNull("posy");
	
			this.width = j.getIntNull("width");
			this.height = j.getIntNull("height");
	
			this.data = j.getBinary("data");
	
			this.deviceID = j.getLongNull("deviceid");
			this.type = j.getIntNull("type");
			this.meterDataID = j.getLongNull("meterdataid");
		} catch (Exception e) {
			e.printStackTrace();
		};
	}

	/**
	 * Writes the same lower-case keys that init(JSONObject) reads; name, description and data go
	 * through putNull, and getData may reload the bytes first.
	 */
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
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
	
			j.put("deviceid", readID(iDevice, deviceID));
	
			j.put("meterdataid", readID(iMeterData, meterDataID));
			j.put("type", type);
	
		} catch (Exception e) {
			e.printStackTrace();
		};

		return(j);
	}

}
