/*
 * Imports devices, channels and logged values from an MSL5 gateway over HTTP into the FrontOffice
 * database. execute() first tries one zipped bulk download that holds devices with their channels
 * and values. If that throws, it falls back to separate JSON calls for the main gateway, all
 * modules and the common channel list. Both paths fill the shared in-memory model (msl5MainDevice,
 * mbDeviceList, scannedRawDevices). loadAllChannelsData then fetches logs for channels not yet
 * filled, and syncMemoryToDatabase finds or creates the matching Device, Channel, DataSet and
 * ChannelData rows. The gateway must be registered before its sub-devices so they can be linked to
 * it, and its database row is resolved before any other device is synced.
 */
package frontoffice.Database.Service.MSL5;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.MediumAndFactor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobLog;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONException;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Util.Map.GeoData;
import frontoffice.Util.Map.GeoReader;
import frontoffice.Util.TimeValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One instance holds the state of one import run; each import path starts with clearImportData, so
 * running an instance again replaces the previous run's device model.
 */
public class ImportMSL5
{
	ImportJob importJob = null;
	Job job = null;
	DBFactory factory = null;
	boolean test = false;
	ImportJobListener listener = null;
	/**
	 * Set by login; execute only imports when this is greater than zero.
	 */
	long sessionID = 0;
	/**
	 * userOK and passwordOK only choose which error execute logs when login yields no session.
	 */
	boolean userOK = false;
	boolean passwordOK = false;
	/**
	 * When greater than zero, replaces the default start of the import window, which is one month
	 * before now.
	 */
	long startTime = 0;

	JSONObject foData = null;

	/**
	 * Host and port come from the constructor or init and are joined into every request URL by
	 * buildUrl.
	 */
	private String ip;
	private String port;

	/**
	 * The gateway device (type 5). registerDevAndSetMainDevice sets it, and every non-gateway
	 * device registered afterwards gets it as its parent.
	 */
	private MSL5Device msl5MainDevice;
	/**
	 * Database row of the gateway. registerMainDeviceInDatabase resolves it, or getDevice does so
	 * later through a sub-device's parent; getDeviceLocation and getDevice read it to link
	 * sub-device rows.
	 */
	private Device msl5MainDBDevice = null;
	/**
	 * Devices kept unique by UniqueID; syncMemoryToDatabase writes exactly these devices to the
	 * database.
	 */
	private ArrayList<MSL5Device> mbDeviceList = new ArrayList<>();
	/**
	 * Second list, also unique by UniqueID; it serves duplicate checks for scans and channels and
	 * as a fallback when channels are matched to devices by name.
	 */
	private ArrayList<MSL5Device> scannedRawDevices = new ArrayList<>();
	/**
	 * Created once by setupClient and reused for every JSON request made by send.
	 */
	private MSL5HttpClient client;
	private static final String ENDPOINT_DEVICES_MSL5 = "/core/devices/msl5";
	private static final String ENDPOINT_DEVICES_ANY = "/core/devices/any";
	private static final String ENDPOINT_COMMON_CHANNELS = "/core/channels";
	private static final String ENDPOINT_ZIP = "/core/zip_bulk";

	/**
	 * Suffix after a channel UUID that forms the log endpoint, e.g. /core/channels/<uuid>/logs.
	 */
	private static final String COMMON_LOGS = "/logs";

	/**
	 * Formats epoch millis as UTC with milliseconds and a literal Z; 0 becomes
	 * 1970-01-01T00:00:00.000Z. Used for the from/to query parameters.
	 */
	public static final DateTimeFormatter isoFormatter =
			DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
					.withZone(ZoneOffset.UTC);

	/**
	 * Local-time format used only in log output.
	 */
	public static final DateTimeFormatter anzeigeFormatter =
			DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
					.withZone(ZoneOffset.systemDefault());

	public ImportMSL5(ImportJob importJob)
	{
		this.importJob = importJob;
		this.factory = importJob.getDBFactory();

		String host = importJob.getSourceHost();
		if (host != null && host.contains(":"))
		{
			String[] parts = host.split(":");
			this.ip = parts[0];
			this.port = parts[1];
		}
		else
		{
			this.ip = host;
			this.port = "" + importJob.getSourcePort();
		}
		setupClient();
	}

	/**
	 * Requests the URL through the client, which returns the HTTP status and body as JSON. A
	 * status of 0 or at least 400, or a blank body, throws, so callers never receive null. A body
	 * holding a top-level array is wrapped as {"data":[...]}, so the array-returning endpoints can
	 * be read with has("data") just like object responses.
	 */
	private JSONObject send(String servlet, String dataParam) throws Exception
	{
		String url = buildUrl(servlet);

		JSONObject response = client.getFullMsl5Response(url);

		int status = response.optInt("statusCode");
		String body = response.optString("body", "").trim();

		if (status == 0 || status >= 400)
		{
			throw new Exception("Gateway-Fehler bei Servlet " + servlet + " (Status: " + status + ").");
		}

		if (body.isEmpty())
		{
			throw new Exception("Leere Antwort vom Gateway bei Servlet: " + servlet);
		}

		// nextValue parses only the first JSON value; a bare string or number reaches the final
		// branch and throws.
		Object jsonRaw = new JSONTokener(body).nextValue();

		if (jsonRaw instanceof JSONObject)
		{
			return (JSONObject) jsonRaw;
		}
		else if (jsonRaw instanceof JSONArray)
		{
			JSONObject wrapped = new JSONObject();
			wrapped.put("data", jsonRaw);
			return wrapped;
		}
		else
		{
			throw new JSONException("Unerwartetes JSON-Format bei Servlet " + servlet + ": Antwort ist kein gültiges JSON.");
		}
	}


	/**
	 * Downloads a zip over a separate HttpURLConnection instead of the client, unpacks its first
	 * entry and parses it as a JSON object. Any failure, including a timeout, surfaces as an
	 * exception; importDataZip rethrows it and execute then starts the JSON fallback.
	 */
	private JSONObject sendZip(String servlet, String dataParam) throws Exception
	{
		String urlStr = buildUrl(servlet);
		HttpURLConnection con = null;
		String jsonString = null;
		FODebug.println("   [API Aufruf] ZIP-Stream von url: " + urlStr + " für Servlet: " + servlet + " mit Parametern: " + dataParam);

		try
		{
			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			// 15 s to connect and 60 s between reads; exceeding either throws
			// SocketTimeoutException.
			con.setConnectTimeout(15000);
			con.setReadTimeout(60000);

			con.setRequestMethod("GET");

			con.setRequestProperty("Accept", "application/zip");

			if (dataParam != null && !dataParam.isEmpty())
			{
			}

			// getResponseCode sends the request; only exactly 200 reads the body, so any other
			// status, including other 2xx codes, throws below.
			int status = con.getResponseCode();

			if (status == 200)
			{
				InputStream in = con.getInputStream();

				jsonString = convertZipStreamToString(in);
			}
			if (status != 200)
			{
				throw new Exception("Gateway-Fehler bei ZIP-Abfrage für Servlet " + servlet +
						" (Status: " + status + ").");
			}

		}
		finally
		{
			// Disconnecting here is harmless because the body has already been read fully into
			// jsonString.
			if (con != null) con.disconnect();
		}
		// convertZipStreamToString returns null when the archive has no entry, which also ends
		// here.
		if (jsonString == null || jsonString.trim().isEmpty())
		{
			throw new Exception("Die ZIP-Datei von Servlet " + servlet + " war leer oder ungültig.");
		}

		FODebug.p("  +Die ZIP-Datei von Servlet " + servlet + " ist gültig und erfolgreich entpackt.");

		// The unpacked text must be a JSON object; a top-level array throws at this point.
		return new JSONObject(new JSONTokener(jsonString));
	}


	/**
	 * Replaces host and port after construction; setupClient keeps an existing client, so only the
	 * URLs change.
	 */
	public void init(String ip, String port)
	{
		this.ip = ip;
		this.port = port;
		setupClient();
	}

	private String buildUrl(String endpoint)
	{
		return "http://" + ip + ":" + port + endpoint;
	}

	public void setupClient()
	{
		if (client == null)
		{
			client = new MSL5HttpClient();
		}
	}

