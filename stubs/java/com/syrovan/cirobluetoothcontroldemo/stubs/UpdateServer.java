// Stand-in for the update servers the app names (update.example and dfu-server.example, both over
// https), which this machine cannot reach: a small file server on 127.0.0.1 serving stubs/server/.
// stubs/hosts points those names here (-Djdk.net.hosts.file); the build's keytool makes the
// certificate, and the JVM trusts that same key store (-Djavax.net.ssl.trustStore).
package com.syrovan.cirobluetoothcontroldemo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
    private static final Path ROOT = Paths.get("stubs/server").toAbsolutePath().normalize();

    /** Starts the server once per JVM; the test sandboxes share it. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubs.server.started") != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", FILES);
        https.start();
        System.setProperty("stubs.server.started", "true");
    }

    private static final HttpHandler FILES = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    };
}
