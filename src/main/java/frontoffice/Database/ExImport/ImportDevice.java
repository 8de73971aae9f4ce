package frontoffice.Database.ExImport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.DevicePara;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Klasse für Import von Geräten. Importiert Daten des Gerätes und deren Messdaten
 * aus einem speziellen Datenfile.
 */
public class ImportDevice extends Thread {
	/** Datenbank*/
	DBFactory factory = null;
	/** DeviceLocation, in welches das Gerät importiert werden soll */
	DeviceLocation deviceLocation = null;
	/** Datenfile*/
	File file = null;
	/** Listener für Statusmeldungen*/
	ExImportDeviceListener listener = null;
	/**
	 * Konstruktor
	 * @param deviceLocation Standort, in dem das Gerät importiert werden soll
	 * @param file Datenfile
	 */
	public ImportDevice(DeviceLocation deviceLocation, File file) {
		this.deviceLocation = deviceLocation;
		this.file = file;
		factory = deviceLocation.getDBFactory();
	}

	/**
	 * Listener setzen
	 * @param listener Neuer Listener
	 */
	public void setListener(ExImportDeviceListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			write("File: " + file.getAbsolutePath());
			File tempFile = null;
			// Entries are handled in archive order. device.json creates the device, and any other
			// entry is copied to a temp file; when there are several, only the last one is
			// imported. Without a device.json entry, device stays null, readDataSets throws, and
			// the exception is only printed.
			ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));

			ZipEntry entry = null;
			Device device = null;
			while ((entry = in.getNextEntry()) != null) {
				// Gerätekonfiguration einlesen und speichern
				if (entry.getName().equalsIgnoreCase("device.json")) {
					JSONTokener jsonTokener = new JSONTokener(in);
					JSONObject jDevice = new JSONObject(jsonTokener);
					device = (Device)DBObject.createFromJSON(factory, jDevice);
					FODebug.p("Name:"+device.getName());
					device.setMSL4Device(null);

					// Marked for insert so that a new record is created in this location.
					device.setStoreActionInsert();
					device.setDeviceLocation(deviceLocation);

					// Wenn ein Gerät mit dem gleichen Namen existiert, dann muss ein neues Namensfeld erstellt werden
					String name = device.getName();
					// Suffixes are always added to the original name: "Pump" becomes "Pump_1",
					// then "Pump_2", never "Pump_1_1".
					int pos = 0;
					while (factory.findDevice(name) != null)
						name = device.getName() + "_" + ++pos;
					device.setName(name);
					JSONArray jChannels = jDevice.getJSONArray("channels");
					Channel channel = null;
					JSONObject jChannel = null;
					// Liste aller Channels durchgehen
					for (int i = 0; i < jChannels.length(); i++) {
						jChannel = jChannels.getJSONObject(i);
						channel = (Channel)DBObject.createFromJSON(factory, jChannel);
						checkChannel(jChannel, channel);
						channel.setCurve(null);

						channel.setStoreActionInsert();
						channel.setDirty();
						channel.setDevice(device);
						FODebug.p("ChannelName:"+channel.getName()+" "+channel.isDirty());
					}

					DevicePara devicePara = null;
					JSONArray jDeviceParas = jDevice.getJSONArray("deviceparas");

					// Liste aller DeviceParas durchgehen
					for (int i = 0; i < jDeviceParas.length(); i++) {
						devicePara = (DevicePara)DBObject.createFromJSON(factory, jDeviceParas.getJSONObject(i));
						devicePara.setStoreActionInsert();
						devicePara.setDirty();
						devicePara.setDevice(device);
						FODebug.p("DevicePara:"+devicePara.getName()+" "+devicePara.isDirty());
					}
					FODebug.p("Name:"+device.getName()+" "+device.isDirty()+" "+device.getStoreAction());
					device.store();

					MBusDevice mBusDevice = null;
					MBusData mBusData = null;
					JSONObject jMBusDevice = null;
					JSONArray jMBusDatas = null;

					// Liste aller allgemeinen MBusDaten durchgehen
					jMBusDatas = jDevice.getJSONArray("mbusdatas");
					for (int k = 0; k < jMBusDatas.length(); k++) {
						mBusData = (MBusData)DBObject.createFromJSON(factory, jMBusDatas.getJSONObject(k));
						mBusData.setStoreActionInsert();
						mBusData.setDevice(device);
						mBusData.setDirty();
						mBusData.store();
					}

					JSONArray jMBusDevices = jDevice.getJSONArray("mbusdevices");
					// Liste aller MBusDevices, dann deren spezielle MBusDaten durchgehen
					for (int i = 0; i < jMBusDevices.length(); i++) {
						jMBusDevice = jMBusDevices.getJSONObject(i);
						mBusDevice = (MBusDevice)DBObject.createFromJSON(factory, jMBusDevice);
						mBusDevice.setStoreActionInsert();
						mBusDevice.setDirty();
						mBusDevice.setDevice(device);
						mBusDevice.store();
						FODebug.p("MBusDevice:"+mBusDevice.getName()+" "+mBusDevice.isDirty());

						jMBusDatas = jMBusDevice.getJSONArray("mbusdatas");
						for (int k = 0; k < jMBusDatas.length(); k++) {
							FODebug.p("MBusDevice:"+k);
							mBusData = (MBusData)DBObject.createFromJSON(factory, jMBusDatas.getJSONObject(k));
							mBusData.setStoreActionInsert();
							mBusData.setMBusDevice(mBusDevice);
							mBusData.setDirty();
							mBusData.store();
						}
					}
				} else {
					// Temporäres File für Messdaten generieren, um sie aus der ZIP-Datei zu entpacken
					tempFile = File.createTempFile("dataset" + System.currentTimeMillis(), "csv");
					tempFile.setReadable(true); // file permission
					tempFile.setWritable(true);
					tempFile.deleteOnExit();
					FileOutputStream tempOut = new FileOutputStream(tempFile);

					byte[] buffer = new byte[4000];
					int read = 0;
					// read returns -1 at the end of the entry, which ends the copy.
					while ((read = in.read(buffer)) > 0)
						tempOut.write(buffer, 0, read);

					tempOut.flush();
					tempOut.close();
				}
			}
			in.close();
			// Messdaten einlesen
			readDataSets(device, tempFile);
			FODebug.p("Name:" + device.getName() + " " + device.isDirty() + " " + device.exists() + " " + device.getDeviceLocation().getName());

			// Import abgeschlossen
			write("File: " + file.getAbsolutePath() + " OK");
			writePercent(101);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Einlesen der Messdaten
	 * @param device Device in Datenbank, andem die Messdaten angepasst werden sollen
	 * @param tempFile temporäres File, wo Datensätze drin stehen
	 * @throws Exception Allfällige Exception
	 */
	public void readDataSets(Device device, File tempFile) throws Exception {
			DataPackage dataPackage = DataPackage.create(device);
			DataPackageRow row = null;
			JSONObject jDataSet = null;
			JSONObject jChannelData = null;
			JSONTokener tokener = null;
			long max = tempFile.length();
			String line = null;
			// File öffnen
			Charset charSet = Toolbox.getDefaultCharset();
			FileInputStream fileIn = new FileInputStream(tempFile);
			InputStreamReader charReader= new InputStreamReader(fileIn, charSet);
			BufferedReader reader = new BufferedReader(charReader);

			int index = 0;
			MyTokenizer tokenizer = null;
			// Start, in File eine Zeile zu lesen
			while ((line = reader.readLine())!= null) {
				line = line.trim();
				// Approximate byte position for the progress: line length plus 2 for CRLF, taking
				// one byte per character; trim may drop a few characters. A line of 98 characters
				// adds 100.
				index += line.length()+2;
				tokenizer = new MyTokenizer(line, "#");

				// Token 0 is the data set, and each further token is one channel data; s, t and ct
				// may be absent and are read as null.
				tokener = new JSONTokener(tokenizer.get(0));
				jDataSet = new JSONObject(tokener);
				row = dataPackage.createRow(jDataSet.getLong("t"));
				row.setPeriod(jDataSet.getInt("p"));
				row.setStatus(jDataSet.getIntNull("s"));

				// Kanaldaten werden nun in die Reihe geschrieben
				for (int k = 1; k < tokenizer.values().size(); k++) {
					tokener = new JSONTokener(tokenizer.get(k));
					jChannelData = new JSONObject(tokener);
					row.addValue(jChannelData.getInt("n"), jChannelData.getDouble("v"),
							jChannelData.getIntNull("t"), jChannelData.getDouble("cv"),
							jChannelData.getIntNull("ct"));
				}

				// Wenn mehr als hundert Zeilen vorhanden sind, dann werden die Daten zur
				// Datenbank geschickt.
				if (dataPackage.rows().size()>100) {
					device.getDBFactory().storeDataPackage(dataPackage);
					dataPackage = DataPackage.create(device);
					int percent = (int)(((double)index/max)*100);
					writePercent(percent);
				}
			}
			// Schlussendlich werden noch den Daten in die Datenbank geschrieben
			reader.close();
			// Remaining rows are stored here; an empty package is skipped.
			if (dataPackage.rows().size()>0)
				device.getDBFactory().storeDataPackage(dataPackage);
	}

	/**
	 * Kanal überprüfen: Medium setzen und fehlenden Messtyp anlegen.
	 * @param jChannel Kanal als JSON
	 * @param channel Kanal als Objekt
	 */
	public void checkChannel(JSONObject jChannel, Channel channel) {
		try {
			// A missing mediumtype throws here; the exception is printed, and the measure type is
			// then not set either.
			int mediumtype = jChannel.getInt("mediumtype");
			Medium medium = Medium.get(factory, mediumtype);
			if (medium != null)
				channel.setMedium(medium);
			else {
				// An unknown medium type falls back to medium 1.
				medium = Medium.get(factory, Medium.STROM);
				channel.setMedium(medium);
			}
			String measuretypename = jChannel.getStringNull("measuretypename");
			// A missing or empty name leaves the measure type as it was read from the JSON.
			if (measuretypename != null && measuretypename.length() > 0) {
				MeasureType measureType = MeasureType.find(factory, measuretypename);
				if (measureType == null) {
					measureType = factory.createMeasureType();
					measureType.setName(measuretypename);
					// Ersten noch nicht vergebenen Typ suchen
					int type = 1;
					boolean ok = true;
					l1:
					while (true) {
						ok = true;
						for (MeasureType other : factory.measureTypes()) {
							if (other.getType() == type) {
								type++;
								ok = false;
							}
						}
						if (ok) {
							measureType.setType(type);
							measureType.store();
							break l1;
						}
					}
				}
				channel.setMeasureType(measureType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Schreibe Daten über den zur Zeit gelesenen Wert. Muss gekoppelt werden mit dem Listener.
	 * @param text Anzuzeigende Daten
	 */
	public void write(String text) {
		if (listener != null)
			listener.exportWrite(text);
	}

	/**
	 * Informationen über Statusänderungen in Prozenten schreiben.
	 * Muss gekoppelt werden mit dem Listener.
	 * @param percent Prozent, bis wohin Daten gelesen worden sind.
	 */
	public void writePercent(int percent) {
		if (listener != null)
			listener.exportPercent(percent);
	}

	/**
	 * Testen der Importklasse
	 * @param args args
	 */
	public static void main(String[] args) {
		FODebug.init();
		try {
			DBFactory factory = TestFactory.getFactory();
			Device device = factory.findDevice("TestExport_JSON");
			if (device != null)
				device.deleteFromDatabase();
			// A device named TestExport_JSON is deleted first; a device of that name in the file
			// would otherwise be stored as TestExport_JSON_1.
			File file = new File("c:\\temp\\EQ001_Hochregallager_Wärme_1.zip");
			ImportDevice importDevice = new ImportDevice(factory.getDefaultDeviceLocation(), file);
			importDevice.start();
			importDevice.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);

	}

}
