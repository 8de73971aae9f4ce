package frontoffice.Gui.Reporting.PDF;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Util.FOFormat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Replaces $V{...} value placeholders and $A{...} address placeholders in HTML text, then renders
 * the result as a PDF file.
 */
public class MyPDFCreator {

	/**Return the data value of an DBObject
	 * @param dbo 
	 * @param name
	 * @return the data value of an DBObject
	 */
	public static synchronized String getAddressData(DBObject dbo, String name) {
		String ret = ""; 
		// Lowercased so template keys in any case match the lowercase case labels; a null name
		// throws here.
		name = name.toLowerCase();
		// If the object is none of these types, every key yields "".
		if (dbo instanceof Device)
			ret = getAddressData((Device)dbo, name);
		else if (dbo instanceof Channel) 
			ret = getAddressData((Channel)dbo, name);
		else if (dbo instanceof Structure) 
			ret = getAddressData((Structure)dbo, name);
		else if (dbo instanceof StructureDataSource) 
			ret = getAddressData((StructureDataSource)dbo, name);
		else if (dbo instanceof CPDataSource) 
			ret = getAddressData((CPDataSource )dbo, name);
		else if (dbo instanceof AddressDataSource) 
			ret = getAddressData((AddressDataSource)dbo, name);
		// Getters may return null, so it is turned into "" and fill never inserts the word "null".
		if (ret==null) ret="";
		return ret;
	}

	/**Return the data 
	 * @param device 
	 * @param name
	 * @return the data value of a Device
	 */
	public static String getAddressData(Device device, String name) {
		String ret = ""; 
		// Address keys read the device location, which must not be null; unknown keys yield "".
		DeviceLocation dl=device.getDeviceLocation();
		switch (name) {
		  case "company": ret = dl.getName(); break;
		  case "name": ret = device.getName(); break;
		  case "description": ret = device.getDescription(); break;
		  case "lastname": ret = dl.getLastName(); break;
		  case "firstname": ret = dl.getFirstName(); break;
		  case "postalcode": ret = dl.getPostalCode(); break;
		  case "city": ret = dl.getCity(); break;
		  case "street": ret = dl.getStreet(); break;
		  case "telephone": ret = dl.getTelephone(); break;
		  case "email": ret = dl.getEMail(); break;
		}
		return ret;
	}

	/**Return the data 
	 * @param channel 
	 * @param name
	 * @return the data value of a Channel
	 */
	public static String getAddressData(Channel channel, String name) {
		// Address keys come from the owning device's location, while name, description and units
		// come from the channel itself.
		Device device = channel.getDevice();
		String ret = ""; 
		DeviceLocation dl=device.getDeviceLocation();
		switch (name) {
		  case "company": ret = dl.getName(); break;
		  case "name": ret = channel.getName(); break;
		  case "description": ret = channel.getDescription(); break;
		  case "lastname": ret = dl.getLastName(); break;
		  case "firstname": ret = dl.getFirstName(); break;
		  case "postalcode": ret = dl.getPostalCode(); break;
		  case "city": ret = dl.getCity(); break;
		  case "street": ret = dl.getStreet(); break;
		  case "telephone": ret = dl.getTelephone(); break;
		  case "email": ret = dl.getEMail(); break;
		  case "unit": ret = channel.getUnit(); break;
		  case "powerunit": ret = channel.getPowerUnit(); break;
		}
		return ret;
	}

	/**Return the data 
	 * @param structure 
	 * @param name
	 * @return the data value of a Structure
	 */
	public static String getAddressData(Structure structure, String name) {
		String ret = "";
		switch (name) {
		  case "company": ret = structure.getFirma(); break;
		  case "name": ret = structure.getName(); break;
		  case "description": ret = structure.getDescription(); break;
		  case "lastname": ret = structure.getLastName(); break;
		  case "firstname": ret = structure.getFirstName(); break;
		  case "postalcode": ret = structure.getPostalCode(); break;
		  case "city": ret = structure.getCity(); break;
		  case "street": ret = structure.getStreet(); break;
		  case "telephone": ret = structure.getTelephone(); break;
		  case "email": ret = structure.getEMail(); break;
		}
		return ret;
	}

