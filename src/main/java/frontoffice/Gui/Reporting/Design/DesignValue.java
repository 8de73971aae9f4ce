/*
 * Represents one operand of a report design: either a fixed number or a reference to a database
 * object with an optional measure type and an aggregation kind. toString and the String
 * constructor form a round trip through five semicolon-separated fields, so a value can be stored
 * as text and rebuilt with the same DBFactory. getValueCalc resolves the operand for a time range.
 * It returns the fixed number when one is set, and otherwise asks the referenced structure,
 * device, channel or data source; getDescription gives a short label for display.
 */
package frontoffice.Gui.Reporting.Design;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MyTokenizer;

import java.util.Date;

public class DesignValue {
	/**
	 * Aggregation kinds stored in valueType and in the fifth text field; for an object or
	 * measure-type reference, any other number makes getValueCalc return 0 and getDescription
	 * return an empty string.
	 */
	public static final int TYPE_SUM = 1;
	public static final int TYPE_AVG = 2;
	public static final int TYPE_GRADTAGZAHL = 3;
	/**
	 * A non-null value takes priority over dbObject and measureType in getValueCalc and
	 * getDescription, and is written as the first text field; null is written as N.
	 */
	Double value = null;
	DBObject dbObject = null;
	MeasureType measureType = null;
	int valueType = TYPE_SUM;
	DBFactory dbFactory = null;
	
	public DesignValue(DBFactory dbFactory, double value) {
		this.value = value;
		this.dbFactory = dbFactory;
	}

	public DesignValue(DBFactory dbFactory, Double value, DBObject dbObject,
			MeasureType measureType, int valueType) {
		super();
		this.value = value;
		this.dbObject = dbObject;
		this.measureType = measureType;
		this.valueType = valueType;
		this.dbFactory = dbFactory;
	}