	/**
	 * Runs one whole import: login, building the model from ZIP or JSON, loading logs, then
	 * syncing to the database. The finally block pairs each importStared with importReady on every
	 * exit path, including the early return.
	 */
	public void execute() throws Exception
	{
		try
		{
			if (listener != null) listener.importStared();
			login();
			if (sessionID > 0)
			{
				// The window runs from one month ago until now. Run at 10:00 on the 15th, it
				// starts at 10:00 on the 15th of the previous month, unless startTime overrides
				// the start.
				long tillMilli = System.currentTimeMillis();
				long fromMilli = 0;
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, -1);
				fromMilli = c.getTimeInMillis();
				boolean zipOk = true;

				if (startTime > 0) fromMilli = startTime;

				// The same window is kept twice: ISO strings for the request URLs and millis for
				// the database sync.
				String fromISO = isoFormatter.format(Instant.ofEpochMilli(fromMilli));
				String tillISO = isoFormatter.format(Instant.ofEpochMilli(tillMilli));

				try
				{
					importDataZip(fromISO, tillISO);

					logFormattedDeviceList("Devices List", mbDeviceList);
					FODebug.println(">>> MSL5 ZIP-Import beendet.");
				}
				catch (Exception e)
				{
					zipOk = false;
					FODebug.println("   [WARNUNG] MSL5 ZIP-Import fehlgeschlagen: " + e.getMessage());
					FODebug.println("   Alternativer JSON-Import wird gestartet...");
					if (importJob != null)
					{
						importJob.setLastError(e);
						importJob.writeLog(JobLog.ERROR, "ERROR: " + e.getMessage());
					}
				}

				if (!zipOk)
				{
					FODebug.p(">>> MSL5 Alternative Import (ZIP-Import-Fehlerhaft): \n  > Einzelne Devices, Kanäle und historische Werte werden getrennt Aufrufen:");
					try
					{
						// importDataJsonAlt throws only when the gateway device cannot be loaded;
						// the error is logged and execution continues, so the empty-list check
						// below ends the run.
						importDataJsonAlt(fromISO, tillISO);
					}
					catch (Exception e)
					{
						FODebug.p(">>> MSL5 Alternative Import fehlgeschlagen: " + e.getMessage());
						if (importJob != null)
						{
							importJob.setLastError(e);
							importJob.writeLog(JobLog.ERROR, "ERROR: " + e.getMessage());
						}
					}
					FODebug.p(">>> MSL5 Alternative Import beendet.");
				}
				// Reached also when the ZIP path returned early without throwing (missing device
				// array or gateway), since no fallback runs in that case.
				if (mbDeviceList == null || mbDeviceList.isEmpty())
				{
					FODebug.println(">>> Keine Geräte gefunden – Import wird abgebrochen.");
					return;
				}
				// Channels already marked as filled are skipped there; all others request their
				// logs for the window before the sync.
				loadAllChannelsData(fromMilli, tillMilli);
				FODebug.p(">>> Starte Abgleich des RAM-Modells mit der FrontOffice-Datenbank:...");
				if (importJob != null)
				{
					syncMemoryToDatabase(fromMilli, tillMilli);
				}
				else
				{
					FODebug.println(">>> Kein ImportJob übergeben – DB-Abgleich nicht möglich (Test-Modus).");
				}
				FODebug.p(">>> Import MSL5 abgeschlossen <<<");
			}
			else
			{
				FODebug.println("[ERROR] Login fehlgeschlagen. Keine gültige SessionID.");
				if (!userOK)
				{
					importJob.writeLog(JobLog.ERROR, "ERROR: MSL5 User: " + importJob.getSourceUser() + " Host: " +
							importJob.getSourceHost());
					FODebug.println("ERROR: MSL5 User: " + importJob.getSourceUser() + " Host: " +
							importJob.getSourceHost());
				}
				else if (!passwordOK)
				{
					importJob.writeLog(JobLog.ERROR, "ERROR: MSL5 wrong password Host: " + importJob.getSourceHost());
					FODebug.println("ERROR: MSL5 wrong password ");
				}
			}
		}
		catch (SocketTimeoutException se)
		{
			importJob.setLastError(se);
			importJob.writeLog(JobLog.ERROR, "ERROR connection: MSL5 User: " + importJob.getSourceUser() + " Host: " +
					importJob.getSourceHost());
			FODebug.println("ERROR: MSL5 User: " + importJob.getSourceUser() + " Host: " + importJob.getSourceHost());
			FODebug.println("SocketTimeoutException: " + se.getMessage());
		}
		finally
		{
			if (listener != null) listener.importReady();
		}
	}

	/**
	 * The order is required. The gateway is registered first so that every module registered by
	 * fetchAllDevicesAny gets it as parent. Channels come last because they are matched to already
	 * registered devices by name. The time arguments are not used by this path; logs are fetched
	 * later per channel.
	 */
	public void importDataJsonAlt(String fromISO, String tillISO) throws Exception
	{
		clearImportData();

		fetchMsl5DeviceJSON();
		if (msl5MainDevice == null)
		{
			FODebug.p("Abbruch: Ohne Hauptgerät kann kein Import stattfinden.");
			throw new Exception("Kritischer Import-Fehler: Das MSL5-Hauptgerät konnte nicht initialisiert werden. Verbindung prüfen!");
		}
		fetchAllDevicesAny();
		fetchChannelsCommonAssignDev();

		logFormattedDeviceList("Devices & Kanäle:", mbDeviceList);
	}



	/**
	 * Works in two passes over the device array. The first pass registers only the first entry
	 * with protocol msl5 as gateway, so it exists before any sub-device. The second pass registers
	 * every other entry and attaches the channels of each entry. Channels of any msl5 entry,
	 * including further ones, go to that single gateway. Missing device data or gateway returns
	 * normally, while errors are rethrown so execute can fall back.
	 */
	public void importDataZip(String fromISO, String tillISO) throws Exception
	{
		FODebug.p("Starte MSL5 ZIP-Import Prozess");

		clearImportData();

		try
		{
			JSONObject bulkJson = null;
			// URL-encoding turns characters such as ':' into %3A, so "12:00:00" is sent as
			// "12%3A00%3A00".
			String encodedFrom = java.net.URLEncoder.encode(fromISO, "UTF-8");
			String encodedTill = java.net.URLEncoder.encode(tillISO, "UTF-8");
			JSONObject para = new JSONObject();
			para.put("pSessionID", sessionID);
			para.put("from", encodedFrom);
			para.put("to", encodedTill);
			FODebug.p("   [ZIP-API] Rufe ZIP-Endpunkt vom MSL5-Backend ab...");
			String bulkEndpoint = "/core/zip_bulk";
			bulkEndpoint += "?from=" + encodedFrom + "&to=" + encodedTill;
			bulkJson = sendZip(bulkEndpoint, "GET Zipped-Import");

			if (bulkJson == null)
			{
				FODebug.println("[ABBRUCH] Kein gültiges JSON-Objekt von der API erhalten.");
				return;
			}


			// Accepts the device array under "devices" or, failing that, "items".
			String devicesKey = bulkJson.has("devices") ? "devices" : "items";

			if (!bulkJson.has(devicesKey))
			{
				// Returning instead of throwing leaves zipOk true in execute, so no fallback runs
				// and the import stops because the device list is empty.
				FODebug.println("[ABBRUCH] JSON-Struktur ungültig: Kein Geräte-Array '" + devicesKey + "' gefunden.");
				return;
			}

			JSONArray devicesArray = bulkJson.getJSONArray(devicesKey);

			FODebug.p("[PARSE] Starte Analyse von insgesamt " + devicesArray.length() + " Geräten/Modulen:");

			MSL5Device mainDevice = null;

			for (int i = 0; i < devicesArray.length(); i++)
			{
				JSONObject devJson = devicesArray.getJSONObject(i);
				String protocol = devJson.optString("protocol", "N/A");

				if (protocol.equals("msl5"))
				{
					mainDevice = new MSL5Device(this, devJson);
					determineAndSetDeviceType(mainDevice, protocol);
					registerDevAndSetMainDevice(mainDevice);
					break;
				}
			}
			// Without an msl5 entry nothing was registered in the first pass, so execute also ends
			// at its empty-list check.
			if (msl5MainDevice == null)
			{
				FODebug.println("[ABBRUCH] Kein explizites MSL5-Haupt-Gateway (Typ msl5) im JSON gefunden! Import unterbrochen.");
				return;
			}

			FODebug.p("[HAUPT] MSL5 Haupt-Gateway erfolgreich erkannt und registriert: " + msl5MainDevice.getName());


			MSL5Device apiDevice = null;
			int deviceCount = 0;

			for (int i = 0; i < devicesArray.length(); i++)
			{
				JSONObject devJson = devicesArray.getJSONObject(i);
				String protocol = devJson.optString("protocol", "N/A");

				if (protocol.equals("msl5"))
				{
					apiDevice = msl5MainDevice;
					FODebug.p("Verarbeite Kanäle des Haupt-Gateways: " + apiDevice.getName());
				}
				else
				{
					// The counter only numbers sub-devices in the log output.
					deviceCount++;
					apiDevice = new MSL5Device(this, devJson);

					determineAndSetDeviceType(apiDevice, protocol);
					registerDevAndSetMainDevice(apiDevice);

					FODebug.p("Verarbeite Kanäle des UnterGeräts " + deviceCount + ": " + apiDevice.getName() + " [UUID: " + apiDevice.getUniqueID() + "]");
				}

				if (devJson.has("channels"))
				{
					JSONArray channelsArray = devJson.getJSONArray("channels");

					for (int j = 0; j < channelsArray.length(); j++)
					{
						JSONObject chJson = channelsArray.getJSONObject(j);

						// Normalization has to happen before the channel is built, so that
						// MSL5Channel sees numeric t and v in its items.
						sanitizeChannelData(chJson);

						MSL5Channel apiChannel = new MSL5Channel(apiDevice, chJson, true);
						apiDevice.addChannel(apiChannel);

					}
				}
			}

			// Both lists are sorted by descending device type after all registrations.
			sortByType(mbDeviceList);
			sortByType(scannedRawDevices);



		}
		catch (Exception e)
		{
			FODebug.println("   [Kritischer Fehler] Beim MSL5-ZIP-Import: " + e.getMessage());
			FODebug.p("   " + e.toString());
			throw e;
		}
	}


	/**
	 * Rewrites the dbdata.items entries of a channel in place. String timestamps t become epoch
	 * millis. String values v become doubles, a blank v becomes 0.0, and numeric v values are
	 * widened to double. Non-string t values are left unchanged. A parse error stops the loop for
	 * that channel only: earlier items stay converted, later ones keep their original form, and
	 * the error is only logged.
	 */
	private void sanitizeChannelData(JSONObject chJson)
	{
		if (chJson == null || !chJson.has("dbdata")) return;

		try
		{
			JSONObject dbdata = chJson.getJSONObject("dbdata");
			if (dbdata.has("items"))
			{
				JSONArray items = dbdata.getJSONArray("items");
				for (int k = 0; k < items.length(); k++)
				{
					JSONObject item = items.getJSONObject(k);

					if (item.has("t"))
					{
						Object tObj = item.get("t");
						if (tObj instanceof String)
						{
							String tStr = (String) tObj;
							// A string with neither '-' nor 'T' is read as epoch millis, e.g.
							// "1500" becomes 1500L; anything else must be an ISO-8601 instant that
							// Instant.parse accepts, ending in Z or an offset.
							if (!tStr.contains("-") && !tStr.contains("T"))
							{
								item.put("t", Long.parseLong(tStr));
							}
							else
							{
								item.put("t", Instant.parse(tStr).toEpochMilli());
							}
						}
					}

					if (item.has("v"))
					{
						Object vObj = item.get("v");
						if (vObj instanceof String)
						{
							String vStr = ((String) vObj).trim();
							if (!vStr.isEmpty())
							{
								item.put("v", Double.parseDouble(vStr));
							}
							else
							{
								item.put("v", 0.0);
							}
						}
						else if (vObj instanceof Number)
						{
							item.put("v", ((Number) vObj).doubleValue());
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			FODebug.println("[WARN] Fehler bei der JSON-Normalisierung für Kanal: " + e.getMessage());
		}
	}


	/**
	 * Empties both device lists and forgets the gateway so a new import starts from nothing;
	 * msl5MainDBDevice is left as it is.
	 */
	public void clearImportData()
	{
		if (mbDeviceList != null)
		{
			mbDeviceList.clear();
		}
		if (scannedRawDevices != null)
		{
			scannedRawDevices.clear();
		}

		msl5MainDevice = null;
	}


	/**
	 * Because send throws on errors and never returns null, failures propagate to the caller. The
	 * whole response object is read as the gateway. Its type is forced to msl5, so registration
	 * makes it msl5MainDevice.
	 */
	public void fetchMsl5DeviceJSON() throws Exception
	{
		JSONObject deviceData = send(ENDPOINT_DEVICES_MSL5, "1. GET Main MSL5 Gateway");

		if (deviceData != null)
		{
			MSL5Device mainDevice = new MSL5Device(this, deviceData);
			determineAndSetDeviceType(mainDevice, "msl5");
			registerDevAndSetMainDevice(mainDevice);
			FODebug.p("    Hauptgerät initialisiert: " + msl5MainDevice.getDeviceid() + " UUID: " + msl5MainDevice.getUniqueID() +
					" Name: " + msl5MainDevice.getName() + " (Devicetype: " + msl5MainDevice.getDeviceType() + "=" +
					msl5MainDevice.getDeviceType() + ")");
		}
		else
		{
			FODebug.p("FEHLER: Hauptgerät MSL5 konnte nicht geladen werden.");
			throw new Exception("Kritischer Fehler: Hauptgerät lieferte keine Daten.");
		}
	}


	/**
	 * Scans all modules from /core/devices/any. Each one not yet in scannedRawDevices (compared by
	 * its "id") is typed by its protocol and registered. Registration checks mbDeviceList by
	 * UniqueID, so a device registered by an earlier step is not added twice.
	 */
	public void fetchAllDevicesAny() throws Exception
	{
		scannedRawDevices.clear();
		JSONObject wrapped = send(ENDPOINT_DEVICES_ANY, "Scan all Modules (/devices/any)");

		if (wrapped != null && wrapped.has("data"))
		{
			JSONArray anyArray = wrapped.getJSONArray("data");
			FODebug.p("Module-Scan: Backend API liefert " + anyArray.length() + " Module:");

			for (int i = 0; i < anyArray.length(); i++)
			{
				JSONObject devJson = anyArray.optJSONObject(i);
				if (devJson != null)
				{
					String uniqueId = devJson.optString("id");
					String protocol = devJson.optString("protocol");

					if (!isRawDeviceAlreadyScanned(uniqueId))
					{
						MSL5Device subDevice = new MSL5Device(this, devJson);

						determineAndSetDeviceType(subDevice, protocol);
						registerDevAndSetMainDevice(subDevice);
					}
				}
			}
			// Second pass that links every parentless non-gateway device to the gateway; it covers
			// devices registered before the gateway was known.
			if (msl5MainDevice != null)
			{
				for (MSL5Device dev : mbDeviceList)
				{
					// 5 = MSL5 gateway itself
					if (dev.getMsl5MainDevice() == null && dev.getDeviceType() != 5)
					{
						dev.setMsl5MainDevice(msl5MainDevice);
					}
				}
			}
			sortByType(mbDeviceList);
			sortByType(scannedRawDevices);
		}
	}

	/**
	 * Loads the gateway and all modules and returns the live list, not a copy.
	 */
	public ArrayList<MSL5Device> mbDevices() throws Exception
	{
		 fetchMsl5DeviceJSON();
		 fetchAllDevicesAny();
		 return mbDeviceList;
	}

	/**
	 * Assigns every channel from /core/channels to a device. Channels with spi or gpio protocols
	 * go to the gateway. For others, the first segment of the path is used as device name and
	 * matched case-insensitively, first in mbDeviceList and then in scannedRawDevices; after that,
	 * any registered device whose name occurs in the path is taken. For example, path
	 * "Meter1/Energy" looks for device "Meter1". Channels without a match are logged and skipped.
	 */
	public void fetchChannelsCommonAssignDev()
	{
		try
		{
			JSONObject jsonResponse = send(ENDPOINT_COMMON_CHANNELS, "GET Common Channels (then Assign)");

			if (jsonResponse == null)
			{
				FODebug.p("   [Fehler] Keine Rückgabe von Backend API auf (\"GET Common Channels\", \"/channels\").");
				return;
			}
			if (jsonResponse == null || !jsonResponse.has("data"))
			{
				FODebug.println("Warnung in fetchChannelsCommonAssignDev: Die API-Antwort auf '" + ENDPOINT_COMMON_CHANNELS + "' ist null oder enthält keinen 'data'-Key.");
				return;
			}

			JSONArray channelsArray = jsonResponse.optJSONArray("data");

			if (channelsArray == null)
			{
				FODebug.p("   [Fehler] Kein gültiges Array unter 'data' im JSON-Response gefunden.");
				return;
			}

			FODebug.p("   Erfolgreich " + channelsArray.length() + " Kanäle vom Backend gefunden und geladen:");

			for (int i = 0; i < channelsArray.length(); i++)
			{
				JSONObject jsonCh = channelsArray.getJSONObject(i);

				String path = jsonCh.optString("path", "Pathnotfound_2");
				String protocol = jsonCh.optString("protocol", "protocolnotfound_2");


				// Tries channelUuid, channeluuid and uuid in that order; with none of them the
				// uuid is empty and the duplicate check below never skips the channel.
				String uuid = jsonCh.optString("channelUuid", jsonCh.optString("channeluuid", jsonCh.optString("uuid", "")));

				if (isChannelGlobalDuplicate(uuid))
				{
					continue;
				}

				MSL5Device targetDevice = null;
				String subDeviceName = "N/A";
				// SPI and GPIO channels belong to the main gateway
				if (protocol != null && (protocol.startsWith("spi") || protocol.startsWith("gpio")))
				{
					// The lookup in mbDeviceList by the gateway's UUID returns the registered
					// object that carries the same id.
					targetDevice = findScannedMainDevice(mbDeviceList);
				}
				else
				{
					subDeviceName = parseDeviceNameFromPath(path, protocol);

					for (MSL5Device dev : mbDeviceList)
					{
						if (dev.getName() != null && dev.getName().equalsIgnoreCase(subDeviceName))
						{
							targetDevice = dev;
							break;
						}
					}
					if (targetDevice == null)
					{
						targetDevice = findScannedDevice(subDeviceName);
					}

					if (targetDevice == null && path != null)
					{
						for (MSL5Device dev : mbDeviceList)
						{
							if (dev.getName() != null && path.contains(dev.getName()))
							{
								targetDevice = dev;
								break;
							}
						}
					}
				}
				if (targetDevice != null)
				{
					MSL5Channel channel = new MSL5Channel(targetDevice, jsonCh, false);
					targetDevice.addChannel(channel);
				}
				else
				{
					FODebug.p("   [Warnung] Kein passendes Gerät für Pfad '" + path + "' in scannedRawDevices gefunden. Kanal wird übersprungen.");
				}
			}

			FODebug.p("fetchChannelsCommonAssignDev erfolgreich abgeschlossen.");
			// After assignment, modules with msl5Type 6 or 7 are removed from both lists; the spi
			// and gpio channels were attached to the gateway above.
			removeSpiDevicesFromLists();
			removeGpioDevicesFromLists();
			
			// scannedRawDevices is refilled from mbDeviceList so both lists hold the same devices;
			// an empty mbDeviceList leaves it untouched.
			if (mbDeviceList != null && !mbDeviceList.isEmpty())
			{
				scannedRawDevices.clear(); 
				scannedRawDevices.addAll(mbDeviceList);
			}

		}
		catch (Exception e)
		{
			FODebug.println("   [Ausnahme] Fehler in fetchChannelsCommonAssignDev: " + e.toString());

		}
	}

	private void removeSpiDevicesFromLists()
	{
		// Walking backwards keeps remove(i) from shifting elements that have not been visited yet.
		for (int i = mbDeviceList.size() - 1; i >= 0; i--)
		{
			MSL5Device dev = mbDeviceList.get(i);

			// 6 = SPI
			if (dev.getMsl5Type() == 6)
			{
				mbDeviceList.remove(i);
			}
		}

		for (int i = scannedRawDevices.size() - 1; i >= 0; i--)
		{
			MSL5Device dev = scannedRawDevices.get(i);
			if (dev.getMsl5Type() == 6)
			{
				scannedRawDevices.remove(i);
			}
		}
	}
	private void removeGpioDevicesFromLists()
	{
		// 7 = GPIO
		for (int i = mbDeviceList.size() - 1; i >= 0; i--)
		{
			if (mbDeviceList.get(i).getMsl5Type() == 7)
				mbDeviceList.remove(i);
		}

		for (int i = scannedRawDevices.size() - 1; i >= 0; i--)
		{
			if (scannedRawDevices.get(i).getMsl5Type() == 7)
				scannedRawDevices.remove(i);
		}
	}

	private MSL5Device findScannedDevice(String deviceName)
	{
		if (scannedRawDevices == null || deviceName == null) return null;
		for (MSL5Device dev : scannedRawDevices)
		{
			if (dev.getName() != null && dev.getName().equalsIgnoreCase(deviceName))
			{
				return dev;
			}
		}
		return null;
	}

	/**
	 * Finds the entry in list whose UUID equals the gateway's, ignoring case; it returns null when
	 * the list, the gateway or its UUID is null.
	 */
	MSL5Device findScannedMainDevice(List<MSL5Device> list)
	{
		if (list == null) return null;
		if (msl5MainDevice == null) return null;

		String mainUuid = msl5MainDevice.getUniqueID();
		if (mainUuid == null) return null;

		for (MSL5Device dev : list)
		{
			if (dev.getUniqueID() != null && dev.getUniqueID().equalsIgnoreCase(mainUuid))
			{
				return dev;
			}
		}
		return null;
	}

	/**
	 * "Meter1/Energy" gives "Meter1" and "Meter1" stays "Meter1". A leading slash, as in
	 * "/Energy", gives an empty name. A null or empty path gives a placeholder name built from the
	 * protocol.
	 */
	private String parseDeviceNameFromPath(String path, String protocol)
	{
		if (path == null || path.isEmpty()) return "Unbekanntes_" + protocol + "_Gerät";
		String[] parts = path.split("/");
		return (parts.length > 1) ? parts[0] : path;
	}

	/**
	 * A channel counts as a duplicate if the gateway or any device in scannedRawDevices already
	 * has its UUID; empty UUIDs never count.
	 */
	private boolean isChannelGlobalDuplicate(String uuid)
	{
		if (uuid == null || uuid.isEmpty()) return false;

		if (msl5MainDevice != null && msl5MainDevice.hasChannel(uuid)) return true;

		if (scannedRawDevices != null)
		{
			for (MSL5Device dev : scannedRawDevices)
			{
				if (dev.hasChannel(uuid)) return true;
			}
		}
		return false;
	}
	/**
	 * Requests the logs of one channel from /core/channels/<uuid>/logs with the URL-encoded window
	 * and n=1. On a response with "logs", it stores the response on the channel, marks it filled,
	 * and returns channel.mbDatas for the window converted back to millis. In every other case,
	 * including exceptions, it logs and returns an empty list.
	 */
	public ArrayList<MBData> mbDatas(MSL5Channel channel, String fromISO, String tillISO)
	{
		ArrayList<MBData> list = new ArrayList<>();
		try
		{
			String encodedFrom = java.net.URLEncoder.encode(fromISO, "UTF-8");
			String encodedTill = java.net.URLEncoder.encode(tillISO, "UTF-8");
			String endpoint = ENDPOINT_COMMON_CHANNELS + "/" + channel.getChannelUuid() + COMMON_LOGS +
					"?from=" + encodedFrom + "&to=" + encodedTill + "&n=1";

			JSONObject jsonResponse = send(endpoint, "GET Channel Logs");

			if (jsonResponse != null && jsonResponse.has("logs"))
			{
				channel.setJsonObject(jsonResponse);
				channel.setFill(true);

				long fromMilli = MSL5Channel.parseTimestampToMilli(fromISO);
				long tillMilli = MSL5Channel.parseTimestampToMilli(tillISO);
				return channel.mbDatas(fromMilli, tillMilli);
			}
			else if (jsonResponse != null && !jsonResponse.has("logs"))
				FODebug.p("    Werte in Logs: keine logs Liste in response gefunden");
			else if (jsonResponse == null)
				FODebug.p("    Werte in Logs: EMPTY Response");
			else
				FODebug.p("    Werte in Logs: die Liste ist EMPTY oder keine logs Liste gefunden");
		}
		catch (Exception e)
		{
			FODebug.p("Fehler Kanaldaten: " + e.toString());
		}
		return list;
	}

	/**
	 * Converts the millis window with isoFormatter; from = 0 becomes "1970-01-01T00:00:00.000Z".
	 */
	public ArrayList<MBData> mbDatas(MSL5Channel channel, long from, long till)
	{
		String fromISO = isoFormatter.format(Instant.ofEpochMilli(from));
		String tillISO = isoFormatter.format(Instant.ofEpochMilli(till));

		return mbDatas(channel, fromISO, tillISO);
	}

	/**
	 * Maps a protocol to the numeric device type after lower-casing and trimming, so " MBus "
	 * gives 1. Null, empty and unknown protocols all fall to type 3 with the name "Unbekannt
	 * (...)". Downstream they are then treated like Bacnet, e.g. by FrontOffice type 54 in
	 * getDevice and by channel pruning in checkChannel.
	 */
	void determineAndSetDeviceType(MSL5Device dev, String protocol)
	{
		if (protocol == null) protocol = "";

		protocol = protocol.toLowerCase().trim();

		// device types: 1 M-Bus, 2 Modbus, 3 Bacnet, 5 MSL5 gateway, 6 SPI, 7 GPIO
		switch (protocol)
		{
			case "mbus":
				dev.setDeviceType(1);
				dev.setDeviceTypeName("M-Bus");
				break;
			case "modbus":
				dev.setDeviceType(2);
				dev.setDeviceTypeName("Modbus");
				break;
			case "bacnet":
				dev.setDeviceType(3);
				dev.setDeviceTypeName("Bacnet");
				break;
			case "spi":
				dev.setDeviceType(6);
				dev.setDeviceTypeName("SPI (IO-Karte)");
				break;
			case "gpio":
				dev.setDeviceType(7);
				dev.setDeviceTypeName("GPIO");
				break;
			case "msl5":
				dev.setDeviceType(5);
				dev.setDeviceTypeName("MSL5Gateway");
				break;
			default:
				dev.setDeviceType(3);
				dev.setDeviceTypeName("Unbekannt (" + protocol + ")");
				break;
		}


	}
	/**
	 * A null uid never counts as registered, so devices without a UniqueID are added every time.
	 */
	private boolean isDeviceAlreadyRegistered(String uid)
	{
		if (uid == null) return false;
		for (MSL5Device d : mbDeviceList)
		{
			if (uid.equals(d.getUniqueID())) return true;
		}
		return false;
	}
	private boolean isRawDeviceAlreadyScanned(String uid)
	{
		if (uid == null) return false;
		for (MSL5Device d : scannedRawDevices)
		{
			if (uid.equals(d.getUniqueID())) return true;
		}
		return false;
	}
	public MSL5Device getMsl5MainDevice()
	{
		return msl5MainDevice;
	}
	/**
	 * Returns the live list; changes made by the caller affect the import.
	 */
	public List<MSL5Device> getConnectedDevices()
	{
		return mbDeviceList;
	}

	public MSL5Device getRegisteredDevice(String uuid)
	{
		if (uuid == null || uuid.isEmpty()) return null;
		for (MSL5Device dev : mbDeviceList)
		{
			if (uuid.equals(dev.getUniqueID()))
			{
				return dev;
			}
		}
		return null;
	}

	/**
	 * The device type must already be set, because type 5 makes the device the gateway and
	 * replaces any earlier one. Any other device gets the current gateway as parent, which may
	 * still be null; fetchAllDevicesAny links it later. The device is then added to each list that
	 * does not yet hold its UniqueID.
	 */
	public void registerDevAndSetMainDevice(MSL5Device devToRegister)
	{
		if (devToRegister == null) return;
		if (mbDeviceList == null || scannedRawDevices == null) return;
		boolean ismainDevice = false;
		if (devToRegister.getDeviceType() == 5)
		{
			ismainDevice = true;
			msl5MainDevice = devToRegister;
		}
		else
		{
			if (msl5MainDevice == null) FODebug.p("WARNUNG: Untergerät '" + devToRegister.getName() + "' registriert, bevor das Hauptgerät (Gateway) gesetzt wurde!");
			devToRegister.setMsl5MainDevice(msl5MainDevice);
		}

		if (devToRegister != null && mbDeviceList != null)
		{
			String deviceOrMainDevice = ismainDevice ? "Hauptgerät" : "Gerät";
			if (!isDeviceAlreadyRegistered(devToRegister.getUniqueID()))
			{
				mbDeviceList.add(devToRegister);
				FODebug.p("    " + deviceOrMainDevice + " '" + devToRegister.getName() + "' erfolgreich registriert.");
			}
			else
			{
				FODebug.p("    " + deviceOrMainDevice + " '" + devToRegister.getName() + "' ist schon bekannt.");
			}
			if (!isRawDeviceAlreadyScanned(devToRegister.getUniqueID()))
			{
				scannedRawDevices.add(devToRegister);
			}
		}
	}

	public String getIp()
	{
		return ip;
	}
	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public String getPort()
	{
		return port;
	}
	public void setPort(String port)
	{
		this.port = port;
	}

	/**
	 * For every channel of every registered device, calls ch.mbDatas for the window unless the
	 * channel is already filled. The returned list is discarded here; syncMemoryToDatabase calls
	 * mbDatas again per channel.
	 */
	public void loadAllChannelsData(long from, long till)
	{
		FODebug.p(">>> START: Lade historische Daten für alle Geräte und Kanäle...");

		for (MSL5Device dev : mbDeviceList)
		{
			for (MSL5Channel ch : dev.mbChannels())
			{
				if (!ch.getFill())
				{
					ch.mbDatas(from, till);
				}
				else
				{
					FODebug.p("   | Kanal bereits gefüllt, überspringe API-Call fur: " + ch.getName() + ".");
				}
			}
		}
		FODebug.p(">>> ENDE: historische Daten für alle Geräte und Kanäle geladen.");
	}

	/**
	 * getDevice catches its own errors and returns null, so a failed lookup leaves
	 * msl5MainDBDevice null, and syncMemoryToDatabase then stops.
	 */
	private void registerMainDeviceInDatabase()
	{
		if (msl5MainDevice != null)
		{
			try
			{
				FODebug.p("[DB] MSL5 Hauptgerät in FrontOffice-Datenbank finden oder erstellen...");
				msl5MainDBDevice = getDevice(msl5MainDevice, false);

				if (msl5MainDBDevice != null)
				{
					FODebug.p("[DB] Hauptgerät erfolgreich in DB registriert: " + msl5MainDBDevice.getName());
				}
			}
			catch (Exception dbEx)
			{
				FODebug.p("[DB-Fehler] Bei der Hauptgerät-Synchronisation: " + dbEx.getMessage());
				if (importJob != null) importJob.setLastError(dbEx);
			}
		}
		else
		{
			FODebug.p("[DB-Warnung] Registrierung abgebrochen: msl5MainDevice ist null.");
		}
	}

	/**
	 * Walks the values of one channel in order. Each timestamp is rounded with TimeValue.round to
	 * the channel's period. Consecutive values with the same rounded time reuse the last dataset
	 * without another lookup. A channel value is only written when the dataset has none for this
	 * channel number yet, so an existing value, or the first one in this run, is kept.
	 */
	private void processChannelLogs(Device foDevice, Channel foChannel, ArrayList<MBData> apiDatas,
									long fromMilli, long tillMilli, DBObjectList<DataSet> dataSetList) throws Exception
	{
		long lastTime = 0;
		DataSet dataSet = null;

		for (MBData mbData : apiDatas)
		{
			if (mbData == null) continue;

			long time = TimeValue.round(mbData.getTimestamp(), foChannel.getPeriod());

			if (time != lastTime)
			{
				lastTime = time;
				dataSet = foDevice.findOrCreateDataSet(fromMilli, tillMilli, time);

				if (dataSet.getPeriod() != foChannel.getPeriod())
				{
					dataSet.setPeriod(foChannel.getPeriod());
				}
			}

			if (dataSet != null)
			{
				ChannelData channelData = dataSet.getChannelData(foChannel.getChannelNr());

				if (channelData == null)
				{
					channelData = dataSet.createChannelData(foChannel.getChannelNr());

					channelData.setType(0);
					channelData.setValue(mbData.getValue());


					channelData.setCorrectedType(0);

					// For example, value 10, offset 2 and factor 0.5 give a corrected value of (10
					// + 2) × 0.5 = 6.
					channelData.setCorrectedValue(
							(mbData.getValue() + foChannel.getOffset()) * foChannel.getFactor()
					);



					channelData.setDirty();
					// addDistinct keeps each dataset once in the list that finalizeDeviceStorage
					// stores.
					dataSetList.addDistinct(dataSet);

					// Channel data of a dataset already in the database is written right away and
					// marked clean; for new datasets it is only collected and written through
					// storeDataSet in finalizeDeviceStorage.
					if (dataSet.exists())
					{
						factory.storeChannelData(channelData);
						channelData.setDirty(false);
					}
				}
			}
		}
	}

	/**
	 * Stores every collected dataset and sets any null type or correctedtype of its channel data
	 * to 0. Meanwhile it tracks the dataset with the largest timestamp. A failure on one dataset
	 * is recorded and the loop goes on. Afterwards the device's dataset map is cleared and unused
	 * Bacnet channels are pruned.
	 */
	private void finalizeDeviceStorage(Device foDevice, MSL5Device apiDevice, DBObjectList<DataSet> dataSetList) throws Exception
	{
		long last = 0;
		DataSet latestDataSet = null;

		for (DataSet ds : dataSetList)
		{
			try
			{
				factory.storeDataSet(ds);
				factory.executeUpdate("UPDATE " + factory.getSchema() + ".channeldata SET type = 0, correctedtype = 0 WHERE datasetid = ? AND (type IS NULL OR correctedtype IS NULL)", new Object[]{ds.getid()});


				if (ds.getTimeStamp() > last)
				{
					latestDataSet = ds;
					last = ds.getTimeStamp();
				}
			}
			catch (Exception e)
			{
				FODebug.p("Fehler in finalizeDeviceStorage: " + e.getMessage());
				if (importJob != null) importJob.setLastError(e);
			}
		}
		// The device and its last-data marker are only updated for a stored device when the newest
		// dataset is later than what the device already has as last data.
		if (latestDataSet != null && foDevice.exists() && foDevice.getid() > 0 && latestDataSet.getTimeStamp() > foDevice.getLastTimeStampFromLastData())
		{
			foDevice.store();
			latestDataSet.storeAsLastData();
		}

		foDevice.clearDataSetMap();

		checkChannel(foDevice, apiDevice);


	}



	/**
	 * Writes the in-memory model to the database device by device. importJob must not be null,
	 * which execute checks before calling. An exception inside the loop aborts the remaining
	 * devices but is only logged; writes of earlier devices remain.
	 */
	public void syncMemoryToDatabase(long fromMilli, long tillMilli) throws Exception
	{
		DBObjectList<DataSet> dataSetList = new DBObjectList<>();
		registerMainDeviceInDatabase();
		try
		{
			if (msl5MainDBDevice == null)
			{
				FODebug.p("[DB-ABBRUCH] Synchronisation gestoppt: Hauptgerät konnte nicht in DB geladen/erstellt werden.");
				return;
			}

			// Progress is count/max × 100, truncated; with 4 devices it reports 25, 50, 75 and
			// 100. With no devices the loop never runs, so there is no division.
			int max = mbDeviceList.size(), count = 0;
			if (listener != null) listener.importProgress(0);
			FODebug.p("[DB] Abgleich der Untergeräte und Kanäle...");

			for (MSL5Device apiDevice : mbDeviceList)
			{
				if (apiDevice == null) continue;

				Device foDevice = getDevice(apiDevice, false);
				if (foDevice == null)
				{
					FODebug.p("[WARNUNG] foDevice konnte für " + apiDevice.getName() + " nicht verarbeitet werden. Überspringe Gerät.");
					continue;
				}
				foDevice.setRetryCount(apiDevice.getRetryCount());

				// One list is reused per device, so it has to be emptied before each device's
				// channels are processed.
				dataSetList.clear();




				if (apiDevice.mbChannels() != null)
				{
					// In replace mode the window's channel data is deleted before the datasets,
					// because the first statement finds its rows through the dataset table's
					// subquery; the same three parameters serve both statements.
					if (importJob.isReplaceOldData() && foDevice != null)
					{
						String deleteStmt = "DELETE FROM " + factory.getSchema() + ".channeldata " +
								"WHERE datasetid IN (SELECT datasetid FROM " + factory.getSchema() + ".dataset " +
								"WHERE deviceid = ? AND timestamp >= ? AND timestamp <= ?)";

						Object[] deleteParams = {foDevice.getid(), new java.util.Date(fromMilli), new java.util.Date(tillMilli)};
						factory.executeUpdate(deleteStmt, deleteParams);

						deleteStmt = "DELETE FROM " + factory.getSchema() + ".dataset " +
								"WHERE deviceid = ? AND timestamp >= ? AND timestamp <= ?";
						factory.executeUpdate(deleteStmt, deleteParams);
					}
					for (MSL5Channel apiChannel : apiDevice.mbChannelList)
					{
						if (apiChannel == null) continue;

						Channel foChannel = getChannel(foDevice, apiChannel);

						if (foChannel == null)
						{
							FODebug.p("   -> [WARNUNG] foChannel für " + apiChannel.getName() + " konnte nicht zugeordnet werden. Überspringe Kanal.");
							continue;
						}

						// Channels without values in the window still get their database channel
						// created or updated by getChannel above.
						ArrayList<MBData> apiDatas = apiChannel.mbDatas(fromMilli, tillMilli);
						if (apiDatas != null && !apiDatas.isEmpty())
						{
							processChannelLogs(foDevice, foChannel, apiDatas, fromMilli, tillMilli, dataSetList);
						}
					}
				}
				finalizeDeviceStorage(foDevice, apiDevice, dataSetList);

				count++;
				if (listener != null) listener.importProgress((int) ((double) count / max * 100));
			}
			// Tells the factory to reload locations, devices and channels after the sync.
			factory.setLocationDeviceChannelHasToReload(true);
			FODebug.p("[DB] Gesamtsynchronisation erfolgreich beendet:");
			FODebug.p("     ImportJob : '" + importJob.getName() + "' (ID " + importJob.getid() + ")");
			FODebug.p("     Zeitraum  : " + anzeigeFormatter.format(Instant.ofEpochMilli(fromMilli)) + " – " + anzeigeFormatter.format(Instant.ofEpochMilli(tillMilli)));
			FODebug.p("     Geräte    : " + mbDeviceList.size() + " verarbeitet.");
			FODebug.p("[DB] Sync. abgeschlossen.");
		}
		catch (Exception e)
		{
			FODebug.p("[KRITISCHER DB-FEHLER] Fehler bei der Gesamtsynchronisation: " + e.getMessage());
			if (importJob != null) importJob.setLastError(e);
		}
	}

	/**
	 * Sorts in place by descending device type, so types 1, 5, 3 become 5, 3, 1; Collections.sort
	 * is stable, so devices of equal type keep their order. The lock is on the class, not on the
	 * list.
	 */
	public static synchronized void sortByType(ArrayList<MSL5Device> list)
	{
		final Comparator<MSL5Device> myComparator = new Comparator<MSL5Device>()
		{
			@Override
			public int compare(MSL5Device o1, MSL5Device o2)
			{
				int result = 0;
				result = o2.getDeviceType() - o1.getDeviceType();
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Reads the first entry of the archive completely into memory and decodes it as UTF-8. It
	 * returns null for null input or an archive without entries. Closing the zip stream also
	 * closes the connection stream.
	 */
	private String convertZipStreamToString(InputStream in) throws Exception
	{
		if (in == null) return null;

		String charset = "UTF-8";

		// only the first entry of the archive is read
		try (ZipInputStream zis = new ZipInputStream(in))
		{
			ZipEntry entry = zis.getNextEntry();
			if (entry == null) return null;


			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;

			while ((length = zis.read(buffer)) != -1)
			{
				out.write(buffer, 0, length);
			}

			zis.closeEntry();

			return out.toString(charset);
		}
	}

	/**
	 * Collects the database channel numbers that match any MSL5 channel, first by channel number
	 * and then by import name (the channel UUID). It then deletes every database channel of the
	 * device outside that set and reloads the list. If nothing matched, nothing is deleted, so a
	 * device keeps all its channels when the matching fails completely.
	 */
	public void checkChannel(Device device, MSL5Device msl5Device)
	{
		try
		{
			String importName = null;
			Channel channel = null;
			ArrayList<Integer> usedChannel = new ArrayList<Integer>();
			// only Bacnet devices (type 3) get their unused channels removed
			if (msl5Device.getDeviceType() == 3)
			{
				if (msl5Device.mbChannels() != null && msl5Device.mbChannels().size() > 0)
				{
					for (MSL5Channel msl5Channel : msl5Device.mbChannels())
					{
						if (msl5Channel == null) continue;
						importName = msl5Channel.getChannelUuid();
						channel = device.getChannel(msl5Channel.getChannelnr());
						if (channel == null) channel = Channel.findByImportName(device, importName);
						if (channel != null) usedChannel.add(channel.getChannelNr());
					}
				}
				if (usedChannel.size() > 0)
				{
					DBObjectList<Channel> toDelete = new DBObjectList<>();
					for (Channel c : device.channels())
					{
						if (!usedChannel.contains(c.getChannelNr())) toDelete.add(c);
					}
					toDelete.removeAll();
					device.reloadChannelList();
				}
			}
		}
		catch (Exception e)
		{
			FODebug.p("[ERROR] Fehler in checkChannel: " + e.getMessage());
			if (importJob != null) importJob.setLastError(e);
		}
	}



	public void login() throws Exception
	{
		// no authentication against the gateway; a fixed session is assumed
		sessionID = 9999;
		userOK = true;
		passwordOK = true;
	}

	/**
	 * Returns the location of the device's parent gateway row if there is one. It uses the cached
	 * gateway row when the import names match, otherwise a lookup by the parent's UUID. Without
	 * such a location, a new child of the default location is created, but only for gateway
	 * devices (type 5) that have no database row yet. In all other cases it returns null; errors
	 * are logged.
	 */
	public DeviceLocation getDeviceLocation(MSL5Device mbDevice)
	{
		DeviceLocation ret = null;
		try
		{
			if (mbDevice.getMsl5MainDevice() != null)
			{

				String importName = mbDevice.getMsl5MainDevice().getUniqueID();
				Device mainDBDev = null;
				if (msl5MainDBDevice != null && importName.equals(msl5MainDBDevice.getImportName()))
				{
					mainDBDev = msl5MainDBDevice;
				}
				else
				{
					mainDBDev = Device.findByImportName(factory, importName);
				}
				if (mainDBDev != null)
				{
					ret = mainDBDev.getDeviceLocation();
				}
			}
			if (ret == null)
			{
				DeviceLocation defaultDeviceLocation = factory.getDefaultDeviceLocation();
				if (mbDevice.getDeviceType() == 5)
				{
					String importName = null;
					if (mbDevice.getMsl5MainDevice() != null) importName = mbDevice.getMsl5MainDevice().getUniqueID();
					else importName = mbDevice.getUniqueID();
					Device m = Device.findByImportName(factory, importName);
					String h = mbDevice.getHost();
					String n;


					if (h != null && !h.trim().isEmpty()) n = mbDevice.getName() + " " + h.trim();
					else n = mbDevice.getName() + " " + mbDevice.getUniqueID();



					if (factory.findDeviceLocation(n) != null) n = mbDevice.getName() + " " + mbDevice.getUniqueID();
					if (m == null)
					{
						ret = defaultDeviceLocation.createChild();
						ret.setFirma(mbDevice.getDescription());
						ret.setCity(Toolbox.nvl(mbDevice.getCity()).trim());
						ret.setPostalCode(Toolbox.nvl(mbDevice.getPostalcode()).trim());
						ret.setStreet(Toolbox.nvl(mbDevice.getStreet()).trim());
						ret.setName(n);
						if (mbDevice.getObjectNo() != null && mbDevice.getObjectNo().length() > 0)
							ret.setObjectNo(mbDevice.getObjectNo());
						try
						{
							// Geocoding runs only when postal code, street and city are all
							// non-empty; its failure is recorded, but the location is still stored
							// without coordinates.
							if ((ret.getPostalCode().length() > 0) && (ret.getStreet().length() > 0) && (ret.getCity().length() > 0))
							{
								GeoData g = GeoReader.getGeoData(ret.getPostalCode(), ret.getCity(), ret.getStreet());
								if (g != null)
								{
									ret.setLatitude(g.getLatitude());
									ret.setLongitude(g.getLongitude());
								}
							}
						}
						catch (Exception e)
						{
							FODebug.p("Fehler in getDeviceLocation,GeoData: " + e.getMessage());
							if (importJob != null) importJob.setLastError(e);
						}
						ret.store();
						// Adding the new location to both factory lists makes it visible to later
						// lookups in the same run.
						factory.allDeviceLocations().add(ret);
						factory.deviceLocations().add(ret);
					}
				}
			}
		}
		catch (Exception e)
		{
			FODebug.p("Fehler in getDeviceLocation: " + e.getMessage());
			importJob.setLastError(e);
		}
		return ret;
	}

	/**
	 * Finds or creates the database row for an MSL5 device and brings it up to date. Lookup is by
	 * import name, which is the device's UniqueID. If that fails and hasDoubleSecAddress is false,
	 * an M-Bus device with a secondary address longer than 2 characters is looked up by that
	 * address and takes over the import name. If still nothing is found, a row is created under
	 * getDeviceLocation's result; otherwise changed fields are copied over. Errors are recorded
	 * and the row reached so far, possibly null, is returned.
	 */
	public Device getDevice(MSL5Device apiDevice, boolean hasDoubleSecAddress)
	{
		Device ret = null;
		try
		{
			String importName = apiDevice.getUniqueID();
			// The device's own host wins; without one the job's source host is used as
			// communication line.
			String h = Toolbox.nvl(apiDevice.getHost());
			if (h == null || h.length() == 0) h = importJob.getSourceHost();

			ret = Device.findByImportName(factory, importName);


			// The camera flag is checked for every found device before any other update.
			if(ret != null && ret.getDeviceParaBoolean("CameraActive",false) != apiDevice.isCameraActive())
			{
				ret.setDevicePara("CameraActive", apiDevice.isCameraActive());

			}

			if (!hasDoubleSecAddress)
			{
				if (ret == null && apiDevice.getDeviceType() == 1 && apiDevice.getDevicesecaddress() != null && apiDevice.getDevicesecaddress().length() > 2)
				{
					ret = Device.findBySecAddress(factory, apiDevice.getDevicesecaddress());
					if (ret != null)
					{
						ret.setImportName(importName);
						ret.store();
					}
				}
			}

			if (ret == null)
			{
				FODebug.println("importName: " + importName +
						" apiDevice: " + apiDevice.getName());

				DeviceLocation deviceLocation = getDeviceLocation(apiDevice);


				ret = deviceLocation.createDevice();
				ret.setImportJob(importJob);
				// checkName appends a number when the name is already taken by another device.
				ret.setName(checkName(apiDevice.getName()));
				ret.setImportName(importName);
				ret.setSourceHost(importJob.getSourceHost());
				ret.setSourceName(importJob.getName());

				ret.setPeriod(apiDevice.getPeriod());
				ret.setSubType(apiDevice.getMsl5Type());
				ret.setLatitude(apiDevice.getLatitude());
				ret.setLongitude(apiDevice.getLongitude());

				ret.setDevicePara("CameraActive", apiDevice.isCameraActive());


				// The location's address and coordinates overwrite the coordinates set from the
				// API device just above.
				ret.setPostalCode(deviceLocation.getPostalCode());
				ret.setCity(deviceLocation.getCity());
				ret.setStreet(deviceLocation.getStreet());
				ret.setLatitude(deviceLocation.getLatitude());
				ret.setLongitude(deviceLocation.getLongitude());

				if (apiDevice.getObjectNo() != null && apiDevice.getObjectNo().length() > 0)
					ret.setObjectNo(apiDevice.getObjectNo());

				// FrontOffice device types: 50 MSL5 main, 51 M-Bus, 52 Modbus, 53 SPI, 54 Bacnet
				if (apiDevice.getDeviceType() == 1)
				{
					ret.setType(51);
					ret.setComLine(h);
					ret.setMeterName(Toolbox.nvl(apiDevice.getDevicesecaddress()));
					ret.setDescription("M-Bus MSL5: " + h);
				}
				else if (apiDevice.getDeviceType() == 2)
				{
					ret.setType(52);
					ret.setComLine(h);
					ret.setDescription("Modbus MSL5: " + h);
				}
				else if (apiDevice.getDeviceType() == 6)
				{
					ret.setType(53);
					ret.setComLine(h);
					ret.setDescription("SPI MSL5: " + h);
				}

				else if (apiDevice.getDeviceType() == 3)
				{
					ret.setType(54);
					ret.setComLine(h);
					ret.setDescription("Bacnet MSL5: " + h);
				}
				else
				{
					ret.setType(50);
					ret.setComLine(h);
					ret.setSerialNumber(apiDevice.getRechenwerk());
					ret.setDescription("MSL5: " + h);
				}
				if (apiDevice.getDevicesecaddress() != null && apiDevice.getDevicesecaddress().length() > 0)
				{
					ret.setShortName(apiDevice.getDevicesecaddress());
				}
				else
				{
					ret.setShortName(apiDevice.getName());
				}
				ret.setManufactor(apiDevice.getManufacturer());
				ret.setPrimaryAddress(apiDevice.getDeviceaddress());
				ret.setSecAddress(apiDevice.getDevicesecaddress());
				ret.setRechenwerk(apiDevice.getRechenwerk());

				if (h != null && h.length() > 0 && !h.equals(ret.getComLine())) ret.setComLine(h);
				ret.store();
				// The new row is added to its location's device list and then to the active
				// monitoring, if there is one.
				ret.getDeviceLocation().addDevice(ret);
				checkMonitorJob(ret);
			}
			else
			{
				// When the gateway row is not known yet, it is resolved through this device's
				// parent UUID, so later devices can be linked to it.
				if (msl5MainDBDevice == null)
				{
					if (apiDevice.getMsl5MainDevice() != null)
					{
						String unique = apiDevice.getMsl5MainDevice().getUniqueID();
						msl5MainDBDevice = Device.findByImportName(factory, unique);
					}
				}
				// A changed period is written to the device and to every one of its channels whose
				// period differs.
				if (ret.getPeriod() != apiDevice.getPeriod())
				{
					FODebug.println(ret.getName() + ": change period from :" + ret.getPeriod() + " to apiDevice.getPeriod():" + apiDevice.getPeriod() + " device id: " + ret.getid() + " IP: " + importJob.getSourceHost());
					ret.setPeriod(apiDevice.getPeriod());
					ret.store();
					for (Channel channel : ret.channels())
					{
						if (channel.getPeriod() != apiDevice.getPeriod())
						{
							channel.setPeriod(apiDevice.getPeriod());
							channel.store();
						}
					}
				}
				if (ret.getSourceHost() == null || !ret.getSourceHost().equals(importJob.getSourceHost()))
				{
					ret.setSourceHost(importJob.getSourceHost());
					ret.setSourceName(importJob.getName());
					ret.store();
				}
				// A changed secondary address, compared ignoring case, also rewrites manufacturer,
				// primary address, Rechenwerk and import name.
				if (ret.getSecAddress() == null || !ret.getSecAddress().equalsIgnoreCase(apiDevice.getDevicesecaddress()))
				{
					ret.setManufactor(apiDevice.getManufacturer());
					ret.setPrimaryAddress(apiDevice.getDeviceaddress());
					ret.setSecAddress(apiDevice.getDevicesecaddress());
					ret.setRechenwerk(apiDevice.getRechenwerk());
					ret.setImportName(importName);
					ret.store();
				}
				if (ret.getPrimaryAddress() != apiDevice.getDeviceaddress())
				{
					ret.setPrimaryAddress(apiDevice.getDeviceaddress());
					ret.store();
				}
				if (apiDevice.getRechenwerk() != null)
					if (!apiDevice.getRechenwerk().equals(ret.getRechenwerk()))
					{
						ret.setRechenwerk(apiDevice.getRechenwerk());
						ret.store();
					}
				if (!h.equals(ret.getComLine()))
				{
					ret.setComLine(h);
					ret.store();
				}
			}
			// importjobid is written directly to the row; a failure there is only logged and does
			// not stop the update.
			if (importJob != null)
			{
				ret.setImportJob(importJob);
				try
				{
					ret.updateDirect("importjobid", importJob.getid());
				}
				catch (Exception e)
				{
					FODebug.println("[FEHLER] Beim Setzen der importjobid für Device '" +
							ret.getName() + "': " + e.getMessage());
				}

			}
			if (ret.getSubType() != apiDevice.getMsl5Type())
			{
				ret.setSubType(apiDevice.getMsl5Type());
				ret.store();
			}
			if (ret.getRechenwerk() == null && apiDevice.getRechenwerk() != null
					&& apiDevice.getRechenwerk().length() > 0)
			{
				ret.setRechenwerk(apiDevice.getRechenwerk());
				ret.store();
			}
			// Existing rows are corrected to the type of their API device: M-Bus to 51 (medium
			// copied as well), Modbus to 52 and SPI to 53. Any other row whose type is not one of
			// 50 to 54 becomes 50, so a Bacnet row keeps its existing type when that is already in
			// this range.
			if (apiDevice.getDeviceType() == 1 && ret.getType() != 51)
			{
				ret.setType(51);
				ret.store();
				if (ret.getMBusMedium() != apiDevice.getMBusMedium())
					ret.setMBusMedium(apiDevice.getMBusMedium());
			}
			else if (apiDevice.getDeviceType() == 2 && ret.getType() != 52)
			{
				ret.setType(52);
				ret.store();
			}
			else if (apiDevice.getDeviceType() == 6 && ret.getType() != 53)
			{
				ret.setType(53);
				ret.store();
			}

			else if (ret.getType() != 50 &&
					ret.getType() != 53 &&
					ret.getType() != 51 &&
					ret.getType() != 52 &&
					ret.getType() != 54)
			{
				ret.setType(50);
				ret.store();
			}

			// Only gateway rows (type 50) follow the API coordinates on every run; other rows keep
			// the coordinates of their location.
			if (ret.getType() == 50)
			{
				if (ret.getLatitude() != apiDevice.getLatitude() || ret.getLongitude() != apiDevice.getLongitude())
				{
					ret.setLatitude(apiDevice.getLatitude());
					ret.setLongitude(apiDevice.getLongitude());
					ret.store();
				}
			}

			String apiDesc = apiDevice.getDescription();

			String dbDesc = ret.getDeviceDescription();

			// The description is synced in both directions of change, including a new value of
			// null.
			if ((apiDesc == null && dbDesc != null) ||
					(apiDesc != null && !apiDesc.equals(dbDesc)))
			{

				ret.setDeviceDescription(apiDevice.getDescription());
				ret.store();
			}
			// For gateway rows, object number and serial number are only filled while they are
			// empty and are never overwritten.
			if (ret.getType() == 50)
			{
				if (ret.getObjectNo() == null || ret.getObjectNo().length() == 0)
					if (apiDevice.getObjectNo() != null && apiDevice.getObjectNo().length() > 0)
					{
						ret.setObjectNo(apiDevice.getObjectNo());
						ret.store();
					}
				if (ret.getSerialNumber() == null || ret.getSerialNumber().length() == 0)
					if (apiDevice.getRechenwerk() != null && apiDevice.getRechenwerk().length() > 0)
					{
						ret.setSerialNumber(apiDevice.getRechenwerk());
						ret.store();
					}
			}



			// Every row that is not a gateway row points to the gateway row; it is rewritten only
			// when the link is missing or different.
			if(msl5MainDBDevice != null)
			{
				if(ret.getType() != 50)
					{
						if(ret.getMSL5Device()==null ||( ret.getMSL5Device() != null && !ret.getMSL5Device().equals(msl5MainDBDevice)))
						{
							ret.setMSL5Device(msl5MainDBDevice);
							ret.store();
						}
					}
			}
		}
		catch (Exception e)
		{
			FODebug.println("Fehler in getDevice: " + e.getMessage());
			if (importJob != null) importJob.setLastError(e);

		}
		return ret;
	}

	/**
	 * Appends _1, _2 and so on until no device has the name. If "Meter" and "Meter_1" are taken,
	 * the result is "Meter_2". On an exception the last name tried is returned.
	 */
	public String checkName(String name)
	{
		String ret = name;
		try
		{
			int nr = 0;
			while (factory.findDevice(ret) != null)
			{
				nr++;
				ret = name + "_" + nr;
			}
		}
		catch (Exception e)
		{
			FODebug.println("Fehler in checkName: " + e.getMessage());
			if (importJob != null) importJob.setLastError(e);
		}
		return ret;
	}

	/**
	 * Resolves the database channel by import name (the channel UUID), then by channel number if
	 * that is greater than 0; otherwise it creates one. A new channel gets the API factor, offset
	 * 0, the device's period and a medium found by unit, first through Medium.findByUnit and then
	 * through Medium.findMediumAndFactor. For existing channels, the name is only updated when the
	 * device allows channel syncing. Period and Bacnet path are compared on every call, whether
	 * the channel is new or old.
	 */
	public Channel getChannel(Device foDevice, MSL5Channel apiChannel)
	{
		Channel ret = null;
		try
		{
			if (foDevice == null || apiChannel == null) return null;
			String importName = apiChannel.getChannelUuid();
			ret = Channel.findByImportName(foDevice, importName);

			if (ret == null && apiChannel.getChannelnr() > 0)
			{
				ret = foDevice.getChannel(apiChannel.getChannelnr());
			}
			if (ret == null)
			{
				ret = foDevice.createChannel();
				ret.setName(apiChannel.getName());
				ret.setImportName(importName);
				ret.setDescription(apiChannel.getName());
				ret.setPeriod(apiChannel.getMSL5Device().getPeriod());
				ret.setChannelNr(apiChannel.getChannelnr());

				ret.setFactor(apiChannel.getFactor());
				ret.setOffset(0.0);

				MediumAndFactor maf = findMediumAndFactorByUnit(apiChannel.getUnit());

				if (maf == null) maf = Medium.findMediumAndFactor(factory, apiChannel.getUnit(), apiChannel.getMSL5Device().getPeriod());


				ret.setMedium(maf.getMedium());
				ret.setType(maf.getChannelType());
				ret.setDirty();

				// For Bacnet devices the channel's path is kept as meter name.
				if (apiChannel.getMSL5Device().getDeviceType() == 3 && apiChannel.getPath() != null)
				{
					ret.setMeterName(apiChannel.getPath());
				}


				ret.store();
				foDevice.addChannel(ret);
			}
			else if (foDevice.syncChannel())
			{
				if (!ret.getName().equals(apiChannel.getName()))
				{
					ret.setName(apiChannel.getName());
					ret.store();
				}
			}
			if (ret.getPeriod() != apiChannel.getMSL5Device().getPeriod())
			{
				ret.setPeriod(apiChannel.getMSL5Device().getPeriod());
				ret.store();
			}

			if (apiChannel.getMSL5Device().getDeviceType() == 3 && apiChannel.getPath() != null)
			{
				if (ret.getMeterName() == null || !ret.getMeterName().equals(apiChannel.getPath()))
				{
					ret.setMeterName(apiChannel.getPath());
					ret.store();
				}
			}


		}
		catch (Exception e)
		{
			FODebug.println("Fehler in getChannel: " + e.getMessage());
			if (importJob != null) importJob.setLastError(e);

		}
		return ret;
	}

	/**
	 * Picks a type one above the highest existing medium type, but at least 1001. For example,
	 * existing types 3 and 1005 give 1006, and types 3 and 7 give 8, which is then raised to 1001.
	 * The new medium cannot be summed.
	 */
	public Medium createMedium(String name, String unit, String powerUnit)
	{
		Medium medium = null;
		try
		{
			int type = 0;
			for (Medium m : factory.mediums())
			{
				if (m.getType() >= type) type = m.getType() + 1;
			}
			if (type <= 1000) type = 1001;
			medium = factory.createMedium(type);
			medium.setCanSum(false);
			medium.setName(name);
			medium.setUnit(unit);
			medium.setPowerUnit(powerUnit);
			medium.store();
		}
		catch (Exception e)
		{
			FODebug.println("Fehler in createMedium: " + e.getMessage());
			if (importJob != null) importJob.setLastError(e);
		}
		return medium;
	}
	private MediumAndFactor findMediumAndFactorByUnit(String unit) throws Exception
	{
		// Only a medium with exactly this unit is used; the factor is always 1.0.
		Medium medium = Medium.findByUnit(factory, unit);
		if (medium == null) return null;
		// summable media become counter channels (1), others normal channels (0)
		int channelType = medium.canSum() ? 1 : 0;
		return new MediumAndFactor(medium, 1.0, channelType);
	}

	public ImportJobListener getListener()
	{
		return listener;
	}

	public void setListener(ImportJobListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Adds the device to the active monitoring among those returned by Monitoring.getAll(factory,
	 * 22), unless it is already one of its objects.
	 */
	public void checkMonitorJob(Device foDevice)
	{
		try
		{
			Monitoring monitoring = null;
			for (Monitoring m : Monitoring.getAll(factory, 22))
			{
				// When several are active, the last one in the list is used.
				if (m.isActive()) monitoring = m;
			}
			if (monitoring != null)
			{
				boolean ok = true;
				int sortNo = 0;
				for (MonitoringObject o : monitoring.monitoringObjects())
				{
					// After the loop sortNo is one above the highest sort number, and the
					// increment below adds one more; sort numbers 0 and 4 give 6 for the new
					// object.
					if (o.getSortNo() >= sortNo) sortNo = o.getSortNo() + 1;
					if (o.getDevice() != null)
					{
						if (o.getDevice().equals(foDevice)) ok = false;
					}
				}
				if (ok)
				{
					MonitoringObject monitorObject = monitoring.createMonitoringObject();
					monitorObject.setName(foDevice.getName());
					monitorObject.setDBObject(foDevice);
					sortNo++;
					monitorObject.setSortNo(sortNo);
					monitorObject.store();
				}
			}
		}
		catch (Exception e)
		{
			FODebug.p("Fehler in checkMonitorJob: " + e.getMessage());
			if (importJob != null) importJob.setLastError(e);
		}
	}

	/**
	 * Runs one import for the job with this name from the test factory and then ends the process
	 * with exit code 0, also after an error.
	 */
	public static void main(String[] args)
	{
		FODebug.init();

		try
		{
			DBFactory factory = TestFactory.getFactory();

			ImportJob importJob = ImportJob.find(factory, "MSL5 Test Manuell");
			if (importJob == null)
			{
				FODebug.println("Fehler: ImportJob 'MSL5 Test Manuell' nicht gefunden!");
				return;
			}

			ImportMSL5 importer = new ImportMSL5(importJob);
			importer.execute();
		}
		catch (Exception e)
		{
			FODebug.println("Fehler in ImportMSL5.main: " + e.toString());
			e.printStackTrace();
		}

		System.exit(0);

	}

	public void setTest(boolean test)
	{
		this.test = test;
	}

	public boolean isTest()
	{
		return test;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * Logs one line per device with a 1-based index, the name padded to 32 characters, the channel
	 * count and the UUID; null lists and entries are reported instead of throwing.
	 */
	public static void logFormattedDeviceList(String label, List<MSL5Device> list)
	{
		if (list == null)
		{
			FODebug.p("[" + label + "]: Liste ist NULL!");
			return;
		}

		FODebug.p("-----------------------------------------------------------------------------------------------");

		FODebug.p("Zusammenfassung: " + label + " enthält aktuell " + list.size() + " Geräte:");

		if (!list.isEmpty())
		{
			for (int i = 0; i < list.size(); i++)
			{
				MSL5Device dev = list.get(i);

				if (dev == null)
				{
					FODebug.p(String.format("  [%d] NULL-Objekt in der Liste gefunden!", (i + 1)));
					continue;
				}

				int channelCount = (dev.mbChannels() != null) ? dev.mbChannels().size() : 0;
				String name = (dev.getName() != null) ? dev.getName() : "N/A";
				String uuid = (dev.getUniqueID() != null) ? dev.getUniqueID() : "N/A";
				FODebug.p(String.format("  [%02d] Name: %-32s | Kanäle: %2d |              UUID: %s", (i + 1), name, channelCount, uuid));
			}
		}
		else
		{
			FODebug.p("  (Liste ist leer)");
		}

	}

	/**
	 * Prints every device with its channels and, per channel, up to two raw log entries; a JSON
	 * error on one channel is logged and the walk goes on.
	 */
	public void logTreeDevChLogs(List<MSL5Device> devList)
	{
		FODebug.p("BAUM ANSICHT: GERÄTE, KANÄLE(+InstantWert) und historische LOG-WERTE:");
		FODebug.p("Anzahl von Module/Geräte:" + devList.size());

		for (MSL5Device dev : devList)
		{
			List<MSL5Channel> channels = dev.mbChannels();
			FODebug.p(String.format("[-]%-18s: %-8s [ID: %-2s |UUID: %-36s] enthält  %-2s Kanäle:",
					dev.getName(), dev.getDeviceTypeName(), dev.getDeviceid(), dev.getUniqueID(), channels.size()));
			for (MSL5Channel ch : channels)
			{
				FODebug.p(String.format("   |%-22s: [ID: %-2s|UUID: %-6s] | Instant-Wert: %s %s (x%s)",
						ch.getName(), ch.getChannelid(), ch.getChannelUuid(), ch.getValue(), ch.getUnit(), ch.getFactor()));
				try
				{
					logDebugPrintRawLogs(ch);
				}
				catch (JSONException e)
				{
					FODebug.p("   | [FEHLER] JSON-Fehler in " + ch.getName() + ": " + e.getMessage());
				}

			}
		}
		FODebug.p("Geräte-Kanäle-Werte in Baum-Ansicht Ende");
	}

	/**
	 * Logs a position as "[i+1/total]" together with the channel name.
	 */
	public static void logCommonChannelNumber(JSONArray channelsArray, MSL5Channel channel, int i)
	{


		FODebug.p(String.format("--> Kanal verarbeitet [%d/%d]: Name: %s\n",
				i + 1, channelsArray.length(), channel.getName()));
	}

	/**
	 * Logs one processed channel as a multi-line block; a null channel only produces a warning.
	 */
	public static void logCommonChannelContent(JSONArray chArray, MSL5Channel ch, int i, ImportMSL5 logger)
	{

		if (ch == null)
		{
			FODebug.println("WARNUNG: logCommonChannelContent wurde mit einem NULL-Kanal aufgerufen!");
			return;
		}

		FODebug.p(String.format("--> Kanal verarbeitet [%d/%d]:\n" +
						"    • Name:            %s\n" +
						"    • Channel-UUID:    %s\n" +
						"    • Channel-ID(alt): %d\n" +
						"    • Kanal-Nummer:    %d\n" +
						"    • Einheit:         %s\n" +
						"    • Faktor:          %.4f\n" +
						"    • Pfad:            %s\n" +
						"    • Aktueller Wert:  %.4f",
				i + 1, chArray.length(), ch.getName(), ch.getChannelUuid(), ch.getChannelid(),
				ch.getChannelnr(), ch.getUnit(), ch.getFactor(), ch.getPath(), ch.getValue()));
	}

	/**
	 * Builds a two-column box of device attributes and logs it as one message.
	 */
	public static void logDeviceDetails(MSL5Device d)
	{


		String typeStr = d.getDeviceType() + " (" +
				(d.getDeviceTypeName() != null ? d.getDeviceTypeName() : "null") + ")";

		String addressOrt = (d.getStreet() != null ? d.getStreet() : "") + ", " +
				(d.getPostalcode() != null ? d.getPostalcode() : "") + " " +
				(d.getCity() != null ? d.getCity() : "");

		String coordinates = "Lat: " + d.getLatitude() + " | Lon: " + d.getLongitude();

		String gatewayStr = d.getMsl5MainDevice() != null ? "JA (" + d.getMsl5MainDevice().getName() + ")" : "NEIN (Ist selbst Gateway)";
		String channelsCount = String.valueOf(d.mbChannels() != null ? d.mbChannels().size() : 0);

		int colWidth = 55;
		// 2 + 55 + 3 + 55 = 115 line characters. The 33-character title is followed by the
		// remaining 82, so the top and bottom borders are equally long.
		int totalInsideWidth = 2 + colWidth + 3 + colWidth;

		char[] hLine = new char[totalInsideWidth];
		Arrays.fill(hLine, '─');
		String baseLine = new String(hLine);

		String title = "───[DEBUG Device/Modul Attribute]";
		String topBorder = "   ┌" + title + baseLine.substring(Math.min(title.length(), baseLine.length())) + "\n";
		String bottomBorder = "   └" + baseLine;

		StringBuilder sb = new StringBuilder();
		sb.append(topBorder);

		// The left column is padded to 55 characters so that the separators line up.
		String rowFmt = "   │  %-" + colWidth + "s │ %s\n";

		sb.append(String.format(rowFmt, "• UniqueID:          " + d.getUniqueID(), "• DeviceID:          " + d.getDeviceid()));
		sb.append(String.format(rowFmt, "• Name:              " + d.getName(), "• Description:       " + d.getDescription()));

		sb.append(String.format(rowFmt, "• DeviceType:        " + typeStr, "• MSL5Type:          " + d.getMsl5Type()));

		sb.append(String.format(rowFmt, "• Host / IP-Adresse: " + d.getHost(), "• Portname:          " + d.getPortname()));

		sb.append(String.format(rowFmt, "• Address (Primary): " + d.getDeviceaddress(), "• Secondary Address: " + d.getDevicesecaddress()));

		sb.append(String.format(rowFmt, "• SPI Bus Nummer:    " + d.getBus(), "• Manufacturer:      " + d.getManufacturer()));

		sb.append(String.format(rowFmt, "• Rechenwerk:        " + d.getRechenwerk(), "• Objekt-Nummer:     " + d.getObjectNo()));

		sb.append(String.format(rowFmt, "• Abfrage-Period:    " + d.getPeriod(), "• Timestamp (System):" + d.getTimestamp()));

		sb.append(String.format(rowFmt, "• Adresse (Ort):     " + addressOrt, "• Koordinaten:       " + coordinates));

		sb.append(String.format(rowFmt, "• Firmware-Datum:    " + d.getFirmwaredate(), "• Kamera Aktiv?:     " + d.isCameraActive()));
		sb.append(String.format(rowFmt, "• Retry-Count:       " + d.getRetryCount(), "• Kanäle geladen:    " + channelsCount));
		sb.append(String.format(rowFmt, "• Hat Main-Gateway?: " + gatewayStr, ""));

		sb.append(bottomBorder);

		FODebug.p(sb.toString());
	}

	/**
	 * Uses the stored channel response, preferring "logs" and otherwise dbdata.items, and prints
	 * at most two entries without filtering by time. The timestamp is taken from t or timestamp
	 * and falls back to epoch 0 when it cannot be parsed; the value is taken from v or value and
	 * defaults to 0.0.
	 */
	public void logDebugPrintRawLogs(MSL5Channel channel) throws JSONException
	{
		JSONObject o = channel.getJsonObject();
		if (o == null)
		{
			FODebug.println("   | JSON-Objekt ist null.");
			return;
		}

		JSONArray dataArray = null;
		String sourceType = "";

		if (o.has("logs"))
		{
			dataArray = o.getJSONArray("logs");
			sourceType = "'logs'(MSL5)";
		}
		else if (o.has("dbdata") && o.getJSONObject("dbdata").has("items"))
		{
			dataArray = o.getJSONObject("dbdata").getJSONArray("items");
			sourceType = "'dbdata'(Legacy)";
		}

		if (dataArray == null || dataArray.length() == 0)
		{
			FODebug.println("   | Keine Daten gefunden.");
			return;
		}

		FODebug.p(String.format("   |Roh-Werte in Logs(kein Zeitfenster Filterung) " + sourceType + ": " + dataArray.length() + " log Einträge. Davon bis %s Beispiel-Log-Werte:", 2));

		int limit = Math.min(dataArray.length(), 2);
		for (int i = 0; i < limit; i++)
		{
			JSONObject entry = dataArray.getJSONObject(i);

			String tsStr = entry.optString("t", entry.optString("timestamp", "0"));
			long timestamp = 0;
			try
			{
				timestamp = MSL5Channel.parseTimestampToMilli(tsStr);
			}
			catch (Exception ex)
			{
				timestamp = 0;
			}
			double logValue = entry.optDouble("v", entry.optDouble("value", 0.0));

			FODebug.p(String.format("            -[Rohdaten]Log für %d: %-25s|Timestamp: %-19s| Wert: %-5s %s  ",
					channel.getChannelnr(), channel.getName(),
					anzeigeFormatter.format(Instant.ofEpochMilli(timestamp)),
					logValue, channel.getUnit()));
		}
	}

	public static void logJsonObject(JSONObject json)
	{
		if (json == null)
		{
			FODebug.println("[JSON-DEBUG] JSON-Objekt ist komplett NULL!");
			return;
		}

		FODebug.p("------> JSON-Struktur wird untersucht:");
		logJsonObjectRecursive(json, 1);
	}

	/**
	 * Indents three spaces per depth level, so depth 1 gives "   ". Objects inside arrays are
	 * printed two levels deeper than the array's key.
	 */
	private static void logJsonObjectRecursive(JSONObject json, int depth)
	{
		String indent = "";
		for (int i = 0; i < depth; i++)
		{
			indent += "   ";
		}

		Iterator<String> keys = json.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			Object value = json.opt(key);

			if (value instanceof JSONObject)
			{
				FODebug.p(indent + "├─ [Objekt] " + key + ":");
				logJsonObjectRecursive((JSONObject) value, depth + 1);
			}
			else if (value instanceof JSONArray)
			{
				JSONArray array = (JSONArray) value;
				FODebug.p(indent + "├─ [Array] " + key + " (Einträge: " + array.length() + "):");

				for (int i = 0; i < array.length(); i++)
				{
					Object element = array.opt(i);
					if (element instanceof JSONObject)
					{
						FODebug.p(indent + "│  ├─ [Index " + i + "]:");
						logJsonObjectRecursive((JSONObject) element, depth + 2);
					}
					else
					{
						FODebug.p(indent + "│  ├─ [Index " + i + "]: " + element);
					}
				}
			}
			else
			{
				String typ = (value != null) ? value.getClass().getSimpleName() : "null";
				FODebug.p(indent + "├─ " + key + " = " + value + " [" + typ + "]");
			}
		}
	}

	/**
	 * Marks the entry equal to scannedMainDevice as [MAIN]; the others are logged with their
	 * parent's name and UUID. Each entry is followed by its detail box.
	 */
	public static void logDevicesInMbDevices(List<MSL5Device> mbDeviceList, MSL5Device scannedMainDevice)
	{
		FODebug.p("Bestätigung von alle Devices/Module in der Liste mbDeviceList:");
		if (mbDeviceList == null)
		{
			FODebug.println(" [FEHLER] mbDeviceList ist null! Es wurden keine Geräte geladen.");
			return;
		}

		for (MSL5Device d : mbDeviceList)
		{
			if (d == null) continue;

			int channelCount = (d.mbChannels() != null) ? d.mbChannels().size() : 0;

			MSL5Device mainDev = d.getMsl5MainDevice();
			String mainDevName = (mainDev != null && mainDev.getName() != null) ? mainDev.getName() : "Unbenannt";
			String mainDevUuid = (mainDev != null && mainDev.getUniqueID() != null) ? mainDev.getUniqueID() : "Keine UUID";

			String mainDevRef;
			if (mainDev != null)
			{
				mainDevRef = mainDev.toString();
			}
			else
			{
				mainDevRef = "null";
			}
			if (scannedMainDevice != null && d.equals(scannedMainDevice))
			{
				FODebug.p("   [MAIN]-ID: " + d.getDeviceid() + " -UUID: " + d.getUniqueID() + " \n    " + d.getName() + " (" + d.getDeviceType() + " " + d.getDeviceTypeName() + ") unter Haupt-Gerät: " + mainDevRef + " (null ist Korrekt für die Haupt MSL5-Gateway) und hat Kanäle: " + channelCount);
			}
			else
			{
				FODebug.p("   [Modul/Device]-ID: " + d.getDeviceid() + " -UUID: " + d.getUniqueID() + " \n     " + d.getName() + " (" + d.getDeviceType() + " " + d.getDeviceTypeName() + ") unter Haupt Device: " +
						mainDevRef + " mit Name: " + mainDevName + " (UUID: " + mainDevUuid + ") und hat Kanäle: " + channelCount);
			}
			logDeviceDetails(d);
		}
	}
}
