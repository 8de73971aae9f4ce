package frontoffice.Database.Reporting.Customer.RedKiloWatt;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builds the Red KiloWatt data: the selected structures grouped by their parent, each with its
 * electricity (medium type 1) and gas (medium type 18) sources. The parent's sources of the
 * report's measure type give the amount the utility delivered.
 */
public class RKWDataCreator
{
	ReportRedKiloWatt report = null;
	DBObjectList<Structure> objectList = null;
	MeasureType measureType = null;
	long from = 0;
	long till = 0;
	double priceGas = 0;
	double priceCurrent = 0;
	ArrayList<RKWParentObject> list = new ArrayList<RKWParentObject>();

	public RKWDataCreator(ReportRedKiloWatt report, DBObjectList<Structure> objectList, MeasureType measureType,
			long from, long till, double priceGas, double priceCurrent)
	{
		this.report = report;
		this.objectList = objectList;
		this.measureType = measureType;
		this.from = from;
		this.till = till;
		this.priceGas = priceGas;
		this.priceCurrent = priceCurrent;
	}

	public void build() throws Exception
	{
		list.clear();
		LinkedHashMap<Structure, RKWParentObject> map = new LinkedHashMap<Structure, RKWParentObject>();
		for (Structure s : objectList)
		{
			Structure parent = s.getParent();
			if (parent == null) continue;
			RKWParentObject p = map.get(parent);
			if (p == null)
			{
				p = new RKWParentObject(parent);
				if (measureType != null)
				{
					double evu = 0;
					for (StructureDataSource source : parent.structureDataSources(measureType))
					{
						evu += source.getSum(from, till);
					}
					p.setEvuSum(evu);
				}
				map.put(parent, p);
			}
			RKWObject o = new RKWObject(s);
			for (StructureDataSource source : s.structureDataSources())
			{
				Medium m = source.getMedium();
				if (m == null) continue;
				if (m.getType() == Medium.STROM) o.childsCurrent().add(new RKWSource(o, source, from, till, priceCurrent));
				else if (m.getType() == Medium.GAS_KWH) o.childsGas().add(new RKWSource(o, source, from, till, priceGas));
			}
			p.childs().add(o);
		}
		list.addAll(map.values());
	}

	public ArrayList<RKWParentObject> list()
	{
		return list;
	}
}
