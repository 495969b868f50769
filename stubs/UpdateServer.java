/*
 * Stand-in for the app's update server, for trying the update on this machine. It answers the
 * app's update request (GET /update) with {"version", "info", "url"} and serves the APK at that
 * url (GET /app.apk).
 *
 *   java stubs/UpdateServer.java VERSION INFO APK_FILE [PORT]
 *
 * PORT defaults to 18080, the port of the app's update_url setting.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        String version = args[0];
        String info = args[1];
        byte[] apk = Files.readAllBytes(Paths.get(args[2]));
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 18080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String apkUrl = "http://localhost:" + port + "/app.apk";
        server.createContext("/update", exchange -> send(exchange, ("{\"version\":" + quote(version)
                + ",\"info\":" + quote(info) + ",\"url\":" + quote(apkUrl) + "}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/app.apk", exchange -> send(exchange, apk));
        server.start();
        System.out.println("Update server on http://localhost:" + port + "/update: version " + version);
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
