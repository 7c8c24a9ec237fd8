/*
 * Stand-in for the family album's web server (album.example, albumhost.example), which can't be had here.
 * It serves the sample family folder stubs/family over local HTTP and computes the listings the app reads
 * from the files there. start() points the JVM's HTTP proxy at it, so the app's own URLs reach it.
 */
package album;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class AlbumServer {
    private static final Path FAMILY = Paths.get("stubs", "family");
    private static HttpServer server;

    // Starts the server on a free port of this machine, once, and sends the JVM's plain HTTP requests to it
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/family/", AlbumServer::answer);
            server.start();
        }
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/family/".length());
        String query = exchange.getRequestURI().getQuery();
        String family = query == null ? "" : query.substring(query.indexOf('=') + 1);
        byte[] body;
        try {
            switch (path) {
                case "appdirtree.php": body = list(family + "pdf", ".pdf", false); break;
                case "appdocnames.php": body = list(family + "docs", ".pdf", false); break;
                case "appphotonames.php": body = list(family + "photos", ".jpg", false); break;
                case "appstorynames.php": body = list(family + "stories", ".txt", true); break;
                default: body = Files.readAllBytes(FAMILY.resolve(path));
            }
        } catch (NoSuchFileException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The names of the folder's files that end in extension, in name order, as a JSON array of strings;
    // with titles, each name is followed by the file's text
    private static byte[] list(String folder, String extension, boolean titles) throws IOException {
        List<String> entries = new ArrayList<>();
        try (Stream<Path> files = Files.list(FAMILY.resolve(folder))) {
            for (Path file : files.sorted().collect(Collectors.toList())) {
                String name = file.getFileName().toString();
                if (name.endsWith(extension)) {
                    entries.add('"' + name + '"');
                    if (titles) {
                        entries.add('"' + Files.readString(file).trim() + '"');
                    }
                }
            }
        }
        return ("[" + String.join(",", entries) + "]").getBytes(StandardCharsets.UTF_8);
    }
}
