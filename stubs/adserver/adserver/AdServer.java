// Stand-in for the two ad servers the app calls, which can't be had here: HTTP on loopback:80 and
// HTTPS on loopback:443 (self-signed certificate for adservice.example made with keytool into
// target/adserver/), answering each POST by its packagename form field from stubs/adserver/ads.json
// (a text in place of the rows is sent as it is).
package adserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import javax.net.ssl.*;
import org.json.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class AdServer {
    /** Rows by script name, then package name; tests may change them. */
    public static JSONObject data;
    private static final String PW = "adserver";

    public static synchronized void start() throws Exception {
        if (data != null) return;
        JSONObject d = new JSONObject(Files.readString(Path.of("stubs/adserver/ads.json")));
        // Each Robolectric sandbox has its own copy of this class; the first one in the JVM serves.
        if (System.getProperty("adserver.started") == null) {
            InetAddress lo = InetAddress.getLoopbackAddress();
            Exception[] err = new Exception[1];
            Thread t = new Thread(() -> { // a daemon thread, so the servers' threads are daemons too
                try {
                    HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
                    http.createContext("/adservice/get_pixel_media_app.php", handler("get_pixel_media_app.php"));
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
                    https.createContext("/localadservice/getalladsnew.php", handler("getalladsnew.php"));
                    http.start();
                    https.start();
                } catch (Exception e) {
                    err[0] = e;
                }
            });
            t.setDaemon(true);
            t.start();
            t.join();
            if (err[0] != null) throw err[0];
            System.setProperty("adserver.started", "true");
        }
        data = d;
    }

    /** Makes the key and trust stores only, for a build step that runs before the tests. */
    public static void main(String[] args) throws Exception {
        ssl();
    }

    private static HttpHandler handler(String script) {
        return ex -> {
            try {
                String pkg = "";
                for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&"))
                    if (kv.startsWith("packagename=")) pkg = URLDecoder.decode(kv.substring(12), UTF_8);
                Object rows = data.getJSONObject(script).opt(pkg);
                byte[] b = (rows instanceof String ? (String) rows : rows == null || !"POST".equals(ex.getRequestMethod()) ? "{\"success\":0}"
                        : new JSONObject().put("success", 1).put("data", rows).toString()).getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            } catch (JSONException e) {
                throw new IOException(e);
            } finally {
                ex.close();
            }
        };
    }

    private static SSLContext ssl() throws Exception {
        Path dir = Files.createDirectories(Path.of("target", "adserver"));
        String ks = dir.resolve("server.p12").toString(), cer = dir.resolve("server.cer").toString();
        Path ts = dir.resolve("truststore.p12");
        if (!Files.exists(Path.of(ks))) keytool("-genkeypair", "-alias", "adserver", "-keyalg", "RSA",
                "-validity", "3650", "-dname", "CN=adservice.example", "-ext", "SAN=dns:adservice.example",
                "-keystore", ks);
        if (!Files.exists(ts)) {
            keytool("-exportcert", "-alias", "adserver", "-keystore", ks, "-file", cer);
            keytool("-importcert", "-noprompt", "-alias", "adserver", "-file", cer, "-keystore", ts.toString());
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            k.load(in, PW.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, PW.toCharArray());
        // Conscrypt, as Robolectric puts it first and SunJSSE then fails to start its handshakes
        SSLContext c = SSLContext.getInstance("TLS", new org.conscrypt.OpenSSLProvider());
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    private static void keytool(String... args) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        pb.command().addAll(java.util.List.of(args));
        pb.command().addAll(java.util.List.of("-storetype", "PKCS12", "-storepass", PW));
        Process p = pb.redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + ": " + out);
    }
}
