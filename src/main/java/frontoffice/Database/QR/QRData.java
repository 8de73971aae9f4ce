/*
 * Stores one reading for a QR code: a timestamp, a numeric value and a text, linked to its parent
 * through the QRCodeID column. An instance keeps the parent's id and, when known, the parent
 * object; getDBCalendar loads the parent from the id when only the id was read. Static queries
 * load a parent's readings in time order, within a time window, or the newest ones after a point
 * in time, and switch SQL syntax for MSSQL. Readings move between the database, JSON and other
 * factories through init, insert, update, getJSON and copy, mirroring QRCode.
 */
package frontoffice.Database.QR;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class QRData extends DBObject
{
	static final long serialVersionUID                      = 3791567668572749041L;
  
	/**
	 * Shared by all QRData instances and created from the factory of the first caller.
	 */
	protected static DBKeyGenerator keyGenerator            = null;
	
	/**
	 * The parent link is kept two ways: qrCodeID is what rows and JSON carry, and iQRCode is set
	 * when a reading is built from a parent or after getDBCalendar loads it.
	 */
	protected long qrCodeID	                               = 0;	
	protected QRCode iQRCode                                 = null;
	
	public static String mainTable                          = "qrdata";
	
	String valueText                                        = null;
	double value                                            = 0.0;
	
	public QRData(DBFactory factory)
	throws Exception
	{
		super(factory);
	}
	
	public QRData(QRCode qrCode)
	throws Exception
	{
		// DBObject muss ein DBfactory beinhalten!
		super(qrCode.getDBFactory());
		iQRCode       = qrCode;
		// The id is read once here, and insert, update and getJSON call readID again at write time
		// with both the parent object and this stored id.
		qrCodeID	   = readID(iQRCode);
  }
	
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator == null)
		{
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType()     { return QRDATA; }

	
	// ----------- QRCode -----------------------------------------------
	public QRCode getDBCalendar()                       
	{ 
		// Loads the parent by qrCodeID on first use and caches it. If loading throws, the error is
		// printed and null is returned, and the next call tries again.
		if (iQRCode == null)
		{
			try
			{
				iQRCode = QRCode.get(getDBFactory(), qrCodeID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return iQRCode;
	}
	
	
	// ----------------------- Parameter ---------------------------------------------
	public String getMainTable()
   {
      return mainTable;
   }
	
	public double getValue() 
	{ 
		return value;
	}
	public void setValue(double value)     
	{ 
		// Marks the object dirty on every call, then assigns without comparing the old and new
		// values.
		setDirty();
		this.value = value; 
	}
	public String getValueText() 
	{ 
		return valueText;
	}
	public void setValueText(String valueText)
	{
		this.valueText = setNullOK(this.valueText, valueText);
	}
	
	public DBObject getNew()	
	throws Exception
	{
		QRData qrData 	= null;
		try
		{
			// A prototype made from a parent produces new instances bound to the same parent;
			// otherwise they are bound only to the factory. The method returns null if
			// construction throws SQLException or DBException, and other exceptions propagate.
			if (iQRCode != null)
			{
				qrData = new QRData(iQRCode);
			}
			else
			{
				qrData = new QRData(getDBFactory());
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch(DBException e)
		{
			e.printStackTrace();
		}
		return qrData;
	}
	
	public void init(ResultSet rs)
	throws Exception
	{
		// Unlike QRCode.init, this method does not call the base init; it reads the id column (the
		// table name plus ID) and TimeStamp itself. SQL NULL gives 0 for QRCodeID and Value and
		// null for ValueText.
		id			      = rs.getLong(getMainTable() + "ID");
		timeStamp	   = getDBTool().getDATE(rs, "TimeStamp");
		qrCodeID			= rs.getLong("QRCodeID");
		value             = rs.getDouble("Value");
		valueText         = rs.getString("ValueText");
		// a row read from the table is stored: delete and store act on it, not insert it again
		setStored();
	}
	
	// ----------------------- insert ---------------------------------------------
	static String insertStmnt = 
				"INSERT INTO " + mainTable + " (" + mainTable + "ID,QRCodeID,TimeStamp,Value,ValueText) VALUES (?,?,?,?,?)";	
	
	public long insert()
	throws Exception
	{
		// The five values follow the column order of insertStmnt; the parent id is resolved
		// through readID when the row is written.
		Object[] param	= new Object[5];	      
		param[0]			= id;
		param[1]			= readID(iQRCode, qrCodeID);
		param[2]			= new Date(timeStamp);
		param[3]			= value;
		param[4]  		= valueText;
		
		return executeInsert(insertStmnt, param);
	}
	
	// ----------------------- update ---------------------------------------------
	   static String updateStmnt = 
			   "UPDATE " + mainTable 
			   + " SET QRCodeID=? ,TimeStamp=?,Value=?,ValueText=? WHERE " + mainTable + "ID=?";

	   
	   public int update()
	   throws Exception
	   {
	      // The id moves to the last slot to fill the WHERE placeholder, and the other four values
	      // keep the SET order.
	      Object[] param			= new Object[5];
	      param[0]					= readID(iQRCode, qrCodeID);
	      param[1]			      = new Date(timeStamp);
	      param[2]               = value;
	      param[3]               = valueText;
	      param[4]					= id;

	      return executeUpdate(updateStmnt, param);
	   }
	   
	
	// ----------------------- getAll ---------------------------------------------
	public static DBObjectList<QRData> getAll(QRCode qrCode)
	throws Exception
	{
		// Every reading of the given parent, oldest first. The prototype is bound to the parent.
		DBFactory factory = qrCode.getDBFactory();
		String stmnt   			= "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where QRCodeID=? order by timestamp";
	   Object[] param    		= new Object[1];
	   param[0]						= qrCode.getid();

	   return factory.getSelect(QRData.class, new QRData(qrCode), stmnt, param);		
	}
	
	public static DBObjectList<QRData> getAll(QRCode qrCode, long from, long till)
	throws Exception
	{
		DBFactory factory = qrCode.getDBFactory();
		// Readings with from <= timestamp <= till, oldest first; for example, from 1000 and till
		// 2000 include readings stamped exactly 1000 or 2000.
		String stmnt   			= "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where QRCodeID=? and timestamp>=? and timestamp<=? order by timestamp";
	   Object[] param    		= new Object[3];
	   param[0]						= qrCode.getid();
	   param[1]						= new Date(from);
	   param[2]						= new Date(till);
	
	   return factory.getSelect(QRData.class, new QRData(qrCode), stmnt, param);		
	}
	
	// ----------------------- get ---------------------------------------------
	public static QRData get(DBFactory factory, long pId)
	throws Exception
	{
	   // Uses the literal column QRDataID, which matches mainTable plus ID as read in init.
	   String stmntGet 			= "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE QRDataID=?";
	   
	   Object[] param				= new Object[1];
	   param[0]						= new Long(pId);
	   QRData qrData 				= (QRData)factory.getSelectObject(new QRData(factory), stmntGet, param);
	   
	   return qrData;
	}
	
	
	public DBObjectList<DBObject> subList()
	{
      // Readings have no children, so the returned list is always new and empty.
      subList = new DBObjectList<DBObject>();

      return subList;
	}
	
	public void store()
	throws Exception
	{
		super.store();
	}
	
	/**
	 * Uses the same field-by-field copy as QRCode.copy. qrCodeID passes as a boxed Long, but the
	 * iQRCode reference is not one of the listed types and is skipped, so the copy keeps only the
	 * parent's id.
	 */
	public QRData copy(DBFactory targetFactory)
	throws Exception
	{
		// Standard DBObject kopieren
		QRData ret = new QRData(targetFactory);
		super.copy(ret, targetFactory);

		// Alle Werte aller Felder kopieren
		Field[] fields	= QRData.class.getDeclaredFields();
		Object fieldValue = null;

		for (int i = 0; i < fields.length; i++)
		{
			if ( ! Modifier.isStatic(fields[i].getModifiers()))
			{
				fieldValue = fields[i].get(this);
				if (   fieldValue instanceof String
					 || fieldValue instanceof Integer
					 || fieldValue instanceof Long
					 || fieldValue instanceof Boolean
					 || fieldValue instanceof BigDecimal
					 || fieldValue instanceof Double
					 || fieldValue instanceof Float
					 || fieldValue instanceof byte[]
					)
				{
					fields[i].set(ret, fieldValue);
				}
			}
		}

		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	// ----------------- Json -------------------------------------------------
	public void init(JSONObject j)
	{
		// Keys are read in order and reading stops at the first failure, which is printed; fields
		// after it keep their previous values.
		try
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id     				= j.getLong("id");
			timeStamp			= j.getDate("timestamp").getTime();
			qrCodeID          = j.getLongNull("qrcodeid");
			value             = j.getDouble("value");
			valueText         = j.getString("valuetext");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();
		try
		{
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.put("timestamp", new Date(getTimeStamp()));
			// Written through readID with both the parent object and the stored id, the same way
			// insert resolves it.
			j.put("qrcodeid", readID(iQRCode, qrCodeID));
			j.put("value", value);
			j.put("valuetext", valueText);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return j;
	}
	
	/**
	 * Liest den letzten Wert bis zum Referenzzeitpunkt
	 */
	public static QRData getLast(Meter meter, long refTime)
	throws Exception
	{
		// Filters QRCodeID by the meter's id and sorts newest first, with timeStamp <= refTime
		// inclusive. The prototype is built only from the factory, so the result carries no parent
		// object.
		DBFactory factory = meter.getDBFactory();
		String stmnt   			= "SELECT * FROM " + factory.getSchema() + "." + mainTable 
												+ " where QRCodeID=? and timeStamp<=? order by TimeStamp desc";	
	   Object[] param    		= new Object[2];
	   param[0]						= meter.getid();
	   param[1]						= new Date(refTime);

		return (QRData)factory.getSelectObject(new QRData(factory), stmnt, param);
	}
	
	/**
	 * Liest die letzten count Werte nach dem Zeitpunkt from
	 */
	public static DBObjectList<QRData> getLast(QRCode qrCode, long from, int count)
	throws Exception
	{
		// Returns up to count readings stamped strictly after from, newest first. On MSSQL, count
		// is written into the SQL text (count 5 gives SELECT TOP 5); other databases bind it to
		// the limit placeholder, which is why the parameter arrays hold two and three entries.
		DBFactory factory = qrCode.getDBFactory();
		String stmnt   			= null;	
	   Object[] param    		= null;		   	   
		 
		// Datenbanktyp 3 verwendet TOP statt limit
		if (factory.getDBType() == DBFactory.MSSQL)
		{
			stmnt = "SELECT TOP " + count + " * FROM " + factory.getSchema() + "." + mainTable + " where QRCodeID=? and timeStamp>? order by timestamp desc";
			param = new Object[2];
		   param[0]						= qrCode.getid();
		   param[1]						= new Date(from);
		}
		else
		{
			stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where QRCodeID=? and timeStamp>? order by timestamp desc limit ?";
		   param = new Object[3];
		   param[0]						= qrCode.getid();
		   param[1]						= new Date(from);
		   param[2]						= count;
		}
	  
	   return factory.getSelect(QRData.class, new QRData(qrCode), stmnt, param);		
	}
}
