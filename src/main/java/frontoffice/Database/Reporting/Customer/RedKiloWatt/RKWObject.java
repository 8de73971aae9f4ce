package frontoffice.Database.Reporting.Customer.RedKiloWatt;

import frontoffice.Database.Structure.Structure;

import java.util.ArrayList;

/**
 * One structure of the Red KiloWatt report with its electricity and gas consumers and their
 * totals. The working hours are those of its busiest consumer.
 */
public class RKWObject
{
	Structure structure = null;
	ArrayList<RKWSource> currentList = new ArrayList<RKWSource>();
	ArrayList<RKWSource> gasList = new ArrayList<RKWSource>();

	public RKWObject(Structure structure)
	{
		this.structure = structure;
	}

	public String getName()
	{
		return structure.getName();
	}

	public Structure getStructure()
	{
		return structure;
	}

	public ArrayList<RKWSource> childsCurrent()
	{
		return currentList;
	}

	public ArrayList<RKWSource> childsGas()
	{
		return gasList;
	}

	public boolean hasCurrent()
	{
		return currentList.size() > 0;
	}

	public boolean hasGas()
	{
		return gasList.size() > 0;
	}

	public double getConsumCurrent()
	{
		double ret = 0;
		for (RKWSource s : currentList) ret += s.getConsum();
		return ret;
	}

	public double getConsumCurrentYear()
	{
		double ret = 0;
		for (RKWSource s : currentList) ret += s.getConsumYear();
		return ret;
	}

	public double getConsumGas()
	{
		double ret = 0;
		for (RKWSource s : gasList) ret += s.getConsum();
		return ret;
	}

	public double getConsumGasYear()
	{
		double ret = 0;
		for (RKWSource s : gasList) ret += s.getConsumYear();
		return ret;
	}

	public double getCostCurrent()
	{
		double ret = 0;
		for (RKWSource s : currentList) ret += s.getCost();
		return ret;
	}

	public double getCostGas()
	{
		double ret = 0;
		for (RKWSource s : gasList) ret += s.getCost();
		return ret;
	}

	public double getWorkingHours()
	{
		double ret = 0;
		for (RKWSource s : currentList) ret = Math.max(ret, s.getWorkingHours());
		for (RKWSource s : gasList) ret = Math.max(ret, s.getWorkingHours());
		return ret;
	}

	public double getWorkingHoursYear()
	{
		double ret = 0;
		for (RKWSource s : currentList) ret = Math.max(ret, s.getWorkingHoursYear());
		for (RKWSource s : gasList) ret = Math.max(ret, s.getWorkingHoursYear());
		return ret;
	}
}
