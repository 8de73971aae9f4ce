/*
 * Holds one stored rule that compares two operands with an Operation code and keeps the boolean
 * outcome. Each operand is selected by a type code: a fixed number, a structure data source,
 * another function of this kind, or a channel. Row and JSON loading fill only the numeric ID
 * fields, and the matching i* fields are filled lazily by the getters or directly by the private
 * setters. reloadValues pulls fresh readings into firstValue and secValue, recursing into nested
 * functions, and picks a result time; calc then derives resultValue. insert, update and getJSON
 * pass each cached object together with its ID to readID.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class StructureFunction extends DBObject {
	
	/**
	 * Codes stored in firstType and secType; the default 0 matches none of them, so such an
	 * operand is skipped by reloadValues and shown as an empty string by getFirstText and
	 * getSecText.
	 */
	public static final int TYPE_FIX = 1;
	public static final int TYPE_SOURCE = 2;
	public static final int TYPE_FUNCTION = 3;
	public static final int TYPE_CHANNEL = 4;

	static final long serialVersionUID = -6079181714714628117L;
  	
	/**
	 * Static, so one generator serves every instance; it is built from the factory of whichever
	 * instance calls getKeyGenerator first.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	
	/**
	 * Each reference is kept twice, as a persisted ID and as a lazily loaded object; init only
	 * fills the IDs.
	 */
	protected long structureID=0;
	protected Structure iStructure=null;
	
	protected long firstSourceID=0;
	protected StructureDataSource iFirstSource = null;
	
	protected long secSourceID=0;
	protected StructureDataSource iSecSource = null;

	protected long firstFunctionID = 0;
	protected StructureFunction iFirstFunction = null;

	protected long secFunctionID = 0;
	protected StructureFunction iSecFunction = null;

	protected long firstChannelID = 0;
	protected Channel iFirstChannel = null;

	protected long secChannelID = 0;
	protected Channel iSecChannel = null;


	protected int firstType=0;// 1=feste Zahl 2=Datenquelle 3=Funktion 4=Kanal
	protected int secType=0;
	/**
	 * Stored, copied and serialized only; neither calc nor reloadValues reads the delays.
	 */
	protected int delayIn=0;
	protected int delayOut=0;
	/**
	 * calc reads operationInt directly; the operation field is only a cache that getOperation
	 * fills once from this code.
	 */
	protected int operationInt=0;
	protected Operation operation = null;
	/**
	 * For TYPE_FIX these hold the constants; for the other types reloadValues overwrites them with
	 * the latest reading, and a nested function contributes 0 or 1.
	 */
	protected double firstValue=0D;
	protected double secValue=0D;
	protected boolean resultValue=false;
	/**
	 * Not part of the insert, update or row columns; it is set only by reloadValues and emitted by
	 * getJSON.
	 */
	protected long resultTime=0;
	ArrayList<TimeValue> firstValues = null;
	ArrayList<TimeValue> secValues = null;
	
	public static String mainTable="structurefunction";
	
	/**
	 * Looked up by getByRegister and assigned by initRegisterX; values above 0 count as taken.
	 */
	int register=0;
	
	public StructureFunction(DBFactory pFactory) throws Exception {
		super(pFactory);
  	}

	/**
	 * Binds the new function to its parent and records the parent's ID so insert can write
	 * StructureID before anything else is set.
	 */
	public StructureFunction(Structure pStructure) throws Exception {
		super(pStructure.getDBFactory());
 		iStructure = pStructure;
  		structureID = readID(iStructure);
  	}

	@Override 
	public DBKeyGenerator getKeyGenerator(){
		if(keyGenerator==null){
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}

	@Override 
	public int getObjectType() {return STRUCTUREFUNCTION;}

  	// get Structure
    public Structure getStructure() {
    	// A failed load is printed and null is returned; the field stays null, so the next call
    	// tries the database again.
    	if (iStructure==null) {
       		try {
       			iStructure = Structure.get(getDBFactory(), structureID);
       		} catch(Exception e) {
       			e.printStackTrace();
       		}
    	}
        return iStructure;
    }

    // get/set FirstSource
    public StructureDataSource getFirstSource() {
    	// Loads by firstSourceID only on first use; later calls return the cached object even if
    	// the ID field changes.
    	if (iFirstSource==null) {
    		try {
    			iFirstSource = StructureDataSource.get(getDBFactory(), firstSourceID);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
        return iFirstSource;
    }
    
    /**
     * With no cached object the ID is reset to 0 before storing the new object, so the old ID
     * can't be written alongside it.
     */
    private void setFirstSource(StructureDataSource pFirstSource) {
    	if (iFirstSource==null) {
    		firstSourceID = 0;
    	}
    	iFirstSource = (StructureDataSource)set(iFirstSource, pFirstSource);
    }

    // get/set SecSource
    public StructureDataSource getSecSource() {
    	if (iSecSource==null) {
    		try {
    			iSecSource = StructureDataSource.get(getDBFactory(), secSourceID);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
        return iSecSource;
    }

    private void setSecSource(StructureDataSource pSecSource) {
    	if (iSecSource==null) {
    		secSourceID = 0;
    	}
    	iSecSource = (StructureDataSource)set(iSecSource, pSecSource);
    }

    // get/set FirstFunction
    public StructureFunction getFirstFunction() {
    	if (iFirstFunction==null) {
    		try {
    			iFirstFunction = get(getDBFactory(), firstFunctionID);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
        return iFirstFunction;
    }
    
    private void setFirstFunction(StructureFunction pFirstFunction) {
    	if (iFirstFunction==null) {
    		firstFunctionID = 0;
    	}
    	iFirstFunction = (StructureFunction)set(iFirstFunction, pFirstFunction);
    }

    // get/set SecFunction
    public StructureFunction getSecFunction() {
    	if (iSecFunction==null) {
    		try {
    			iSecFunction = get(getDBFactory(), secFunctionID);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
        return iSecFunction;
    }

    private void setSecFunction(StructureFunction pSecFunction) {
    	if (iSecFunction==null) {
    		secFunctionID = 0;
    	}
    	iSecFunction = (StructureFunction)set(iSecFunction, pSecFunction);
    }

    // get/set FirstChannel
    public Channel getFirstChannel() {
    	if (iFirstChannel==null) {
    		try {
    			iFirstChannel = Channel.get(getDBFactory(), firstChannelID);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
        return iFirstChannel;
    }
    
    private void setFirstChannel(Channel pFirstChannel) {
    	if (iFirstChannel==null) {
    		firstChannelID = 0;
    	}
    	iFirstChannel = (Channel)set(iFirstChannel, pFirstChannel);
    }

    // get/set SecChannel
    public Channel getSecChannel() {
    	if (iSecChannel==null) {
    		try {
    			iSecChannel = Channel.get(getDBFactory(), secChannelID);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
        return iSecChannel;
    }

    private void setSecChannel(Channel pSecChannel) {
    	if (iSecChannel==null) {
    		secChannelID = 0;
    	}
    	iSecChannel = (Channel)set(iSecChannel, pSecChannel);
    }


    public int getRegister(){return register;}
    public void setRegister(int pRegister){register=set(register, pRegister);}

    
    public int getFirstType(){return firstType;}
    public void setFirstType(int pFirstType){firstType=set(firstType, pFirstType);}

    public int getSecType(){return secType;}
    public void setSecType(int pSecType){secType=set(secType, pSecType);}

    // operation instructions
    public int getOperationInt(){return operationInt;}
    public void setOperationInt(int pOperation){operationInt=set(operationInt, pOperation);}

    public Operation getOperation() {
    	if (operation==null) {
    		// Resolved once; a later setOperationInt does not refresh this cached value.
    		operation = Operation.getByOperation(operationInt);
    	}
		return operation;
    }
    
    public void setOperation(Operation pOperation) {
    	operation = pOperation;
    	FODebug.p("setOperation: " + operation);
    	if (operation!=null) {
    		operationInt=set(operationInt, operation.getOperation());
    	} else {
    		// A null operation writes code 1 straight into the field instead of going through set
    		// as the other branch does.
    		operationInt = 1;
    	}
    	FODebug.p("setOperationInt: " + operationInt);
    }
    
    public int getDelayIn(){return delayIn;}
    public void setDelayIn(int pDelayIn){delayIn=set(delayIn, pDelayIn);}

    public int getDelayOut(){return delayOut;}
    public void setDelayOut(int pDelayOut){delayOut=set(delayOut, pDelayOut);}
   
    // get/set firstValue
    public double getFirstValue(){return firstValue;}
    public void setFirstValue(double pFirstValue){firstValue=set(firstValue, pFirstValue);}

    // get/set secValue
    public double getSecValue(){return secValue;}
    public void setSecValue(double pSecValue){secValue=set(secValue, pSecValue);}

    // get/set result
    public boolean getResultValue() {
    	return resultValue;
    }

	public long getResultTime() {
		return resultTime;
	}

	/**
	 * Returns the last outcome without recomputing; nested functions are read this way after
	 * reloadValues has refreshed them.
	 */
	public int getResultValueInt() {
    	if (resultValue) return 1;
    	return 0;
    }

	public int getResultValueIntCalc() {
    	// Refreshes all operands first, so this call can reach the database and recurse into
    	// nested functions.
    	reloadValues(); 
    	if (resultValue) return 1;
    	return 0;
    }
	
	public void setResultValue(boolean pResultValue){resultValue=set(resultValue, pResultValue);}

	@Override
	public String getMainTable(){return mainTable;}

	/**
	 * The copy keeps the parent structure binding when one is present. SQLException and
	 * DBException are printed and give null, while other exceptions propagate.
	 */
	@Override
	public DBObject getNew() throws Exception{
		StructureFunction structureFunction = null;
		try {
			if(iStructure!=null){
				structureFunction = new StructureFunction(iStructure);
			}else{
				structureFunction = new StructureFunction(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return structureFunction;
	}
	
  	@Override
  	public void init(ResultSet rs) throws Exception{
		super.init(rs);
  		// Column names must match the statements below; resultTime is not read here and stays 0
  		// until reloadValues runs.
  		structureID = rs.getLong("StructureID");
  		firstSourceID = rs.getLong("FirstSourceID");
  		secSourceID = rs.getLong("SecSourceID");
  		firstFunctionID = rs.getLong("FirstFunctionID");
  		secFunctionID = rs.getLong("SecFunctionID");
  		firstChannelID = rs.getLong("FirstChannelID");
  		secChannelID = rs.getLong("SecChannelID");

  		firstType = rs.getInt("FirstType");
  		secType = rs.getInt("SecType");
 		firstValue = rs.getDouble("FirstValue");
  		secValue = rs.getDouble("SecValue");
  		resultValue = rs.getBoolean("ResultValue");
 		operationInt = rs.getInt("Operation");
  		delayIn = rs.getInt("DelayIn");
  		delayOut = rs.getInt("DelayOut");
  		register = rs.getInt("register");
 	}

  	/**
  	 * 20 columns against 20 placeholders; the param array in insert must follow exactly this
  	 * column order.
  	 */
  	static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID," +
  			"Name,Description,TimeStamp," +
  			"StructureID,FirstSourceID,SecSourceID,FirstType,SecType,FirstValue,SecValue,ResultValue,Operation,DelayIn,DelayOut,FirstFunctionID,SecFunctionID,FirstChannelID,SecChannelID,Register)" +
  			" VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?)";
  	
	@Override
  	public long insert() throws Exception{
  		String stmnt=insertStmnt;
  	    Object[] param =new Object[20];
	    param[0]=id;
	    param[1]=name;
	    param[2]=description;
	    // Insert stamps the current date, while update writes back the existing timeStamp.
	    param[3]=getCurrentDate();
	    param[4]=readID(iStructure,structureID);
	    param[5]=readID(iFirstSource,firstSourceID);
	    param[6]=readID(iSecSource,secSourceID);
	    param[7]=firstType;
	    param[8]=secType;
	    param[9]=firstValue;
	    param[10]=secValue;
	 	param[11]=resultValue;
 	    param[12]=operationInt;
	    param[13]=delayIn;
	    param[14]=delayOut;
	    param[15]=readID(iFirstFunction,firstFunctionID);
	    param[16]=readID(iSecFunction,secFunctionID);
	    param[17]=readID(iFirstChannel,firstChannelID);
	    param[18]=readID(iSecChannel,secChannelID);
	    param[19]=register;

	     return executeInsert(stmnt,param);
 	}

  	/**
  	 * 19 SET placeholders plus the trailing ID make 20, so id goes last in param.
  	 */
  	static String updateStmnt="UPDATE "+mainTable+" SET"+
  			" NAME=?,DESCRIPTION=?,TimeStamp=? "+
   			",StructureID=?, FirstSourceID=?,SecSourceID=?,FirstType=?,SecType=?,FirstValue=?,SecValue=?,ResultValue=?,Operation=?,DelayIn=?,DelayOut=?,FirstFunctionID=?,SecFunctionID=?,FirstChannelID=?,SecChannelID=?,Register=?" +
   			" WHERE "+mainTable+"ID=?";

	@Override
  	public int update() throws Exception{
  		String stmnt=updateStmnt;
 		Object[] param =new Object[20];
 		param[0]=name;
 		param[1]=description;
  		param[2]=new Date(timeStamp);
  		param[3]=readID(iStructure,structureID);
  		param[4]=readID(iFirstSource,firstSourceID);
  		FODebug.p("setFirstObject: " + iFirstSource + "   " + firstSourceID);
  		param[5]=readID(iSecSource,secSourceID);
  		param[6]=firstType;
  		param[7]=secType;
  		param[8]=firstValue;
  		param[9]=secValue;
  	 	param[10]=resultValue;
   	    param[11]=operationInt;
   	 	param[12]=delayIn;
   	 	param[13]=delayOut;
	    param[14]=readID(iFirstFunction,firstFunctionID);
	    param[15]=readID(iSecFunction,secFunctionID);
	    param[16]=readID(iFirstChannel,firstChannelID);
 	    param[17]=readID(iSecChannel,secChannelID);
	    param[18]=register;
  		param[19]=id;
   	     return executeUpdate(stmnt,param);
 	}

	
	/**
	 * Returns only the rows of one structure, sorted by name, with a prototype bound to that
	 * structure handed to getSelect.
	 */
	public static DBObjectList<StructureFunction> getAll(Structure pStructure) throws Exception{
  		DBFactory factory=pStructure.getDBFactory();
  		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+
 				mainTable+" where StructureID=? order by name";
  		Object[] param={pStructure.getid()};
 		DBObjectList<StructureFunction> list = factory.getSelect(StructureFunction.class, 
				new StructureFunction(pStructure), stmnt, param);
   		return list;
  	}

  	public static DBObjectList<StructureFunction> getAll(DBFactory pFactory) throws Exception{
   		String stmnt = "SELECT * FROM "+pFactory.getSchema()+"."+
 				mainTable+" order by name";
  			Object[] param={};
 		DBObjectList<StructureFunction> list = pFactory.getSelect(StructureFunction.class, 
				new StructureFunction(pFactory), stmnt, param);
   		return list;
	}

	
   	/**
   	 * Used by getFirstFunction and getSecFunction with the stored ID, which may still be 0 when no
   	 * function is linked.
   	 */
   	public static StructureFunction get(DBFactory pFactory,long pId) throws Exception{
  		StructureFunction a=null;
   			String stmntGet = "SELECT * FROM "+pFactory.getSchema()+"."+
    				mainTable+" WHERE StructureFunctionID=?";
   			Object[] param={new Long(pId)};
   			a=(StructureFunction)pFactory.getSelectObject(new StructureFunction(pFactory),stmntGet, param);
 		return a;
   	}

   	/**
   	 * Matches across the whole table, not within one structure, which is why initRegisterX also
   	 * scans every function.
   	 */
   	public static StructureFunction getByRegister(DBFactory pFactory,int pRegister) throws Exception{
  			String stmntGet = "SELECT * FROM "+pFactory.getSchema()+"."+
    				mainTable+" WHERE Register=?";
   			Object[] param={pRegister};
	return (StructureFunction)pFactory.getSelectObject(new StructureFunction(pFactory),stmntGet, param);
   	}
	
	/**
	 * A function has no child objects, so each call replaces subList with a fresh empty list.
	 */
	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
 		return subList;
	}
	
	/**
	 * Copies by reflection only this class's own non-static fields whose current value is a
	 * String, a boxed number, a Boolean, a BigDecimal or a byte[]. Primitive fields come back
	 * boxed from Field.get, so IDs, types, values and register are copied. The cached objects, the
	 * operation cache and the lists are skipped. Example: structureID 7 is copied as a Long, while
	 * iStructure is left null, so the copy refers to its parent by ID alone.
	 */
	public StructureFunction copy(DBFactory pDestFactory) throws Exception{
		StructureFunction ret=new StructureFunction(pDestFactory);
		super.copy(ret, pDestFactory);
		
		Field[] fields = StructureFunction.class.getDeclaredFields();
  		Object value=null;
 		for (int i = 0; i < fields.length; i++) {
 			if(!(Modifier.isStatic(fields[i].getModifiers()))){
   			value=fields[i].get(this);
      		if(value instanceof String || 
      				value instanceof Integer || value instanceof Long || 
     				value instanceof Boolean || 
   				value instanceof BigDecimal || 
  				value instanceof Double || 
    				value instanceof Float || 
    				value instanceof byte[]){
     				 fields[i].set(ret, value);
  			}
     		}
 		}
		// Marks the copy as a new row to insert into the destination factory rather than an
		// update.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();

		return ret;
	}

	/**
	 * The first exception stops the rest of the parse, leaving earlier fields set and later ones
	 * unchanged; it is printed, not thrown. resulttime is written by getJSON but not read back
	 * here.
	 */
	@Override
	public void init(JSONObject j) {
		try {
	  		setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();

			structureID = j.getLongNull("structureid");
			firstSourceID = j.getLongNull("firstsourceid");
			secSourceID = j.getLongNull("secsourceid");

			firstType = j.getIntNull("firsttype");
			secType = j.getIntNull("sectype");
			firstValue = j.getDoubleNull("firstvalue");
			secValue = j.getDoubleNull("secvalue");
			resultValue = j.getBooleanNull("resultvalue");
			
			operationInt = j.getIntNull("operation");
			delayIn = j.getIntNull("delayin");
			delayOut = j.getIntNull("delayout");
			firstFunctionID = j.getLongNull("firstfunctionid");
			secFunctionID = j.getLongNull("secfunctionid");
			firstChannelID = j.getLongNull("firstchannelid");
			secChannelID = j.getLongNull("secchannelid");
			register = j.getInt("register");
 		} catch (Exception e) {
 			e.printStackTrace();
		}

	}

	/**
	 * IDs go through readID with the cached object, as insert does, so unsaved links appear the
	 * same way they would be stored.
	 */
	@Override
	public JSONObject getJSON() {

		JSONObject j=new JSONObject();
 		try {
 			j.put("dbobjecttype", getObjectType());
 			j.put("storeaction", getStoreAction());

			j.put("id", getid());
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			j.put("timestamp",new Date(getTimeStamp()));
 			j.put("structureid",readID(iStructure,structureID));
 			j.put("firstsourceid",readID(iFirstSource,firstSourceID));
 			j.put("secsourceid",readID(iSecSource,secSourceID));
 			j.put("firstfunctionid",readID(iFirstFunction,firstFunctionID));
 			j.put("secfunctionid",readID(iSecFunction,secFunctionID));
 			j.put("firstchannelid",readID(iFirstChannel,firstChannelID));
 			j.put("secchannelid",readID(iSecChannel,secChannelID));

 			j.put("firsttype",getFirstType());
 			j.put("sectype",getSecType());
 			j.put("firstvalue",getFirstValue());
 			j.put("secvalue",getSecValue());
 			j.put("resultvalue",getResultValue());
 			j.put("resulttime",getResultTime());

 			j.put("operation",getOperationInt());
  			// delayin goes through putNull while delayout uses put, so the two may serialize
  			// differently.
  			j.putNull("delayin",Integer.valueOf(getDelayIn()));
 			j.put("delayout",getDelayOut());
 			j.put("register",register);
        } catch (Exception e) {
 			e.printStackTrace();
		}
 		return j;
	}

	// Anzeige der Einstellung
	public String getFirstText() {
		// Example: TYPE_SOURCE gives the source's structure name, a slash, the source name, then
		// firstValue formatted to one decimal in brackets; an unset or unknown type gives "".
		String ret="";
		if (firstType==TYPE_FIX) {
			ret = FOFormat.formatNumber(firstValue,1);
		} else if (firstType==TYPE_SOURCE) {
			if (getFirstSource()!=null) {
				ret = getFirstSource().getStructure().getName()+"/"+getFirstSource().getName()+" ["+FOFormat.formatNumber(firstValue,1)+"]";
			}
		} else if (firstType==TYPE_FUNCTION) {
			if (getFirstFunction()!=null) {
				ret = getFirstFunction().getName()+" ["+FOFormat.formatNumber(firstValue,1)+"]";
			}
		} else if (firstType==TYPE_CHANNEL) {
			if (getFirstChannel()!=null) {
				ret = getFirstChannel().getDevice().getName()+"/"+getFirstChannel().getName()+" ["+FOFormat.formatNumber(firstValue,1)+"]";
			}
		}
		return ret;
	}

	// Anzeige der Einstellung
	public String getSecText() {
		// Mirrors getFirstText for the second operand, using secType, secValue and the second
		// linked object.
		String ret="";
		if (secType==TYPE_FIX) {
			ret = FOFormat.formatNumber(secValue,1);
		} else if (secType==TYPE_SOURCE) {
			if (getSecSource()!=null) {
				ret = getSecSource().getStructure().getName()+"/"+getSecSource().getName()+" ["+FOFormat.formatNumber(secValue,1)+"]";
			}
		} else if (secType==TYPE_FUNCTION) {
			if (getSecFunction()!=null) {
				ret = getSecFunction().getName()+" ["+FOFormat.formatNumber(secValue,1)+"]";
			}
		} else if (secType==TYPE_CHANNEL) {
			if (getSecChannel()!=null) {
				ret = getSecChannel().getDevice().getName()+"/"+getSecChannel().getName()+" ["+FOFormat.formatNumber(secValue,1)+"]";
			}
		}
		return ret;
	}

	// Werte nachladen
	public void reloadValues() {
		// Only one first-operand branch and one second-operand branch can run, and fixed operands
		// keep their values. A time taken from the first operand sets resultTimeOK, which stops
		// the second operand from replacing it. A failure in one operand is printed, the other
		// operands are still read, and calc always runs at the end.
		FODebug.p("reloadValues:"+getName());
		boolean resultTimeOK=false;
		if (firstType==TYPE_SOURCE && getFirstSource()!=null) {	
			
			try {
				TimeValue t = getFirstSource().getLastValue(); 
				if (t!=null) {
					firstValue = t.getValue();
					resultTime = t.getTime();
					// Prefers the channel's result time when it is not older than the value.
					// Example: value time 1000 with channel time 1200 gives 1200 and sets the
					// flag, while channel time 900 keeps 1000 and leaves the flag false so the
					// second operand may override.
					if (getFirstSource().getChannel()!=null && getFirstSource().getChannel().getResultTime()>=resultTime) {
						resultTime = getFirstSource().getChannel().getResultTime();
						resultTimeOK= true;
					} else resultTime = t.getTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (secType==TYPE_SOURCE && getSecSource()!=null) {	
			try {
				TimeValue t = getSecSource().getLastValue(); 
				if (t!=null) {
					secValue = t.getValue();
					// The second source supplies the time only when the first operand has not
					// already supplied one.
					if (getSecSource().getChannel()!=null && getSecSource().getChannel().getResultTime()>0 && !resultTimeOK) {
						resultTime = getSecSource().getChannel().getResultTime();
					} else if (!resultTimeOK) resultTime = t.getTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This runs after the second-source branch, so with a channel as first operand its time
		// replaces one set just above.
		if (firstType==TYPE_CHANNEL && getFirstChannel()!=null) {	
			try {
				TimeValue t = getFirstChannel().getLastValue(); 
				if (t!=null) {
					firstValue = t.getValue();
					if (getFirstChannel().getResultTime()>0) {
						resultTime = getFirstChannel().getResultTime();
						resultTimeOK = true;
					} else resultTime = t.getTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (secType==TYPE_CHANNEL && getSecChannel()!=null) {	
			try {
				TimeValue t = getSecChannel().getLastValue(); 
				if (t!=null) {
					secValue = t.getValue();
					if (getSecChannel().getResultTime()>0 && !resultTimeOK) {
						resultTime = getSecChannel().getResultTime();
					} else if (!resultTimeOK) resultTime = t.getTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Recurses: the nested function is reloaded and recomputed before its 0 or 1 result is
		// taken, so function links must not form a cycle or this recursion never ends.
		if (firstType==TYPE_FUNCTION && getFirstFunction()!=null) {	
			try {
				getFirstFunction().reload();
				getFirstFunction().reloadValues();
				firstValue = getFirstFunction().getResultValueInt(); 
				if (getFirstFunction().getResultTime()>0) {
					resultTime = getFirstFunction().getResultTime();
					resultTimeOK = true;
				}
				FODebug.p("firstValue:"+firstValue+" "+getFirstFunction().getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Same refresh as the first function, except its time is used only when the first operand
		// supplied none.
		if (secType==TYPE_FUNCTION && getSecFunction()!=null) {	
			try {
				getSecFunction().reload();
				getSecFunction().reloadValues();
				secValue = getSecFunction().getResultValueInt(); 
				if (getSecFunction().getResultTime()>0 && !resultTimeOK) {
					resultTime = getSecFunction().getResultTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// resultTime is not cleared on entry, so a time from an earlier call survives here; only a
		// value still at 0 falls back to the current clock.
		if (resultTime==0) {
			resultTime = System.currentTimeMillis();
		}
		calc();
	}

	/**
	 * Uses whatever operand values are stored now; call reloadValues first for fresh readings.
	 */
	public void calc() {
	    resultValue=Operation.getResult(operationInt, firstValue, secValue);
	}

	public void setFirstObject(Object pObject) {
		// Dispatches on the runtime class; a Double becomes a fixed value, and any other class,
		// such as an Integer, is ignored without change.
		if (pObject instanceof Double) {
			setFirstValue((Double)pObject);
			setFirstType(TYPE_FIX);
		} else if (pObject instanceof StructureDataSource) {
			setFirstSource((StructureDataSource)pObject);
			setFirstType(TYPE_SOURCE);
		} else if (pObject instanceof StructureFunction) {
			setFirstFunction((StructureFunction)pObject);
			setFirstType(TYPE_FUNCTION);
		} else if (pObject instanceof Channel) {
			setFirstChannel((Channel)pObject);
			setFirstType(TYPE_CHANNEL);
		}
 	}
	
	public void setSecObject(Object pObject) {
		if (pObject instanceof Double) {
			setSecValue((Double)pObject);
 			setSecType(TYPE_FIX);
		} else if (pObject instanceof StructureDataSource) {
			setSecSource((StructureDataSource)pObject);
  			setSecType(TYPE_SOURCE);
		} else if (pObject instanceof StructureFunction) {
			setSecFunction((StructureFunction)pObject);
  			setSecType(TYPE_FUNCTION);
		} else if (pObject instanceof Channel) {
			setSecChannel((Channel)pObject);
  			setSecType(TYPE_CHANNEL);
 		}
	}
	
	// assigns the first free register number from 1000 on
	public void initRegisterX() {
		// Collects positive registers from all functions in the factory, this one included, and
		// scans from 1000 up to 64999. Example: taken {1000, 1001, 1003} gives 1002. If every
		// number is taken, reg stays 0 and nothing is written.
		try {
			ArrayList<Integer> list = new ArrayList<Integer>();
			for (StructureFunction c:getAll(getDBFactory())) {
				if (c.getRegister()>0) list.add(c.getRegister());
			}
			int reg=0;
			for (int r=1000;r<65000;r++) {
				if (!list.contains(r)) {
					reg = r;
					break;
				}
			}
			if (reg>0) {
				register = reg;
				// Writes only the register column directly instead of going through update.
				updateDirect("register", reg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
