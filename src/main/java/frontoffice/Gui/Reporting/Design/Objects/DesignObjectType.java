/*
 * Catalog and factory for the kinds of report design elements. list() lazily builds one shared
 * static list that pairs type codes with display names, using the DBFactory of the first call;
 * later calls return that same list whatever factory they pass. The static create maps a type code
 * to a concrete DesignObject and presets its "Range" parameter for every type except label, frame
 * and image. The instance create delegates to it with the entry's own factory and type, then runs
 * initDesignPara.
 */
package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Reporting.Design.Objects.DayTable.DesignDayTable;
import frontoffice.Gui.Reporting.Design.Objects.MonthTable.DesignMonthTable;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;

import java.util.ArrayList;

public class DesignObjectType {
	public static final int TYPE_LABEL = 1;
	public static final int TYPE_BARCHART = 2;
	public static final int TYPE_FRAME = 3;
	public static final int TYPE_IMAGE = 4;
	public static final int TYPE_MONTH_TABLE = 5;
	public static final int TYPE_LINECHART = 6;
	public static final int TYPE_ENERGY_LABEL = 7;
	public static final int TYPE_PIECHART = 8;
	public static final int TYPE_DAY_TABLE = 9;
	public static final int TYPE_VALUE_FIELD = 10;
	
	String name = null;
	int type = 0;
	
	/**
	 * Shared cache that list() fills once; it is null until the first call.
	 */
	static ArrayList<DesignObjectType> list = null;
	
	DBFactory dbFactory = null;
	Report report = null;
	
	public DesignObjectType(DBFactory dbFactory, int type, String name) {
		this.dbFactory = dbFactory;
		this.name = name;
		this.type = type;
	}
	
	public static ArrayList<DesignObjectType> list(DBFactory dbFactory) {
		// The order here is the order callers see, not the numeric order of the type codes.
		if(list == null) {
			list = new ArrayList<DesignObjectType>();
			list.add(new DesignObjectType(dbFactory, TYPE_LABEL, "Label"));
			list.add(new DesignObjectType(dbFactory, TYPE_BARCHART, "BarChart"));
			list.add(new DesignObjectType(dbFactory, TYPE_LINECHART, "LineChart"));
			list.add(new DesignObjectType(dbFactory, TYPE_PIECHART, "PieChart"));
			list.add(new DesignObjectType(dbFactory, TYPE_FRAME, "Rahmen"));
			list.add(new DesignObjectType(dbFactory, TYPE_IMAGE, "Bild"));
			list.add(new DesignObjectType(dbFactory, TYPE_MONTH_TABLE, "Monatstabelle"));
			list.add(new DesignObjectType(dbFactory, TYPE_DAY_TABLE, "Tagestabelle"));
			list.add(new DesignObjectType(dbFactory, TYPE_ENERGY_LABEL, "Energielabel"));
			list.add(new DesignObjectType(dbFactory, TYPE_VALUE_FIELD, "Datenfeld"));
		}
		return list;
	}
	
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	
	/**
	 * Returns the display name, so the entry shows its name wherever objects are rendered through
	 * toString.
	 */
	public String toString() { return name;	}
	
	public static DesignObject create(DBFactory dbFactory, int type, boolean designMode) {
		DesignObject ret = null;
		// A code not handled here leaves ret null, and that null is returned.
		switch(type) {
			case TYPE_LABEL:
				ret = new DesignLabel(dbFactory, designMode);
				break;
			case TYPE_BARCHART:
				ret = new DesignBarChart(dbFactory, designMode);
				ret.setDesignPara("Range", DesignPara.TYPE_TIME_RANGE, "3");
				break;
			case TYPE_PIECHART:
				ret = new DesignPieChart(dbFactory, designMode);
				ret.setDesignPara("Range", DesignPara.TYPE_TIME_RANGE, "3");
				break;
			case TYPE_LINECHART:
				ret = new DesignLineChart(dbFactory, designMode);
				ret.setDesignPara("Range", DesignPara.TYPE_TIME_RANGE, "3");
				break;
			case TYPE_FRAME:
				ret = new DesignFrame(dbFactory, designMode);
				break;
			case TYPE_IMAGE:
				ret = new DesignImage(dbFactory, designMode);
				break;
			case TYPE_MONTH_TABLE:
				ret = new DesignMonthTable(dbFactory, designMode);
				// Month tables use the year range type, while day tables and energy labels below
				// use the week/month type; the chart and value-field types use the plain time
				// range type.
				ret.setDesignPara("Range", DesignPara.TYPE_TIME_RANGE_YEAR, "4");
				break;
			case TYPE_DAY_TABLE:
				ret = new DesignDayTable(dbFactory, designMode);
				ret.setDesignPara("Range", DesignPara.TYPE_TIME_RANGE_WEEK_MONTH, "3");
				break;
			case TYPE_ENERGY_LABEL:
				ret = new DesignEnergyLabel(dbFactory, designMode);
				ret.setDesignPara("Range", DesignPara.TYPE_TIME_RANGE_WEEK_MONTH, "3");
				break;
			case TYPE_VALUE_FIELD:
				ret = new DesignValueField(dbFactory, designMode);
				ret.setDesignPara("Range", DesignPara.TYPE_TIME_RANGE, "3");
				break;
		}
		return ret;
	}
	
	public DesignObject create(boolean designMode) {
		DesignObject ret = null;
		ret = create(dbFactory, type, designMode);
		// Runs after the static create has preset "Range", so type must be one of the codes the
		// switch handles, or ret is null here.
		ret.initDesignPara();
		return ret;
	}
	
	public ArrayList<DesignObjectType> childs() {
		// Always returns a new, empty list.
		ArrayList<DesignObjectType> childs = new ArrayList<DesignObjectType>();
		return childs;
	}
	
	public Report getReport() { return report; }
	public void setReport(Report report) { this.report = report; }
}
