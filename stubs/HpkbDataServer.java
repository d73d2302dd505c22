import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the HPKB data server, which can't be had here. It serves the files of one folder
 * (the shipped data/ tables) over HTTP on 127.0.0.1: GET /NAME answers the file NAME of that folder,
 * or 404. Start it with: java -cp target/classes HpkbDataServer [port] [folder], then point the
 * program at it with -Dhpkb.data.url=http://127.0.0.1:port
 */
public class HpkbDataServer {

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Only the last part of the path names a file, so nothing outside the folder is served.
				File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File folder = new File(args.length > 1 ? args[1] : "data");
		HttpServer server = start(port, folder);
		System.out.println("Serving " + folder.getAbsolutePath() + " at http://127.0.0.1:"
			+ server.getAddress().getPort());
	}
}
