package frontoffice.Database.Clearing;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * One line of a Billing: the consumption of a measuring point or a channel under one contract
 * price period [fromTime, tillTime], as BillingCreator computes it. ValueHT/NT are the quantities,
 * CostHT/NT the unit prices and PriceHT/NT the amounts. Factor is the share (negative for an
 * outgoing source); the "Calc" values are the stored ones multiplied by it.
 * <p>
 * Type: 1 measuring point with HT/NT contract, 2 channel with HT/NT contract, 3 measuring point
 * with a single price, 4 channel with a single price, 5 meter reading difference. Error code: 1
 * correct, 2 values missing or incomplete, 3 both readings missing, 4 start reading missing, 5 end
 * reading missing, 6 contract without price, 7 the shares of the cost centres do not add up to
 * 100 percent.
 */
public class BillingSource extends DBObject {

	static final long serialVersionUID = 6923048601108468944L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "billingsource";

	protected long billingID = 0;
	protected Billing iBilling = null;
	protected long channelID = 0;
	protected Channel iChannel = null;
	protected long measurePosID = 0;
	protected MeasurePos iMeasurePos = null;
	protected long contractID = 0;
	protected Contract iContract = null;
	protected int type = 0;
	protected int errorCode = 0;
	protected boolean isIn = true;
	protected double factor = 1;
	protected double tax = 0;
	protected long fromTime = 0;
	protected long tillTime = 0;
	protected double valueHT = 0;
	protected double valueNT = 0;
	protected double priceHT = 0;
	protected double priceNT = 0;
	protected double costHT = 0;
	protected double costNT = 0;
	protected long fromDataSetID = 0;
	protected DataSet iFromDataSet = null;
	protected long tillDataSetID = 0;
	protected DataSet iTillDataSet = null;

	public BillingSource(DBFactory factory) throws Exception {
		super(factory);
	}

