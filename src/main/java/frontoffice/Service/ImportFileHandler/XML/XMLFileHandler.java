package frontoffice.Service.ImportFileHandler.XML;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.MediumAndFactor;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;

import java.io.File;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Basic XML file: a list of row elements, each with a time stamp as its first child element and
 * the values as the following child elements. The tag name of a value element names its channel,
 * its attribute "unit" (if any) gives the unit; the channels are numbered in the order of the first
 * row. Times without zone are local time unless a GMT offset is set.
 */
public class XMLFileHandler extends BasicFileHandler {

	static final String[] FORMATS = { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy HH:mm" };

	DBFactory factory = null;
	Device device = null;
	long from = 0;
	long till = 0;
	boolean isActive = true;
	ArrayList<XMLChannel> channelList = null;

	public XMLFileHandler(Device device, File file, long from, long till) {
		super("XMLFileHandler[" + file.getName() + "]");
		this.device = device;
		this.file = file;
		this.factory = device.getDBFactory();
		this.from = from;
		this.till = till;
		if (from == 0 && till == 0) initFromTill();
	}

	/**
	 * Reads all rows into the channel list.
	 */
	public void read() throws Exception {
		channelList = new ArrayList<XMLChannel>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setXIncludeAware(false);
		Element root = dbf.newDocumentBuilder().parse(file).getDocumentElement();
		NodeList rows = root.getChildNodes();
		for (int r = 0; r < rows.getLength(); r++) {
			if (!(rows.item(r) instanceof Element)) continue;
			ArrayList<Element> fields = children((Element) rows.item(r));
			if (fields.size() < 2) continue;
			long time = parseTime(fields.get(0).getTextContent().trim());
			if (time == 0) continue;
			for (int i = 1; i < fields.size(); i++) {
				Element e = fields.get(i);
				XMLChannel channel = getChannel(e, i);
				String text = e.getTextContent().trim().replace(',', '.');
				if (text.length() == 0) continue;
				try {
					channel.addData(time, Double.parseDouble(text));
				} catch (NumberFormatException ex) {
				}
			}
		}
	}

	XMLChannel getChannel(Element e, int index) {
		for (XMLChannel c : channelList) {
			if (c.getName().equals(e.getTagName())) return c;
		}
		String unit = e.getAttribute("unit");
		XMLChannel c = new XMLChannel(e.getTagName(), channelList.size() + 1, index, unit.length() > 0 ? unit : null, 1.0, 0.0);
		channelList.add(c);
		return c;
	}

	static ArrayList<Element> children(Element e) {
		ArrayList<Element> ret = new ArrayList<Element>();
		NodeList l = e.getChildNodes();
		for (int i = 0; i < l.getLength(); i++) {
			if (l.item(i).getNodeType() == Node.ELEMENT_NODE) ret.add((Element) l.item(i));
		}
		return ret;
	}

	/** ms of the time text, 0 if it is no time */
	long parseTime(String text) {
		try {
			return OffsetDateTime.parse(text).toInstant().toEpochMilli();
		} catch (Exception e) {
		}
		ZoneId zone = gmtOffset != null ? ZoneId.of("GMT" + (gmtOffset >= 0 ? "+" : "") + gmtOffset) : ZoneId.systemDefault();
		for (String f : FORMATS) {
			try {
				return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(f)).atZone(zone).toInstant().toEpochMilli();
			} catch (Exception e) {
			}
		}
		return 0;
	}

	@Override
	public void initFromTill() {
		try {
			read();
			from = 0;
			till = 0;
			for (XMLChannel c : channelList) {
				for (XMLData d : c.xmlDatas()) {
					if (from == 0 || d.getTimeStamp() < from) from = d.getTimeStamp();
					if (d.getTimeStamp() > till) till = d.getTimeStamp();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startImport() {
		try {
			if (channelList == null) read();
			checkChannel();
			TreeMap<Long, DataPackageRow> rows = new TreeMap<Long, DataPackageRow>();
			DataPackage dataPackage = DataPackage.create(device);
			dataPackage.setPeriod(device.getPeriod());
			int count = 0;
			for (XMLChannel c : channelList) {
				if (!isActive) break;
				count++;
				notifyListenerLine("", (int) ((double) count / channelList.size() * 80));
				for (XMLData d : c.xmlDatas()) {
					if (from != 0 && till != 0 && (d.getTimeStamp() < from || d.getTimeStamp() > till)) continue;
					DataPackageRow row = rows.get(d.getTimeStamp());
					if (row == null) {
						row = dataPackage.createRow(d.getTimeStamp());
						rows.put(d.getTimeStamp(), row);
					}
					row.addValue(c.getChannelNr(), d.getValue());
				}
			}
			if (dataPackage.rows().size() > 0) factory.storeDataPackage(dataPackage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the device channels that are missing, with medium and factor found for the unit.
	 */
	public void checkChannel() throws Exception {
		for (XMLChannel c : channelList) {
			Channel channel = device.getChannel(c.getChannelNr());
			if (channel == null) {
				channel = device.createChannel();
				channel.setChannelNr(c.getChannelNr());
				channel.setName(c.getName());
				MediumAndFactor mf = c.getUnit() == null ? null : Medium.findMediumAndFactor(factory, c.getUnit(), device.getPeriod());
				if (mf != null) {
					channel.setMedium(mf.getMedium());
					channel.setFactor(mf.getFactor() * c.getFactor());
				} else {
					channel.setMedium(Medium.get(factory, Medium.STROM));
					channel.setFactor(c.getFactor());
				}
				channel.setOffset(c.getOffset());
				channel.store();
			}
		}
	}

	@Override
	public void stopIt() {
		isActive = false;
	}

	@Override
	public long getFrom() {
		return from;
	}

	@Override
	public long getTill() {
		return till;
	}
}
