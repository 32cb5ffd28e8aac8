/*
 * Stand-in for the servers the code names under *.example (theme, wallpaper, clock and widget
 * catalogues, downloads, votes, feedback, the ad recommender), which can't be reached here.
 * A loopback HTTPS server on port 443: it serves the files a test or run puts in its folder, at
 * <folder>/<host>/<path>, and records every request that carries a query or a body. Nothing is
 * canned: a missing file is a 404; a file beside it named <path>.headers adds its "Name: value"
 * lines to the answer's headers. The surefire argLine maps the *.example names to 127.0.0.1
 * (-Djdk.net.hosts.file), so the code keeps its URLs. At start it makes a self-signed certificate
 * for those names that only this JVM trusts.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ExampleServer implements AutoCloseable {

    /** One recorded request: its method, host, path, query and body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private static final char[] PASSWORD = "example".toCharArray();

    public final File folder;
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpsServer server;

    private ExampleServer(File folder, HttpsServer server) {
        this.folder = folder;
        this.server = server;
    }

    /** Starts the server over the given folder; waits while another process holds the port. */
    public static ExampleServer start(File folder) throws Exception {
        SSLContext ssl = trustedContext();
        HttpsServer server = null;
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            } catch (BindException e) {
                if (attempt == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Each connection on its own thread, as a real server: a client that opens one connection
        // and sends its request on another must not find the server stuck on the first.
        server.setExecutor(Executors.newCachedThreadPool());
        ExampleServer stub = new ExampleServer(folder, server);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    /** The file the server answers with for https://host/path; the test writes it. */
    public File file(String host, String path) {
        File file = new File(new File(folder, host), path);
        file.getParentFile().mkdirs();
        return file;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (query != null || body.length > 0) {
            requests.add(new Request(exchange.getRequestMethod(), host, path, query,
                    new String(body, StandardCharsets.UTF_8)));
        }
        File file = new File(new File(folder, String.valueOf(host)), path);
        if (!file.isFile() || path.contains("..")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        File headers = new File(file.getPath() + ".headers");
        if (headers.isFile()) {
            for (String line : Files.readAllLines(headers.toPath())) {
                int colon = line.indexOf(':');
                exchange.getResponseHeaders().add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody(); InputStream in = new FileInputStream(file)) {
            in.transferTo(out);
        }
    }

    /**
     * Makes a key pair and certificate for the hosts-file names with the JDK's keytool, serves
     * with it and makes it the only certificate this JVM's https connections trust.
     */
    private static SSLContext trustedContext() throws Exception {
        File store = File.createTempFile("example-server", ".p12");
        store.delete();
        store.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : Files.readAllLines(new File(hosts).toPath())) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length > 1 && !line.startsWith("#") && parts[1].endsWith(".example")) {
                    san.append(",dns:").append(parts[1]);
                }
            }
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", new String(PASSWORD), "-alias", "example",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=example",
                "-ext", san.toString()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
        // Clients that build their own trust manager from the default store (OkHttp) trust it too.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        return context;
    }

    @Override
    public void close() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }
}
