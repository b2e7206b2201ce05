package host.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to, all on 127.0.0.1, with data from
 * {@code <stubs.dir>/server/} (system property stubs.dir, default "stubs"):
 * <ul>
 * <li>the sticker server, http port 8089: {@code /index.json} answers
 *     {@code {"<category>": ["<file>", ...], ...}} built from data/stickers/ (sorted), and
 *     {@code /stickers/<category>/<file>} serves each file (the URLs native-lib hands the app);</li>
 * <li>the ad-config service, https port 443 (ads-api.example, certificate tls/server.p12):
 *     {@code /Ads/Services/app_services.php} answers data/ads/app_services.json for any app_id
 *     (or the file the system property stubs.adsReply names, read at each request);</li>
 * <li>the ad icons, http port 80 (adserver.example): {@code /Ads/<file>} from data/ads/icons/.</li>
 * </ul>
 * The made-up host names reach 127.0.0.1 through the hosts file server/hosts.
 */
public final class StubServers {

    private static final char[] PASSWORD = "changeit".toCharArray();

    private StubServers() {
    }

    /** Starts the servers once per JVM; a second call does nothing. */
    public static synchronized void start() {
        // A system property rather than a static field, so a copy of this class in another class
        // loader (a Robolectric sandbox) sees it too.
        if (Boolean.getBoolean("stubs.started")) {
            return;
        }
        try {
            Path dir = Paths.get(System.getProperty("stubs.dir", "stubs"), "server");
            Path stickers = dir.resolve("data/stickers");
            Path ads = dir.resolve("data/ads");
            InetAddress loopback = InetAddress.getByName("127.0.0.1");

            HttpServer stickerServer = HttpServer.create(new InetSocketAddress(loopback, 8089), 0);
            stickerServer.createContext("/index.json", ex -> send(ex, "application/json", index(stickers)));
            stickerServer.createContext("/stickers/", ex -> sendFile(ex, stickers, "/stickers/"));
            stickerServer.start();

            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(dir.resolve("tls/server.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer adServer = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            adServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            adServer.createContext("/Ads/Services/app_services.php",
                    ex -> send(ex, "application/json", Files.readAllBytes(Paths.get(System.getProperty("stubs.adsReply", ads.resolve("app_services.json").toString())))));
            adServer.start();

            HttpServer iconServer = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            iconServer.createContext("/Ads/", ex -> sendFile(ex, ads.resolve("icons"), "/Ads/"));
            iconServer.start();
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stub servers did not start", e);
        }
        System.setProperty("stubs.started", "true");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub servers on 127.0.0.1: stickers :8089, ad config https :443, ad icons :80");
        Thread.currentThread().join();
    }

    /** {"<category>": ["<file>", ...], ...}: the sub-folders of root and their files, both sorted. */
    private static byte[] index(Path root) throws IOException {
        StringBuilder json = new StringBuilder("{");
        for (Path category : sorted(root)) {
            if (!Files.isDirectory(category)) {
                continue;
            }
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(quote(category.getFileName().toString())).append(":[");
            List<Path> files = sorted(category);
            for (int i = 0; i < files.size(); i++) {
                json.append(i > 0 ? "," : "").append(quote(files.get(i).getFileName().toString()));
            }
            json.append(']');
        }
        return json.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static List<Path> sorted(Path dir) throws IOException {
        try (Stream<Path> list = Files.list(dir)) {
            return list.sorted().collect(Collectors.toList());
        }
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Serves root/<the request path after prefix> as a PNG, or 404. */
    private static void sendFile(HttpExchange ex, Path root, String prefix) throws IOException {
        Path file = root.resolve(ex.getRequestURI().getPath().substring(prefix.length()));
        if (Files.isRegularFile(file)) {
            send(ex, "image/png", Files.readAllBytes(file));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