	public BillingSource(Billing billing) throws Exception {
		super(billing.getDBFactory());
		iBilling = billing;
		billingID = readID(iBilling);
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
		return BILLINGSOURCE;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public Billing getBilling() {
		if (iBilling == null && billingID > 0) {
			try {
				iBilling = Billing.get(getDBFactory(), billingID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iBilling;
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

	public void setChannel(Channel channel) {
		iChannel = (Channel) set(iChannel, channel);
		channelID = readID(iChannel);
	}

	public MeasurePos getMeasurePos() {
		if (iMeasurePos == null && measurePosID > 0) {
			try {
				iMeasurePos = MeasurePos.get(getDBFactory(), measurePosID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMeasurePos;
	}

	public void setMeasurePos(MeasurePos measurePos) {
		iMeasurePos = (MeasurePos) set(iMeasurePos, measurePos);
		measurePosID = readID(iMeasurePos);
	}

	public Contract getContract() {
		if (iContract == null && contractID > 0) {
			try {
				iContract = Contract.get(getDBFactory(), contractID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iContract;
	}

	public void setContract(Contract contract) {
		iContract = (Contract) set(iContract, contract);
		contractID = readID(iContract);
	}

	/**
	 * The medium of the measuring point or channel, else that of the contract.
	 */
	public Medium getMedium() {
		if (getMeasurePos() != null) {
			return getMeasurePos().getMedium();
		} else if (getChannel() != null) {
			return getChannel().getMedium();
		} else if (getContract() != null) {
			return getContract().getMedium();
		}
		return null;
	}

	/**
	 * The name of the measuring point, or device and channel name.
	 */
	public String getObjectName() {
		if (getMeasurePos() != null) {
			return getMeasurePos().getName();
		} else if (getChannel() != null) {
			if (getChannel().getDevice() != null) {
				return getChannel().getDevice().getName() + "/" + getChannel().getName();
			}
			return getChannel().getName();
		}
		return "";
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public String getTypeText() {
		switch (type) {
		case 1:
			return "Messstelle HT/NT";
		case 2:
			return "Kanal HT/NT";
		case 3:
			return "Messstelle";
		case 4:
			return "Kanal";
		case 5:
			return "Z\u00e4hlerstand";
		default:
			return "";
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = set(this.errorCode, errorCode);
	}

	public String getErrorText() {
		switch (errorCode) {
		case 1:
			return "OK";
		case 2:
			return "Werte fehlen";
		case 3:
			return "Z\u00e4hlerst\u00e4nde fehlen";
		case 4:
			return "Anfangsz\u00e4hlerstand fehlt";
		case 5:
			return "Endz\u00e4hlerstand fehlt";
		case 6:
			return "Kein Preis";
		case 7:
			return "Anteile ergeben nicht 100%";
		default:
			return "";
		}
	}

	public boolean isIn() {
		return isIn;
	}

	public void setIsIn(boolean isIn) {
		this.isIn = set(this.isIn, isIn);
	}

	public double getFactor() {
		return factor;
	}

	public void setFactor(double factor) {
		this.factor = set(this.factor, factor);
	}

	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = set(this.tax, tax);
	}

	public long getFromTime() {
		return fromTime;
	}

	public void setFromTime(long fromTime) {
		this.fromTime = set(this.fromTime, fromTime);
	}

	public long getTillTime() {
		return tillTime;
	}

	public void setTillTime(long tillTime) {
		this.tillTime = set(this.tillTime, tillTime);
	}

	public double getValueHT() {
		return valueHT;
	}

	public void setValueHT(double valueHT) {
		this.valueHT = set(this.valueHT, valueHT);
	}

	public double getValueNT() {
		return valueNT;
	}

	public void setValueNT(double valueNT) {
		this.valueNT = set(this.valueNT, valueNT);
	}

	public double getPriceHT() {
		return priceHT;
	}

	public void setPriceHT(double priceHT) {
		this.priceHT = set(this.priceHT, priceHT);
	}

	public double getPriceNT() {
		return priceNT;
	}

	public void setPriceNT(double priceNT) {
		this.priceNT = set(this.priceNT, priceNT);
	}

	public double getCostHT() {
		return costHT;
	}

	public void setCostHT(double costHT) {
		this.costHT = set(this.costHT, costHT);
	}

	public double getCostNT() {
		return costNT;
	}

	public void setCostNT(double costNT) {
		this.costNT = set(this.costNT, costNT);
	}

	public double getValueHTCalc() {
		return valueHT * factor;
	}

	public double getValueNTCalc() {
		return valueNT * factor;
	}

	public double getPriceHTCalc() {
		return priceHT * factor;
	}

	public double getPriceNTCalc() {
		return priceNT * factor;
	}

	public void setFromDataSetID(long fromDataSetID) {
		this.fromDataSetID = set(this.fromDataSetID, fromDataSetID);
		iFromDataSet = null;
	}

	public void setTillDataSetID(long tillDataSetID) {
		this.tillDataSetID = set(this.tillDataSetID, tillDataSetID);
		iTillDataSet = null;
	}

	public DataSet getFromDataSet() {
		if (iFromDataSet == null && fromDataSetID > 0) {
			try {
				iFromDataSet = DataSet.get(getDBFactory(), fromDataSetID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iFromDataSet;
	}

	public void setFromDataSet(DataSet dataSet) {
		iFromDataSet = (DataSet) set(iFromDataSet, dataSet);
		fromDataSetID = readID(iFromDataSet);
	}

	public DataSet getTillDataSet() {
		if (iTillDataSet == null && tillDataSetID > 0) {
			try {
				iTillDataSet = DataSet.get(getDBFactory(), tillDataSetID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iTillDataSet;
	}

	public void setTillDataSet(DataSet dataSet) {
		iTillDataSet = (DataSet) set(iTillDataSet, dataSet);
		tillDataSetID = readID(iTillDataSet);
	}

	/**
	 * The corrected channel reading of the start data set, or null without one.
	 */
	public Double getMeterCountStart() {
		return meterCount(getFromDataSet());
	}

	/**
	 * The corrected channel reading of the end data set, or null without one.
	 */
	public Double getMeterCountEnd() {
		return meterCount(getTillDataSet());
	}

	private Double meterCount(DataSet dataSet) {
		if (dataSet == null || getChannel() == null) {
			return null;
		}
		ChannelData d = dataSet.getChannelData(getChannel().getChannelNr());
		if (d == null) {
			return null;
		}
		return d.getCorrectedValue();
	}

	@Override
	public DBObject getNew() throws Exception {
		BillingSource newObj = null;
		try {
			if (iBilling != null) {
				newObj = new BillingSource(iBilling);
			} else {
				newObj = new BillingSource(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	// ################# Persistence #####################################

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		billingID = rs.getLong("BillingID");
		channelID = rs.getLong("ChannelID");
		measurePosID = rs.getLong("MeasurePosID");
		contractID = rs.getLong("ContractID");
		type = rs.getInt("Type");
		errorCode = rs.getInt("ErrorCode");
		isIn = rs.getInt("IsIn") == 1;
		factor = rs.getDouble("Factor");
		tax = rs.getDouble("Tax");
		fromTime = getDBTool().getDATE(rs, "FromTime");
		tillTime = getDBTool().getDATE(rs, "TillTime");
		valueHT = rs.getDouble("ValueHT");
		valueNT = rs.getDouble("ValueNT");
		priceHT = rs.getDouble("PriceHT");
		priceNT = rs.getDouble("PriceNT");
		costHT = rs.getDouble("CostHT");
		costNT = rs.getDouble("CostNT");
		fromDataSetID = rs.getLong("FromDataSetID");
		tillDataSetID = rs.getLong("TillDataSetID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,BillingID,ChannelID,MeasurePosID,ContractID,Type,ErrorCode,IsIn,Factor,Tax,"
			+ "FromTime,TillTime,ValueHT,ValueNT,PriceHT,PriceNT,CostHT,CostNT,FromDataSetID,TillDataSetID)"
			+ " VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[23];
		int i = 0;
		param[i++] = id;
		param[i++] = name;
		param[i++] = description;
		param[i++] = getCurrentDate();
		i = fillParams(param, i);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,BillingID=?,ChannelID=?,MeasurePosID=?,ContractID=?,Type=?,"
			+ "ErrorCode=?,IsIn=?,Factor=?,Tax=?,FromTime=?,TillTime=?,ValueHT=?,ValueNT=?,PriceHT=?,PriceNT=?,"
			+ "CostHT=?,CostNT=?,FromDataSetID=?,TillDataSetID=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[23];
		int i = 0;
		param[i++] = name;
		param[i++] = description;
		param[i++] = new Date(timeStamp);
		i = fillParams(param, i);
		param[i++] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * The columns after TimeStamp, in the order of insertStmnt and updateStmnt.
	 */
	private int fillParams(Object[] param, int i) {
		param[i++] = readID(iBilling, billingID);
		param[i++] = readID(iChannel, channelID);
		param[i++] = readID(iMeasurePos, measurePosID);
		param[i++] = readID(iContract, contractID);
		param[i++] = type;
		param[i++] = errorCode;
		param[i++] = isIn ? 1 : 0;
		param[i++] = factor;
		param[i++] = tax;
		param[i++] = new Date(fromTime);
		param[i++] = new Date(tillTime);
		param[i++] = valueHT;
		param[i++] = valueNT;
		param[i++] = priceHT;
		param[i++] = priceNT;
		param[i++] = costHT;
		param[i++] = costNT;
		param[i++] = readID(iFromDataSet, fromDataSetID);
		param[i++] = readID(iTillDataSet, tillDataSetID);
		return i;
	}

	public static DBObjectList<BillingSource> getAll(Billing billing) throws Exception {
		DBFactory factory = billing.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where BillingID=? order by name,FromTime";
		Object[] param = { billing.getid() };
		return factory.getSelect(BillingSource.class, new BillingSource(billing), stmnt, param);
	}

	/**
	 * The sources of the billing whose error code is not 1 (correct).
	 */
	public static DBObjectList<BillingSource> getAllWithError(Billing billing) throws Exception {
		DBFactory factory = billing.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where BillingID=? and (ErrorCode is null or ErrorCode<>1) order by name,FromTime";
		Object[] param = { billing.getid() };
		return factory.getSelect(BillingSource.class, new BillingSource(billing), stmnt, param);
	}

	public static BillingSource get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE BillingSourceID=?";
		Object[] param = { Long.valueOf(pId) };
		return (BillingSource) factory.getSelectObject(new BillingSource(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	// ################# JSON #####################################

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			billingID = j.getLongNull("billingid");
			channelID = j.getLongNull("channelid");
			measurePosID = j.getLongNull("measureposid");
			contractID = j.getLongNull("contractid");
			type = j.getIntNull("type");
			errorCode = j.getIntNull("errorcode");
			isIn = j.getIntNull("isin") == 1;
			factor = j.getDoubleNull("factor");
			tax = j.getDoubleNull("tax");
			fromTime = j.getLongNull("fromtime");
			tillTime = j.getLongNull("tilltime");
			valueHT = j.getDoubleNull("valueht");
			valueNT = j.getDoubleNull("valuent");
			priceHT = j.getDoubleNull("priceht");
			priceNT = j.getDoubleNull("pricent");
			costHT = j.getDoubleNull("costht");
			costNT = j.getDoubleNull("costnt");
			fromDataSetID = j.getLongNull("fromdatasetid");
			tillDataSetID = j.getLongNull("tilldatasetid");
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
			j.put("billingid", readID(iBilling, billingID));
			j.put("channelid", readID(iChannel, channelID));
			j.put("measureposid", readID(iMeasurePos, measurePosID));
			j.put("contractid", readID(iContract, contractID));
			j.put("type", type);
			j.put("errorcode", errorCode);
			j.put("isin", isIn ? 1 : 0);
			j.put("factor", factor);
			j.put("tax", tax);
			j.put("fromtime", fromTime);
			j.put("tilltime", tillTime);
			j.put("valueht", valueHT);
			j.put("valuent", valueNT);
			j.put("priceht", priceHT);
			j.put("pricent", priceNT);
			j.put("costht", costHT);
			j.put("costnt", costNT);
			j.put("fromdatasetid", readID(iFromDataSet, fromDataSetID));
			j.put("tilldatasetid", readID(iTillDataSet, tillDataSetID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
