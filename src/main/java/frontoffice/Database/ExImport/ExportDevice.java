package frontoffice.Database.ExImport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DevicePara;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Factory;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Klasse für Gerät-Export.
 * Generiert ein ZIP File mit dem Namen File. In diesem befindet sich eine
 * Datei dataset.txt und eine datei device.json. Die Datei device.json enthält die Konfiguration
 * und die Datei dataset.txt die Messdaten.
 * Pro Datensatz wird eine Zeile geschrieben: das kompakte JSON des DataSets, gefolgt von
 * den kompakten JSONs der ChannelData, jeweils getrennt durch '#'.
 */
public class ExportDevice extends Thread {
	/** Zu exportierendes Device*/
	Device device = null;
	/** Datenbank*/
	DBFactory factory = null;
	/** Daten-File*/
	File file = null;
	/** Listener für aktuelle Exportzustände*/
	ExImportDeviceListener listener = null;

	/** ab dieser Zeit wird das Device exportiert*/
	long from = 0;
	/** bis zu dieser Zeit wird das Device exportiert*/
	long till = 0;

	/** Erster Zeitstamp, dem exportiert wurde*/
	long firstTime = 0;
	/** Letzter Zeitstamp, dem exportiert wurde*/
	long lastTime = 0;

	/**
	 * Konstruktor.
	 * @param device Device, von dem die Daten exportiert werden sollen.
	 * @param file Datenfile.
	 * @param from Zeit, ab der exportiert wird.
	 * @param till Zeit, bis zu der exportiert wird
	 */
	public ExportDevice(Device device, File file, long from, long till) {
		this.from = from;
		this.till = till;
		this.device = device;
		factory = device.getDBFactory();
		this.file = file;
	}

	/**
	 * Listener setzen
	 * @param listener Neuer Listener
	 */
	public void setListener(ExImportDeviceListener listener) {
		this.listener = listener;
	}

	/**
	 * Daten schreiben. Muss gekoppelt werden mit dem Listener.
	 * @param text Daten
	 */
	public void write(String text) {
		if (listener != null)
			listener.exportWrite(text);
	}

	/**
	 * Schreibe Status des Exports in Prozenten.
	 * Muss gekoppelt werden mit dem Listener.
	 * @param percent Exportstatus in Prozent
	 */
	public void writePercent(int percent) {
		if (listener != null)
			listener.exportPercent(percent);
	}

	/** Solange true, meldet ein Hilfsthread alle 5 Sekunden einen umlaufenden
	 * Prozentwert (1 bis 100), da beim Zählen der Daten kein echter Fortschritt
	 * bekannt ist. Wird auf false gesetzt, sobald der Hilfsthread anhalten soll.*/
	public boolean readActive = true;

