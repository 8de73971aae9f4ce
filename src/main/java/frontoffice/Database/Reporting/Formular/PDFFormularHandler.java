/*
 * Maps a field name to a text value taken from one of several database objects, and fills the
 * AcroForm fields of a PDF template with iText. The entry point getAddressData(DBObject, String)
 * lowercases the field name, picks the overload that matches the object's runtime type, and turns
 * a null result into an empty string. Each overload reads its own fields (name, unit, description)
 * from the object and the address fields from a linked location, structure or address. fill and
 * main form a separate path that copies a template PDF and writes a marker text into every form
 * field, and the methods share no state.
 */
package frontoffice.Database.Reporting.Formular;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Holds only static methods, so it is used without an instance.
 */
public class PDFFormularHandler
{

	/**
	 * Dispatches on the runtime type of _Object. An object that matches none of the six types, or
	 * a field name no overload knows, yields an empty string. As a static synchronized method it
	 * locks the class, so only one call runs at a time. _FieldName must not be null, because it is
	 * lowercased before use.
	 */
	public static synchronized String getAddressData(
			DBObject _Object,
			String _FieldName)
	{
		String ret = "";
		
		// Lowercasing lets callers pass names in any case, so "City" and "CITY" both reach the
		// "city" case. The overloads compare exactly and do not lowercase, so direct calls to them
		// must already use lowercase names.
		_FieldName = _FieldName.toLowerCase();
		
		if (_Object instanceof Device) ret = getAddressData((Device) _Object, _FieldName);
		else if ( _Object instanceof Channel ) ret = getAddressData((Channel) _Object, _FieldName);
		else if ( _Object instanceof Structure) ret = getAddressData((Structure) _Object, _FieldName);
		else if ( _Object instanceof StructureDataSource) ret = getAddressData((StructureDataSource) _Object, _FieldName);
		else if ( _Object instanceof CPDataSource) ret = getAddressData((CPDataSource) _Object, _FieldName);
		else if ( _Object instanceof AddressDataSource) ret = getAddressData((AddressDataSource) _Object, _FieldName);
		
		// A getter may return null, and this maps that to an empty string so the result can go
		// straight into a form field. Direct calls to the overloads get no such guarantee.
		if ( ret == null ) ret = "";
		
		return ret;		
	}
	
	/**
	 * Name and description come from the device itself. Company, first and last name, street,
	 * postal code, city, telephone and e-mail come from its device location, with company mapped
	 * to the location's name. Any other field name leaves the empty string.
	 */
	public static String getAddressData(
			Device _Device,
			String _FieldName)
	{
		String ret = "";
		
		// The location is read before the switch, so it is fetched even when only name or
		// description is asked for.
		DeviceLocation dl = _Device.getDeviceLocation();
		
		switch ( _FieldName )
		{
			case "name"			: ret = _Device.getName(); break;
			case "description"	: ret = _Device.getDescription(); break;
			case "company"		: ret = dl.getName(); break;
			case "firstname"	: ret = dl.getFirstName(); break;
			case "lastname"		: ret = dl.getLastName(); break;
			case "street"		: ret = dl.getStreet(); break;
			case "postalcode"	: ret = dl.getPostalCode(); break;
			case "city"			: ret = dl.getCity(); break;
			case "telephone"	: ret = dl.getTelephone(); break;
			case "email"		: ret = dl.getEMail(); break;
		}
		return ret;
	}

	/**
	 * Reads the channel's own name, units and description, and takes every address field from the
	 * location of the device the channel belongs to, in the same way as the Device overload.
	 */
	public static String getAddressData(
			Channel _Channel,
			String _FieldName)
	{
		Device device = _Channel.getDevice();
		String ret = "";
		
		DeviceLocation dl = device.getDeviceLocation();
		
		switch ( _FieldName )
		{
			case "name"			: ret = _Channel.getName(); break;
			case "unit"			: ret = _Channel.getUnit(); break;
			case "powerunit"	: ret = _Channel.getPowerUnit(); break;
			case "description"	: ret = _Channel.getDescription(); break;
			case "company"		: ret = dl.getName(); break;
			case "firstname"	: ret = dl.getFirstName(); break;
			case "lastname"		: ret = dl.getLastName(); break;
			case "street"		: ret = dl.getStreet(); break;
			case "postalcode"	: ret = dl.getPostalCode(); break;
			case "city"			: ret = dl.getCity(); break;
			case "telephone"	: ret = dl.getTelephone(); break;
			case "email"		: ret = dl.getEMail(); break;
		}
		return ret;
	}

