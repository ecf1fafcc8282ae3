/*
 * Stand-in for the Aliyun OSS server (a cloud service that can't be had here), for trying and testing
 * the Aliyun upload handlers on this machine. It stores each PUT object body under
 * <folder>/<bucket>/<key> and answers as OSS does for a successful put; nothing else of OSS is served.
 * Run: java stubs/oss/OssStandIn.java <port> <folder>, and point aliyun.oss.endpoint at http://localhost:<port>.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.UUID;

public class OssStandIn {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> handle(exchange, folder));
        server.start();
        System.out.println("OSS stand-in listening on port " + args[0]);
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        // Path style: /bucket/key
        String path = exchange.getRequestURI().getPath();
        Path target = folder.resolve(path.substring(1)).normalize();
        if (!"PUT".equals(exchange.getRequestMethod()) || !target.startsWith(folder) || path.indexOf('/', 1) < 0) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Files.createDirectories(target.getParent());
        try (InputStream body = exchange.getRequestBody()) {
            Files.copy(body, target, StandardCopyOption.REPLACE_EXISTING);
        }
        exchange.getResponseHeaders().add("ETag", "\"" + md5Hex(target) + "\"");
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static String md5Hex(Path file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
