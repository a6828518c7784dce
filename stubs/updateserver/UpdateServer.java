// Stands in for the virus-library update server, which cannot be reached: a small HTTP server on
// 127.0.0.1 that serves the top-level files of one folder (version.ini and the library files it
// lists). Point the app at it with System.setProperty("antiy.update.url", server.getVersionUrl()).
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;

    private UpdateServer(File folder) throws IOException {
        this.folder = folder;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        this.server.createContext("/", this);
        this.server.start();
    }

    /** Starts serving folder on a free local port. */
    public static UpdateServer start(File folder) throws IOException {
        return new UpdateServer(folder);
    }

    public String getVersionUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/antiyscan/version.ini";
    }

    public void stop() {
        server.stop(0);
    }

    // "/antiyscan/NAME" answers with the folder's file NAME, anything else with 404.
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        File file = new File(folder, name);
        if (path.equals("/antiyscan/" + name) && !name.isEmpty() && file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
