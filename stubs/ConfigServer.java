/*
 * Stand-in for the config server that MainActivity asks at launch; the real one can't be had.
 * Run: java stubs/ConfigServer.java <port> <folder>
 * GET ?i=<id> answers with the text of the file <folder>/<id> (the reply lines: value, flag,
 * secondary URL, title, message, dialog URL), and with 404 when there is no such file.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        final Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String id = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("i=")) {
                    id = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                }
            }
            Path file = id == null ? null : folder.resolve(id).normalize();
            byte[] body;
            if (file != null && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
            } else {
                body = "no config for this id\n".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Config server on http://localhost:" + port + "/ serving " + folder);
    }
}
