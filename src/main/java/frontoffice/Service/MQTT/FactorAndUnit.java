/*
 * Pairs a numeric multiplier with a unit label. find maps a unit name to a normalized unit and to
 * the multiplier that converts values into it, such as MWh to kWh with 1000.
 */
package frontoffice.Service.MQTT;

public class FactorAndUnit
{
 public double Factor;

  public double getFactor()
  {
	return Factor;
  }

  public void setFactor(double factor)
  {
	this.Factor = factor;
  }


 public String Unit;

  public String getUnit()
  {
	return Unit;
  }

  public void setUnit(String unit)
  {
	this.Unit = unit;
  }


  public FactorAndUnit(double Factor,String Unit)
  {
	this.Factor = Factor;
	// Copies the label, so Unit must not be null; find replaces a null name with an empty string
	// before it gets here.
	this.Unit = new String(Unit);
  }

 /**
  * Checks run in order and the first match wins. Exact MWh and MW scale by 1000. Any other casing
  * of mwh or mw scales by 1/1000, because the exact equals checks run before the equalsIgnoreCase
  * ones. Names not listed keep their text with factor 1.
  */
 public static FactorAndUnit find(String unitName)
 {
  FactorAndUnit ret = null;
  double factor = 1.0;
  String unit = unitName;
  if (unit == null)
  {
   unit = "";
  }
  if (unitName != null)
  {
   if (unitName.equals("MWh"))
   {
    unit = "kWh";
    factor = 1000.0;
   }
   else if (unitName.equals("mWh"))
   {
    unit = "kWh";
    factor = 1.0/ 1000.0;
   }

   else if (unitName.equals("MW"))
   {
    unit = "kW";
    factor = 1000.0;
   }
   else if (unitName.equals("mW"))
   {
    unit = "kW";
    factor = 1.0/ 1000.0;
   }
   else if (unitName.equalsIgnoreCase("mwh"))
   {
    unit = "kWh";
    factor = 1.0/ 1000.0;
   }
   else if (unitName.equalsIgnoreCase("mw"))
   {
    factor = 1.0 / 1000.0;
    unit = "kW";
   }
   else if (unitName.equalsIgnoreCase("kw"))
   {
    factor = 1.0;
    unit = "kW";
   }
   else if (unitName.equalsIgnoreCase("wh"))
   {
    factor = 1.0 / 1000.0;
    unit = "kWh";
   }
   else if (unitName.equalsIgnoreCase("w"))
   {
    factor = 1.0 / 1000.0;
    unit = "kW";
   }
   else if (unitName.equalsIgnoreCase("Nm3"))
   {
    factor = 1.0;
    unit = "Nm\u00b3";
   }
   else if (unitName.equalsIgnoreCase("Nm\u00b3"))
   {
    factor = 1.0;
    unit = "Nm\u00b3";
   }
   else if (unitName.equalsIgnoreCase("Nm3/h"))
   {
    factor = 1.0;
    unit = "Nm\u00b3/h";
   }
   else if (unitName.equalsIgnoreCase("Nm\u00b3/h"))
   {
    factor = 1.0;
    unit = "Nm\u00b3/h";
   }
   else if (unitName.equalsIgnoreCase("m3/h"))
   {
    factor = 1.0;
    unit = "m\u00b3/h";
   }
   else if (unitName.equalsIgnoreCase("m\u00b3/h"))
   {
    factor = 1.0;
    unit = "m\u00b3/h";
   }
   else if (unitName.equalsIgnoreCase("\u00b0C"))
   {
    factor = 1.0;
    unit = "\u00b0C";
   }
   else if (unitName.toUpperCase().endsWith("C"))
   {
    factor = 1.0;
    unit = "\u00b0C";
   }
   else if (unitName.equalsIgnoreCase("MByte"))
   {
    factor = 1.0;
    unit = "MByte";
   }

  }

  ret = new FactorAndUnit(factor, unit);
  return ret;
 }


}