	@Override
	public void run() {
		try {
			write("File: " + file.getAbsolutePath());
			// Gerätedaten als JSON holen
			JSONObject jDevice = device.getJSON();

			JSONObject jChannel = null;
			JSONArray jChannels = new JSONArray();
			// Channels hinzufügen
			for (Channel channel: device.channels()) {
				jChannel = channel.getJSON();
				// Medium type and measure type name are added for the import, which finds the
				// medium by its type number and the measure type by its name (see checkChannel in
				// ImportDevice).
				jChannel.put("mediumtype", channel.getMedium().getType());
				if (channel.getMeasureType() != null)
					jChannel.put("measuretypename",	channel.getMeasureType().getName());
				jChannels.put(jChannel);
			}
			jDevice.put("channels", jChannels);

			JSONArray jDevicePara = new JSONArray();
			// Geräteparameter hinzufügen
			for (DevicePara devicePara: device.deviceParas())
				jDevicePara.put(devicePara.getJSON());
			jDevice.put("deviceparas", jDevicePara);

			JSONObject jMBusDevice = null;
			JSONArray jMBusDevices = new JSONArray();
			JSONArray jMBusDatas = null;

			// Allgemeine MBusDaten des Gerätes hinzufügen
			jMBusDatas = new JSONArray();

			for (MBusData mBusData: device.mBusData())
				jMBusDatas.put(mBusData.getJSON());

			jDevice.put("mbusdatas", jMBusDatas);

			// Alle MBusDevices und MBusData hinzufügen
			for (MBusDevice mBusDevice: device.mBusDevices()) {
				jMBusDevice = mBusDevice.getJSON();
				jMBusDatas = new JSONArray();
				// MBus data are read one second wider on both sides than the data sets, e.g. from
				// = 10000 gives 9000.
				for (MBusData mBusData: mBusDevice.mBusData(from-1000, till+1000)) {
					jMBusDatas.put(mBusData.getJSON());
				}
				jMBusDevice.put("mbusdatas", jMBusDatas);
				jMBusDevices.put(jMBusDevice);
			}
			jDevice.put("mbusdevices",	jMBusDevices);

			// count is a double so that count/max is a floating-point division.
			double count = 0;

			// Rotating progress while the data sets are counted: 1, 2, ... 100, then back to 1,
			// one step every 5 seconds.
			Thread t = new Thread() {
				@Override
				public void run(){
					int count = 1;
					while (readActive) {
						writePercent(count);
						try {
							sleep(5000);
							if (count++ > 99)
								count = 1;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			t.start();

			DBObjectList<DataSet> list = null;
			long startTime = from;
			long endTime = till;

			// Temporäres Datenfile
			File tempFile = File.createTempFile("dataset"+System.currentTimeMillis(), "csv");
			tempFile.setReadable(true); //file permission
			tempFile.setWritable(true);
			FileOutputStream dataOut = new  FileOutputStream(tempFile);
			String line = null;
			long endPart = 0;
			// If no data sets exist, max is 0, and 0/0 gives NaN, which casts to a percent of 0.
			double max = device.dataSets(startTime, endTime).size();
			// Stops the helper thread; it leaves its loop after its current sleep of up to 5
			// seconds.
			readActive = false;

			Calendar c = Calendar.getInstance();
			// Reading goes in chunks of one calendar month to bound memory; the calendar holds the
			// end of the current chunk.
			c.setTimeInMillis(startTime);
			// Wiederhole, bis von start- bis Endzeit alle DataSets und ChannelData in dataSet-Objects verpackt sind
			while (startTime < endTime) {
				// Maximal 1 Monat pro Durchlauf.
				c.add(Calendar.MONTH, 1);
				endPart = Math.min(c.getTimeInMillis(), endTime);

				write("Read: " + DateTool.getTimeString(startTime) + " - " + DateTool.getTimeString(endPart));
				// Drops the previous chunk before the next one is loaded.
				list = null;
				System.gc();

				// Daten lesen
				list = ((Factory)factory).getAllFill(device, startTime, endPart);

				FODebug.p("SIZE:" + list.size());
				writePercent((int)((count/max)*100));

				for (DataSet dataSet: list) {
					// 0 means nothing has been exported yet; from and till in device.json stay 0
					// when no data set is found.
					if (firstTime == 0)
						firstTime = dataSet.getTimeStamp();
					lastTime = dataSet.getTimeStamp();
					// One line per data set: the data set JSON, then "#" and one JSON per channel
					// data, ended by CRLF. ImportDevice splits at "#" and counts two line-end
					// characters per line.
					line = dataSet.getSmallJSON().toString();
					for (ChannelData channelData: dataSet.channelDatas())
						line += "#" + channelData.getSmallJSON().toString();
					line += "\r\n";
					dataOut.write(line.getBytes());
					// Channel data are released once they are written.
					dataSet.clearChannelData();
					// Every 100 data sets, progress is reported and the file flushed, e.g. count
					// 250 of max 1000 gives 25.
					if (++count%100==0) {
						writePercent((int)((count/max)*100));
						dataOut.flush();
					}
				}
				startTime = endPart;
			}

			// Abschliessen des Exportfiles
			dataOut.flush();
			dataOut.close();
			// Speicher der Daten vom ersten Zeitstempel bis zum letzten
			jDevice.put("from", firstTime);
			jDevice.put("till", lastTime);
			write("Save: " + file.getAbsolutePath());
			writeFile(jDevice, tempFile);
			write("File: " + file.getAbsolutePath() + " OK");
			// 101 tells the listener that the export has finished.
			writePercent(101);
			tempFile.deleteOnExit();
		}catch(Exception e) {
			e.printStackTrace(); }
		}

	/**
	 * Schreiben in ein ZIP File
	 * @param jDevice JSON-Objekt von device
	 * @param dataSetFile Daten File
	 */
	public void writeFile(JSONObject jDevice, File dataSetFile) {
		try {
			char buffer[] = new char[4000];
			int read = 0;

			FileInputStream fileIn = new FileInputStream(dataSetFile);
			Charset charSet = Toolbox.getDefaultCharset();
			InputStreamReader charReader= new InputStreamReader(fileIn, charSet);

			// false truncates an existing file.
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file, false));
			Writer out = new OutputStreamWriter(zos);

			// Geräte JSON schreiben
			ZipEntry jsonEntry = new ZipEntry("device.json");
			zos.putNextEntry(jsonEntry);
			zos.flush();
			jDevice.write(out);
			// The writer buffers, so it must be flushed before closeEntry, or the JSON bytes would
			// land in the next entry.
			out.flush();
			zos.closeEntry();

			// Datendatei schreiben
			ZipEntry dataSetEntry = new ZipEntry("dataset.txt");
			zos.putNextEntry(dataSetEntry);
			zos.flush();
			while ((read = charReader.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				out.flush();
			}
			zos.closeEntry();

			zos.close();
			charReader.close();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Testen der Exportklasse
	 * @param args args
	 */
	public static void main(String[] args) {
		FODebug.init();

		try {
			DBFactory factory = TestFactory.getFactory();
			Device device = factory.findDevice("TestExport");
			File file = new File ("c:\\temp");
			// Export der letzten 30 Tage
			ExportDevice exportDevice = new ExportDevice(device, file, System.currentTimeMillis()-30L*24*60*60*1000,System.currentTimeMillis());
			exportDevice.start();
			exportDevice.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
