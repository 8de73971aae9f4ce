/*
 * Downloads a snapshot image from a network camera over HTTP with digest authentication and writes
 * it to a file. readImg builds the snapshot URI and retries downloadDigest until a large enough
 * file arrives. downloadDigest sends a preset digest header from getHttpClientContext; on a 401 it
 * re-reads the realm with getRealm and repeats the request once. The realm field is shared state:
 * a challenge updates it and later downloads on the same instance reuse it, and getDefault hands
 * out that one instance.
 */
package frontoffice.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ReadableByteChannel;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.auth.DigestScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class SamsungCamera {
    /**
     * Single instance returned by getDefault.
     */
    static SamsungCamera samsungCamera = null;
    String user = null;
    String password = null;
    String cameraIP = null;

    private SamsungCamera(String cameraIP, String user, String password) {
        this.cameraIP = cameraIP;
        this.user = user;
        this.password = password;
    }

    /**
     * Creates the instance only on the first call; the address and credentials passed in any later
     * call are ignored.
     */
    public static SamsungCamera getDefault(String cameraIP, String user, String password) {
        if (samsungCamera == null)
            samsungCamera = new SamsungCamera(cameraIP, user, password);
        return samsungCamera;
    }

    /**
     * Builds a request context whose auth cache already holds a digest scheme for the target host,
     * so the first request carries a digest Authorization header instead of waiting for a
     * challenge. The nonce is a random long in base 36 made locally, not one taken from the
     * server, and AuthScope.ANY offers the credentials for any host and realm.
     */
    private HttpClientContext getHttpClientContext(HttpHost targetHost, String realm) throws IOException {
        HttpClientContext context = HttpClientContext.create();
        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        credsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));

        // Create AuthCache instance
        AuthCache cache = new BasicAuthCache();
        // Generate DIGEST scheme object, initialize it and add it to the local
        // auth cache
        DigestScheme digestScheme = new DigestScheme();
        digestScheme.overrideParamter("algorithm", "MD5");
        if (realm != null) digestScheme.overrideParamter("realm", realm);
        digestScheme.overrideParamter("nonce", Long.toString(new Random().nextLong(), 36));
        digestScheme.overrideParamter("qop", "auth");
        digestScheme.overrideParamter("cnonce", DigestScheme.createCnonce());
        digestScheme.overrideParamter("opaque", "ba897c2f0f3de9c6f52d");
        cache.put(targetHost, digestScheme);

        // Add AuthCache to the execution context
        context.setCredentialsProvider(credsProvider);
        context.setAuthCache(cache);
        return context;
    }

    static {
        // Replaces commons-logging output with a no-op logger; being a static initializer it runs
        // when the class loads, before any HttpClient in this class is created.
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.NoOpLog");
    }

    /**
     * Realm used for the first request; getRealm replaces it from a 401 response and later
     * downloads keep the new value.
     */
    String realm = "iPolis_00-16-6C-DB-C8-40";

    // Extracts the quoted realm from a "Digest realm=" challenge, keeping the last known one otherwise
    String getRealm(String text) {
        String polis = "Digest realm=";
        int p1 = text.indexOf(polis);
        if (p1 > 0) {
            // If "Digest realm=" begins at index 20, p1 becomes 20 + 13 + 1 = 34, the first
            // character after the opening quote, and the closing quote is searched from 35 on; the
            // text between them is the realm.
            p1 = p1 + polis.length() + 1;
            int p2 = text.indexOf("\"", p1 + 1);
            if (p2 > 0) realm = text.substring(p1, p2);
        }
        return realm;
    }

    /**
     * Fetches the URI into fos and takes ownership of it: fos, the response and the client are all
     * closed when this returns or fails, so the caller needs a new stream for each call.
     */
    public void downloadDigest(URI uri, FileOutputStream fos) throws Exception {

        URL url = uri.toURL();
        HttpHost targetHost = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());
        CloseableHttpClient httpClient = HttpClients.createDefault();

        HttpClientContext context = getHttpClientContext(targetHost, realm);

        HttpGet httpget = new HttpGet(url.getPath() + "?" + url.getQuery());
        CloseableHttpResponse response = httpClient.execute(targetHost, httpget, context);
        String r = response.toString();
        // A 401 is detected by searching the response's string form; the second request uses the
        // realm parsed from that text, and its response replaces the first one.
        if (r.indexOf("401") >= 0) {
            realm = getRealm(r);
            context = getHttpClientContext(targetHost, realm);
            response = httpClient.execute(targetHost, httpget, context);
        }
        try {
            ReadableByteChannel rbc = Channels.newChannel(response.getEntity().getContent());
            // Copies the body from file position 0; with a count of Long.MAX_VALUE the transfer
            // runs until the stream reaches its end.
            fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
        } finally {
            if (fos != null) fos.close();
            response.close();
            httpClient.close();
        }
    }

    /**
     * Saves one snapshot to fileName in at most 10 attempts; an attempt fails if the channel was
     * closed during the copy or the file is under 70000 bytes.
     */
    public void readImg(String fileName) {

        URI u = null;
        try {
            u = URI.create("http://" + cameraIP + "/cgi-bin/video.cgi?msubmenu=jpg");
            File file = new File(fileName);
            FileOutputStream out = null;
            boolean ok = true;
            int tryCount = 0;
            do {
                ok = true;
                tryCount++;


                try {
                    // Opens a fresh stream on every attempt, which truncates the file, because
                    // downloadDigest closes the stream it is given.
                    out = new FileOutputStream(file);
                    downloadDigest(u, out);
                } catch (ClosedChannelException ex) {
                    ok = false;
                }
                if (file.length() < 70000) {
                    ok = false;
                    // The wait grows with each too-small result: 200 ms after the first attempt,
                    // 400 ms after the second, up to 2000 ms after the tenth, 11 seconds in all if
                    // every attempt is too small.
                    Thread.sleep(200 * tryCount);
                }
                if (!ok)
                    System.err.println(file.getAbsolutePath() + " length:" + file.length() + " ERROR TryCount: " + tryCount);
                else System.out.println(file.getAbsolutePath() + " length:" + file.length() + " OK TryCount: " + tryCount);
            } while (!ok && tryCount < 10);

        } catch (Exception e) {
            // Any other exception ends the attempts and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Takes two snapshots a second apart with the same instance, then ends the JVM.
     */
    public static void main(String[] args) {
        try {
            SamsungCamera camera = SamsungCamera.getDefault("192.168.20.66", "admin", "CHANGE_ME");
            camera.readImg("test.jpg");

            Thread.sleep(1000);
            camera.readImg("test1.jpg");

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        System.exit(0);
    }

}
