package frontoffice.Database.Reporting.Customer.Alunna.Gas;

import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.FactorData;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Database.Structure.RatioType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureRatioRel;

/**
 * Gas volume of one structure converted to norm volume and energy. The operating volume is the
 * sum of its gas sources (medium GAS), the calorific value the average of its BRENNWERT sources.
 * The conversion factor (Zustandszahl) follows from the structure's ratios for gauge pressure
 * [mbar], gas temperature [°C] and altitude [m]:
 * z = 273.15 / (273.15 + t) * (1016 - 0.12 * h + p) / 1013.25.
 */
public class AlunnaGasValue
{
	Structure structure = null;
	double gasBetrieb = 0;
	double druck = 0;
	double temperatur = 0;
	double hoehe = 0;
	double factor = 1.0;
	double brennwert = 0;

	public AlunnaGasValue(Structure structure, long from, long till) throws Exception
	{
		this.structure = structure;
		druck = getRatio(structure, RatioType.TYPE_DRUCK, till);
		temperatur = getRatio(structure, RatioType.TYPE_TEMPERATUR_C, till);
		hoehe = getRatio(structure, RatioType.TYPE_HOEHE, till);
		factor = getNormFactor(druck, temperatur, hoehe);
		int brennwertCount = 0;
		for (StructureDataSource s : structure.structureDataSources())
		{
			Medium m = s.getMedium();
			if (m == null) continue;
			if (m.getType() == Medium.GAS) gasBetrieb += s.getSum(from, till);
			else if (m.getType() == Medium.BRENNWERT)
			{
				brennwert += s.getAVG(from, till);
				brennwertCount++;
			}
		}
		if (brennwertCount > 1) brennwert = brennwert / brennwertCount;
	}

	static double getRatio(Structure structure, int type, long time) throws Exception
	{
		StructureRatioRel r = structure.getStructureRatioRel(type);
		return r != null ? r.getValue(time) : 0;
	}

	public static double getNormFactor(double druck, double temperatur, double hoehe)
	{
		return 273.15 / (273.15 + temperatur) * (1016.0 - 0.12 * hoehe + druck) / 1013.25;
	}

	/**
	 * After a change of the structure or its ratios: gives the factor group of each GAS_KWH
	 * source of the structure a new entry from now on when its current factor differs from the
	 * structure's conversion factor.
	 */
	public static void checkNormFactors(Structure structure) throws Exception
	{
		long now = System.currentTimeMillis();
		double z = getNormFactor(getRatio(structure, RatioType.TYPE_DRUCK, now),
				getRatio(structure, RatioType.TYPE_TEMPERATUR_C, now), getRatio(structure, RatioType.TYPE_HOEHE, now));
		for (StructureDataSource s : structure.structureDataSources())
		{
			if (s.getMedium() == null || s.getMedium().getType() != Medium.GAS_KWH) continue;
			FactorGroup group = s.getFactorGroup();
			if (group == null) continue;
			if (Math.abs(group.getFactor(now) - z) > 0.000001)
			{
				FactorData d = group.createFactorData();
				d.setValidFrom(now);
				d.setValue(z);
				d.store();
			}
		}
	}

	public DBObject getDBObject()
	{
		return structure;
	}

	public String getName()
	{
		return structure.getName();
	}

	public double getGasBetrieb()
	{
		return gasBetrieb;
	}

	public double getDruck()
	{
		return druck;
	}

	public double getTemperatur()
	{
		return temperatur;
	}

	public double getHoehe()
	{
		return hoehe;
	}

	public double getFactor()
	{
		return factor;
	}

	public double getGasNorm()
	{
		return gasBetrieb * factor;
	}

	public double getBrennwert()
	{
		return brennwert;
	}

	public double getGasArbeit()
	{
		return getGasNorm() * brennwert;
	}
}
