package frontoffice.Database.Service.MSL5;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONException;
import frontoffice.Database.json.JSONObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;

/**
 * Channel identity is channelUuid alone; equals and hashCode ignore every other field.
 */
public class MSL5Channel {
    
    private long channelid = 0;
    private String name = "";
    private String path = "";
    private int channelnr = 0;
    private String unit = "";
    private long timestamp = 0;
    private double factor = 1.0;
    private String channelUuid = "";
    private MSL5Device msl5Device = null;
    JSONObject o = null;
    private boolean fill = false;
    private double value = Double.NaN;
    static final int MAX_DEBUG_LOG_ENTRIES = 2;
    
    /**
     * Missing keys fall back to defaults. channelnr defaults to -1, which makes
     * MSL5Device.addChannel assign a number. If a read throws, the fields already read keep their
     * values and only factor is reset. A null o is kept as the JSON source and leaves all
     * defaults.
     */
    public MSL5Channel(MSL5Device msl5Device, JSONObject o, boolean fill) {
        try {
            this.fill = fill;
            this.o = o;
            this.msl5Device = msl5Device;
            
            this.channelid = o.optLong("channelid", 0);
            this.channelUuid = o.optString("channelUuid", "");
            this.name = o.optString("name", "Unbekannte_Kanal");
            this.channelnr = o.optInt("channelnr", -1);
            this.unit = o.optString("unit", "--");
            this.timestamp = o.optLong("timestamp", 0);
            this.factor = o.optDouble("factor", 1.0);
            this.path = o.optString("path", "");
            this.value = o.optDouble("value", Double.NaN);
        } catch (Exception e) {
            this.factor = 1.0; // Ensure default factor is set even in case of error
        }
    }
    
    // Getter für direkten Feldwertzugriff
    public long getChannelid() {
        return this.channelid;
    }
    
    // Setter für direkten Feldwertzugriff
    public void setChannelid(long channelid) {
        this.channelid = channelid;
    }
    
    // Getter für UUID
    public String getChannelUuid() {
        return this.channelUuid;
    }
    