	/**Return the data 
	 * @param structureDataSource 
	 * @param name
	 * @return the data value of a StructureDataSource
	 */
	public static String getAddressData(StructureDataSource structureDataSource, String name) {
		String ret = "";
		Structure structure = structureDataSource.getStructure();
		switch (name) {
		  case "company": ret = structure.getFirma(); break;
		  case "name": ret = structureDataSource.getName(); break;
		  case "description": ret = structureDataSource.getDescription(); break;
		  case "lastname": ret = structure.getLastName(); break;
		  case "firstname": ret = structure.getFirstName(); break;
		  case "postalcode": ret = structure.getPostalCode(); break;
		  case "city": ret = structure.getCity(); break;
		  case "street": ret = structure.getStreet(); break;
		  case "telephone": ret = structure.getTelephone(); break;
		  case "email": ret = structure.getEMail(); break;
		  case "unit": ret = structureDataSource.getUnit(); break;
		  case "powerunit": ret = structureDataSource.getPowerUnit(); break;
		}
		return ret;
	}

	/**Return the data 
	 * @param addressDataSource 
	 * @param name
	 * @return the data value of an AddressDataSource
	 */
	public static String getAddressData(AddressDataSource addressDataSource, String name) {
		String ret = "";
		Address address = addressDataSource.getAddress();
		switch (name) {
		  case "company": ret = address.getFirma(); break;
		  case "name": ret = addressDataSource.getName(); break;
		  case "description": ret = addressDataSource.getDescription(); break;
		  case "lastname": ret = address.getLastName(); break;
		  case "firstname": ret = address.getFirstName(); break;
		  case "postalcode": ret = address.getPostalCode(); break;
		  case "city": ret = address.getCity(); break;
		  case "street": ret = address.getStreet(); break;
		  case "telephone": ret = address.getTelephone(); break;
		  case "email": ret = address.getEMail(); break;
		  case "unit": ret = addressDataSource.getUnit(); break;
		  case "powerunit": ret = addressDataSource.getPowerUnit(); break;
		}
		return ret;
	}

	/**Return the data 
	 * @param cpDataSource 
	 * @param name
	 * @return the data value of a CPDataSource
	 */
	public static String getAddressData(CPDataSource cpDataSource, String name) {
		String ret = "";
		cpDataSource.getClearingPoint();
		// Only name, description and the two unit keys are supported; address keys yield "".
		switch (name) {
		  case "name": ret = cpDataSource.getName(); break;
		  case "description": ret = cpDataSource.getDescription(); break;
		  case "unit": ret = cpDataSource.getUnit(); break;
		  case "powerunit": ret = cpDataSource.getPowerUnit(); break;
		}
		return ret;
	}

