// Stand-in for the app's web server (https://stub-server.com/dormeren/mycima2/...):
// static JSON (plus a tiny WAV and PNG placeholders) served over HTTPS from a data folder.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Path root;

    private StubServer(HttpsServer server, ExecutorService executor, Path root) {
        this.server = server;
        this.executor = executor;
        this.root = root;
    }

    public static StubServer start(Path dataDir) throws Exception {
        int port = Integer.getInteger("stub.port", 443);
        String keystore = System.getProperty("stub.keystore", "target/stub/stub.p12");
        char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService executor = Executors.newFixedThreadPool(8);
        StubServer stub = new StubServer(https, executor, dataDir.toAbsolutePath().normalize());
        https.createContext("/", stub::handle);
        https.setExecutor(executor);
        https.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            boolean head = "HEAD".equals(method);
            if (!head && !"GET".equals(method)) {
                send(ex, 405, "text/plain", new byte[0], false);
                return;
            }
            Path file = resolve(ex.getRequestURI().getRawPath());
            if (file == null || !Files.isRegularFile(file)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), head);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String type = contentType(file.getFileName().toString());
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = ex.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                long len = body.length, start, end;
                if (m.group(1).isEmpty()) { // suffix range: last N bytes
                    start = Math.max(0, len - Long.parseLong(m.group(2)));
                    end = len - 1;
                } else {
                    start = Long.parseLong(m.group(1));
                    end = m.group(2).isEmpty() ? len - 1 : Math.min(Long.parseLong(m.group(2)), len - 1);
                }
                if (start >= len || start > end) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                    send(ex, 416, "text/plain", new byte[0], head);
                    return;
                }
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
                byte[] part = new byte[(int) (end - start + 1)];
                System.arraycopy(body, (int) start, part, 0, part.length);
                send(ex, 206, type, part, head);
                return;
            }
            send(ex, 200, type, body, head);
        }
    }

    /** Maps a raw request path to a file under the data folder, or null if it escapes it. */
    private Path resolve(String rawPath) {
        String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
        StringBuilder rel = new StringBuilder();
        for (String seg : path.split("/+")) {
            if (seg.isEmpty() || seg.equals(".")) continue;
            if (seg.equals("..") || seg.contains("\\") || seg.indexOf('\0') >= 0) return null;
            rel.append(rel.length() == 0 ? "" : "/").append(seg);
        }
        Path file = root.resolve(rel.toString()).normalize();
        return file.startsWith(root) ? file : null;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".png")) return "image/png";
        return "application/json";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, boolean head)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        StubServer s = start(data);
        System.out.println("StubServer serving " + data.toAbsolutePath() + " at https://127.0.0.1:" + s.port() + "/");
    }
}