    // Setter für UUID
    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }
    
    // Getter und Setter für das JSONObject (falls vorhanden)
    public JSONObject getJsonObject() {
        return this.o;
    }
    
    public void setJsonObject(JSONObject newO) {
        this.o = newO;
    }
    
    // Getter für Fill Boolean
    public boolean getFill() {
        return this.fill;
    }
    
    public void setFill(boolean fill) {
        this.fill = fill;
    }
    
    // Getter und Setter für weitere Felder
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public int getChannelnr() {
        return channelnr;
    }
    
    public void setChannelnr(int channelnr) {
        this.channelnr = channelnr;
    }
    
    public String getUnit() {
        return unit;
    }
    
    public void setUnit(String unit) {
        this.unit = unit;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public double getFactor() {
        return this.factor;
    }
    
    public void setFactor(double factor) {
        this.factor = factor;
    }
    
    public String getPath() {
        return this.path;
    }
    
    public void setPath(String path) {
        this.path = path;
    }
    
    public MSL5Device getMSL5Device() {
        return this.msl5Device;
    }
    
    public void setMSL5Device(MSL5Device msl5Device) {
        this.msl5Device = msl5Device;
    }
    
    public double getValue() {
        return this.value;
    }
    
    public void setValue(double value) {
        this.value = value;
    }
    
    // Extrahiert die Messwerte MBData aus dem JSON
    public ArrayList<MBData> mbDatas(long from, long till) {
        // With fill set, values come from the embedded JSON. Otherwise the device's importer is
        // asked, which needs both msl5Device and its ImportMSL5 to be non-null.
        if (this.fill) {
            ArrayList<MBData> list = new ArrayList<MBData>();
            try {
                // Suche nach dem "dbdata"-Knoten
                if (o.has("dbdata")) {
                    JSONObject d = o.getJSONObject("dbdata");
                    JSONArray a = d.getJSONArray("items");
                    for (int i = 0; i < a.length(); i++) {
                        MBData m = new MBData(a.getJSONObject(i));
                        if (m.getTimestamp() >= from && m.getTimestamp() <= till) list.add(m);
                    }
                    return list;
                }
                
                // Unterstützung für das verschachtelte "logs"-Array-Format; auch ein leeres Array liefert die Liste zurück.
                else if (o.has("logs")) { 
                    JSONArray logs = o.getJSONArray("logs");
                    
                    for (int i = 0; i < logs.length(); i++) {
                        JSONObject logEntry = logs.getJSONObject(i);
                        
                        // Prüfen, ob im Log-Eintrag ein Zeitstempel ("timestamp" ODER "t") UND ein Wert ("value" ODER "v") vorhanden ist
                        if ((logEntry.has("timestamp") || logEntry.has("t")) && (logEntry.has("value") || logEntry.has("v"))) {
                            
                            long timestamp; // Variable zur Speicherung des finalen Milli-Zeitstempels (muss long sein)

                            // A numeric "t" wins. A "t" that yields -1 through optLong falls
                            // through to the string path.
                            if (logEntry.has("t") && !logEntry.isNull("t") && logEntry.optLong("t", -1) != -1) {
                                // Numerischer Millisekundenwert 't'
                                timestamp = logEntry.optLong("t"); 
                            } else {
                                // 1. Hole den Zeitstempel als String (hier wird 'timestamp' bevorzugt)
                                String tsStr = logEntry.optString("timestamp", logEntry.optString("t")); 
                                
                                // 2. Konvertiere den Zeitstempel mit der Hilfsmethode in Millisekunden
                                timestamp = parseTimestampToMilli(tsStr);
                            }
                            
                            // Der Messwert kann 'v' oder 'value' heißen
                            double logValue = logEntry.optDouble("v", logEntry.optDouble("value", 0.0));

                            // Zeitbereichsfilterung anwenden
                            if (timestamp >= from && timestamp <= till) {
                                
                                // Erstelle das MBData-Objekt im internen Format (t=timestamp, v=value)
                                JSONObject mbDataJson = new JSONObject();
                                mbDataJson.put("t", timestamp); 
                                mbDataJson.put("v", logValue);
                                
                                list.add(new MBData(mbDataJson));
                            }

                        } else {
                            throw new JSONException("Log-Eintrag an Index " + i + " enthält keinen gültigen Zeitstempel ('timestamp'/'t') oder Messwert ('value'/'v').");
                        }
                    }
                    return list;
                }
            } catch (Exception e) {
                FODebug.println("[ERROR] Fehler in Channel, mb_Datas beim Verarbeiten des Daten-ZIPs: " + e.getMessage());
            }
            return list;
        }
        return this.msl5Device.getImportMSL5().mbDatas(this, from, till);
    }
    
    /**
     * Parst einen Zeitstempel-String (ISO-8601 Instant, ISO-8601 LocalDateTime oder numerischer Long-String)
     * in einen Millisekunden-Zeitstempel (Long, Epoch-Wert).
     * @param tsStr Der Zeitstempel als String.
     * @return Der Zeitstempel in Millisekunden (Long).
     * @throws IllegalArgumentException oder DateTimeParseException, wenn der Zeitstempel nicht geparst werden kann.
     */
    public static long parseTimestampToMilli(String tsStr) {
        if (tsStr == null || tsStr.trim().isEmpty()) {
             throw new IllegalArgumentException("Zeitstempel darf nicht leer oder null sein.");
        }
        
        // Prüfen auf reinen numerischen String (Long Milli-Sekunden)
        if (tsStr.matches("\\d+")) {
            return Long.parseLong(tsStr);
        }
        
        // Fall: ISO-8601 Zeitstempel
        try {
            // Zuerst als Instant (mit Z oder Offset) versuchen
            return Instant.parse(tsStr).toEpochMilli();
        } catch (DateTimeParseException e) {
            // Fallback: Als LocalDateTime (ohne Zeitzone) versuchen
            return LocalDateTime.parse(tsStr).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
    }


    // --- equals und hashCode implementieren (basierend auf UUID) ---

    @Override
    public boolean equals(Object obj) {
        // 1. Prüft, ob es genau dasselbe Objekt im Speicher ist
        if (this == obj) {
            return true;
        }
        
        // 2. Prüft, ob das andere Objekt null ist oder nicht der richtigen Klasse angehört
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // 3. Typecast
        MSL5Channel other = (MSL5Channel) obj;
        
        // 4. Vergleich basierend auf der stabilen Kanal-UUID
        if (this.channelUuid == null) {
            return other.channelUuid == null;
        }
        
        return this.channelUuid.equals(other.channelUuid);
    }
    
    @Override
    public int hashCode() {
        // Der Hashcode muss auch auf der stabilen Kanal-UUID basieren, konsistent mit equals()
        return (this.channelUuid != null ? this.channelUuid.hashCode() : 0);
    }
}
