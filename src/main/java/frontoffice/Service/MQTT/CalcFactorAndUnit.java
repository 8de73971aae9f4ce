package frontoffice.Service.MQTT;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONArray;
import frontoffice.Util.BitTool;

import java.util.ArrayList;

/**
 * Turns DIF/VIF/VIFE codes into a unit name and a scale factor, and maps a DIF to one of the DT_
 * type codes above.
 */
public class CalcFactorAndUnit
{
	final static int DT_NO_DATA     = 0x0;  // no data
	final static int DT_BIN         = 0x1;  // integer/binary
	final static int DT_REAL        = 0x2;  // 32 bit real
	final static int DT_BCD         = 0x3;  // n * 4 bit BCD
	final static int DT_BCD_NEG     = 0x4;  // n * 4 bit neg. BCD
	final static int DT_SELECTION   = 0x5;  // selection for readout
	final static public int DT_DATE        = 0x6;  // type g
	final static public int DT_DATE_TIME   = 0x7;  // type f
	final static int  DT_FAB_NO      = 0x8;  // type l (fabrication number)
	final static int DT_VAR_LEN     = 0x9;  // variable length

 final static int  DT_SPECIAL     = 0xA;  // special functions

     final static int DT_ASCII = 0xb; // ascii
      final static int DT_RESERVED     = 0xc;
      final static public int DT_RECHENWERK        = 0xd;
      final static int DT_ULTRAHEAT = 0x0e;
      final static int DT_FWS_SERIEAL = 0x000F;

public static FactorAndUnit calc(int VIF,int VIFE)
{
	String unit ="wh";
	double factor = 1.0;
	// The exponent bits are taken before the 0x7f mask. The mask only clears bit 7, so nnn and nn
	// come out the same either way.
	double nnn = (VIF & 0x07); // Faktoren Berechnung
	double nn = (VIF & 0x03); // Faktoren Berechnung
	// Clears the extension bit, so 0x85 is handled as 0x05.
	VIF = VIF & 0x7f;
	// Each branch covers the codes from the previous bound plus one up to its own bound. Example:
	// VIF 0x13 gives nnn 3, so m³ with factor 10^(3-6) = 0.001. A VIF above 0x6b matches no branch
	// and keeps "wh" with factor 1.
	if (VIF <= 0x07)				{ unit = "wh"; factor = Math.pow(10,nnn-3);}
	else if (VIF <= 0x0f)		   { unit = "J"; factor = Math.pow(10,nnn);}
	else if (VIF <= 0x17)		   { unit = "m\u00b3"; factor = Math.pow(10,nnn-6);}
	else if (VIF <= 0x1f)		   { unit = "kg"; factor = Math.pow(10,nnn-3);}
	else if (VIF <= 0x23)		   { unit = "Zeit";}
	else if (VIF <= 0x27)		   { unit = "t";}

	else if (VIF <= 0x2f)		   { unit = "w"; factor = Math.pow(10,nnn-3);}
	else if (VIF <= 0x37)		   { unit = "J/h"; factor = Math.pow(10,nnn);}
	else if (VIF <= 0x3f)		   { unit = "m\u00b3/h"; factor = Math.pow(10,nnn-6);}
	else if (VIF <= 0x47)		   { unit = "m\u00b3/min"; factor = Math.pow(10,nnn-7);}

	else if (VIF <= 0x4f)		   { unit = "m\u00b3/sec"; factor = Math.pow(10,nnn-9);}

	else if (VIF <= 0x57)		   { unit = "kg/h"; factor = Math.pow(10,nnn-3);}
	else if (VIF <= 0x5b)		   { unit = "\u00b0C"; factor = Math.pow(10,nn-3);}
	else if (VIF <= 0x5f)		   { unit = "\u00b0C"; factor = Math.pow(10,nn-3);}
	else if (VIF <= 0x63)		   { unit = "K"; factor = Math.pow(10,nn-3);}
	else if (VIF <= 0x67)		   { unit = "\u00b0C"; factor = Math.pow(10,nn-3);}
	else if (VIF <= 0x6b)		   { unit = "bar"; factor = Math.pow(10,nn-3);}

	FODebug.p("VIF: "+BitTool.getHex(VIF)+" Faktor:"+factor+" nnn: "+nnn+" nn:"+nn);

	// VIFE 0x7d scales by 1000. VIFE 0x70 to 0x77 scales by 10^(nnn-6) from its low bits, so 0x74
	// gives 0.01. Any other VIFE, including 0, leaves the factor unchanged.
	if ((VIFE == 0x7d)) // 0xfd
	{
		factor = factor *1000.0;
	}
	else if ((VIFE >= 0x70) && (VIFE <= 0x77))
	{
		nnn = (VIFE & 0x07); // Faktoren Berechnung
		factor = factor * Math.pow(10,nnn-6);
	}


	FODebug.p("VIFE:"+BitTool.getHex(VIFE)+" Faktor:"+factor);

	FactorAndUnit ret = new FactorAndUnit(factor,unit);
	return ret;
}
/**
 * Builds one entry per hex string: two chars of DIF, two chars of VIF, then an optional VIFE.
 * Example "0c857d": VIF 0x85 gives wh with factor 10^2, and VIFE 0x7d raises that to 100000.
 */
public static ArrayList<FactorAndUnit> list(JSONArray difvif)
{
	ArrayList<FactorAndUnit> list = new ArrayList<FactorAndUnit>();
	// A string that fails to parse, such as one of exactly two chars, ends the whole loop. The
	// entries added before it are still returned.
	try
	{

		int vif = 0;
		int vife = 0;
		FactorAndUnit f = null;

		for (int i=0;i<difvif.length();i++)
		{
			// Reset for each entry so a string without a VIFE does not reuse the previous one.
			vife = 0;
			// Strings of zero or one char are skipped and add no entry.
			if (difvif.getString(i).length()>1)
			{


			if (difvif.getString(i).length()>4)
			{
				vif = Integer.parseInt(difvif.getString(i).substring(2,4).trim(),16);
				vife = Integer.parseInt(difvif.getString(i).substring(4).trim(),16);
			}
			else
			{
				vif = Integer.parseInt(difvif.getString(i).substring(2).trim(),16);
			}

			f = CalcFactorAndUnit.calc(vif,vife);
			list.add(f);
			}
		}

	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	return list;
}


/**
 * The type comes only from the low four bits of the DIF, and every value 0x0 to 0xF has a case.
 */
public static int getDataType(int DIF)
{
	int ret=0;
	byte       StNo_LSB   = (byte)((DIF&64) > 0 ? 1 : 0);
		// Storage No. LSB of record
	int       DataLen = 0;     // length of current data [bytes]
		switch (DIF&0xf) // DataField + [0x0f];
		{
			case 0x01: // 8 bit   Integer/Binary
			case 0x02: // 16 bit  Integer/Binary
			case 0x03: // 24 bit  Integer/Binary
			case 0x04: // 32 bit  Integer/Binary
				ret=DT_BIN;
				DataLen=(DIF&0xf);
				break;
			case 0x05: // 32 Bit Real
				ret=DT_REAL;
				DataLen = 4;
				break;
			case 0x06: // 48 bit Integer
				ret=DT_BIN;
				DataLen  = 6;
				break;
			case 0x07: // 64 Bit
				ret=DT_BIN;
				DataLen = 8;
				break;
			case 0x09: // 2 digit BCD
			case 0x0A: // 4 digit BCD
			case 0x0B: // 6 digit BCD
			case 0x0C: // 8 digit BCD
			case 0x0E: // 12 digit BCD
				ret=DT_BCD;
				DataLen = ((DIF&0xf)-8);
				break;
			case 0x00: // no data
				ret=DT_NO_DATA;
				break;
			case 0x08: // Selection for Readout
				ret=DT_SELECTION;
				break;
			case 0x0D: // variable length
				ret=DT_VAR_LEN;
				break;
			case 0x0f: // special functions
				ret=DT_SPECIAL;
				break;

	}
	return ret;
}

/**
 * Demo run on one sample string that prints the unit and factor of each entry.
 */
public static void main(String[] args)
{
	try
	{
		FODebug.init();
		JSONArray a =new JSONArray("[\"0c857d\"]");

		ArrayList<FactorAndUnit> list = list(a);
		for (FactorAndUnit f : list)
		{
			System.out.println(f.getUnit() +"  "+f.getFactor() );
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}



	System.exit(0);
}
}
