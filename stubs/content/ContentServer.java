// Stands in for the app's content server (content.example), which FactsRepository downloads from.
package content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small HTTPS server on 127.0.0.1:443 that serves the files of a data folder by URL path, e.g.
 * GET /src//source_en.txt gives data/src/source_en.txt (repeated slashes count as one).
 * System properties: content.keystore (default target/content.jks), content.password (changeit),
 * content.data (stubs/content/data), content.port (443).
 */
public class ContentServer {

    // set while a server runs in this JVM; a second copy of this class (e.g. in another
    // Robolectric sandbox) sees it and does not bind the port again
    private static final String RUNNING_PROPERTY = "content.server.running";

    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null || Boolean.getBoolean(RUNNING_PROPERTY)) return;

        String keyStorePath = System.getProperty("content.keystore", "target/content.jks");
        char[] password = System.getProperty("content.password", "changeit").toCharArray();
        Path dataDir = Paths.get(System.getProperty("content.data", "stubs/content/data")).toAbsolutePath().normalize();
        int port = Integer.getInteger("content.port", 443);

        // the type (JKS or PKCS12) is read from the file
        KeyStore keyStore = KeyStore.getInstance(new File(keyStorePath), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        HttpsServer created = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        created.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        created.createContext("/", new FileHandler(dataDir));
        created.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "content-server");
            thread.setDaemon(true);
            return thread;
        }));

        // the dispatcher thread takes the daemon flag of the thread that starts the server
        Thread starter = new Thread(created::start, "content-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();

        server = created;
        System.setProperty(RUNNING_PROPERTY, "true");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("content server listening on 127.0.0.1:" + Integer.getInteger("content.port", 443));
        new CountDownLatch(1).await();
    }

    // answers with the file at the request path below the data folder, else 404
    private static class FileHandler implements HttpHandler {
        private final Path dataDir;

        FileHandler(Path dataDir) {
            this.dataDir = dataDir;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
                if (path.startsWith("/")) path = path.substring(1);
                Path file = dataDir.resolve(path);
                if (!Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } finally {
                exchange.close();
            }
        }
    }
}
