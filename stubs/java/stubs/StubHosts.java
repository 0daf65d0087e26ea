/*
 * Stand-in network for the stand-in servers of stubs/: one HTTP server on 127.0.0.1:80 and one
 * HTTPS server on 127.0.0.1:443 (or the address in the property stubs.ip), shared by every host name in stubs/hosts. A request goes to the
 * handler that serve() registered for its Host header. The servers and the handler table are kept
 * in the system properties, so a second class loader (each Robolectric sandbox has one) reuses them.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubHosts {

    private static final String KEY = "stubs.handlers";
    private static final String IP = System.getProperty("stubs.ip", "127.0.0.1");

    private StubHosts() {
    }

    /** Serves host (as named in stubs/hosts) with handler, on port 80 and 443 alike. */
    public static void serve(String host, HttpHandler handler) {
        handlers().put(host, handler);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, HttpHandler> handlers() {
        Object map = System.getProperties().get(KEY);
        if (map == null) {
            map = new ConcurrentHashMap<String, HttpHandler>();
            start((Map<String, HttpHandler>) map);
            System.getProperties().put(KEY, map);
        }
        return (Map<String, HttpHandler>) map;
    }

    private static void start(Map<String, HttpHandler> map) {
        HttpHandler router = exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            HttpHandler handler = map.get(host);
            try {
                if (handler == null) {
                    reply(exchange, 404, "no stand-in for " + host);
                } else {
                    handler.handle(exchange);
                }
            } catch (RuntimeException e) {
                reply(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        };
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(IP, 80), 50);
            http.createContext("/", router);
            http.setExecutor(Executors.newCachedThreadPool(daemons()));
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(IP, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", router);
            https.setExecutor(Executors.newCachedThreadPool(daemons()));
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers could not start", e);
        }
    }

    private static java.util.concurrent.ThreadFactory daemons() {
        return r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        };
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The request body as text. */
    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Decodes a query string or a form body into a map (the last value of a name wins). */
    public static Map<String, String> form(String encoded) {
        Map<String, String> out = new java.util.LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return out;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(java.net.URLDecoder.decode(name, StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Sends a text reply. */
    public static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a byte reply. */
    public static void reply(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
