package frontoffice.Database.Service.MSL5;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

public class MSL5HttpClient {
    private final HttpClient client;

    /**
     * Connecting may take up to 10 seconds. Each request in getFullMsl5Response also has its own
     * 5-second limit for the response.
     */
    public MSL5HttpClient() {
        // Erstelle einen Client, um Anfragen zu senden
        this.client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(10))
                .build();
    }

    /**
     * Führt eine GET-Anfrage aus und gibt die gesamte Antwort als JSONObject zurück.
     *
     * @param fullUrl Die vollständige GET-Anfrage, die an den Server gesendet werden soll.
     * @return Ein JSONObject, das den HTTP-Statuscode, den Body und alle Header der Antwort enthält.
     * Im Fehlerfall werden Statuscode 0 und eine Fehlermeldung unter "error" zurückgegeben.
     */
    public JSONObject getFullMsl5Response(String fullUrl) {
        JSONObject result = new JSONObject();

        // Every HTTP status, including 4xx and 5xx, is stored in statusCode. Only a malformed URL,
        // a timeout, an I/O failure or an interrupt gives statusCode 0 with "error".
        try {
            // 1. Anfrage erstellen
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(fullUrl))
                    .timeout(Duration.ofSeconds(5))
                    .GET()
                    .build();

            // 2. Anfrage senden und die komplette Antwort als String empfangen
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

            // 3. Ergebnis in das JSON-Objekt einfügen
            try{
                result.put("statusCode", response.statusCode());
                result.put("body", response.body());

                // Alle Antwort-Header in ein separates JSONObject einfügen
                JSONObject headersJson = new JSONObject();
                // Each header value is the list's toString. A single value reads like
                // "[text/html]", and repeated headers share one bracket pair.
                response.headers().map().forEach((k, v) -> {
                    try {
                        headersJson.put(k, v.toString());
                    } catch (Exception jsonExHeader) {
                        FODebug.p("Fehler beim Antwort-JSONs Header: " + jsonExHeader.getMessage());
                    }
                });
                result.put("headers", headersJson);
            }catch (Exception jsonEx) {
                FODebug.p("Fehler beim Erstellen des Antwort-JSONs: " + jsonEx.getMessage());
            }


        } catch (Exception e) {
            try {
                result.put("statusCode", 0);
                result.put("error", e.getMessage());
            } catch (Exception jsonEx) {
                FODebug.p("Fatal-Fehler JSONs: " + jsonEx.getMessage());
            }
        }
        return result;
    }
}