	/**fill variables in text
	 * 
	 * @param dbFactory database facory
	 * @param dbObject object, for which the data should be taken, or null
	 * @param from start date (ms)
	 * @param till end date (ms),
	 * @param text text with variables
	 * @return the text with the variables replaced
	 */
	public static String fill(DBFactory dbFactory, DBObject dbObject, long from, long till, String text) {
		try {
			int start = 0;
			int end = 0;
			String v=null;
			String value=null;
			PDFValue pdfValue=null;
			String part=null;
			// The search is case-insensitive, so "$v{" also matches, but the found index is reused
			// on the unchanged text; this only holds while uppercasing keeps the string length.
			while((start=text.toUpperCase().indexOf("$V{",start))>=0) {
				// The first "}" after the marker closes it, so placeholders cannot contain "}".
				end= text.indexOf("}",start+1);
				// A -1 result means there is no closing brace; replacement stops and the rest of
				// the text stays unchanged.
				if (end<=0) {
					FODebug.println("Error:"+start);
					break;
				}
				// Content between the braces, e.g. "$V{5.0;0;0;0;1}" gives "5.0;0;0;0;1".
				v=text.substring(start+3,end);
				FODebug.println("V:"+v);
				//value
				pdfValue = new PDFValue(dbFactory, dbObject, v);
				value=FOFormat.formatNumber(pdfValue.getValueCalc(from, till), pdfValue.getDigits());
				part=text.substring(end+1);
				text=text.substring(0,start)+value;
				// Searching resumes after the inserted value, so a value that contains "$V{" is
				// not expanded again.
				start=text.length();
				text+=part;

			}
			// $A placeholders stay as literal text when no object is given. When the first loop
			// ends normally, start is -1 and the search begins at index 0. After a missing brace,
			// it begins at the unclosed $V{.
			if (dbObject!=null)
				while((start=text.toUpperCase().indexOf("$A{",start))>=0) {
					end= text.indexOf("}",start+1);
					if (end<=0) {
						FODebug.println("Error:"+start);
						break;
					}
					v=text.substring(start+3,end);
					FODebug.println("A:"+v);
					//value of address
					value=getAddressData(dbObject, v);
					part=text.substring(end+1);
					text=text.substring(0,start)+value;
					start=text.length();
					text+=part;
				}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return text;
	}
	
	/**create a PDF file
	 * 
	 * @param dbFactory database facory
	 * @param dbObject object, for which the data should be taken, or null
	 * @param ret PDF file
	 * @param from start date,
	 * @param till end date,
	 * @param text HTML text
	 */
	public static void createPDF(DBFactory dbFactory, DBObject dbObject, File ret, Date from, Date till, String text) {
		// from and till must not be null; they are passed on as milliseconds.
		String myText = MyPDFCreator.fill(dbFactory, dbObject, from.getTime(), till.getTime(), text);
		createPDF(ret, myText);
	}
	
	/**create a PDF file
	 * 
	 * @param dbFactory database facory
	 * @param dbObject object, for which the data should be taken, or null
	 * @param ret PDF file
	 * @param from start date in ms,
	 * @param till end date in ms,
	 * @param text HTML text
	 */
	public static void createPDF(DBFactory dbFactory, DBObject dbObject, File ret, long from, long till, String text) {
		String myText = MyPDFCreator.fill(dbFactory, dbObject, from, till, text);
		createPDF(ret, myText);
	}

	/**create a PDF file
	 * 
	 * @param ret PDF file
	 * @param text HTML text
	 */
	public static void createPDF(File ret,String text) {
		OutputStream out=null;
		try {  
			// Wraps the fragment in an XHTML document because XMLWorker needs one root element;
			// the text must therefore be well-formed body content.
			text="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"\r\n"
					+"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\r\n"
					+"<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\" xml:lang=\"en\">\r\n"
					+"<body>\r\n"+text+"\r\n</body>\r\n</html>";
			FODebug.println(ret.getAbsolutePath()+"\r\nText:"+text);
			out = new FileOutputStream(ret);
			Document document = new Document();
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.open();
			// Encoded with the platform default charset.
			InputStream is = new ByteArrayInputStream(text.getBytes());
			// The stylesheet is loaded from the classpath next to this package.
			InputStream css = writer.getClass().getResourceAsStream("/frontoffice/Gui/Reporting/PDF/style.css");
			XMLWorkerHelper.getInstance().parseXHtml(writer, document, is, css);
			// The document is closed before the stream so the PDF is completed; on failure the
			// finally block still closes the file, which may stay incomplete.
			document.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**Test
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			// Sample template with two value placeholders; the filled result is not used.
			String k="<html><body>$V{5.0;0;0;0;1}Test$V{6.0;0;0;0;1}Ende</body> </html> ";
			DBFactory dbFactory=TestFactory.getFactory();
			MyPDFCreator.fill(dbFactory,null, 10, 20, k);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
}
