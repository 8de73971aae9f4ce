package frontoffice.Database.Reporting.Customer.RedKiloWatt;

import frontoffice.Database.Structure.Structure;

import java.util.ArrayList;

/**
 * A parent structure of the Red KiloWatt report: its child structures (RKWObject) and the
 * electricity the utility (EVU) delivered, read from the parent's sources of the report's measure
 * type.
 */
public class RKWParentObject
{
	Structure structure = null;
	ArrayList<RKWObject> list = new ArrayList<RKWObject>();
	double evuSum = 0;

	public RKWParentObject(Structure structure)
	{
		this.structure = structure;
	}

	public String getName()
	{
		return structure.getName();
	}

	public ArrayList<RKWObject> childs()
	{
		return list;
	}

	public double getEvuSum()
	{
		return evuSum;
	}

	public void setEvuSum(double evuSum)
	{
		this.evuSum = evuSum;
	}

	/**
	 * Electricity measured at all consumers of the children.
	 */
	public double getSumCurrent()
	{
		double ret = 0;
		for (RKWObject o : list) ret += o.getConsumCurrent();
		return ret;
	}

	public boolean isHasCurrent()
	{
		for (RKWObject o : list)
		{
			if (o.hasCurrent()) return true;
		}
		return false;
	}

	public boolean hasGas()
	{
		for (RKWObject o : list)
		{
			if (o.hasGas()) return true;
		}
		return false;
	}
}
