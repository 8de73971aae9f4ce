package frontoffice.Database.Reporting.Benchmark.MaxEnergy;

import frontoffice.Util.FOFormat;

/**
 * One object of the maximum energy benchmark: costs per area, per employee and per hour and the
 * number of alarms. The texts are formatted for the template, the double getters serve sorting
 * and averages.
 */
public class MaxEnergyBean
{
	String name = null;
	double kostenFlaecheDouble = 0;
	double kostenMADouble = 0;
	double summeAlarmeDouble = 0;
	double kostenStundeDouble = 0;

	public MaxEnergyBean(String name, double kostenFlaeche, double kostenMA, double summeAlarme, double kostenStunde)
	{
		this.name = name;
		this.kostenFlaecheDouble = kostenFlaeche;
		this.kostenMADouble = kostenMA;
		this.summeAlarmeDouble = summeAlarme;
		this.kostenStundeDouble = kostenStunde;
	}

	public String getName()
	{
		return name;
	}

	public String getKostenFlaeche()
	{
		return FOFormat.formatNumber(kostenFlaecheDouble, 2) + " \u20ac/m\u00b2";
	}

	public String getKostenMA()
	{
		return FOFormat.formatNumber(kostenMADouble, 2) + " \u20ac/MA";
	}

	public String getSummeAlarme()
	{
		return FOFormat.formatNumber(summeAlarmeDouble, 0);
	}

	public String getKostenStunde()
	{
		return FOFormat.formatNumber(kostenStundeDouble, 2) + " \u20ac/h";
	}

	public double getKostenFlaecheDouble()
	{
		return kostenFlaecheDouble;
	}

	public double getKostenMADouble()
	{
		return kostenMADouble;
	}

	public double getSummeAlarmeDouble()
	{
		return summeAlarmeDouble;
	}

	public double getKostenStundeDouble()
	{
		return kostenStundeDouble;
	}
}
