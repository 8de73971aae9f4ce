/*
 * Turns the report's selected channels into MSCONS documents, one per device, and writes each to a
 * text file in the report folder. initMap groups the channels into deviceMap so that each device
 * gets one DeviceChannel holding all of its channels. createDocument builds a document for one
 * such group. It reads sender, receiver, network owner, message number and segment delimiter from
 * report parameters, with fixed fallbacks when a parameter is empty. executeDir walks the map and
 * writes one file per device, then passes the written files to mail or FTP delivery. execute needs
 * an existing target folder before it does any of this.
 */
package frontoffice.Database.Reporting.MSCONS;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Service.ImportFileHandler.MSCons.MSConsSegmentGroup10;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ReportMSCONS extends BasicReport {
	File file = null;
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm:ss";

	String fileDateFormat = "ddMMyyyyHHmmss";
	/**
	 * Set by each createDocument call and read by executeDir right after it, so it is null until
	 * the first document has been built.
	 */
	String delemiter = null;
	/**
	 * Keyed by the channel's device, so channels whose devices are equal share one entry and end
	 * up in the same document.
	 */
	HashMap<Device, DeviceChannel> deviceMap = new HashMap<Device, DeviceChannel>();
	/**
	 * Loaded by execute, or by initMap when it is still null; executeDir passes it on to
	 * checkWriteMailOrFTP.
	 */
	DBObjectList<Channel> objectList = null;

	public ReportMSCONS(Report report) throws Exception {
		super(report);
		// A null or empty folder name leaves dir null, and execute then fails with "No target
		// folder".
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			dir = new File(report.getDirName());
		}
	}

	public void execute() throws Exception {
		objectList = report.userChannelObjects();

		if (dir != null) {
			if (!dir.exists()) {
				throw new Exception("Folder: " + report.getDirName()
						+ " not exists");
			}
			executeDir();
		} else {
			throw new Exception("No target folder");
		}
	}

	@Override
	public void writeAllPrint(Writer fw) {
		writeAll(fw);
	}

	public void initMap() {
		try {
			if (objectList == null) {
				objectList = report.userChannelObjects();
			}
			// The progress maximum is the number of channels, not the number of devices.
			setMax(objectList.size());
			DeviceChannel deviceChannel = null;
			for (Channel channel : objectList) {
				deviceChannel = deviceMap.get(channel.getDevice());
				// The first channel seen for a device creates its group, and later channels of
				// that device are appended to it in list order.
				if (deviceChannel == null) {
					deviceChannel = new DeviceChannel(channel.getDevice(),
							channel);
					deviceMap.put(channel.getDevice(), deviceChannel);
				} else {
					deviceChannel.addChannel(channel);
				}
			}

		} catch (Exception ex) {
			// Errors are only printed, so deviceMap keeps whatever was grouped before the failure.
			ex.printStackTrace();
		}
	}

	public void writeAll(Writer fw) {
		try {
			initMap();
			Iterator<DeviceChannel> it = deviceMap.values().iterator();
			DeviceChannel d = null;
			if (it.hasNext()) {
				d = it.next();
				MSConsDocument document = createDocument(d);

				// Print output passes an HTML line break with CRLF where executeDir passes the
				// configured delimiter.
				document.write(fw, "<BR>\r\n");

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Counter used in generated message numbers; it grows by one for each document created without
	 * a MSCONS_NACHRICHTENNR parameter.
	 */
	public int lnr=0;
	public MSConsDocument createDocument(DeviceChannel deviceChannel)
			throws Exception {
		Device device = deviceChannel.device;
		String sender = null;
		String empfaenger = null;
		String netzBetreiber = null;
		String lieferant = null;
		String ParaNachrichtenNr = null;
		String nachrichtenNr = null;
		String meterAddress = device.getShortName();
		int dataType = MSConsSegmentGroup10.TYPE_SIMPLE;
		netzBetreiber = report.getPara("MSCONS_NETOWNER");
		sender = report.getPara("MSCONS_SENDER");
		empfaenger = report.getPara("MSCONS_RECEIVER");
		ParaNachrichtenNr = report.getPara("MSCONS_NACHRICHTENNR");
		
		delemiter= report.getPara("PARA_MSCONS_DELEMITER");
		if (Check.isEmpty(delemiter)) {
			delemiter="'";
		}


		if (Check.isEmpty(netzBetreiber)) {
			netzBetreiber="MyNetzBetreiber";
		}

		
		if (Check.isEmpty(sender)) {
			sender="MySender";
		}
		
		if (Check.isEmpty(empfaenger)) {
			empfaenger="MyEmpfaenger";
		}

		if (Check.isEmpty(ParaNachrichtenNr)) {
			lnr++;
			// the running counter keeps message numbers created in the same second unique
			nachrichtenNr="FO"+DateTool.getTimeString("yyyy-MM-dd-HH-mm-ss-"+lnr,System.currentTimeMillis());
		} else {
			// A configured message number is used unchanged for the document of every device.
			nachrichtenNr=ParaNachrichtenNr;
		}
		



		MSConsDocument msConsDocument = new MSConsDocument(null, sender,
				empfaenger, netzBetreiber, meterAddress, dataType, nachrichtenNr);

		int period = 0;
		String obis = "1-1:1.9.0";
		ArrayList<TimeValue> dataList = null;
		for (Channel channel : deviceChannel.channelList) {
			// Integer division by 60, so 900 gives 15 and 90 gives 1.
			period = channel.getPeriod() / 60;
			// A null OBIS code, or one shorter than five characters, is replaced by one built from
			// the channel number; channel 2 gives 1-1:2.9.0.
			if (channel.getOBIS() != null && channel.getOBIS().length() >= 5) {
				obis = channel.getOBIS();
			} else {
				obis = "1-1:" + channel.getChannelNr() + ".9.0";
			}
			dataList = channel.timeValues(report.getFromTime(),
					report.getTillTime());
			msConsDocument.addChannelData(channel.getName(), obis, period,
					dataList);

		}
		try {
			// A failure in create is only printed, and the document is still returned and written.
			msConsDocument.create();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msConsDocument;
	}

	public void executeDir() {
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			initMap();
			Iterator<DeviceChannel> it = deviceMap.values().iterator();
			DeviceChannel d = null;

			while (it.hasNext()) {
				d = it.next();
				MSConsDocument document = createDocument(d);

				// One file per device, named from the device name and the timestamp pattern, with
				// a .txt extension.
				file = new File(report.getDirName()
						+ System.getProperty("file.separator")
						+ report.getFileName(d.device.getName(),
								fileDateFormat) + ".txt");

				OutputStreamWriter fw = Toolbox.getFileWriter(file);

				// Uses the delimiter that createDocument has just set for this document.
				document.write(fw, delemiter);

				if (file != null && file.exists()) {
					fileList.add(file);
				}
			}
			// Called once, after every device's file has been written.
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