	/**
	 * Parses the form written by toString, value;objectType;id;measureTypeId;valueType. For
	 * example, N;2;15;7;1 leaves value null, loads object 15 of type 2 with measure type 7, and
	 * sets TYPE_SUM. Text that is null, has no semicolon or starts with one leaves every field
	 * except dbFactory at its default.
	 */
	public DesignValue(DBFactory dbFactory, String text) {
		super();
		this.dbFactory = dbFactory;
		if (text == null || text.indexOf(";")<=0) {
			return;
		}
		MyTokenizer t = new MyTokenizer(text);
		if (!t.get(0).equalsIgnoreCase("N"))
			value = t.getDouble(0);
		// A zero in the object-type or measure-type field means no reference. A lookup failure is
		// printed and leaves that field null, and parsing goes on with the next field.
		if (t.getInt(1)>0)
			try {
				dbObject = DBObject.getDBObject(dbFactory, t.getInt(1), t.getLong(2));
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (t.getLong(3)>0)
			try {
				measureType = MeasureType.get(dbFactory, t.getLong(3));
			} catch (Exception e) {
				e.printStackTrace();
			}
		valueType = t.getInt(4);
	}

	@Override
	public String toString() {
		// Writes 0 for whichever object type, id or measure type id is absent, which the String
		// constructor reads back as no reference.
		if (dbObject != null && measureType != null)
			return getValueText() + ";"  + dbObject.getObjectType() + ";" + dbObject.getid() + ";" + 
			measureType.getid() + ";" + valueType;
		else if (dbObject != null && measureType == null)
			return getValueText() + ";"  + dbObject.getObjectType() + ";" + dbObject.getid() + ";" + 
			0 + ";" + valueType;
		else if (dbObject == null && measureType != null)
			return getValueText() + ";"  + 0 + ";" + 0 + ";" + 
			measureType.getid() + ";" + valueType;
		else
			return getValueText() + ";"  + 0 + ";" + 0 + ";" + 
			0 + ";" + valueType;
	}

	public String getValueText() {
		if (value == null)
			return "N";
		return "" + value;
	}
	
	/**
	 * If either bound is null, both bounds are passed on as 0.
	 */
	public double getValueCalc(Date from, Date till) {
		if (from != null && till != null)
			return getValueCalc(from.getTime(), till.getTime());
		else
			return getValueCalc(0, 0);
	}
		
	/**
	 * Dispatches on the runtime class of the referenced object. For a Structure or Device, the
	 * first data source or channel whose measure type equals measureType is aggregated; a Channel
	 * or StructureDataSource is aggregated directly. TYPE_GRADTAGZAHL reads the structure's
	 * GradTag entry for the start time only, and yields 0 for devices and channels. Any exception
	 * is printed and the result so far, normally 0, is returned.
	 */
	public double getValueCalc(long from, long till) {
		double ret = 0;
		try {
			if (value != null) {
				ret = value;
				return ret;
			}
			DBObject dbObjectTemp = getDBObject();
			if (dbObjectTemp != null) {
				if (dbObjectTemp instanceof Structure) {
					Structure structure = ((Structure) dbObjectTemp);
					StructureDataSource sds = null;
					if (measureType != null)
						for (StructureDataSource s : structure.structureDataSources()) {
							if (s.getMeasureType() != null && s.getMeasureType().equals(measureType)) {
								sds = s;
								break;
							}
						}
					if (valueType == TYPE_SUM)
						ret = sds.getSum(from, till);
					else
					if (valueType == TYPE_AVG)
						ret = sds.getAVG(from, till);
					else
					if (valueType == TYPE_GRADTAGZAHL) {
						GradTag gradTag = structure.getGradTag();
						if (gradTag != null) {
							GradTagData d = gradTag.getGradTagData(from);
							if (d != null)
								ret = d.getGradtagzahl();
						}
					}
				} else
				if (dbObjectTemp instanceof Device) {
					Device device = ((Device) dbObjectTemp);
					if (measureType != null) {
						Channel channel = null;
						for (Channel c: device.channels()) {
							if (c.getMeasureType() != null && c.getMeasureType().equals(measureType)) {
								channel = c;
								break;
							}
						}
						if (channel != null) {
							if (valueType == TYPE_SUM)
								ret = channel.getSum(from, till);
							else
							if (valueType == TYPE_AVG)
								ret = channel.getAVG(from, till);
						}
					}
				} else
				if (dbObjectTemp instanceof Channel) {
					Channel channel = ((Channel) dbObjectTemp);
					if (valueType == TYPE_SUM)
						ret = channel.getSum(from, till);
					else
					if (valueType == TYPE_AVG)
						ret = channel.getAVG(from, till);
				} else
				if (dbObjectTemp instanceof StructureDataSource) {
					StructureDataSource structureDataSource = ((StructureDataSource) dbObjectTemp);
					if (valueType == TYPE_SUM)
						ret = structureDataSource.getSum(from, till);
					else
					if (valueType == TYPE_AVG)
						ret = structureDataSource.getAVG(from, till);
					else
					if (valueType == TYPE_GRADTAGZAHL) {
						GradTag gradTag = structureDataSource.getStructure().getGradTag();
						if (gradTag != null) {
							GradTagData d = gradTag.getGradTagData(from);
							if (d != null)
								ret = d.getGradtagzahl();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public DBObject getDBObject() {
		return dbObject;
	}

	public void setDBObject(DBObject dbObject) {
		this.dbObject = dbObject;
	}

	public MeasureType getMeasureType() {
		return measureType;
	}

	public void setMeasureType(MeasureType measureType) {
		this.measureType = measureType;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public DBFactory getDBFactory() {
		return dbFactory;
	}
	
	/**
	 * Builds a label from the fixed value formatted by FOFormat.formatNumber with 4. Without a
	 * fixed value, it uses the object name or, failing that, the measure type name, followed by
	 * [SUM], [AVG] or [GTZ]; it stays empty when nothing is set.
	 */
	public String getDescription() {
		String ret = "";
		if (value != null)
			ret = FOFormat.formatNumber(value.doubleValue(), 4);
		else
		if (dbObject != null) {
			if (valueType == TYPE_SUM)
				ret = dbObject.getName() + " [SUM]";
			else
			if (valueType == TYPE_AVG)
				ret = dbObject.getName() + " [AVG]";
			else
			if (valueType == TYPE_GRADTAGZAHL)
				ret = dbObject.getName() + " [GTZ]";
		} else
		if (getMeasureType() != null) {
			if (valueType == TYPE_SUM)
				ret = getMeasureType().getName() + " [SUM]";
			else
			if (valueType == TYPE_AVG)
				ret = getMeasureType().getName() + " [AVG]";
			else
			if (valueType == TYPE_GRADTAGZAHL)
				ret = getMeasureType().getName() + " [GTZ]";
		}
		return ret;
	}
}
