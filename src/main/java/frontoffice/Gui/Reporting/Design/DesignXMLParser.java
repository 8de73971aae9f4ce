/*
 * Saves a report design to an XML file and rebuilds it from one. create walks every page and its
 * design objects and writes a report root with page elements. Each page holds designobject
 * elements, whose parameter children carry a name, a numeric type and a text value; the bounds are
 * always written first as a type-0 parameter. getDesignMainPagePanel reads that layout back: it
 * creates each object through DesignObjectType, feeds each parameter to setPara, adds the object
 * to a new page, applies the report period, object and time range, and then calls initDesignPara.
 * main builds a sample design from every object type, writes it and reads it back.
 */
package frontoffice.Gui.Reporting.Design;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;
import frontoffice.Gui.Reporting.Design.Objects.DesignObjectType;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;
import frontoffice.Util.MyTokenizer;

import java.awt.Rectangle;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DesignXMLParser {
	/**
	 * Errors in building the document or in writing it are printed and then rethrown unchecked;
	 * the file is written only once the whole DOM tree is complete.
	 */
	public void create(DesignMainPagePanel designMainPagePanel, File file) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Element elementRoot = null;
			Element elementPage = null;
			Element elementObject = null;
			Element elementPara = null;
			Attr attr = null;
			// root elements
			Document doc = docBuilder.newDocument();
			elementRoot = doc.createElement("report");
			doc.appendChild(elementRoot);
			// page elements
			for (DesignPagePanel designPage : designMainPagePanel.pages()) {
				elementPage = doc.createElement("page");
				attr = doc.createAttribute("index");
				// The index attribute is written for each page, but the reader only logs it; pages
				// are restored in document order.
				attr.setValue("" + designPage.getIndex());
				elementPage.setAttributeNode(attr);
				elementRoot.appendChild(elementPage);
				for (DesignObject designObject : designPage.designObjects()) {
					FODebug.println("designObject.getType():"+designObject.getType());
					elementObject = doc.createElement("designobject");
					attr = doc.createAttribute("type");
					attr.setValue("" + designObject.getType());
					elementObject.setAttributeNode(attr);
					
					//Bounds
					elementPara = doc.createElement("parameter");
					attr = doc.createAttribute("name");
					attr.setValue("bounds");
					elementPara.setAttributeNode(attr);
					attr = doc.createAttribute("type");
					attr.setValue("0");
					elementPara.setAttributeNode(attr);
					// Bounds use the x;y;width;height form that getRectangle parses, for example
					// 10;20;200;40.
					elementPara.appendChild(doc.createTextNode(designObject.getX()+";"+designObject.getY()+";"
							+designObject.getWidth()+";"+designObject.getHeight()));
					elementObject.appendChild(elementPara);
					
					for (DesignPara designPara :designObject.designParas()) {
						elementPara = doc.createElement("parameter");
						attr = doc.createAttribute("name");
						attr.setValue(designPara.getName());
						elementPara.setAttributeNode(attr);
						attr = doc.createAttribute("type");
						// setPara parses this type back with Integer.parseInt, so it has to stay
						// numeric. A parameter written with type 0 is ignored on reading unless it
						// is named bounds.
						attr.setValue("" + designPara.getType());
						elementPara.setAttributeNode(attr);
						elementPara.appendChild(doc.createTextNode(Toolbox.nvl(designPara.getValue())));
						elementObject.appendChild(elementPara);
					}
					 
					elementPage.appendChild(elementObject);
				}
			}
			// writing xml file to document
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);
			FODebug.println("File saved!");
	
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			throw new RuntimeException(pce);
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
			throw new RuntimeException(tfe);
		}
	}
	
	/**
	 * Rebuilds a design from file. from and till of 0, or a null dbObject or designTimeRange,
	 * leave the matching report setting of each object untouched. designMode is passed to
	 * DesignObjectType.create. Any exception, including a non-numeric type attribute, discards
	 * everything read so far and returns an empty DesignMainPagePanel.
	 */
	public DesignMainPagePanel getDesignMainPagePanel(
			DBFactory dbFactory, 
			File file, boolean designMode, 
			long from, long till, DesignTimeRange designTimeRange, DBObject dbObject) {
		DesignMainPagePanel designMainPagePanel = null;
		try {
	      DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();  
	      // do not resolve external entities or DTDs
	      dFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      dFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      dFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	      DocumentBuilder dBuilder = dFactory.newDocumentBuilder();  
	      Document doc = dBuilder.parse(file);  
	      doc.getDocumentElement().normalize();  
	      FODebug.println("Root element :" + doc.getDocumentElement().getNodeName());  
	      // getElementsByTagName searches all descendants, so page and designobject elements are
	      // found at any depth. One page panel is added per page element, in document order.
	      NodeList pageList = doc.getElementsByTagName("page");  
	      NodeList objectList = null;  
	      NodeList paraList = null;  
	      designMainPagePanel = new DesignMainPagePanel();
	      DesignPagePanel designPagePanel = null;
	      DesignObject designObject = null;
	      int type = 0;
	      FODebug.println("DesignMainPagePanel"+designMainPagePanel.getPreferredSize());
	      for (int indexPage = 0; indexPage < pageList.getLength(); indexPage++) {  
	         Node pageNode = pageList.item(indexPage);  
	         designPagePanel = designMainPagePanel.addPage();
	         designPagePanel.setSize(designPagePanel.getPreferredSize());
	         FODebug.println("\nCurrent Page :" + pageNode.getNodeName() +
	        		 " designPagePanel.getPreferredSize():"+designPagePanel.getPreferredSize());
	         if (pageNode.getNodeType() == Node.ELEMENT_NODE) {  
	            Element eElement = (Element) pageNode;  
	            FODebug.println("index : " + eElement.getAttribute("index"));
	            objectList = eElement.getElementsByTagName("designobject");
	            for (int indexObject =0; indexObject<objectList.getLength(); indexObject++) {
	                Node objectNode = objectList.item(indexObject);
	                if (objectNode.getNodeType() == Node.ELEMENT_NODE) {
	                    Element objectElement = (Element) objectNode;
	                    type = Integer.parseInt(objectElement.getAttribute("type"));
	                    designObject = DesignObjectType.create(dbFactory, type, designMode);
	                    paraList = objectElement.getElementsByTagName("parameter");
	                    for (int indexPara =0; indexPara<paraList.getLength(); indexPara++) { 
	                    	Node paraNode = paraList.item(indexPara);
	                    	if (paraNode.getNodeType() == Node.ELEMENT_NODE) {
	                    		Element paraElement = (Element) paraNode;
	                    		FODebug.println("Parameter Name : " + paraElement.getAttribute("name") + " " + paraElement.getTextContent());
	                    		// Names and types are lowercased before setPara, so bounds matches
	                    		// in any case. A missing attribute arrives as an empty string,
	                    		// which setPara treats like type 0.
	                    		setPara(designObject, 
	                    				paraElement.getAttribute("name").toLowerCase(), 
	                    				paraElement.getAttribute("type").toLowerCase(), 
	                    				paraElement.getTextContent()
	                    				);
	                    	}
	                    }
                        FODebug.println("designObject Type: "+type+" X:"+designObject.getX()+
                        		" Y:"+designObject.getY()+
                        		" w:"+designObject.getWidth()+
                        		" h:"+designObject.getHeight());
	                    designPagePanel.addDesignObject(designObject);
	                     // The report settings are applied after the object joins its page and
	                     // before initDesignPara, so initialisation runs with the period, object
	                     // and time range already set.
	                     if (from != 0) 
	                    	 designObject.setFromReport(new Date(from));
	                     if (till != 0) 
	                    	 designObject.setTillReport(new Date(till));
		                 if (dbObject != null)
		                	 designObject.setDBObjectReport(dbObject);
		                 if (designTimeRange != null)
		                	 designObject.setTimeRangeReport(designTimeRange);
		                 designObject.initDesignPara();
	                }
	            }
	         }  
	      }
		} catch (Exception e) {
	         e.printStackTrace();
	         designMainPagePanel = new DesignMainPagePanel();
	    }
		return designMainPagePanel;
	}
	
	/**
	 * Returns 0 when v is null or not an integer, after printing the exception.
	 */
	public int getInt(String v) {
		int ret = 0;
		try {
			ret = Integer.parseInt(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reads x;y;width;height through MyTokenizer; any failure prints the exception and returns
	 * null.
	 */
	public Rectangle getRectangle(String v) {
		Rectangle ret = null;
		try {
			MyTokenizer t = new MyTokenizer(v);
			ret = new Rectangle(t.getInt(0), t.getInt(1), t.getInt(2), t.getInt(3));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Type 0 or empty marks a built-in property, of which only bounds is handled; other names with
	 * that type are dropped. Any other type must parse as an integer, otherwise
	 * NumberFormatException reaches the caller, and in getDesignMainPagePanel that discards the
	 * whole design.
	 */
	public void setPara(DesignObject designObject, String name, String type, String value) {
		if (type.equals("0") || type.equals("")) {
			switch (name) {
			case "bounds":
				designObject.setBounds(getRectangle(value));
				break;
			}
		} else {
			designObject.setDesignPara(name, Integer.parseInt(type), value);
		}
		
	}
	
	/**
	 * Round trip on sample data: each of two pages gets one object of every DesignObjectType,
	 * placed through DesignClipBoard at a fixed x and 50 apart vertically, e.g. y of 20, 70, 120
	 * on the first page. The design is written and then read back for a range ending at the
	 * calendar from FODate.getCalendarMonth(0) and starting one month earlier.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			DesignObject designObject = null;
			DesignMainPagePanel designMainPagePanel = new DesignMainPagePanel();
			designMainPagePanel.addPage();
			DBFactory dbFactory = TestFactory.getFactory();

			DesignPagePanel designPagePanel1 = designMainPagePanel.getCurrentPage();
			int y = 0;
			for (DesignObjectType designObjectType : DesignObjectType.list(dbFactory)) {
				designObject = designObjectType.create(true);
				DesignClipBoard.setDesignObject(designObject);
				designPagePanel1.addDesignObject(10, 20+y);
				y+=50;
			}


			designMainPagePanel.addPage();
			designPagePanel1 = designMainPagePanel.getCurrentPage();
			y = 0;
			for (DesignObjectType designObjectType : DesignObjectType.list(dbFactory)) {
				designObject = designObjectType.create(true);
				DesignClipBoard.setDesignObject(designObject);
				designPagePanel1.addDesignObject(20, 30+y);
				y+=50;
			}

			DesignXMLParser designXMLParser = new DesignXMLParser();

			File file = new File("c:\\temp\\design.xml");
			designXMLParser.create(designMainPagePanel, file);
			Calendar c = FODate.getCalendarMonth(0);
			long till = c.getTimeInMillis();
			c.add(Calendar.MONTH, -1);
			long from = c.getTimeInMillis();
			designMainPagePanel = designXMLParser.getDesignMainPagePanel(dbFactory, file, true, 
					from, till, DesignTimeRange.get(0), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