	/**
	 * Reads every field from the structure itself, with "company" mapped to getFirma. No unit
	 * fields are offered here, so "unit" and "powerunit" give an empty string.
	 */
	public static String getAddressData(
			Structure _Structure,
			String _FieldName)
	{
		String ret = "";

		switch ( _FieldName )
		{
			case "name"			: ret = _Structure.getName(); break;
			case "description"	: ret = _Structure.getDescription(); break;
			case "company"		: ret = _Structure.getFirma(); break;
			case "firstname"	: ret = _Structure.getFirstName(); break;
			case "lastname"		: ret = _Structure.getLastName(); break;
			case "street"		: ret = _Structure.getStreet(); break;
			case "postalcode"	: ret = _Structure.getPostalCode(); break;
			case "city"			: ret = _Structure.getCity(); break;
			case "telephone"	: ret = _Structure.getTelephone(); break;
			case "email"		: ret = _Structure.getEMail(); break;
		}
		return ret;
	}

	/**
	 * The data source's own fields come from the data source, and the address fields come from the
	 * structure it belongs to.
	 */
	public static String getAddressData(
			StructureDataSource _StructureDataSource,
			String _FieldName)
	{
		String ret = "";
		
		Structure structure = _StructureDataSource.getStructure();
		
		switch ( _FieldName )
		{
			case "name"			: ret = _StructureDataSource.getName(); break;
			case "unit"			: ret = _StructureDataSource.getUnit(); break;
			case "powerunit"	: ret = _StructureDataSource.getPowerUnit(); break;
			case "description"	: ret = _StructureDataSource.getDescription(); break;
			case "company"		: ret = structure.getFirma(); break;
			case "firstname"	: ret = structure.getFirstName(); break;
			case "lastname"		: ret = structure.getLastName(); break;
			case "street"		: ret = structure.getStreet(); break;
			case "postalcode"	: ret = structure.getPostalCode(); break;
			case "city"			: ret = structure.getCity(); break;
			case "telephone"	: ret = structure.getTelephone(); break;
			case "email"		: ret = structure.getEMail(); break;
		}
		return ret;
	}

	/**
	 * Works like the structure data source version, but the address fields come from the linked
	 * Address.
	 */
	public static String getAddressData(
			AddressDataSource _AddressDataSource,
			String _FieldName)
	{
		String ret = "";
		
		Address structure = _AddressDataSource.getAddress();
		
		switch ( _FieldName )
		{
			case "name"			: ret = _AddressDataSource.getName(); break;
			case "unit"			: ret = _AddressDataSource.getUnit(); break;
			case "powerunit"	: ret = _AddressDataSource.getPowerUnit(); break;
			case "description"	: ret = _AddressDataSource.getDescription(); break;
			case "company"		: ret = structure.getFirma(); break;
			case "firstname"	: ret = structure.getFirstName(); break;
			case "lastname"		: ret = structure.getLastName(); break;
			case "street"		: ret = structure.getStreet(); break;
			case "postalcode"	: ret = structure.getPostalCode(); break;
			case "city"			: ret = structure.getCity(); break;
			case "telephone"	: ret = structure.getTelephone(); break;
			case "email"		: ret = structure.getEMail(); break;
		}
		return ret;
	}

	/**
	 * Only the data source's own four fields are answered, so address field names such as "city"
	 * give an empty string.
	 */
	public static String getAddressData(
			CPDataSource _CPDataSource,
			String _FieldName)
	{
		String ret = "";
		
		_CPDataSource.getClearingPoint();
		
		switch ( _FieldName )
		{
			case "name"			: ret = _CPDataSource.getName(); break;
			case "unit"			: ret = _CPDataSource.getUnit(); break;
			case "powerunit"	: ret = _CPDataSource.getPowerUnit(); break;
			case "description"	: ret = _CPDataSource.getDescription(); break;
		}
		return ret;
	}
	
	/**
	 * Copies sourcePDF to destinationPDF with every form field set to its own name plus "_Text",
	 * so field "city" shows "city_Text". This makes visible where each field sits on the page.
	 * Errors are printed and not passed to the caller.
	 */
	public static void fill(
			File sourcePDF,
			File destinationPDF)
	{
		try
		{
			PdfReader reader = new PdfReader(sourcePDF.getAbsolutePath());
			
			PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(destinationPDF));
			
			AcroFields form = stamper.getAcroFields();
			
			Map<String, AcroFields.Item>map = form.getFields();
			
			for (String s:map.keySet())
			{
				FODebug.p("S:" + s);
				form.setField(s, s+"_Text");
			}
			
			// Closing the stamper writes the output file, so it comes before closing the reader it
			// reads from.
			stamper.close();
			reader.close();
		}
		catch (Exception _ex)
		{
			_ex.printStackTrace();
		}
	}
	
	/**
	 * Runs fill once on a fixed sample template and output path.
	 */
	public static void main(String[] args)
	{
		try
		{
			FODebug.init();
			File sourcePDF = new File("c:\\work\\WS_FOF\\FrontOffice\\BspDaten\\formular1.pdf");
			File dest = new File("c:\\work\\WS_FOF\\FrontOffice\\BspDaten\\formular1Out.pdf");
			fill(sourcePDF, dest);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
