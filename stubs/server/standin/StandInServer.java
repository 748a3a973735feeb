// Stand-in, for runs and tests on this machine, of the servers the app talks to: the event web
// service, Cognito Identity and S3. One HTTPS server on 127.0.0.1 serves the files of stubs/data,
// with a certificate that keytool makes at start. Plain: no signatures, no ranges, called paths only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {

    private static final char[] PASSWORD = "standin".toCharArray();
    private static String address;

    /**
     * Starts the one server of this JVM (the AWS SDK reads its regions once) and points the app's
     * web-service setting, keeping its path and query, and the AWS SDK at it.
     */
    public static synchronized void start(String webServicesProperty, String webServices) throws Exception {
        if (address == null) {
            File store = File.createTempFile("standin", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storepass", "standin", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance(store, PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", exchange -> {
                try {
                    answer(exchange);
                } catch (Exception e) {
                    throw new IOException(e);
                } finally {
                    exchange.close();
                }
            });
            server.start();
            String host = "127.0.0.1:" + server.getAddress().getPort();
            address = "https://" + host;
            File regions = File.createTempFile("regions", ".xml");
            String endpoint = "<Endpoint><ServiceName>%s</ServiceName><Http>true</Http><Https>true</Https><Hostname>"
                    + host + "</Hostname></Endpoint>";
            Files.writeString(regions.toPath(), "<XML><Regions><Region><Name>us-east-1</Name><Domain>amazonaws.com</Domain>"
                    + String.format(endpoint, "s3") + String.format(endpoint, "cognito-identity") + "</Region></Regions></XML>");
            System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.getPath());
        }
        System.setProperty(webServicesProperty, webServices.replaceFirst("^https://[^/]+", address));
    }

    /**
     * Cognito's calls by their X-Amz-Target; the event list of client key K from events/K.json; any
     * other path from its file, S3's NoSuchKey where there is none.
     */
    private static void answer(HttpExchange exchange) throws Exception {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        String query = exchange.getRequestURI().getQuery();
        String path = query != null && query.contains("client_key=")
                ? "events/" + query.substring(query.indexOf("client_key=") + 11) + ".json" : exchange.getRequestURI().getPath();
        File file = new File("stubs/data", path);
        if (target != null) {
            String identity = "\"IdentityId\":\"us-east-1:" + UUID.randomUUID() + "\"";
            send(exchange, 200, (target.endsWith(".GetId") ? "{" + identity + "}"
                    : "{" + identity + ",\"Credentials\":{\"AccessKeyId\":\"" + UUID.randomUUID() + "\",\"SecretKey\":\""
                    + UUID.randomUUID() + "\",\"SessionToken\":\"" + UUID.randomUUID() + "\",\"Expiration\":"
                    + (System.currentTimeMillis() / 1000 + 3600) + "}}").getBytes(StandardCharsets.UTF_8));
        } else if (!file.isFile()) {
            send(exchange, 404, "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>"
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("ETag", "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
            send(exchange, 200, body);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
