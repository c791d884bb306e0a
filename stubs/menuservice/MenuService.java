/*
 * Stand-in for the news site's menu web service, which can't be reached here: an HTTP server on
 * this machine that answers GET at the path of the menu URL with the menu JSON read from a data
 * file (an object keyed "0".."n-1", each entry with id, title, href and icon).
 */
package menuservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public class MenuService {

    private final HttpServer server;

    private MenuService(HttpServer server) {
        this.server = server;
    }

    /** Serves dataFile at menuUrl's port and path on this machine. */
    public static MenuService start(String menuUrl, Path dataFile) throws IOException {
        URI uri = URI.create(menuUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            byte[] body = Files.readAllBytes(dataFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new MenuService(server);
    }

    public void stop() {
        server.stop(0);
    }
}
